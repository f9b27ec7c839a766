/*
 * Holds three nullable content strings plus nullable info and level ids.
 */
package com.belvitia.lelstudent.entity.lep

data class LepMainLearnOut(var contents: String? = null,var contentsFt: String? = null,var contentsEn: String? = null,var infoId: Int? = null,var levelId: Int? = null)
