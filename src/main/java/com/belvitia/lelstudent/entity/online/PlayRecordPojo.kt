package com.belvitia.lelstudent.entity.online

/**
 * 存储播放记录
 */
data class PlayRecordPojo(
    var moduleCode: String = "",
    var playIndex: Int = 0
) {
}
