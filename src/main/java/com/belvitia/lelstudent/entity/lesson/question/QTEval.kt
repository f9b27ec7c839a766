package com.belvitia.lelstudent.entity.lesson.question

import com.belvitia.lelstudent.entity.lesson.QTEvalChild
import java.util.ArrayList

/**
 * Evaluation question; score and evaluationTopicScore are separate fields. As a data class, equals
 * and hashCode include choiceList, so mutating it changes the hash.
 */
data class QTEval(override var questionNum: String = "",                    //The question number (string type)
                  override var score: Int = 0,                              //The score of a question or a section
                  override var subResult: Int = -1,                   //Question result, -1 by default

                  var evaluationTopicAnswer: String="",                //Evaluation answer
                  var evaluationTopicScore: Int=0,                          //Evaluation score
                  var sentenceDraggedAnswer: String="",                //Dragged sentence answer
                  var choiceList: ArrayList<QTEvalChild> = arrayListOf()              //List of evaluation items


) : QTInterface
