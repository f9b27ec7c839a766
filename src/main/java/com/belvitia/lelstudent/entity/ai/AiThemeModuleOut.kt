/*
 * Describes an AI theme module with its required rounds, the student's round count and titles.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

/**
 * Implements java.io.Serializable and does not check studentRound against numberOfRounds.
 */
data class AiThemeModuleOut(
    var numberOfRounds: Int = 0,
    var studentRound: Int = 0,
    var themeId: String = "",
    var theme: String = "",
    var themeEn: String = "",
    var themeFt: String = "",
    var free: Int = 0// 是否需要金币，0:不需要,1:需要
):Serializable
