package com.belvitia.lelstudent.event

/**
 * @des 关闭首页加载页
 */
class HideMainLoadingEvent
