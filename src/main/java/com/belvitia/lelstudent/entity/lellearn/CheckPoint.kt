package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

/**
 * CheckPoint实体类
 * @param skillId Long 技能ID
 * @param checkpointId Long 检查点id
 */
data class CheckPoint(
    var questionNumList: ArrayList<String>? = null,
    var skillId: Long? = null,
    var checkpointId: Long? = null,
    var accuracyRate: Int = 0,
    var sort: Int = 0,
    var skillCnName: String = "",
    var skillCtName: String = "",
    var skillEnName: String = "",
    var skillIcon: String = "",
    var startNumb: Int = 0,
    var fontColor: String = ""
) : Serializable
