package com.belvitia.lelstudent.fragment.thirdlesson

import android.os.Bundle

import com.belvitia.lelstudent.entity.lesson.question.QTThirdDetail
import com.belvitia.lelstudent.entity.lesson.question.QTThirdInterface
import com.belvitia.lelstudent.fragment.spark.BasisFragment

/**
 * A question page of a lesson. Subclasses record their results in detail.qtTotalList through
 * initQTDetail, and show either the student's own answer or the reference answer.
 */
abstract class BasisQThirdFragment<T : QTThirdInterface> : BasisFragment() {

    @JvmField
    val detail = QTThirdDetail<T>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initQTDetail(detail.qtTotalList)
    }

    abstract fun initQTDetail(qtList: ArrayList<T>)

    /**
     * true shows the student's own answers, false the reference answers.
     */
    abstract fun setMyOrTrueAnswer(isMyAnswer: Boolean)
}
