package com.belvitia.lelstudent.entity.lep

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One exam registration: the candidate's form, the exam chosen and the order's state. The signup
 * screens hand it on as a Parcelable; status 1 awaits payment, 2 enters the exam, 3 waits for the
 * exam, 4 is done and 5 is cancelled.
 */
@Parcelize
data class ExamList(
    var infoId: String = "",
    var orderId: String = "",
    var userId: String = "",
    var status: Int = 0,
    var createDate: String = "",
    var surname: String = "",
    var name: String = "",
    var spelling: String = "",
    var sex: Int = 0,
    var birthday: String = "",
    var identityCard: String = "",
    var phone: String = "",
    var email: String = "",
    var photo: String = "",
    var localUrl: String = "",
    var schoolProvince: String = "",
    var schoolCity: String = "",
    var schoolName: String = "",
    var grade: String = "",
    var gradeId: Long = -1L,
    var mailProvince: String = "",
    var mailCity: String = "",
    var mailInfo: String = "",
    var examinationCity: String = "",
    var examinationCityId: String = "",
    var examinationCenter: String = "",
    var examinationCenterId: String = "",
    var examinationCenterNo: String = "",
    var examinationSchoolId: String = "",
    var examinationLevel: String = "",
    var examinationLevelEn: String = "",
    var examinationLevelId: Long = -1L,
    var examinationDate: String = "",
    var examinationDateId: String = "",
    var writtenTestDate: String = "",
    var candidateNumber: String = "",
    var testScore: String = "",
    var pdfUrl: String = "",
    var isResetExam: Boolean = false
) : Parcelable
