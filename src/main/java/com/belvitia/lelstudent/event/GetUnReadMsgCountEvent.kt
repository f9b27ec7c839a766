package com.belvitia.lelstudent.event

/**
 * @des 获取未读消息数事件
 */
class GetUnReadMsgCountEvent
