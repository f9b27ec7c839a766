/*
 * Mutable payload that requires a challenge pojo plus success and upload flags, none defaulted.
 */
package com.belvitia.lelstudent.event

import com.belvitia.lelstudent.entity.lep.LepSpeakingChallengePojo

data class SpeakingChallengeEndEvent(
    var pojo: LepSpeakingChallengePojo,
    var success: Boolean,
    var upload :Boolean
)
