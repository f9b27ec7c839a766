package com.belvitia.lelstudent.entity.ai

/**
 * Ai学习:已学习多久了
 */
data class AiStudyInfo(
    var daysSinceMeeting: String = "0",
    var dialogueDays: String = "0",
    var durationDialogueCount: String = "0",
)
