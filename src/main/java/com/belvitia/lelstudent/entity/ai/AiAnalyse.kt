/*
 * Holds one AI analysis result: an overall evaluation in plain, Ft and En text variants,
 * suggestion blocks per area, and a list of pronunciation entries.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable
import java.util.ArrayList

/**
 * Every parameter has a default, so a no-argument constructor exists; evaluation texts start empty
 * while nested blocks start null.
 */
data class AiAnalyse(
        var overallEvaluation: String = "",           //综合评价
        var overallEvaluationFt: String = "",         //综合评价
        var overallEvaluationEn: String = "",         //综合评价
        var expressSuggest: AiAnalyseChild? = null,    //表达建议
        var fluencySuggest: AiAnalyseChild? = null,    //流利度建议
        var grammarSuggest: AiAnalyseChild? = null,    //语法建议
        var pronunciationSuggestList: ArrayList<Pronunciation>? = null,//发音建议
        var wordSuggest: AiAnalyseChild? = null       //词汇量建议
) : Serializable
