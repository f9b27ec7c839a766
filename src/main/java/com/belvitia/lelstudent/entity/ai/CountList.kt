/*
 * Pairs a date string with a count, defaulting to empty and zero.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

data class CountList(var date: String = "",
                     var num: Int = 0): Serializable
