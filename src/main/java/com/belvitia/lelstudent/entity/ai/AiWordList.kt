/*
 * Holds one word entry as mutable strings: the word, its meaning, example sentence with
 * translation, and audio, level and sign fields.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

/**
 * Every property defaults to an empty string, so a no-argument constructor also exists.
 */
data class AiWordList(var articleId: String = "",
                      var exampleSentence: String = "",
                      var exampleSentenceTranslate: String = "",
                      var id: String = "",
                      var word: String = "",
                      var wordSign: String = "",
                      var wordAudio: String = "",
                      var wordLevel: String = "",
                      var wordMeaning: String = "",
                      var wordNature: String = "") : Serializable
