/*
 * Holds two start/end index pairs and a flag, defaulting to zeros and false.
 */
package com.belvitia.lelstudent.entity.ai

data class AiReadStep2Local(
    var starIndex: Int = 0,
    var endIndex: Int = 0,
    var starIndex1: Int = 0,
    var endIndex1: Int = 0,
    var isTrue: Boolean = false
)
