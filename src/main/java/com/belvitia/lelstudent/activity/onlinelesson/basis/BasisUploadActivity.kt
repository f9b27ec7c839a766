/*
 * Records one learning session for upload. setActivity takes the book, module code and template
 * code from the QueryTemplateOut extra, or from the ModuleInfo extra's pageOut if that extra is
 * missing, and stores the start time in milliseconds. onDestroy stores the end time and sends a
 * type-1 upload with both times.
 */
package com.belvitia.lelstudent.activity.onlinelesson.basis

import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.book.ModuleInfo
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.createRequest

/**
 * 网络课上传数据
 */
abstract class BasisUploadActivity : BasisActivity() {

    var modeCode: String? = null
    var templateCode: String? = null
    var learnStar: String? = null
    var learnEnd: String? = null
    var book: MyBook? = null

    var queryTemplateOut: QueryTemplateOut? = null
    var queryDataOut: ModuleInfo? = null

    /**
     * Created on first use, so no request object exists until an upload is made.
     */
    val uploadLearn: UploadLearn by lazy {
        UploadLearn(createRequest(this), this)
    }

    override fun setActivity() {
        // Nothing is set when both extras are absent, so `learnStar` stays null and the final upload
        // sends no start time.
        val serializableExtra = intent.getSerializableExtra("moduleCode") as QueryTemplateOut?
        queryDataOut = intent.getSerializableExtra("moduleInfo") as ModuleInfo?
        if (serializableExtra != null || queryDataOut != null) {
            queryTemplateOut = serializableExtra

            queryTemplateOut?.let {
                book = it?.book
                modeCode = it?.moduleCode
                templateCode = it?.templateCode
            } ?: let {
                queryDataOut?.let {
                    book = it.book
                    val pageOut = it.pageOut
                    modeCode = pageOut.moduleCode
                    templateCode = pageOut.templateCode
                }
            }
            learnStar = System.currentTimeMillis().toString()
        }
    }

    /**
     * 由类型去上传的数据
     */
    fun UpLoadLearnByTyple(uploadTyple: Int, score: Int) {
        if (uploadTyple == 1) {
            // A missing book sends book id 0, and type 1 always sends a score of 0.
            uploadLearn.UplaodInfo(book?.bookId ?: 0L, modeCode, learnEnd, learnStar, uploadTyple, templateCode, 0)
        } else {
            // Any type other than 1 sends empty time fields along with the given score.
            uploadLearn.UplaodInfo(book?.bookId ?: 0L, modeCode, "", "", uploadTyple, templateCode, score)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        learnEnd = System.currentTimeMillis().toString()
        UpLoadLearnByTyple(1, 0)
    }

}
