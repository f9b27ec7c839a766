/*
 * Pairs an average level string with an optional ranking, defaulting to empty and null.
 */
package com.belvitia.lelstudent.entity.lep

data class LevelRanking(
    var averageLevel: String = "",
    var rankingOut: RankingOut? = null
)
