/*
 * Mutable holder for a theme id, two round counts, a book status and an SVIP flag.
 */
package com.belvitia.lelstudent.entity.ai

data class AiFreeTolkInfo(
    var themeId:String = "",
    var numberOfRounds:Int =0,
    var studentRound:Int = 0,
    var bookStatus:Int = 0,
    var isSvip:Boolean = false //false-非svip true-svip
)
