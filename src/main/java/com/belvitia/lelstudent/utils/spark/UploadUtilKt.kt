/*
 * Posts a book progress record to the ADDSPARKBOOKSCHEDULEINFO endpoint. bookId, moduleCode and
 * dataCode are nested in a "data" object inside the parameter object from OuterParametersToken,
 * then sent as a JSON string.
 */
@file:JvmName("UploadUtilKt")

package com.belvitia.lelstudent.utils.spark

import android.content.Context
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import org.json.JSONObject

fun upLoadLearn(context: Context, bookId:Long, moduleCode: String?, dataCode: String? = null){
    val obj = StringTUtils.OuterParametersToken(context)
    val data = JSONObject()
    data.put("bookId",bookId)
    data.put("moduleCode",moduleCode)
    // JSONObject.put with a null value removes the key, so a null moduleCode or dataCode is left
    // out of the payload rather than sent as JSON null.
    data.put("dataCode",dataCode)
    obj.put("data",data)
    lelCommonRequest.getInstance().upLoadData(obj.toString(),lelConsts.ADDSPARKBOOKSCHEDULEINFO,"",object :lelCommonRequestCallback<Any>(){
        override fun onError(msg: String) {

        }

        override fun onSuccess(t: Any?) {

        }

        override fun onFailures(e: Exception) {

        }

        override fun onRequsetResultUI() {

        }

    })
}
