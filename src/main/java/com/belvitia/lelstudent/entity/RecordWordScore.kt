package com.belvitia.lelstudent.entity

/**
 * 识别单词评分
 */
data class RecordWordScore(
        var overall: String = "",
        var pronunciation: String = ""
)
