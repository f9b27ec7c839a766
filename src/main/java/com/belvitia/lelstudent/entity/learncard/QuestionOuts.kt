/*
 * Carries a question's label codes, sign, number and answer as Serializable strings defaulting to
 * empty.
 */
package com.belvitia.lelstudent.entity.learncard

import java.io.Serializable

data class QuestionOuts(
        var lastLabelCode: String = "" ,
        var labelCode: String = "",
        var sign: String = "",
        var questionNum: String= "",
        var myAnswer: String = ""
): Serializable
