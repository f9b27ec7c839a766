/*
 * Lets an implementer store a book id, module code and data code once and send them later through
 * upLoadLearn, or send explicit values directly.
 */
package com.belvitia.lelstudent.utils.spark

import android.content.Context

interface UpLoadLearnInterface {
    var moduleCode:String?
    var bookId:Long
    var dataCode:String?

    fun setUploadData(bookId:Long, moduleCode: String?, dataCode: String? = null) {
        this.bookId = bookId
        this.moduleCode = moduleCode
        // A null dataCode keeps the previously stored value rather than clearing it, so one data
        // code can serve several books or modules.
        dataCode?.let { this.dataCode = it }
    }

    /**
     * 使用已设置的上传数据上传
     */
    fun upLoad(context: Context){
        upLoadLearn(context,bookId, moduleCode, dataCode)
    }

    /**
     * 直接上传，不设置数据
     * @param bookId 必填
     * @param moduleCode 必填
     * @param dataCode 可选，默认使用已设置的 dataCode
     */
    fun upLoad(context: Context, bookId: Long, moduleCode: String?, dataCode: String? = this.dataCode){
        upLoadLearn(context,bookId, moduleCode, dataCode)
    }
}
