/*
 * Holds one suggestion block: a numeric title type plus advantage and suggestion texts, each in
 * plain, Ft and En variants.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

/**
 * All texts default to null, so readers must null-check.
 */
data class AiAnalyseChild(
        var titleType: Int = 0,
        var advantage: String? = null, //优势
        var advantageFt: String? = null, //优势
        var advantageEn: String? = null, //优势
        var suggestion: String? = null, //建议
        var suggestionFt: String? = null, //建议
        var suggestionEn: String? = null //建议
) : Serializable
