/*
 * Holds one text item tagged with a role and an integer sort value.
 */
package com.belvitia.lelstudent.entity.ai

data class AiDhAnswer(
    val role: String = "",
    val sort: Int=0,
    val text: String = ""
)
