/*
 * Holds one grammar entry's names, codes and practice counters, and is Serializable so the whole
 * object can be passed as a serialized value.
 */
package com.belvitia.lelstudent.entity.learncard

import java.io.Serializable

/**
 * Defaults set free and labelType to 1, while every counter and practiceStatus start at 0.
 */
data class GrammarItemSec(
        var cnName          : String = "",
        var code            : String = "",
        var enName          : String = "",
        var free            : Int = 1,
        var labelType       : Int = 1,
        var ftName          : String = "",
        var practiceStatus  : Int = 0,
        var practicedNum    : Int = 0,
        var starsNum        : Int = 0,
        var pcode           : String = "",
        var moduleCode      : String = "",
        var totalKngNum     : Int = 0): Serializable
