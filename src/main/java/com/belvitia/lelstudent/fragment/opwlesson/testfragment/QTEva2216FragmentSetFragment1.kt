/*
 * Exposes the fragment's qt property as a mutable property reference whose get and set read and
 * write qt on the fragment passed in as receiver.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import com.belvitia.lelstudent.entity.lesson.Question
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class QTEva2216FragmentSetFragment1(fragment: QTEva2216Fragment) :
    MutablePropertyReference0Impl(
        fragment,
        QTEva2216Fragment::class.java,
        "qt",
        "getQt()Lcom/belvitia/lelstudent/entity/lesson/Question;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as QTEva2216Fragment).qt
    }

    /**
     * A value that is not a Question makes the cast fail.
     */
    override fun set(value: Any?) {
        (receiver as QTEva2216Fragment).qt = value as Question
    }
}
