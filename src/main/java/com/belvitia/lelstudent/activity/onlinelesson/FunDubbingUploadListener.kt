/*
 * Chains two uploads after the per-line audio uploads finish and then posts the study record. The
 * first callback receives the uploaded line audio URLs and starts a second upload of the
 * activity's outputPath. The nested callback uses that file's URL to build one JSON entry for each
 * adapter item whose voicePath is in the given list. It then sends all entries together with
 * studyType 12.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import com.belvitia.lelstudent.entity.BackImageUrl
import com.belvitia.lelstudent.utils.UploadLearn
import org.json.JSONArray
import org.json.JSONObject

class FunDubbingUploadListener(private val activity: FunDubbingActivity, private val voicePath: List<String>): UploadLearn.UploadAVCallBack {

    override fun onSuccess(piclist: MutableList<BackImageUrl>?) {
        val pathList = mutableListOf<String>()
        pathList.add(activity.outputPath)
        activity.uploadLearn.UploadLesson(pathList, object : UploadLearn.UploadAVCallBack {
            override fun onSuccess(mpath: MutableList<BackImageUrl>?) {
                // Only the first returned URL is used as the learner's own recording. It is shared
                // by every entry below.
                val myUrl = mpath!![0].webPath
                try {
                    // 封装成JSON数据
                    val uploadRootJson = JSONObject()
                    val uploadDataJson = JSONArray()
                    // Items are matched by comparing voicePath strings. A path listed twice in
                    // voicePath produces two entries for the same item.
                    activity.adapter.data.forEachIndexed { index, storyChildList ->
                        voicePath.forEach {
                            if (it == storyChildList.voicePath) {
                                val jsonObject = JSONObject()
                                jsonObject.put("bookId", activity.book!!.bookId)
                                jsonObject.put("unitId",activity.queryTemplateOut!!.unitId)
                                jsonObject.put("materialCode", activity.pojo.materialCode)
                                jsonObject.put("materialId", storyChildList.materialId)
                                jsonObject.put("moduleCode", activity.queryTemplateOut!!.moduleCode)
                                jsonObject.put("templateCode", activity.templateCode)
                                jsonObject.put("dataInfo", storyChildList.enName)
                                // piclist is read at the adapter index, so it must hold one URL
                                // per adapter item in adapter order.
                                jsonObject.put("audioUrl", piclist!![index].webPath)
                                jsonObject.put("videoUrl", activity.pojo.videoUrl)
                                jsonObject.put("myUrl", myUrl)
                                jsonObject.put("myScore", storyChildList.score)
                                jsonObject.put("startSecond", storyChildList.startSecond)
                                jsonObject.put("endSecond", storyChildList.endSecond)
                                uploadDataJson.put(jsonObject)
                            }
                        }
                    }
                    // 拼接json数据

                    uploadRootJson.put("dataList", uploadDataJson)
                    uploadRootJson.put("studyType", 12)

                    activity.uploadLearn.UploadData(uploadRootJson)
                } catch (e: Exception) {
                    // Any exception while the JSON is built, including a failed !! dereference
                    // above, is printed, and UploadData is never called.
                    e.printStackTrace()
                }
            }
        })
    }
}
