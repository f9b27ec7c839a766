package com.belvitia.lelstudent.entity.lesson.question

import java.util.ArrayList

//Multiple choice question. A question may be composed
//of many choice questions.
data class QTChoiceMult(override var questionNum: String = "",           //The question number (string type)
                        override var score: Int = 0,                     //The score of a question or a section
                        override var subResult: Int = -1,               //Question result, -1 by default

                        var choiceList: ArrayList<QTChoice> = arrayListOf()        //The list of choice questions
) : QTInterface
