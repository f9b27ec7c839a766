package com.belvitia.lelstudent.event

/**
 * @des 听写筛选事件
 */
class RefreshOptionEvent
