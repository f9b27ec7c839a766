/*
 * Describes one book with names in three variants, a tag, a level and an optional unit list.
 */
package com.belvitia.lelstudent.entity.ai

import java.util.ArrayList

/**
 * Not Serializable, unlike the analysis classes.
 */
data class AiBookList(
        var bookId: String = "",
        var bookNameCn: String = "",
        var bookNameEn: String = "",
        var bookNameFt: String = "",
        var tag: String = "",
        var level: String = "",
        var unitList: ArrayList<AiThemeList>? = null
)
