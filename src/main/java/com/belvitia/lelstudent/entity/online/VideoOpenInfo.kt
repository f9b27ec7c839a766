/*
 * Holds a video's title, URL and three text fields, all defaulting to empty.
 */
package com.belvitia.lelstudent.entity.online

import java.io.Serializable

data class VideoOpenInfo(
    var title: String = "",
    var videoUrl: String = "",
    var contextCn: String="",
    var contextEn:String="",
    var contextFt:String="",
): Serializable
