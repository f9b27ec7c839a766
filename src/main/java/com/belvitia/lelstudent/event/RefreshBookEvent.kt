package com.belvitia.lelstudent.event

/**
 * @des 听写播放刷新事件
 */
class RefreshBookEvent
