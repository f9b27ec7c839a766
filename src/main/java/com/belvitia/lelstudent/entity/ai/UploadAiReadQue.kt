/*
 * Groups an answer number, article and question ids, question type and score; answer defaults to
 * 1, the rest to empty.
 */
package com.belvitia.lelstudent.entity.ai

data class UploadAiReadQue(
    var answer: Int=1,
    var articleId: String="",
    var questionId: String="",
    var questionType: String="",
    var score: String=""
)
