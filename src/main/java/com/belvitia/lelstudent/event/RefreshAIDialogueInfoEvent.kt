package com.belvitia.lelstudent.event

/**
 * @des 刷新AI对话信息事件
 */
class RefreshAIDialogueInfoEvent
