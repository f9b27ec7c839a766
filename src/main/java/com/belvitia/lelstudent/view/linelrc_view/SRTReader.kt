package com.belvitia.lelstudent.view.linelrc_view

import java.io.File
import java.io.IOException

/**
 * Reads an SRT subtitle file into its cues, in file order: the start and end times in ms and the
 * text (several text lines of a cue joined with a line break). The cue numbers are optional.
 */
object SRTReader {

    private val TIME_LINE = Regex(
        "(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})"
    )

    /**
     * Null when the file is missing or cannot be read; an empty list when it holds no cue.
     */
    @JvmStatic
    fun read(file: File?): List<Lrc>? {
        if (file == null || !file.isFile) return null
        val text = try {
            file.readText(Charsets.UTF_8)
        } catch (e: IOException) {
            return null
        }
        return parse(text)
    }

    @JvmStatic
    fun parse(content: String): List<Lrc> {
        val list = ArrayList<Lrc>()
        var current: Lrc? = null
        val body = StringBuilder()
        fun finish() {
            current?.let {
                it.text = body.toString()
                list.add(it)
            }
            current = null
            body.setLength(0)
        }
        for (raw in content.removePrefix("\uFEFF").lines()) {
            val line = raw.trim()
            val match = TIME_LINE.find(line)
            when {
                match != null -> {
                    finish()
                    val g = match.groupValues
                    current = Lrc(toMs(g[1], g[2], g[3], g[4]), toMs(g[5], g[6], g[7], g[8]), null)
                }
                line.isEmpty() -> finish()
                // The number line of the next cue comes before its time line; it is not text.
                current == null -> Unit
                else -> {
                    if (body.isNotEmpty()) body.append('\n')
                    body.append(line)
                }
            }
        }
        finish()
        return list
    }

    private fun toMs(h: String, m: String, s: String, ms: String): Long {
        // "5" after the comma is 500 ms, "05" is 50 ms.
        val millis = ms.padEnd(3, '0').toLong()
        return ((h.toLong() * 60 + m.toLong()) * 60 + s.toLong()) * 1000 + millis
    }
}
