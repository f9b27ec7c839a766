/*
 * Holds a word string and five more string forms, each defaulting to empty.
 */
package com.belvitia.lelstudent.entity.learncard

data class CardAdapterInfo(
    var words:String="",
    var pastpart:String="",
    var pasttense:String="",
    var pluralform:String="",
    var prespart:String="",
    var t3perssing:String=""
)
