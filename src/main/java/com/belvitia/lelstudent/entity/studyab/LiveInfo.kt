/*
 * Plain holder of start and end times as strings, a title, and a text type code.
 */
package com.belvitia.lelstudent.entity.studyab

data class LiveInfo(
    var starTime:String = "",
    var endTime:String = "",
    var title:String = "",
    var type:String = "0"
)
