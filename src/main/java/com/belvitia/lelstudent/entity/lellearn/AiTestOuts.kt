/*
 * Carries a test result's status, score, level, skill names and ids as a Serializable class with
 * every field defaulted.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

/**
 * Only questionNumList, skillId and dataId are nullable, and completedStatus defaults to 1.
 */
data class AiTestOuts(
        var completedStatus: Int = 1,
        var score: Int = 0 ,
        var levelName: String = "",
        var questionNumList: ArrayList<String>?=null,
        var skillFlag: String = "" ,
        var skillCnName: String = "",
        var skillCtName: String = "",
        var skillEnName: String = "" ,
        var skillId: Long? = null,
        var dataId: Long? = null,
        var accuracyRate: Int = 0,
        var sort: Int = 0
) : Serializable
