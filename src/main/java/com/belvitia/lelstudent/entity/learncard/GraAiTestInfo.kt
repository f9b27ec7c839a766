package com.belvitia.lelstudent.entity.learncard

import java.util.ArrayList

/*
* ai语法详情
* */
data class GraAiTestInfo(
    var children: ArrayList<GraAiTestInfo>? = null,
    var cnName: String = "",
    var code: String = "",
    var enName: String = "",
    var ftName: String = "",
    var lastTimeAccuracy: String = "",
    var questionOuts: ArrayList<QuestionOuts>? = null
)
