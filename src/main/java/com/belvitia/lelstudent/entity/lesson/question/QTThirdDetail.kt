package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

/**
 * 三期封装的总的题目数据信息
 * @property qtTotalList ArrayList<T>
 */
data class QTThirdDetail<T:QTThirdInterface> (var qtTotalList:ArrayList<T> = arrayListOf()): Serializable {

}
