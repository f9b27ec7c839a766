package com.belvitia.lelstudent.view.linelrc_view

import java.io.File

/**
 * The numbered SRT subtitles of the listening screens; the same reading as SRTReader.
 */
object SRTReaderNum {

    @JvmStatic
    fun read(file: File?): List<Lrc>? = SRTReader.read(file)
}
