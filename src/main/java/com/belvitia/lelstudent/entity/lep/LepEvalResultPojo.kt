/*
 * Pairs two text strings with recommended club entries, all defaulting empty.
 */
package com.belvitia.lelstudent.entity.lep

data class LepEvalResultPojo(var text1:String="",var text2:String="",var recommendList:ArrayList<LepMainLearnClubPlusPojo> = ArrayList())
