package com.belvitia.lelstudent.entity.lellearn

/**
 * 报告
 */
data class ReportOut(
    var allMission: ArrayList<MissionReport>?=null,
    var allStage: ArrayList<AllStageOut>? = null,
    var aiTest: AiTestResultOut? = null,
    var allStarsNum:Int = 0,
    var finishedStageCount: Int = 0,
    var listeningCompletedNum: Int = 0,
    var listeningCount: Int = 0,
    var missionStarsNum: Int = 0,
    var readingCompletedNum: Int = 0,
    var readingCount: Int = 0,
    var speakingCompletedNum: Int = 0,
    var speakingCount: Int = 0,
    var stageCount: Int = 0,
    var wordsCompletedNum: Int = 0,
    var wordsCount: Int = 0
)
