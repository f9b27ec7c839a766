/*
 * Base for grammar-practice fragments: each one owns a QuestionGraDetail and, once the host
 * activity is created, hands that detail's qtTotalList to its subclass's initQTDetail to fill with
 * that question's entries.
 */
package com.belvitia.lelstudent.activity.lep.grammar.fragment

import android.os.Bundle

import com.belvitia.lelstudent.entity.lesson.question.QTGraInterface
import com.belvitia.lelstudent.entity.lesson.question.QuestionGraDetail
import com.belvitia.lelstudent.fragment.spark.BasisFragment

abstract class BasisGraPraFragment : BasisFragment() {
    interface GraPracticeCheckListener {
        fun onCheckResult(result: Int = 0)
    }

    val detail = QuestionGraDetail()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initQTDetail(detail.qtTotalList)
    }

    /**
     * Implementations run their check and then report through the listener.
     */
    abstract fun checkPractice(listener: GraPracticeCheckListener)

    abstract fun initQTDetail(qtList: ArrayList<QTGraInterface>)
}
