/*
 * Writes a byte array to a file on external storage from a new background thread, either appending
 * at the file's current end or replacing its contents. The caller returns as soon as the thread
 * starts, so write errors are only printed and never reach it. Appends from concurrent calls take
 * turns on a shared lock; overwrites do not take it.
 */
package com.belvitia.lelstudent.utils.onlinelesson

import android.os.Environment
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

/** Held by each thread while it seeks to the end and appends, so appends do not overwrite each other. */
private val recordFileLock = Any()

/**
 * The method lock covers only starting the thread; the append on that thread holds recordFileLock.
 */
@Synchronized
fun writeRecordFileToSDCard(
    byteArray: ByteArray?,
    path: String,
    fileName: String,
    append: Boolean = true,
    autoLine: Boolean = false
) {
    // A null array does nothing and starts no thread.
    byteArray?.let {
        Thread {
            // When external storage is not mounted, mkPath is empty and the thread ends without
            // writing anything.
            val mkPath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                path
            } else {
                ""
            }
            if (mkPath.isNotEmpty()) {
                val parentPath = File(mkPath)
                if (parentPath.exists() || parentPath.mkdirs()) {
                    // Path and name are joined with no separator, so path must end in one; for
                    // example "/sdcard/logs/" with "a.txt" gives "/sdcard/logs/a.txt". An empty
                    // name falls back to app_log.txt.
                    val file = if (TextUtils.isEmpty(fileName)) {
                        File(mkPath + "app_log.txt")
                    } else {
                        File(mkPath + fileName)
                    }
                    var fileOutput: FileOutputStream? = null
                    var randomAccessFile: RandomAccessFile? = null
                    try {
                        if (append) {
                            // Mode "rw" creates a missing file and keeps existing bytes, unlike
                            // the FileOutputStream branch below.
                            randomAccessFile = RandomAccessFile(file, "rw")
                            synchronized(recordFileLock) {
                                // Reading file.length() inside the lock makes each append start
                                // where the previous one ended.
                                randomAccessFile.seek(file.length())
                                randomAccessFile.write(byteArray)
                                // The newline is added only in append mode; autoLine has no effect
                                // when overwriting.
                                if (autoLine) {
                                    randomAccessFile.write("\n".toByteArray(Charsets.UTF_8))
                                }
                            }
                        } else {
                            // Opened without an append flag, the stream truncates the file before
                            // writing.
                            fileOutput = FileOutputStream(file)
                            fileOutput.write(byteArray)
                            fileOutput.flush()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        // Each stream is closed in its own try, so a failure closing one still
                        // lets the other close.
                        try {
                            randomAccessFile?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            fileOutput?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }.start()
    }
}
