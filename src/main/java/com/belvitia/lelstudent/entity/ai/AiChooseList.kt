/*
 * Carries one question record with its question and answer text, translations, audio and recording
 * URLs, an optional nested detail list and score fields, as a mutable Serializable data class.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

/**
 * Every property has a default, so the class can be built with no arguments; strings start empty,
 * isAnswer false, score and result -1, and detailList null until assigned.
 */
data class AiChooseList(
    var articleId: String = "",
    var correctAnswer: String = "",
    var answerText: String = "",
    var correctAnswerAudio: String = "",
    var correctAudioUrl: String = "",
    var firstAudioUrl: String = "",
    var firstDetailAudioUrl: String = "",
    var secondAudioUrl: String = "",
    var isAnswer: Boolean = false,
    var correctAnswerTranslate: String = "",
    var correctAnswerTranslateAudio: String = "",
    var dataInfoId: String = "",
    var detailList: ArrayList<AiDetailList>? = null,
    var questionText: String = "",
    var questionTextAudio: String = "",
    var questionTextTranslate: String = "",
    var recordUrl: String = "",
    var score: Int = -1,
    var result: Int = -1,
    var questionTextTranslateAudio: String = "",
    var type: String = "",
) : Serializable
