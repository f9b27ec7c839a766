package com.belvitia.lelstudent.event

/**
 * 停止播放
 */
class StopLepLearnVoiceEvent
