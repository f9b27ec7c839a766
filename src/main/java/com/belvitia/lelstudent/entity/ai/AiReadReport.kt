/*
 * Holds one article's difficulty, counts and nested report, serializable through Java object
 * serialization.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

data class AiReadReport(
    var difficulty: Int = 0,
    var articleId: String = "",
    var countList: ArrayList<CountList>? = null,
    var report: AiReadReportInfo? = null
) : Serializable
