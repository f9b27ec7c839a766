/*
 * Holds one mission's report entry; createDate has no default, so every construction must supply
 * it.
 */
package com.belvitia.lelstudent.entity.lellearn

data class MissionReport(
    var missionId: Long? = null,
    var missionNum: Int = 0,
    var createDate: String,
    var type: Int? = null,
    var isSelectMission: Boolean = false
)
