/*
 * Holds one child's profile; as a data class, equals, hashCode and copy cover all seventeen
 * properties.
 */
package com.belvitia.lelstudent.entity.login

/**
 * Every property has a default; only level and levelId default to null.
 */
data class ChildInfo(
    var childBirthday: String = "",
    var childGuid: String = "",
    var childName: String = "",
    var currentGrade: String = "",
    var level: Int?=null,
    var levelId: Int?=null,
    var parentGuid: String = "",
    var sex: String = "",
    var startStudyEnglish: String = "",
    var province: String = "",
    var provinceEn: String = "",
    var provinceFt: String = "",
    var token: String = "",
    var headPortrait: String = "",
    var status: Int=1,
    var isChoiced: Boolean = false,
    var isLogin: Boolean = false,
)
