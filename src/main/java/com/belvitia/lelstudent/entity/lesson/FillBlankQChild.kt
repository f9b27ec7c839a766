package com.belvitia.lelstudent.entity.lesson

import java.io.Serializable

/**
 * 临时记录 填空
 */
data class FillBlankQChild(
    var alternamteWord: String = "", //可输入的文本内容
    var example: Boolean = false //true:example:{ causes };false，_ruled_ to gain sth.
): Serializable
