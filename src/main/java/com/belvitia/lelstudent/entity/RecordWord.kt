package com.belvitia.lelstudent.entity

/**
 * 识别单词
 */
data class RecordWord(
        var charType: Int = 0,
        var scores: RecordWordScore? = null,
        var word : String = "",
        var word_parts: ArrayList<RecordWordPart>? = null,
        var fluency: String = "",
        var integrity: String = "",
        var rhythm: String = ""
)
