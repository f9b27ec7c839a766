/*
 * Holds a level's English name, id and three selection flags, each defaulting to false.
 */
package com.belvitia.lelstudent.entity.ai

data class AiLevelInfo(
    var enName:String = "",
    var levelId:Int = 0,
    var lastSelect:Boolean = false,
    var recommend:Boolean = false,
    var isSelect:Boolean = false
)
