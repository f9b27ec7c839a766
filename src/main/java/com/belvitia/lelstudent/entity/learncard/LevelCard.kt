/*
 * Holds one level's ids, names, GSE bounds, sort position, word count and several Int markers, and
 * is Serializable so it can be passed whole.
 */
package com.belvitia.lelstudent.entity.learncard

import java.io.Serializable

/**
 * minGse and maxGse are Strings, so numeric comparison needs parsing first; lastSelected, isClick
 * and recommended are plain Ints defaulting to 0.
 */
data class LevelCard(var lastSelected   : Int     = 0,
                     var lepLevelId     : String  = "",
                     var lepLevelName   : String  = "",
                     var levelId        : String  = "",
                     var levelName      : String  = "",
                     var maxGse         : String  = "",
                     var minGse         : String  = "",
                     var remark         : String  = "",
                     var sort           : Int     = 0,
                     var wordNum        : Int     = 0,
                     var isClick        : Int     = 0,
                     var recommended    : Int     = 0): Serializable
