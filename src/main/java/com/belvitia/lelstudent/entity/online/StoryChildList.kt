/*
 * Holds one story item as a mutable record that mixes Chinese and English text, second-based
 * timing, scores, media and image URLs, playback and recording flags, selection state and audit
 * fields.
 */
package com.belvitia.lelstudent.entity.online

import android.text.SpannableString
import com.belvitia.lelstudent.entity.spark.SelectInterface
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and the
 * generated equals, hashCode and copy use all of these vars, so changing a flag such as selected
 * or isPlay changes equality. The selected property implements SelectInterface. Score, order and
 * sort start at -1, the other Int fields at 0, and the nullable references at null.
 */
data class StoryChildList(
        var cnName: String? = null,
        var enName: String? = null,
        var endSecond: Int = 0,
        var startSecond: Int = 0,
        var score: Int = -1,
        var isChoiced: Boolean = false,
        var isPlayVoice: Boolean = false,
        var voiceTime: Int = 0,
        var indexSecond: Int = 0,
        var spannableString: SpannableString? = null,
        var voicePath: String? = null,
        var playVoiceProgress: Int = 0,
        var precise: Int = 0,
        var fluent: Int = 0,
        var comp: Int = 0,
        var audioUrl: String? = null,
        var lyricUrl: String? = null,
        var isPlay: Boolean = false,
        var order: Int = -1,
        var recording: Boolean = false,
        var originVoiceUrl: String? = null,
        override var selected: Boolean = false,
        var spannableStringFun: String? = null,
        var materialId: String? = null,
        var imgUrl: String? = null,
        var imgFirstUrl: String? = null,
        var imgSecondUrl: String? = null,
        var imgWidth: Int? = null,
        var imgHeight: Int? = null,
        var sort: Int = -1,
        var videoUrl: String? = null,
        var evaluatingText: String? = null,
        var context: String? = null,
        var contextType: Int = 0,
        var id: Long? = null,
        var answer: String? = null,
        var materialCode: String? = null,
        var firstTitle: String? = null,
        var secondTitle: String? = null,
        var createDate: String? = null,
        var createId: Long? = null,
        var updateDate: String? = null,
        var updateId: Long? = null,
        var status: Int? = null,
        var parentId: Long? = null,
        var remark: String? = null,
        var ftName: String? = null
) : Serializable, SelectInterface
