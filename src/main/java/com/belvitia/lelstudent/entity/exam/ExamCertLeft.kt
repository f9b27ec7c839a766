/*
 * Holds one record as a data class with mutable, serializable properties; every property has a
 * default, so it can be created with no arguments and filled in later.
 */
package com.belvitia.lelstudent.entity.exam

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializing an instance with a non-null warmUpTestList works only if ExamCertLeftChild is also
 * Serializable. accuracy, star and warmUpTestList stay null until set, and isFree starts at 1, not
 * 0.
 */
data class ExamCertLeft(
    var accuracy: String? = null,
    var cnName: String = "",
    var date: String = "",
    var enName: String = "",
    var evaluatingId: String = "",
    var ftName: String = "",
    var groupName: String = "",
    var imageUrl: String = "",
    var star: Int? = null,
    var status: Int = 0,
    var title: String = "",
    var levelName: String = "",
    var isFree: Int = 1,
    var finishTime: Int = 0,
    var pdfUrl: String = "",
    var pdfUrlEn: String = "",
    var pdfUrlFt: String = "",
    var warmUpTestList: ArrayList<ExamCertLeftChild>? = null,
    var isClick: Boolean = false,
    var type: Int = 0
) : Serializable
