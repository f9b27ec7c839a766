/*
 * Serializable word-card record holding module code and id, English word, integer score and local
 * path, all defaulting to empty or zero.
 */
package com.belvitia.lelstudent.entity.online

import java.io.Serializable

data class WordCard4Pojo(
    var moduleCode: String = "",//模块编码
    var word: String = "",//题目英文词
    var moduleId: String = "",
    var score: Int = 0,//分数
    var locationPtah: String = ""//本地磁盘路径
): Serializable
