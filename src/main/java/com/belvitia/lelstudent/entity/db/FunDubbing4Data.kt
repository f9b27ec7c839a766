/*
 * Holds a per-sentence record with four integer scores, a location path and a creation time.
 */
package com.belvitia.lelstudent.entity.db

import java.io.Serializable

/**
 * Every field has a default, so it can be built with no arguments; only partName may be null.
 */
data class FunDubbing4Data(
    var moduleCode: String = "",
    var stageId: String = "",
    var moduleId: String = "",
    var tag: String = "",
    var partName: String? = null,
    var sentence: String = "",
    var score: Int = 0,
    var precise: Int = 0,
    var fluent: Int = 0,
    var comp: Int = 0,
    var locationPtah: String = "",
    var createTime: Long = 0
) : Serializable
