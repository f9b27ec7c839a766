package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable

/**
 * CheckPoints
 * @param score Int  正确率
 * @param skillFlag String 单位
 * @param skillId Long 技能ID
 */
data class CheckPointOuts(
    var score: Int = 0,
    var skillFlag: String = "",
    var skillId: Long? = null
) : Serializable
