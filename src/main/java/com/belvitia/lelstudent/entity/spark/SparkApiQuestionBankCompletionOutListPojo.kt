/*
 * Serializable entry placing one character by serial number and x/y coordinates; the character
 * defaults to null and the numbers to zero.
 */
package com.belvitia.lelstudent.entity.spark

import java.io.Serializable

data class SparkApiQuestionBankCompletionOutListPojo(
    var alphabet: String? = null,//字符
    var serialNo: Int=0,//内容坐标
    var xAxis: Int=0,//横坐标
    var yAxis: Int=0//纵坐标
):Serializable
