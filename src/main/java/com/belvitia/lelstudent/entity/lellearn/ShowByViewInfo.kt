package com.belvitia.lelstudent.entity.lellearn

/**
 * 首页新课进度显示View
 */
data class ShowByViewInfo(
        var str: String="",
        var isChoice: Boolean=false
)
