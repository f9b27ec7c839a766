/*
 * Mutable payload pairing a star count (default 0) with a uuid string.
 */
package com.belvitia.lelstudent.event

data class RefuseStarEvent(var starNum: Int = 0, var uuid:String="")
