package com.belvitia.lelstudent.entity.learncard

import java.util.ArrayList

/**
 * Description：答题报告大题目
 */
data class CardPraResultTestChild(
    var labelCode: String = "",//标签的唯一标识
    var labelNameCn: String = "",//标签简体中文名称
    var labelNameEn: String = "",//标签英文名称
    var labelNameFt: String = "",//标签繁体中文名称
    var cardPraResults: ArrayList<CardPraResultChild>?= null//大题目的题目集合

)
