/*
 * Holds an exam result with its accuracy, timing, star count and list of per-item results, and is
 * Serializable so it can be passed between components.
 */
package com.belvitia.lelstudent.entity.lep

import java.io.Serializable

data class ExamResultInfo(
    var accuracy: String? = null,
    var evaluatingId: String? = null,
    var finishTime: Int? = null,
    var list: ArrayList<ExamResultInfoChild>? = null,
    var questionNum: String? = null,
    var type: Int? = null,
    var star:Int?=null
) : Serializable
