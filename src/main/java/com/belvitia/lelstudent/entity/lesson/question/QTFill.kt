package com.belvitia.lelstudent.entity.lesson.question

import com.belvitia.lelstudent.entity.lesson.TextFillBlank
import java.util.ArrayList

/**
 * Fill-in question. Every parameter has a default, so Kotlin also generates a no-argument
 * constructor.
 */
data class QTFill(override var questionNum: String = "",           //The question number (string type)
                  override var score: Int = 0,                     //The score of a question or a section
                  override var subResult: Int = -1,               //Question result, -1 by default

                  var fillinTopicAnswer: ArrayList<TextFillBlank> = arrayListOf()        //The list of fill-in blanks
) : QTInterface
