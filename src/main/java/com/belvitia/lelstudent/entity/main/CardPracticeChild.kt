package com.belvitia.lelstudent.entity.main

import com.belvitia.lelstudent.entity.spark.SelectInterface
import java.io.Serializable

/**
 * 类名：CardPracticeChild
 */

data class CardPracticeChild(var word:String="",var isCorrectAnswer:Boolean=false,override var selected: Boolean=false):
    Serializable, SelectInterface
