package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle

import com.belvitia.lelstudent.entity.lesson.question.QTDetail
import com.belvitia.lelstudent.entity.lesson.question.QTInterface
import com.belvitia.lelstudent.fragment.spark.BasisFragment

/**
 * A question page of a test. Subclasses record their answers in detail.qtList, which they fill
 * with one entry per answer in initQTDetail; the host reads it when the test is submitted.
 */
abstract class BasisQTFragment<T : QTInterface> : BasisFragment() {

    @JvmField
    val detail = QTDetail<T>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initQTDetail(detail.qtList)
    }

    abstract fun initQTDetail(qtList: ArrayList<T>)
}
