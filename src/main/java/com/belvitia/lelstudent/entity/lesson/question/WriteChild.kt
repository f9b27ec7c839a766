/*
 * Pairs a question id with a writing URL, held in QTThirdWrite lists.
 */
package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

data class WriteChild(
        var questionId: String = "",
        var writingUrl: String = ""
) : Serializable
