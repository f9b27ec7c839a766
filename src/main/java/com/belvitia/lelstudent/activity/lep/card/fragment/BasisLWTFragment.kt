package com.belvitia.lelstudent.activity.lep.card.fragment

import com.belvitia.lelstudent.fragment.spark.BasisFragment

/**
 * A practice page of a word card. The host asks it to check the answer given.
 */
abstract class BasisLWTFragment : BasisFragment() {

    /**
     * result: 1 right, anything else wrong; headId: the practice checked.
     */
    fun interface CardPracticeCheckListener {
        fun onCheckResult(result: Int, headId: String)
    }

    abstract fun checkPractice(listener: CardPracticeCheckListener)
}
