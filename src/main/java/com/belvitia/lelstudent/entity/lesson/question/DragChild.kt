/*
 * Records one link between a left and a right question, with its correctness flag and score.
 */
package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

data class DragChild(
    //该点线是否正确
    var isRight: Int = 2,
    var leftQuestionId: String? = "",
    var rightQuestionId: String? = "",
    //分数
    var questionScore: Int = 0,
) : Serializable
