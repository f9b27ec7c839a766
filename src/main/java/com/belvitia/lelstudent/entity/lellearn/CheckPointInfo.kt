package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

/**
 * checkPointInfo对象
 */
data class CheckPointInfo(
    var checkpointId: Long? = null,
    var starsNum: Int = 0,
    var checkpointOutList: ArrayList<CheckPointOuts>? = null
) : Serializable
