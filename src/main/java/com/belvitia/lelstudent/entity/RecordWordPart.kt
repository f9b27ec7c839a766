package com.belvitia.lelstudent.entity

/**
 * 识别单词的组成部分
 */
data class RecordWordPart(
        var beginIndex: Int = 0,
        var part: String = "",
        var charType: Int = 0,
        var endIndex: Int = 0
)
