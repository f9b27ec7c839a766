/*
 * Describes one challenge stage by its id, name and numeric status.
 */
package com.belvitia.lelstudent.entity.lep

data class LepMainSpeakingChallengeProgressPojo(
    var stageId: Int? = null,
    var stageName: String? = null,
    var status: Int? = null,
)
