/*
 * Pairs a speaking challenge level's numeric id with its name.
 */
package com.belvitia.lelstudent.entity.lep

data class LepMainSpeakingChallengeLevelPojo(
    var levelId: Int? = null,
    var levelName: String? = null,
)
