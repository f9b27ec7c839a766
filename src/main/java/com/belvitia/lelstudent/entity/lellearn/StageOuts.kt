/*
 * Serializable record for one stage, holding its id, three name strings, status codes, an optional
 * AI test result and an optional skill list.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property has a default, so a no-argument instance can be created.
 */
data class StageOuts(
    var aiTestOut:AiTestResultOut?=null,
    var skillOuts: ArrayList<SkillOuts>? = null,
    var stageId: Long? = null,
    var stageName: String = "",
    var stageCtName: String = "",
    var stageCnName: String = "",
    var stageStatus: Int? = null,
    var isCurrent: Boolean = false,
    var vipStatus:Int=0,
    var free:Int=0,
    var type:Int?=null,

    ) : Serializable
