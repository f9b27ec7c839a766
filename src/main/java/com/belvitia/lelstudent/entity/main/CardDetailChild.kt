/*
 * Holds one card detail entry as mutable text fields, every one of which defaults to an empty
 * string rather than null.
 */
package com.belvitia.lelstudent.entity.main

import java.io.Serializable

/**
 * Implementing Serializable lets instances pass through Java object serialization, and the
 * defaults on every parameter give a no-argument constructor.
 */
data class CardDetailChild(
    var amEng: String = "",
    var brEng: String = "",
    var brOrAm: String = "",
    var example: String = "",
    var exampleFt: String = "",
    var exampleId: String = "",
    var exampletran: String = "",
    var headId: String = "",
    var pos: String = "",
    var posZh: String = "",
    var posFt: String = "",
    var posId: String = "",
    var pron: String = "",
    var pronAudio: String = "",
    var pronipa: String = "",
    var pronkkAudio: String = "",
    var tran: String = "",
    var tranFt: String = ""
) : Serializable
