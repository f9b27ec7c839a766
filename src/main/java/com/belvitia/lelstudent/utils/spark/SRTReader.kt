package com.belvitia.lelstudent.utils.spark

import com.belvitia.lelstudent.view.linelrc_view.Lrc
import java.io.File

/**
 * Reads an SRT subtitle file: blocks of a number, "00:00:01,200 --> 00:00:03,500" and the text
 * lines, parted by blank lines. Times are in ms; the lines of one block are joined by "\n".
 */
object SRTReader {
    private val TIME_LINE =
        Regex("""(\d+):(\d{1,2}):(\d{1,2})[,.](\d{1,3})\s*-->\s*(\d+):(\d{1,2}):(\d{1,2})[,.](\d{1,3})""")

    /** The subtitles in file order; empty when the file is missing or holds none. */
    @JvmStatic
    fun read(file: File?): List<Lrc> {
        val result = ArrayList<Lrc>()
        if (file == null || !file.isFile) return result
        var current: Lrc? = null
        val text = StringBuilder()
        fun close() {
            current?.let {
                it.text = text.toString()
                result.add(it)
            }
            current = null
            text.setLength(0)
        }
        for (raw in file.readLines(Charsets.UTF_8)) {
            val line = raw.removePrefix("\uFEFF").trim()
            val time = TIME_LINE.find(line)
            when {
                time != null -> {
                    close()
                    val g = time.groupValues
                    current = Lrc(toMillis(g[1], g[2], g[3], g[4]), toMillis(g[5], g[6], g[7], g[8]))
                }
                line.isEmpty() -> close()
                current != null -> {
                    if (text.isNotEmpty()) text.append('\n')
                    text.append(line)
                }
            }
        }
        close()
        return result
    }

    private fun toMillis(h: String, m: String, s: String, ms: String): Long =
        ((h.toLong() * 60 + m.toLong()) * 60 + s.toLong()) * 1000 + ms.padEnd(3, '0').toLong()
}
