/*
 * Serializable holder for a stage list and count; both are set independently.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

data class StageOutInfo(
    var stageOuts: ArrayList<StageOuts>? = null,//大关的列表
    var missionNum: Int = 1, //大关的数量
) : Serializable {
}
