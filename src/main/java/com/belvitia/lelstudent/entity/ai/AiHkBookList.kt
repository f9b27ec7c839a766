package com.belvitia.lelstudent.entity.ai

import java.util.ArrayList

//查询AI互动实时数据数据Bean
data class AiHkBookList(
    var nowDate:String = "",
    var validDate:String? = null,
    var aiThemeModuleOut: AiThemeModuleOut? = null,
    var studyInfo: AiStudyInfo? = null,
    var themeList:ArrayList<AiThemeList>? = null
)
