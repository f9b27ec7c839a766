package com.belvitia.lelstudent.entity

import java.io.Serializable

/**
 * 阶段测试，选择等级的entity
 * isChoiced 是否是选中状态的
 */
data class StageTest(
        var grade:String? = null,
        var number:Int = 0,
        var isChoiced:Boolean = false
) : Serializable
