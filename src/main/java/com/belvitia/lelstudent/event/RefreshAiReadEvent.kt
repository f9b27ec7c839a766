package com.belvitia.lelstudent.event

/**
 * @des 刷新AI答题结果事件
 * type 1、刷新AI点读答题结果 2、刷新AI播报答题结果
 */
data class RefreshAiReadEvent(
    var type: Int = 0,
    var time: Long = 0L,
)
