/*
 * Groups book and theme lists, study info, theme module output and the isSvip flag as one mutable
 * record.
 */
package com.belvitia.lelstudent.entity.ai

import java.util.ArrayList

/**
 * All properties have defaults (null, or false), so it can be built with no arguments.
 */
data class AiBookThemeInfo(
    var bookList: ArrayList<AiBookList>? = null,
    var isSvip: Boolean = false,
    var studyInfo: AiStudyInfo? = null,
    var aiThemeModuleOut: AiThemeModuleOut? = null,
    var themeList: ArrayList<AiThemeList>? = null
)
