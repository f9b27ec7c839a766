/*
 * Combines a speaking challenge level with its stage progress list, and either may be null.
 */
package com.belvitia.lelstudent.entity.lep

import java.util.ArrayList

data class LepMainSpeakingChallengePojo(
    var levelOut: LepMainSpeakingChallengeLevelPojo? = null,
    var list: ArrayList<LepMainSpeakingChallengeProgressPojo>? = null,
)
