package com.belvitia.lelstudent.entity.lib

import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.spark.SelectInterface

/**
 *
 * @description:分类系列（年级）
 */
class LevSer(
    var level:ArrayList<LepMainLearnClubPlusPojo> = ArrayList(),
    var series:ArrayList<Series> = ArrayList(),
    var publish:ArrayList<Press> = ArrayList(),override var selected:Boolean = false
): SelectInterface{

}
