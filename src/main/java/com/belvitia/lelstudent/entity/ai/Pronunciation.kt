/*
 * Holds one word's audio URLs, ids and score; word and the two audio URLs default to empty, the
 * other fields to null.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

data class Pronunciation(
    var audioUrl: String = "",
    var audioUrlWeb: String = "",
    var wordAudioUrl: String? = null,
    var id: String? = null,
    var dataInfoId: String? = null,
    var word: String = "",
    var score: String? = null
):Serializable
