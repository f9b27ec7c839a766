/*
 * Serializable record of type codes, a title, a voice-off flag, two URLs and an optional
 * StudyAbInfo item.
 */
package com.belvitia.lelstudent.entity.studyab

import java.io.Serializable

data class SAbDataInfo(
    var type:Int = 0,
    var uploadType:Int = 1,
    var title:String = "",
    var isCloseVoice:Boolean = false,
    var url1:String = "",
    var url2:String = "",
    var item: StudyAbInfo? = null
):Serializable
