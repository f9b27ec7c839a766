package com.belvitia.lelstudent.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.belvitia.lelstudent.entity.RecordResultChild
import com.belvitia.lelstudent.entity.ai.AiDhInfo

/** Word scores from this up are good (green), from [FAIR_SCORE] fair (orange), below poor (red). */
private const val GOOD_SCORE = 80
private const val FAIR_SCORE = 60

/**
 * The recognised sentence with each word coloured by its pronunciation score; an empty text when
 * the result has no words.
 */
fun RecordResultChild.getMsgSpanner(): SpannableString {
    val words = words ?: return SpannableString("")
    val text = StringBuilder()
    val ranges = ArrayList<Triple<Int, Int, Int>>()
    for (word in words) {
        if (word.word.isEmpty()) continue
        if (text.isNotEmpty()) text.append(' ')
        val start = text.length
        text.append(word.word)
        val score = word.scores?.overall?.toDoubleOrNull() ?: 0.0
        val color = when {
            score >= GOOD_SCORE -> Color.parseColor("#22B04B")
            score >= FAIR_SCORE -> Color.parseColor("#F29B12")
            else -> Color.parseColor("#E8403C")
        }
        ranges.add(Triple(start, text.length, color))
    }
    val span = SpannableString(text)
    for ((start, end, color) in ranges) {
        span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return span
}

@JvmName("getMsgSpannerOf")
fun getMsgSpanner(result: RecordResultChild): SpannableString = result.getMsgSpanner()

/**
 * A line the AI partner says, with its recorded voice in the assets (folder ai_free_audio); an
 * opening line also carries a suggested answer ([suggested]: English, Chinese, traditional
 * Chinese) whose voice is the asset with "_zd" added to the name.
 */
private fun aiLine(msg: String, translate: String, translateFt: String, asset: String, vararg suggested: String) = AiDhInfo(
    msg = msg, translate = translate, translateFt = translateFt,
    audioUrlLocal = "ai_free_audio/$asset", role = "assistant", type = 0
).apply {
    if (suggested.isNotEmpty()) {
        suggestedEnglish = suggested[0]
        suggestedChinese = suggested[1]
        suggestedChineseFt = suggested[2]
        suggestedAudioLocal = "ai_free_audio/" + asset.replace(".mp3", "_zd.mp3")
    }
}

/** The free talk's opening lines; one is picked at random. */
fun getWelcomeData(context: Context): List<AiDhInfo> = listOf(
    aiLine("Hi! I'm your English friend. What would you like to talk about today?",
        "你好！我是你的英语朋友。今天你想聊些什么？", "你好！我是你的英語朋友。今天你想聊些甚麼？", "welcome_1.mp3",
        "I would like to talk about animals.", "我想聊聊动物。", "我想聊聊動物。"),
    aiLine("Hello! How are you today? Tell me something about your day.",
        "你好！你今天过得怎么样？跟我说说你的一天吧。", "你好！你今天過得怎麼樣？跟我說說你的一天吧。", "welcome_2.mp3",
        "I'm fine, thank you. Today I went to school.", "我很好，谢谢。今天我去上学了。", "我很好，謝謝。今天我去上學了。"),
    aiLine("Nice to see you! What is your favourite thing to do after school?",
        "很高兴见到你！放学后你最喜欢做什么？", "很高興見到你！放學後你最喜歡做甚麼？", "welcome_3.mp3",
        "I like playing football after school.", "我放学后喜欢踢足球。", "我放學後喜歡踢足球。")
)

/** Said when the partner could not answer (a failed turn). */
fun getAIErrorAnswer(): AiDhInfo = aiLine("Sorry, I didn't catch that. Could you say it again?",
    "抱歉，我没听清楚。你能再说一遍吗？", "抱歉，我沒聽清楚。你能再說一遍嗎？", "error.mp3")

/** Said when the user's words may not be talked about. */
fun getAISensitiveAnswer(): AiDhInfo = aiLine("Let's talk about something else. What do you like to do for fun?",
    "我们聊点别的吧。你平时喜欢做什么？", "我們聊點別的吧。你平時喜歡做甚麼？", "sensitive.mp3")
