package com.belvitia.lelstudent.entity.game

import java.io.Serializable

/**
 * 翻转卡牌背景
 */
data class FlipGameBackgroundInfo(
    var id: Int = 0,
    // 图片地址
    var imgUrl: String? = null,
    // 模块编码
    var moduleCode: String? = null,
    // 系列id
    var seriesId: Any? = null,
    // 系列名称
    var seriesName: String? = null,
    // 状态
    var status: Any? = null,
    // 模板中文名称
    var templateCnName: String? = null
):Serializable
