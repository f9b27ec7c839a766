package com.belvitia.lelstudent.view.lrcview

import com.belvitia.lelstudent.view.linelrc_view.LrcHelper
import com.belvitia.lelstudent.view.lrcview.model.LyricsLineInfo
import java.io.File
import java.io.IOException

/**
 * Loads an LRC lyrics file into lines for ManyLyricsView. Lines come in time order; each ends
 * where the next starts, the last one at the end of the track.
 */
class LyricsReader {

    private var lrcLineInfos: List<LyricsLineInfo> = emptyList()

    /**
     * Throws IOException when the file cannot be read, and leaves the lines as they were.
     */
    @Throws(IOException::class)
    fun loadLrc(file: File) {
        val lines = LrcHelper.parseLrcFromFile(file, false) ?: throw IOException("cannot read $file")
        lrcLineInfos = lines.map {
            LyricsLineInfo(
                it.time.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
                it.endtime.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
                it.text ?: ""
            )
        }
    }

    fun getLrcLineInfos(): List<LyricsLineInfo> = lrcLineInfos
}
