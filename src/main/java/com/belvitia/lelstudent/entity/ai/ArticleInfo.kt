/*
 * Carries an article's text, titles, translation, topic and media URLs as mutable, serializable
 * strings.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

/**
 * contextWordNum is a String, not a number; every field defaults to empty.
 */
data class ArticleInfo(
    var content: String = "",
    var contextAudioUrl: String = "",
    var contextImgUrl: String = "",
    var contextTranslate: String = "",
    var contextWordNum: String = "",
    var dataInfoId: String = "",
    var title: String = "",
    var titleAudioUrl: String = "",
    var titleEn: String = "",
    var topic: String = ""): Serializable
