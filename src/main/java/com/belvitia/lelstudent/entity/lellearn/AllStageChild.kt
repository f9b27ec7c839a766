/*
 * Holds one score per skill, with an optional skill id.
 */
package com.belvitia.lelstudent.entity.lellearn

data class AllStageChild(
        var score: Int=0,
        var skillFlag: String = "",
        var skillId: Long?=null,
)
