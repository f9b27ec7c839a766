/*
 * Pairs an audio URL and reference text with an optional result.
 */
package com.belvitia.lelstudent.entity

data class RecordResult(
    var audioUrl: String = "",
    var refText: String = "",
    var result: RecordResultChild? = null
)
