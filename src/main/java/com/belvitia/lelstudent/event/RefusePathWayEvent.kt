package com.belvitia.lelstudent.event

/**
 * All fields default to 0 and stay mutable after the event is built. pathWayInto tells which
 * screen sent it (2 the placement result, 3 a new mission).
 */
data class RefusePathWayEvent(
    var type: Int = 0,
    var starNum: Int = 0,
    var pathWayInto: Int = 0
)
