package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable
import java.util.ArrayList

/**
 * 单条数据 为每道题目
 */
data class QuestionGraDetail(
        var qtTotalList: ArrayList<QTGraInterface> = arrayListOf()
) : Serializable
