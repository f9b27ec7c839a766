/*
 * Shows an exam admission voucher. The exam record passed in the launching intent under
 * "PetVoucher_examList" fills the screen's text fields and candidate photo, and the back image
 * closes the screen. setActivity must store the record before setPetVoucherInfo runs, because
 * examInfo is lateinit.
 */
package com.belvitia.lelstudent.activity.lep

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.ExamList
import com.belvitia.lelstudent.utils.TimeUtils

class PetVoucherActivity : BasisActivity() {
    /**
     * Set only when the intent carries the extra; reading it before then throws.
     */
    private lateinit var examInfo: ExamList

    override fun setlayoutResID(): Int = R.layout.activity_pet_voucher

    override fun setActivity() {
        val info = intent.getParcelableExtra<ExamList>("PetVoucher_examList")
        // Without the extra, no field is filled and no back listener is registered.
        info?.let {
            examInfo = it
            setPetVoucherInfo()
            findViewById<ImageView>(R.id.ivPetVoucherBack).setOnClickListener(this)
        }
    }

    private fun setPetVoucherInfo() {
        findViewById<TextView>(R.id.tvPetVoucherMain1).text = examInfo.examinationCenter
        findViewById<TextView>(R.id.tvPetVoucherMain2).text = examInfo.examinationCenterNo
        // Surname and given name are joined with no separator between them.
        findViewById<TextView>(R.id.tvPetVoucherMain3).text = examInfo.surname + examInfo.name
        findViewById<TextView>(R.id.tvPetVoucherMain5).text = examInfo.candidateNumber
        findViewById<TextView>(R.id.tvPetVoucherMain6).text = examInfo.examinationLevel
        findViewById<TextView>(R.id.tvPetVoucherMain4).text = TimeUtils.getYMDHMSTime(examInfo.writtenTestDate)
        // Glide loads the photo value into the image view asynchronously.
        Glide.with(mContext).load(examInfo.photo).into(findViewById<ImageView>(R.id.ivPetVoucherPhoto))
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            com.melvivik.lelstudent.R.id.ivPetVoucherBack ->{
                finish()
            }
        }
    }


}
