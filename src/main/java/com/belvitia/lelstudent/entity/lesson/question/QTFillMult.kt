/*
 * Groups QTFill entries under one question number and score; subResult starts at -1.
 */
package com.belvitia.lelstudent.entity.lesson.question

data class QTFillMult(
    override var questionNum: String = "",
    override var score: Int = 0,
    override var subResult: Int = -1,
    var choiceList: ArrayList<QTFill> = arrayListOf()
) : QTInterface
