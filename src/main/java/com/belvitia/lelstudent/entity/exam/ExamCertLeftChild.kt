/*
 * Serializable, mutable record for one exam entry; every constructor parameter has a default, so
 * an instance can also be built with no arguments.
 */
package com.belvitia.lelstudent.entity.exam

import java.io.Serializable
import java.util.HashMap

/**
 * Unlike the other numeric fields, star is nullable and stays null when no rating is given, while
 * totalTime and finishTime default to 0.
 */
data class ExamCertLeftChild(
        var accuracy: String? = null,
        var isFree: Int = 2,
        var questionNum: String = "",
        var evaluatingId: String = "",
        var ptNum: String = "",
        var type: Int = 0,
        var testType: Int = 6,
        var map: HashMap<String, String>? = null,
        var title: String? = null,
        var totalTime: Int = 0,// 预估时间
        var finishTime: Int = 0,// 完成时间
        var star: Int? = null// 星级
) : Serializable {
}
