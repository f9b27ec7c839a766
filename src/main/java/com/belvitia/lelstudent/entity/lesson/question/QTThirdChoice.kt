/*
 * Holds one choice option, its correctness flag (defaulting to 0, wrong), question id and score.
 */
package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

data class QTThirdChoice(
    //答案
    var choiceOption: String = "",
    //是否正确：0错误，1正确
    var isRight: Int = 0,
    //题目Id
    var questionId: String = "",
    //分数
    var questionScore: Int = 0
) : Serializable
