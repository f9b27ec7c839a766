/*
 * Groups eight mutable report values, each defaulted so it can be built without arguments;
 * Serializable allows Java serialization.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

data class AiReadReportInfo(
    var accuracy: String = "",
    var level: String = "",
    var readLength: Long = 0,
    var score: Int = 0,
    var star: Int = 0,
    var title: String = "",
    var titleEn: String = "",
    var wordNum: String = ""
) : Serializable
