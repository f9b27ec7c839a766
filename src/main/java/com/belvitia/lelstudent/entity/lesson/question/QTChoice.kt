package com.belvitia.lelstudent.entity.lesson.question

/**
 * 功能描述: 选择题
 */
data class QTChoice(
    override var questionNum: String = "",
    override var score: Int = 0,
    override var subResult: Int = -1,
    var choiceTopicAnswer: String = "",
    var correctAnswer: String = "",
    var questionScore: Int? = null,
    var userAnswer: String = ""
): QTInterface
