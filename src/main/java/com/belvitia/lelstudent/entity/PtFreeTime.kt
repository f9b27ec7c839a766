/*
 * Not a data class, so instances compare by identity; only time is nullable.
 */
package com.belvitia.lelstudent.entity

class PtFreeTime
(var count: Int = 0,
 var isMember: Boolean = false,
 var time: String? = "")
