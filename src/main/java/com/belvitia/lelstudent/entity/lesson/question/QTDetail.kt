package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable
import java.util.ArrayList

//A question of a given type together with its list of sub-questions
data class QTDetail<T : QTInterface>(var questionNum: String = "",      //The question number (string type)
                       var questionType: String = "",       //The question type
                       var qtList: ArrayList<T> = arrayListOf()
                                   //The list of questions with a given type
) : Serializable
