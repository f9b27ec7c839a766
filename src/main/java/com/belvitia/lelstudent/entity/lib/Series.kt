package com.belvitia.lelstudent.entity.lib

import com.belvitia.lelstudent.entity.spark.SelectInterface

/**
 * 系列
 */
class Series(var seriesId: Long? = null // 系列编号
             , var seriesName: String = "", // 名称
             var seriesFtName: String = ""// 名称(繁体)
             , var seriesEnName: String = "",override var selected:Boolean = false): SelectInterface{

}
