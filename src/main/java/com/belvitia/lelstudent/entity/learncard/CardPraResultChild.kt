package com.belvitia.lelstudent.entity.learncard

/**
 * Description：答题报告题目实体
 */
data class CardPraResultChild(
    var answerStatus: Int = 0,//做题情况
    var labelCode: String = "",//标签唯一code
    var labelNameCn: String = "",//标签简体中文名称
    var labelNameEn: String = "",//标签英文名称
    var labelNameFt: String = "",//标签繁体中文名称
    var myAnswer: String = "",//我的答案
    var questionNum: String = "",//问题编号
    var updateDate: String = "",//更新日期
    var index :Int = 0
)
