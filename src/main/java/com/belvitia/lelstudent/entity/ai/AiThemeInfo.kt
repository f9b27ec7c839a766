/*
 * Holds one AI theme exercise's settings as a mutable, serializable value: scene, theme and
 * star-rule texts with En and Ft variants, key words and sentences, star and round counts, related
 * ids, plus an optional report and theme entries.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

/**
 * Every field has a default, so it can be built with no arguments. bookId alone defaults to "-1"
 * rather than empty. When lepAiReport or themeList is non-null, Java serialization writes it as
 * well, so its types must also be Serializable.
 */
data class AiThemeInfo(
        var entrySource: Int = 0,            // 作业触发方式
        var circumstances: String = "",      // 情景
        var circumstancesEn: String = "",
        var circumstancesFt: String = "",
        var contingencyQuestion: String = "",    // 备选问题
        var keySentence: String = "",        // 重点短句
        var keyWords: String = "",           // 重点单词
        var starAcquisitionRule: String = "",    // 获取星星规则
        var starAcquisitionRuleEn: String = "",
        var starAcquisitionRuleFt: String = "",
        var star: Int = 0,                   // 需要获取星星的数量
        var lepAiReport: LepAiReport? = null,            // 报告AIReport
        var isSVip: Boolean = false,         // 是否超级会员
        var theme: String = "",              // 主题
        var themeEn: String = "",
        var themeFt: String = "",
        var levelId: String = "",            // 关卡Id
        var themeList: ArrayList<AiThemeChild>? = null,  // 主题内容
        var numberOfRounds: Int = 0,         // 轮次
        var studioRounds: Int = 0,           // 工作室轮次
        var themeId: String = "",            // 主题Id
        var unitId: String = "",             // 单元Id
        var bookId: String = "-1",           // 书本Id
        var isHkInfo: Boolean = false,       // 是否是港澳主题
   ): Serializable
