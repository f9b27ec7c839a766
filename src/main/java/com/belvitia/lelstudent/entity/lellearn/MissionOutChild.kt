/*
 * Describes one skill entry of a mission: its names, level, range strings, counts, a topic-name
 * list and a display flag, all with defaults, and Serializable so it can be serialized inside
 * MainStage.
 */
package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable
import java.util.ArrayList

data class MissionOutChild(
    var icon :String = "",
    var isWeaknesses : Int = 0,
    var levelName :String = "",
    var lexileMax :String = "",
    var lexileMin :String = "",
    var readersCount :Int = 0,
    var skillName :String = "",
    var skillCnName :String = "",
    var skillCtName :String = "",
    var structuresCount :Int = 0,
    var wordsCount:Int = 0,
    var isShowList : Boolean = false,
    var topicNameList: ArrayList<String>? = null,
) : Serializable
