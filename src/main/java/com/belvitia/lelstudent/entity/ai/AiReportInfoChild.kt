package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

/**
 * ai话题档案
 */
data class AiReportInfoChild(
    var averageScore: Int = 0,
    var createTime: String = "",
    var durationDialogue: String = "",
    var fluencyScore: Int = 0,
    var grammarScore: Int = 0,
    var pronounceScore: Int = 0,
    var ranking: String = "0",
    var star: Int = 0,
    var studentGuid: String = "",
    var themeId: String = "",
    var theme: String = "",
    var level: String = "",
    var uuid: String = "",
    var vocabularyScore: Int = 0,
    var voiceScore: Int = 0,
) : Serializable
