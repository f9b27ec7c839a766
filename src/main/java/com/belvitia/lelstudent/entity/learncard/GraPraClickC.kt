/*
 * Pairs one option's serial number with its text; both default to empty strings.
 */
package com.belvitia.lelstudent.entity.learncard

data class GraPraClickC(
    var serNumb:String = "",//选项序号
    var str:String = "",//选项内容
)
