package com.belvitia.lelstudent.view.lrcview.model

/**
 * One lyric line: its start and end in ms and its text.
 */
data class LyricsLineInfo(
    var startTime: Int = 0,
    var endTime: Int = 0,
    var lineLyrics: String = ""
)
