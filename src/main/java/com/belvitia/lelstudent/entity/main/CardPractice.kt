package com.belvitia.lelstudent.entity.main

import java.io.Serializable
import java.util.ArrayList

/**
 * 类名：CardPractice
 */

data class CardPractice(var isSort:Boolean=false,var headId:String="",var levelId:String="",var record:String="",var questionType:String="",var questionTitle:String="",
                        var questionTitleFt:String="",var questionExam:String="",var img:String="",var correctAnswer:String="",var pastpart:String="",var pasttense:String="",var pluralform:String="",var prespart:String="",
                        var t3perssing:String="",var isChecked:Boolean=false, var list : ArrayList<CardPracticeChild> ?=null) : Serializable
