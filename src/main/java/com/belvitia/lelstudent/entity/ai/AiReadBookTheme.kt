/*
 * Serializable chapter node whose list holds child nodes of the same type, so chapters can nest as
 * a tree of any depth.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable
import java.util.ArrayList

data class AiReadBookTheme(

    var chapterName: String = "",

    var dataInfoId: String = "",

    var isSelect: Boolean = false,

    var list: ArrayList<AiReadBookTheme>? = null,

    var chapterStatus: Int = 2     //章节状态    0. 初始；  1. 开放； 2. 封禁；3. 完成

) : Serializable
