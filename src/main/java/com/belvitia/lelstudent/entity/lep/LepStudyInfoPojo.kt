package com.belvitia.lelstudent.entity.lep

import java.util.ArrayList

/**
 * 获取学生一周内学习统计
 */
data class LepStudyInfoPojo (
    /**
     * 音频学习数量（字符串）
     */
    var audioCount:String?=null,
    /**
     * 课程（篇目）天数统计 （用于图表统计）
     */
    var bookOutList:ArrayList<LepStudyInfoBookOut>?=null,
    /**
     * 挑战学习数量（字符串）
     */
    var challengeCount:String?=null,
    /**
     * 阅读数量（字符串）
     */
    var readersCount:String?=null,
    /**
     * 英语口语课程学习数量（字符串）
     */
    var spokenCount:String?=null,
    /**
     * 英语口语对话平均分
     */
    var spokenScore:String?=null,
    var studyLengthList:ArrayList<Int>?=null,
    /**
     * 电子课本学习数量（字符串）
     */
    var topicCount:String?=null,
    /**
     * 视频学习数量（字符串）
     */
    var videosCount:String?=null,
    var weekInfoOut: LepStudyInfoWeekInfoOut?=null,
    /**
     * 单词过关数量（字符串）
     */
    var wordsCount:String?=null
)
