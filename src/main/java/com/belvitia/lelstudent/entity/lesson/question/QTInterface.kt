/*
 * Common question fields: number, score and upload state; extending Serializable makes each
 * implementer serializable.
 */
package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

interface QTInterface : Serializable {
    // 题号
    var questionNum:String
    // 分数
    var score:Int
    //做题数据是否已传输：0未传，1已传，-1没有该数据
    var subResult:Int
}
