package com.belvitia.lelstudent.entity.lesson.question

/**
 * 三期评测题目考核的实体类
 * @property voiceList ArrayList<EvalChild>
 */
data class QTThirdEval(override var questionNum: String = "", override var star: Int = 0, override var getScore: Double = 0.0, override var totalScore: Int = 0, override var accuracy: Int = 0, override var finishTime: Int = 0,
            var voiceList:ArrayList<EvalChild> = arrayListOf()): QTThirdInterface {

}
