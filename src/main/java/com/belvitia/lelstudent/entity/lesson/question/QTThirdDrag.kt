package com.belvitia.lelstudent.entity.lesson.question

/**
 * 三期拖拽题目实体类
 * @property dragList ArrayList<DragChild>
 */
data class QTThirdDrag(override var questionNum: String = "", override var star: Int = 0, override var getScore: Double = 0.0, override var totalScore: Int = 0, override var accuracy: Int = 0, override var finishTime: Int = 0,
            var dragList:ArrayList<DragChild> = arrayListOf()): QTThirdInterface {

}
