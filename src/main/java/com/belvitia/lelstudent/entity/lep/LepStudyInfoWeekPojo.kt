/*
 * Pairs a nullable integer value with a nullable name, both null by default.
 */
package com.belvitia.lelstudent.entity.lep

data class LepStudyInfoWeekPojo(
    var value:Int?=null,
    var name:String?=null
)
