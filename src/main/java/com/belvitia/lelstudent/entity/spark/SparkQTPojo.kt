package com.belvitia.lelstudent.entity.spark

import java.io.Serializable

/**
 * 九宫格实体类
 */
data class SparkQTPojo(
        /**
         * 使用拼音作为别名
         */
        var alphabet : String? = null,
        /**
         * X轴
         */
        var xAxis : Int = 0,
        /**
         * Y轴
         */
        var yAxis : Int = 0,
        /**
         * 是否可用
         */
        var unuse : Boolean = true,
        /**
         * 是否允许无需勾选填充
         */
        var enableFill: Boolean = false,
        /**
         * 当前显示的文字内容
         */
        var showNumber : String = "",
        override var selected: Boolean = false
) : Serializable,SelectInterface
