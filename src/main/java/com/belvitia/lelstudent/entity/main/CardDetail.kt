/*
 * Holds one card's word data as a mutable, serializable data class: spellings, inflected forms,
 * pronunciation and audio fields, level and status values, plus an optional practice record and
 * example list.
 */
package com.belvitia.lelstudent.entity.main

import java.io.Serializable

/**
 * Every property has a default, so a no-argument call gives empty strings, zeros, false flags and
 * nulls; Java serialization succeeds only if CardPractice and CardDetailChild are also
 * serializable.
 */
data class CardDetail(
    var isLearn: Boolean = false,
    var isFirst: Boolean = false,
    var cardPractice: CardPractice? = null,
    var abbreviation: String = "",
    var amSpell: String = "",
    var collectStatus: Int = 0,
    var headId: String = "",
    var imgUrl: String = "",
    var level: String = "",
    var levelName: String = "",
    var levelId: String = "",
    var otherSpell: String = "",
    var pastpart: String = "",
    var pasttense: String = "",
    var pluralform: String = "",
    var prespart: String = "",
    var pron: String = "",
    var pronAudio: String = "",
    var pronipa: String = "",
    var pronkkAudio: String = "",
    var remark: String = "",
    var t3perssing: String = "",
    var word: String = "",
    var hwdFull: String = "",
    var hwdShort: String = "",
    var status: Int = 0,
    var exampleOuts: ArrayList<CardDetailChild>? = null,
) : Serializable
