package com.belvitia.lelstudent.event

/**
 * @des tab 0精听练,1沟通练,2百科练,3语音播报
 * tab 0精听,1说话,2百科,3Unit播报
 */
class LibChildShowEvent(
    var tab: Int = -1
)
