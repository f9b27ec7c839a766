/*
 * Holds one AI test result as a serializable value object whose fields all have defaults, so any
 * of them may be left unset; the ranking and skill list start as null.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable lets an instance be put in a Bundle or Intent. missionNum defaults to 1, and
 * starsNum is text rather than a number.
 */
data class AiTestResultOut(
             var averageGseScore: Int=0,
             var issueDate: String ="",
             var missionNum: Int=1,
             var nickName: String="",
             var rankingOut: RankingOut?=null,
             var serialNo: String="",
             var skillList: ArrayList<AiTestOuts>?=null,
             var starsNum: String=""
):Serializable {
}
