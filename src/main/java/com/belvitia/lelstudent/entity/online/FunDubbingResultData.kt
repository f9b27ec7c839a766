/*
 * Holds one dubbing result's stage and module ids, pathway flag, stars, completed count, score and
 * segment count, serialized through Java Serializable.
 */
package com.belvitia.lelstudent.entity.online

import java.io.Serializable

data class FunDubbingResultData(
    var stageId: String? = null, // 当前章节id
    var moduleId: String? = null, // 当前模块id
    var isPathway: Boolean = false,

    var starNum: Int = 0, // 星星数
    var completedNum: Int = 0, // 完成条数
    var dubScore:Int = 0,// 配音成绩
    var dataCount: Int = 0 //配音段数
) : Serializable
