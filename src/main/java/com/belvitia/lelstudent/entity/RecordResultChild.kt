/*
 * Mutable scores kept as strings, plus optional lists of words and warnings.
 */
package com.belvitia.lelstudent.entity

import java.util.ArrayList

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class RecordResultChild(
    /**
     *综合评分+
     */
    var overall: String = "",
    var pronunciation: String = "",
    var stress: String = "",
    var duration: String = "",
    var fluency: String = "",

    //完整度
    var integrity: String = "",
    var rhythm: String = "",
    var recognition: String = "",

    var words: ArrayList<RecordWord>? = null,
    var warning: ArrayList<Warning>? = null
)
