/*
 * Holds one exam result entry as a Serializable record: an accuracy string, an evaluating id,
 * finish time, question count, type and star values, and a separate answer list for each question
 * kind. Every field defaults to null.
 */
package com.belvitia.lelstudent.entity.lep

import com.belvitia.lelstudent.entity.lesson.question.DragChild
import com.belvitia.lelstudent.entity.lesson.question.EvalChild
import com.belvitia.lelstudent.entity.lesson.question.QTFillChild
import com.belvitia.lelstudent.entity.lesson.question.QTThirdChoice
import com.belvitia.lelstudent.entity.lesson.question.WriteChild
import java.io.Serializable

/**
 * Java serialization of this object succeeds only if each list element type is also Serializable.
 */
data class ExamResultInfoChild(
    var accuracy: String?=null,
    var evaluatingId: String?=null,
    var finishTime: Int?=null,
    var choiceList: ArrayList<QTThirdChoice>?=null,
    var dragList: ArrayList<DragChild>?=null,
    var gapFillingList: ArrayList<QTFillChild>?=null,
    var voiceList: ArrayList<EvalChild>?=null,
    var writingList: ArrayList<WriteChild>?=null,
    var questionNum: String? = null,
    var type: Int? = null,
    var star: Int? = null
):Serializable
