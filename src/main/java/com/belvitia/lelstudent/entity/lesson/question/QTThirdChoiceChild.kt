package com.belvitia.lelstudent.entity.lesson.question

/**
 * 三期收信题中的若干独立的选择题实体类
 * @property choiceList ArrayList<QTThirdChoice> 选择题list
 */
data class QTThirdChoiceChild(override var star: Int = 0, override var accuracy: Int = 0,override var questionNum: String = "",override var getScore: Double = 0.0, override var totalScore: Int = 0, override var finishTime: Int = 0,
                              var choiceList:ArrayList<QTThirdChoice> = arrayListOf()
): QTThirdInterface {

}
