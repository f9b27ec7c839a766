package com.belvitia.lelstudent.event

/**
 * @des 更换用户事件
 */
class ChangeUserEvent
