package com.belvitia.lelstudent.entity.lesson.question

import com.belvitia.lelstudent.entity.lesson.DragDraw
import java.util.ArrayList

//Drag question. A drag question may be composed
//of many drag sub-questions.
data class QTDrag(override var questionNum: String = "",                    //The question number (string type)
                  override var score: Int = 0,                              //The score of a question or a section
                  override var subResult: Int = -1,                        //Question result, -1 by default

                  var answerList: ArrayList<DragDraw> = arrayListOf()                //The list of drag answers
) : QTInterface
