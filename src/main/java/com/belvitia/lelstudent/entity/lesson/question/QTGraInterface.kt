package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

/**
 * 批改内容信息
 */
data class QTGraInterface(
    //答题状态：0不正确,1正确,2部分正确
    var answerStatus: Int = 0,
    //答案Keys（题目批改区域的key）
    var labelCode: String = "",
    //答案（批改对勾，批改x的位置)
    var myAnswer: String = "",
    //题号
    var questionNum: String = "",
    //状态对应到图片的标注，json格式
    var sign: String = ""
) : Serializable
