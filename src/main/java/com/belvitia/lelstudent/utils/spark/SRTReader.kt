package com.belvitia.lelstudent.utils.spark

import com.belvitia.lelstudent.view.linelrc_view.Lrc
import java.io.File

/**
 * The Spark screens' name for the SRT subtitle reader, which is
 * [com.belvitia.lelstudent.view.linelrc_view.SRTReader].
 */
object SRTReader {

    /** The subtitles in file order; null when the file is missing or cannot be read. */
    @JvmStatic
    fun read(file: File?): List<Lrc>? = com.belvitia.lelstudent.view.linelrc_view.SRTReader.read(file)
}
