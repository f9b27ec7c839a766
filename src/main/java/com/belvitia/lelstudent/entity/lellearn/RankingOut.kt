package com.belvitia.lelstudent.entity.lellearn

import java.io.Serializable

/**
 * 排名
 */
data class RankingOut(
    var globalRanking: String="",
    var nation: String="", // 国家
    var nationRanking: String="",//全国排名
    var province: String="",//省/直辖市
    var provinceRanking: String=""//省排名
) : Serializable
