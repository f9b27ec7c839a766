/*
 * Holds one selectable question entry; every field has a default, so it can be built with no
 * arguments.
 */
package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

data class AiDetailList(
    var id: String = "",
    var questionId: String = "",
    var questionText: String = "",
    var isSelect: Boolean = false,
    var questionTextOption: String = "",
): Serializable
