/*
 * Pairs an integer study status, zero by default, with a list of CardDetail entries that stays
 * null until set.
 */
package com.belvitia.lelstudent.entity.main

data class CardParent(
    var studyStatus: Int = 0,
    var wordOuts: ArrayList<CardDetail>? = null
)
