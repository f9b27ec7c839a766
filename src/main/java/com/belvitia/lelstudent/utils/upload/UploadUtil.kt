/*
 * Sends study records through the shared lelCommonRequest builder. The two upLoad overloads post
 * to GET_UPLOADLEARN, the second also sending studySeconds, and uploadRead posts reading details
 * to ADDREADINFO. An instance is also a LifeTimeRecord, so when it is made by createUploadUtil it
 * holds the owner's lifecycle timestamps, which callers may pass as start and end times.
 */
package com.belvitia.lelstudent.utils.upload

import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.lelConsts

class UploadUtil:LifeTimeRecord() {

    /**
     * A call that leaves studySeconds out resolves here, because Kotlin prefers the overload that
     * leaves fewer default parameters unfilled.
     */
    fun upLoad(studyType:Int,
                bookId:Long? = null,
                moduleCode:String? = null,
                templateCode:String? = null,
                audioScore:Double? = null,
                studyStartTime: Long? = null,
                studyEndTime:Long? = null, ){
         // bookId 0 or -1 is replaced by null before reaching addParameters; 42 passes unchanged.
         // The arguments alternate name and value, so each name must sit directly before its
         // value.
         lelCommonRequest.getInstance().addParameters("studyType",studyType,"bookId",if (bookId == 0L || bookId == -1L) null else bookId,"moduleCode",moduleCode,
           "templateCode",templateCode,"audioScore",audioScore,"studyEndTime",studyEndTime,"studyStartTime",studyStartTime)
            .startRequest(lelConsts.GET_UPLOADLEARN,"",object : lelRequestCallback<Any>(){
                override fun onSuccess(t: Any?) {

                }

                override fun onRequsetResultUI() {

                }

                override fun onError(code: Int, msg: String?) {

                }

                override fun onFailures(e: Exception?) {


                }

            })
    }

    /**
     * 记录学习时长，单位 秒
     */
    fun upLoad(studyType:Int,
                bookId:Long? = null,
                moduleCode:String? = null,
                templateCode:String? = null,
                audioScore:Double? = null,
                studySeconds:Long = 0,
                studyStartTime: Long? = null,
                studyEndTime:Long? = null, ){
        // Uses the same bookId rule as the first overload. studySeconds is always included and is
        // 0 when not given.
        lelCommonRequest.getInstance().addParameters("studyType",studyType,"bookId",if (bookId == 0L || bookId == -1L) null else bookId,"moduleCode",moduleCode,
            "templateCode",templateCode,"audioScore",audioScore,"studySeconds",studySeconds,"studyEndTime",studyEndTime,"studyStartTime",studyStartTime)
            .startRequest(lelConsts.GET_UPLOADLEARN,"",object : lelRequestCallback<Any>(){
                override fun onSuccess(t: Any?) {

                }

                override fun onRequsetResultUI() {

                }

                override fun onError(code: Int, msg: String?) {

                }

                override fun onFailures(e: Exception?) {


                }

            })
    }

    /**
     * Every argument is optional and is passed to addParameters unchanged. Unlike upLoad, bookId 0
     * or -1 is not replaced with null here.
     */
    fun uploadRead(bookId:Long? = null, moduleId: String? = null, readType: Int? = null,
                   stageId: Int? = null, tagLevelId: Int? = null, tagMaterialId: String? = null,
                   lessonCode: String? = null, seriesId: Int? = null, unitId: String? = null,
                   resourceName: String? = null){
        lelCommonRequest.getInstance().addParameters("bookId", bookId,"moduleId", moduleId,"readType", readType,
        "stageId", stageId,"tagLevelId", tagLevelId,"seriesId", seriesId,"tagMaterialId", tagMaterialId,
        "lessonCode", lessonCode,"unitId", unitId,"resourceName", resourceName)
            .startRequest(lelConsts.ADDREADINFO,null,object : lelRequestCallback<Any>(){
                override fun onSuccess(t: Any?) {

                }

                override fun onFailures(e: Exception?) {

                }

                override fun onRequsetResultUI() {

                }

                override fun onError(code: Int, msg: String?) {

                }

            })
    }
}
