/*
 * Immutable pair of a name and its text content, both required.
 */
package com.belvitia.lelstudent.entity

data class QuestionText(
    val name: String,
    val content: String,
)
