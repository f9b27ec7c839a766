package com.belvitia.lelstudent.event

/**
 * @des type是否刷新E卡事件
 * type 0刷新列表和打卡完成卡片，1刷新列表和更新我的记录，2刷新列表
 */
data class RefreshLCardEvent(
    val type: Int = 0,
)
