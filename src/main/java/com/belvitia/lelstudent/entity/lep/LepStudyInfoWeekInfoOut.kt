/*
 * Holds a week's begin and end strings plus the SelectInterface selected flag, which starts false.
 */
package com.belvitia.lelstudent.entity.lep

import com.belvitia.lelstudent.entity.spark.SelectInterface

data class LepStudyInfoWeekInfoOut(
    var weekBegin:String?=null,
    var weekEnd:String?=null,
    override var selected: Boolean = false
):SelectInterface
