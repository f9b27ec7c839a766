package com.belvitia.lelstudent.event

/**
 * @des 刷新星标事件
 */
class RefreshStarEvent
