package com.belvitia.lelstudent.entity.lesson

import java.io.Serializable

/**
 * Holds separate answer fields for choice, fill-in and evaluation questions; lists default to
 * null.
 */
data class TestQuestionDetail(
    var questionNum: String="",//题号
    var questionType: String="",//题型
    var subResult: Int = -1,// 作答结果 -1 未作 0 错误 1 正确 2 缺失
    var answerList: List<DragDraw>? = null,
    var choiceTopicAnswer: String = "",//选择题作答结果
    var fillingTopicAnswer: List<TextFillBlank>? = null,//填空作答内容
    var evaluationTopicAnswer: String = "",//音频url
    var evaluationTopicScore: Int = 0//作答评分
) : Serializable
