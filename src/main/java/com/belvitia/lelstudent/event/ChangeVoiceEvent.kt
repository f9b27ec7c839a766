package com.belvitia.lelstudent.event

/**
 * @des 声音开关事件
 */
data class ChangeVoiceEvent(
    val isClose: Boolean = false,
)
