/*
 * Pairs a skill name with its skillAcc value, both strings that default to empty.
 */
package com.belvitia.lelstudent.entity.lellearn

data class ExamResultSkill(
    var skillName : String = "",
    var skillAcc : String = ""
)
