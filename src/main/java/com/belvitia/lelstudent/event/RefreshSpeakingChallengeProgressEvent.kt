package com.belvitia.lelstudent.event

/**
 * @des AI口语挑战赛刷新进度事件
 */
class RefreshSpeakingChallengeProgressEvent
