package com.belvitia.lelstudent.entity.learncard

import java.util.ArrayList

/**
 * Description：答题报告实体
 */
data class CardPraResult(
    var cnName: String = "",//卡片名字中文
    var code: String = "",//卡片code
    var currAccuracy: Int = 0,//卡片本次练习正确率
    var starsNum: Int = 0,//卡片星数
    var enName: String = "",//卡片名字英文
    var ftName: String = "",//卡片名字繁体
    var lastTimeAccuracy: Int = 0,//卡片上次练习正确率
    var questionTotal: Int = 0,//题目总数
    var questionOuts: ArrayList<CardPraResultChild>?= null//题目具体情况
)
