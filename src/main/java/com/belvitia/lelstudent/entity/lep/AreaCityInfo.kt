package com.belvitia.lelstudent.entity.lep

import com.belvitia.lelstudent.entity.spark.SelectInterface

import java.io.Serializable

// 城市信息
data class AreaCityInfo(
    var enName: String = "",
    var ftName: String = "",
    var cnName: String = "",
    override var selected: Boolean = false
) : Serializable, SelectInterface
