package com.belvitia.lelstudent.entity.studyab

import java.io.Serializable

/**
 * @des 直播
 */
data class StudyAbLive(
    var liveId: Long = 0,
    var isAppointment: Int = 0,
    var content: String = "",
    var imgUrl: String = "",
    var url: String = "",
    var linkUrl: String = "",
    var indexTitle: String = "",
    var liveTime: String = "",
    var liveEndTime: String = "",
    var title: String = "",
    var type: Int = 1,
    var userName: String = "",
    var lecturerImgUrl: String = ""
) : Serializable
