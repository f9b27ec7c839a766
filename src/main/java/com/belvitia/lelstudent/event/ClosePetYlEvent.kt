package com.belvitia.lelstudent.event

/**
 * @des 关闭配音站录音
 */
class ClosePetYlEvent
