package com.belvitia.lelstudent.entity.lesson

import java.io.Serializable

/**
 * 选择匹配
 */
data class ChoiceMatch(
    var leftValueId : String? = null, //左侧value值 或 id
    var rightValue : String? = null //右侧value值或id
): Serializable
