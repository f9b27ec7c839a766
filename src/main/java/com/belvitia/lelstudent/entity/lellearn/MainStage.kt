/*
 * Carries a mission's id, number and stage count, plus nullable lists of skill entries and stage
 * entries.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

data class MainStage(
    var missionId: Long? = null,
    var missionNum: Int = 0 ,
    var stageCount :Int = 0,
    var skillInfoOutList : ArrayList<MissionOutChild>? = null,
    var stageInfoOutList : ArrayList<StageOuts>? = null,
) : Serializable
