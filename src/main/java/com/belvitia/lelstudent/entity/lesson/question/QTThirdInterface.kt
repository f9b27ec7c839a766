/*
 * Common scoring fields shared by question results like QTThirdFill and QTThirdWrite; Serializable
 * lets implementations be passed whole.
 */
package com.belvitia.lelstudent.entity.lesson.question

import java.io.Serializable

interface QTThirdInterface : Serializable {
    var questionNum: String
    var star: Int
    var accuracy: Int//正确率
    var getScore: Double//实际得分
    var totalScore: Int//总分
    var finishTime: Int//完成时间
}
