package com.belvitia.lelstudent.entity.ai

import java.io.Serializable

//多模块Bean
data class AiModuleList(
    var moduleCode: String = "",
    var type: Int = 0,
    var title: String = ""

) : Serializable
