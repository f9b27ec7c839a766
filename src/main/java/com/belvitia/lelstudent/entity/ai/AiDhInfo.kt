/*
 * Holds one list entry's text, remote and local audio paths, suggested text and audio,
 * translations, score and display flags, and gives its type field to a multi-item list adapter as
 * the item type.
 */
package com.belvitia.lelstudent.entity.ai

import android.text.SpannableString
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Every field has a default (empty strings, zero, false, and -1 for errorInfo), so an entry can be
 * built with no arguments; msgSpanner is transient, so it is null after deserialization.
 */
data class AiDhInfo(
    var audioContent: String = "",
    var audioUrl: String = "",
    var duration: Int = 0,

    var audioUrlLocal: String = "",
    var msg: String = "",
    var dataId: String = "",
    @Transient var msgSpanner: SpannableString? = null,
    var role: String = "",
    var sort: Int = 0,
    var sensitive: Boolean = false,
    var suggestedChinese: String = "",
    var suggestedEnglish: String = "",
    var suggestedChineseFt: String = "",
    var suggestedAudio: String = "",
    var suggestedAudioLocal: String = "",
    var suggestedAudioWeb: String = "",
    var recordUrl: String = "",
    var recordUrlWeb: String = "",
    var jsonRecord: String = "",
    var rsStr: String = "",
    var status: Int = 0,
    var type: Int = 0,
    var errorInfo: Int = -1,
    var translate: String = "",
    var translateFt: String = "",
    var score: String = "",

    var isShowAiFy: Boolean = false,
    var isPlayTextAnim: Boolean = false,
    var isShowConBtns: Boolean = false,
    var isShowAiZd: Boolean = false,
    var isShowUserYp: Boolean = false,
    var isShowUserRs: Boolean = false

) : Serializable, MultiItemEntity {
    /**
     * The adapter picks a view type from this value, so changing type changes how the entry is
     * drawn, and every entry left at 0 shares one view type.
     */
    override fun getItemType(): Int = type
}
