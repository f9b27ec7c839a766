package com.belvitia.lelstudent.entity.lib

import com.belvitia.lelstudent.entity.spark.SelectInterface

/**
 *
 * @description: 教材-出版社
 */
data class Press(
    val corpId: Long? = null,
    var corpShowName: String? = null,override var selected:Boolean = false
): SelectInterface{

}
