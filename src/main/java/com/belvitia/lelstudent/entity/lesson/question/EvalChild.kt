package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

/**
 * 功能描述:评测题子题
 */
data class EvalChild(
    // 题目结果
    var isRight: Int = 2,
    // 闯关分数
    var clearanceScore: Int = 0,
    // 题目总分
    var questionScore: Int = 0,
    var questionId: String = "",
    // 作答录音
    var voiceUrl: String = "",
    // 录音得分
    var voiceScore: Int = 0
) : Serializable
