/*
 * Pairs reading totals with nullable lists of completed and unfinished articles.
 */
package com.belvitia.lelstudent.entity.ai

data class AiReadInfo(
    var articleCount: Int = 0,
    var completedList: ArrayList<AiReadInfChild>? = null,
    var unfinishedList: ArrayList<AiReadInfChild>? = null,
    var readLength: Int = 0,
    var wordCount: Int = 0
)
