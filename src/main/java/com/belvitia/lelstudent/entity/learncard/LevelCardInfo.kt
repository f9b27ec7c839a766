/*
 * Holds per-level and daily learning counters as mutable fields, each defaulting to zero.
 */
package com.belvitia.lelstudent.entity.learncard

data class LevelCardInfo (
        var currLevelLearntNum: Int = 0,
        var planNum: Int = 0,
        var todayLearntNum: Int = 0,
        var todayRevised: Int = 0,
        var totalLearntNum: Int = 0,
        var free: Int = 0,
        var totalNum: Int = 0
)
