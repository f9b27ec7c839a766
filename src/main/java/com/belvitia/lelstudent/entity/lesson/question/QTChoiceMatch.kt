package com.belvitia.lelstudent.entity.lesson.question

import com.belvitia.lelstudent.entity.lesson.ChoiceMatch

/**
 * 功能描述: 连线题
 */
data class QTChoiceMatch(
    override var questionNum: String = "",
    override var score: Int = 0,
    override var subResult: Int = -1,
    var answerList: ArrayList<ChoiceMatch> = ArrayList()
) : QTInterface
