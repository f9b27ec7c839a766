/*
 * Describes one stage, its per-skill results and an optional AI test result, and reports
 * typeEntity as its item type so a multi-type list can show it.
 */
package com.belvitia.lelstudent.entity.lellearn

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.ArrayList

data class AllStageOut(
        var resultList: ArrayList<AllStageChild>?=null,
        var stageId: Long?=null,
        var stageNumb: Int = 0,
        var starsNum: Int = 0,
        var stageName: String="",
        var stageCtName: String="",
        var stageCnName: String="",
        var aiTest: AiTestResultOut?=null,
        var status: Int = 1,

        var typeEntity:Int=0,


):MultiItemEntity{
        /**
         * The item type is whatever typeEntity holds, which is 0 unless set.
         */
        override fun getItemType(): Int =typeEntity
}
