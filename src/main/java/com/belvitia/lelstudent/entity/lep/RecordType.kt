/*
 * Holds three integers, wordCard, dubbing and default, each starting at 0.
 */
package com.belvitia.lelstudent.entity.lep

data class RecordType (
    //单词卡
    var wordCard:Int = 0,
    //配音
    var dubbing:Int = 0,
    var default:Int = 0
)
