package com.belvitia.lelstudent.entity.lesson

import java.io.Serializable

/**
 * subResult and passScore default to -1; subResult -1 means unanswered.
 */
data class QTEvalChild(
    var questionScore: Int = 0,//问题评分
    var evaluationScore: String = "",
    var subResult: Int = -1,// 作答结果 -1 未作 0 错误 1 正确 2 缺失
    var passScore: Int = -1
) : Serializable
