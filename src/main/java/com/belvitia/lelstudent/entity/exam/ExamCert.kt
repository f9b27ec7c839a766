/*
 * Holds one exam certificate's names, skills, tasks, times and PDF links in Cn, En and Ft
 * variants, plus a parent id and an optional ExamCertLeft list.
 */
package com.belvitia.lelstudent.entity.exam

/**
 * Every property has a default, so a no-argument instance has empty strings and a null list.
 */
data class ExamCert(
    var cnName: String = "",
    var enName: String = "",
    var ftName: String = "",
    var tag: String = "",
    var parentId: String = "",
    var list: ArrayList<ExamCertLeft>? = null,
    var skillsCn: String = "",
    var pdfUrl: String = "",
    var pdfUrlEn: String = "",
    var pdfUrlFt: String = "",
    var skillsEn: String = "",
    var skillsFt: String = "",
    var tasksCn: String = "",
    var tasksEn: String = "",
    var tasksFt: String = "",
    var timeCn: String = "",
    var timeEn: String = "",
    var timeFt: String = ""
)
