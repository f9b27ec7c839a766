package com.belvitia.lelstudent.entity.lesson.question

/**
 * 功能描述:连线题子题
 */
data class LinesItem(
    var optionIndex: Int = 0,
    var answerIndex: Int = 0,
    var optionItem: ConDetailChild? = null,
    var answerItem: ConDetailChild? = null,
    var color: String = "#FFC116"
)
