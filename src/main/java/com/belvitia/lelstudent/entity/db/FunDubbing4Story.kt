/*
 * Holds a tagged record with four integer scores, a location path, spannableString text and a
 * creation time.
 */
package com.belvitia.lelstudent.entity.db

import java.io.Serializable

/**
 * Every field defaults to an empty string or zero, and none is nullable.
 */
data class FunDubbing4Story(
    var moduleCode: String = "",
    var tag: String = "",
    var funDubbingTag: String = "",
    var score: Int = 0,
    var precise: Int = 0,
    var fluent: Int = 0,
    var comp: Int = 0,
    var locationPtah: String = "",
    var spannableString: String = "",
    var createTime: Long = 0
) : Serializable
