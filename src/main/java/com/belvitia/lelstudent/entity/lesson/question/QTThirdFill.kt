package com.belvitia.lelstudent.entity.lesson.question

import java.util.ArrayList

/*填空题*/
data class QTThirdFill(
        override var questionNum: String = "",
        override var star: Int = 0,
        override var accuracy: Int = 0,//正确率
        override var getScore: Double = 0.0,//该题得分
        override var totalScore: Int = 0,//该题总分
        override var finishTime: Int = 0,//完成时间
        var gapFillingList: ArrayList<QTFillChild> = arrayListOf()
) : QTThirdInterface
