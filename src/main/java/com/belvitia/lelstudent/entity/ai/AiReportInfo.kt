/*
 * Serializable report container whose two nested objects default to null, so readers must
 * null-check aiAnalyse and lepAiReport.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

data class AiReportInfo(
    var aiAnalyse: AiAnalyse? = null,
    var daysSinceMeeting: Int = 0,
    var dialogueDays: Int = 0,
    var isHk: Boolean = false,
    var durationDialogueCount: String = "",
    var lepAiReport: AiReportInfoChild? =  null
) : Serializable
