package com.belvitia.lelstudent.event

/**
 * @des 刷新词库事件
 */
class RefreshThesaurusEvent
