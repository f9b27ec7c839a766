package com.belvitia.lelstudent.view.linelrc_view

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

/**
 * Reads LRC lyrics: lines such as "[01:02.30]text", a line with several time tags standing for
 * each of its times. Tags without a time ([ti:], [ar:] ...) are skipped. The lines come back in
 * time order, each ending where the next one starts.
 */
object LrcHelper {

    private val TIME_TAG = Regex("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?]")

    /**
     * isTxt marks lyrics saved as a .txt file, which may be in GBK rather than UTF-8; the bytes
     * are read as UTF-8 when they are valid UTF-8, else as GBK. Null when the file cannot be read.
     */
    @JvmStatic
    fun parseLrcFromFile(file: File?, isTxt: Boolean): List<Lrc>? {
        if (file == null || !file.isFile) return null
        val bytes = try {
            file.readBytes()
        } catch (e: IOException) {
            return null
        }
        val text = if (isTxt) decodeGuessing(bytes) else String(bytes, Charsets.UTF_8)
        return parseLrc(text)
    }

    @JvmStatic
    fun parseLrc(content: String): List<Lrc> {
        val list = ArrayList<Lrc>()
        for (raw in content.removePrefix("\uFEFF").lines()) {
            val line = raw.trim()
            val tags = TIME_TAG.findAll(line).toList()
            if (tags.isEmpty() || !line.startsWith("[")) continue
            val text = line.substring(tags.last().range.last + 1).trim()
            for (tag in tags) {
                val (min, sec, frac) = tag.destructured
                // Two fraction digits are hundredths ("30" is 300 ms), three are ms.
                val millis = if (frac.isEmpty()) 0L else frac.padEnd(3, '0').toLong()
                list.add(Lrc((min.toLong() * 60 + sec.toLong()) * 1000 + millis, 0, text))
            }
        }
        list.sortBy { it.time }
        for (i in list.indices) {
            list[i].endtime = if (i + 1 < list.size) list[i + 1].time else Long.MAX_VALUE
        }
        return list
    }

    private fun decodeGuessing(bytes: ByteArray): String {
        return try {
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes)).toString()
        } catch (e: CharacterCodingException) {
            String(bytes, Charset.forName("GBK"))
        }
    }
}
