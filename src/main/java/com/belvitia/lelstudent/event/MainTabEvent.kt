package com.belvitia.lelstudent.event

/**
 * @des MainActivity切换事件
 * 1.听说课，2.听写课，3.音乐课，4.我
 */
class MainTabEvent(
    var type: Int = 0,//type 1听说，2听写，3音乐
    var typeChild: Int = -1,//typeChild 听说下内子tab 0沟通，1点读 听写下内子tab 0星标，1全部，2熟词
    var seriesId: String = ""
)
