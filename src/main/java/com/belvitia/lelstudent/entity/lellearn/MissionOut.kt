package com.belvitia.lelstudent.entity.lellearn

import java.util.ArrayList

// 任务返回实体类
data class MissionOut(
    var missionId :Long? = null ,
    var stageCount :Int = 0,
    var missionNum :Int = 0 ,
    var skillInfoOutList : ArrayList<MissionOutChild>? = null
)
