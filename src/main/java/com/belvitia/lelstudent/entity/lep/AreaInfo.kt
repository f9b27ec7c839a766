package com.belvitia.lelstudent.entity.lep

import com.belvitia.lelstudent.entity.spark.SelectInterface

import java.io.Serializable

// 地区信息
data class AreaInfo(
    var code: String = "",
    var enName: String = "",
    var ftName: String = "",
    var name: String = "",
    var zone: String = "",
    // 是否为热门城市
    var isHotArea: Int = 0,
    override var selected: Boolean = false
) : Serializable, SelectInterface
