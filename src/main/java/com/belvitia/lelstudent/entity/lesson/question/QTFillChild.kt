/*
 * Holds one gap-fill option with its answer, correctness flag, question id and score; it is
 * Serializable.
 */
package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

data class QTFillChild(
    //答案
    var gapFillingAnswer: String = "",
    //选项
    var gapFillingOption: String = "",
    //是否正确：0错误，1正确
    var isRight: Int = 2,
    //题目Id
    var questionId: String = "",
    //分数
    var questionScore: Int = 0
) : Serializable
