package com.belvitia.lelstudent.event

/**
 * @des 刷新配音站事件
 */
class RefreshPetYlEvent(
    var type: Int = 0,//0刷新全部资源列表，1刷新当前资源列表
)
