package com.belvitia.lelstudent.event

/**
 * 停止播放录音
 */
class StopVocRecordVoiceEvent
