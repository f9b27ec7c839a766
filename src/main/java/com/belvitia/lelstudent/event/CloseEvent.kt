package com.belvitia.lelstudent.event

/**
 * @des 关闭
 */
class CloseEvent
