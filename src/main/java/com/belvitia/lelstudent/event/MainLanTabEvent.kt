package com.belvitia.lelstudent.event

/**
 * @des LanActivity切换事件
 * 100微课，101体系课,102录播课,103直播课
 * 1微课，2体系课,3录播课,4直播课
 */
class MainLanTabEvent(
    var type: Int = 0,//type 子tab
    var typeChild: Int = -1,//typeChild 跳转至子tab
    var strUrl: String = "",
    var orderNum: String = "",
)
