package com.belvitia.lelstudent.event

/**
 * Both fields default to 0 and stay mutable after the event is built.
 */
data class RefusePathWayEvent(
    var type: Int = 0,
    var starNum: Int = 0
)
