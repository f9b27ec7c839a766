package com.belvitia.lelstudent.event

/**
 * @des 趣味馆打开登录事件
 */
class QTFragmentBtnEvent
