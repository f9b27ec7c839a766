/*
 * Holds one message of an AI dialogue: its text, audio URLs, scoring and correction results, and
 * per-message display flags. It implements MultiItemEntity so that a multi-type list adapter
 * chooses each row's layout from role.
 */
package com.belvitia.lelstudent.entity.ai

import android.text.SpannableString
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @description:ai对话消息
 */

data class  AiDhRecord (
    var analysisResult: String = "",
    var content: String = "",
    var contentAudioUrl: String = "",
    var corrected: String = "",
    var fluency: String = "",
    var grammarCorrect: Boolean = false,
    var json: String = "",
    var msgSpanner: SpannableString? =  null,
    var overall: String = "",
    var polished: String = "",
    var role: Int = 2,
    var isShowAiFy: Boolean = false,
    var isPlayTextAnim: Boolean = false,
    var isShowAiZd: Boolean = false,
    var isShowUserYp: Boolean = false,
    var isShowUserRs: Boolean = false,
    var suggestedAudioUrl: String = "",
    var suggestedChinese: String = "",
    var suggestedEnglish: String = "",
    var translate: String = "",
    var uuid: String ="",
    var theme: String ="",
): MultiItemEntity {
    /**
     * The view type is the role value itself, so a record left at the default role of 2 gets the
     * layout registered for type 2.
     */
    override fun getItemType(): Int = role
}
