/*
 * Builds a certificate screen from an ExamCertLeft passed in the "PtCertificateData" extra. It
 * shows the player name, level, issue date, a star count and a summary derived from accuracy, plus
 * a QR code whose link depends on the region. The click handler runs a share flow: it switches the
 * views into a capture layout, snapshots it into mBitmap and shows the share panel. The panel's
 * share and save buttons then use that bitmap and restore the normal layout.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.exam.ExamCertLeft
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsHKAndMO
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.savePictureToDir
import com.belvitia.lelstudent.utils.toDateLong
import com.belvitia.lelstudent.utils.toDateString
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.savebitmap.BitmapUtils

import kotlinx.android.synthetic.main.activity_pt_certificate.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 证书界面 */
class PtCertificateActivity : BasisActivity() {
    /**
     * Set once in setActivity from the intent; every certificate field shown is read from it.
     */
    private var resultInfo:ExamCertLeft? = null

    override fun setActivity() {
        resultInfo = intent.getSerializableExtra("PtCertificateData") as ExamCertLeft
        setListener()
        if (resultInfo != null) {
            val studentBean = getMApplication().getPUserInfo()
            val studentNickname = studentBean?.nickName
            val playerName = studentNickname
            tvUserName.text = playerName

            tvLevelTip.text = "${resultInfo?.levelName}* "

            // The date line is filled only when the date string is present; it is parsed to a long
            // and reformatted as day-month-year.
            if (resultInfo?.date.isNotNullOrEmpty()) {
                val toDateString: String? = resultInfo?.date?.toDateLong()?.toDateString("dd-MM-yyyy")
                tvPtResultDate.text =  "${getString(R.string.banfariqi)} $toDateString"
            }

            var loTip: String = "" //总结评语
            var starts: Int = 0 //等级的星星数
            // Accuracy is converted with toInt and bucketed into one to five stars, e.g. 72 falls
            // in 70..84 and gives 4 stars. Anything outside 1..100, including 0 or a null
            // accuracy, reaches else and leaves starts at 0 with the lowest summary.
            when (resultInfo?.accuracy?.toInt()) {
                in 1..29 -> {
                    starts = 1
                    loTip = getString(R.string.canyu1)
                }
                in 30..49 -> {
                    starts = 2
                    loTip = getString(R.string.canyu1)
                }
                in 50..69 -> {
                    starts = 3
                    loTip = getString(R.string.tongguo)
                }
                in 70..84 -> {
                    starts = 4
                    loTip = getString(R.string.lianghao)

                }
                in 85..100 -> {
                    starts = 5
                    loTip = getString(R.string.youxiu)
                }
                else -> {
                    loTip = getString(R.string.canyu1)
                }
            }


            // This block sets the level row's orientation and also picks the prefix. In Chinese
            // the prefix string goes before the summary on a horizontal row; otherwise there is no
            // prefix and the row is vertical.
            tvResult.text = "${if (languageZh()) {
                llLevelTip.orientation = LinearLayout.HORIZONTAL
                getString(R.string.chengji)
            } else {
                llLevelTip.orientation = LinearLayout.VERTICAL
                ""
            }
            }$loTip"

            rbResultStar.setStar(starts)

            // The encoded image is set on ivPtResultCode only when the encoder returns a non-null
            // bitmap.
            launch {
                val mDrawable = resources.getDrawable(R.mipmap.shareqrcode_tip) as BitmapDrawable
                val mLogo = mDrawable.bitmap
                // The link differs only in its location query value, chosen in this order: CN,
                // then HK/MO, otherwise a default for other areas.
                val content: String = if (areaIsCN()) {
                    "https://static.qrshare.example/LEP/index.html?location=CN&channel=Share-PEICYL-Report"
                } else if (areaIsHKAndMO()) {
                    "https://static.qrshare.example/LEP/index.html?location=HK&channel=Share-PEICYL-Report"
                } else {
                    "https://static.qrshare.example/LEP/index.html?location=Asia&channel=Share-PEICYL-Report"
                }
                // The code is 90dp in size, converted to pixels, with black modules and the tip
                // bitmap embedded as its logo.
                val bitmap = QRCodeEncoder.syncEncodeQRCode(
                        content, ConvertUtils.dp2px(90f), Color.BLACK,
                        mLogo)

                if (bitmap != null) ivPtResultCode.setImageBitmap(bitmap)
            }
        }
    }

    private fun setListener() {
        llPtCerShare.setOnClickListener(this)
        llPtCerSave.setOnClickListener(this)
        ivPtExamResultClose.setOnClickListener(this)
        llCommonShowshareFriend.setOnClickListener(this)
        llCommonShowshareAll.setOnClickListener(this)
        llCommonShowSaveAll.setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.llPtCerShare -> {
                // Hiding the buttons and tip and showing llResultLeft changes what clBg contains
                // before it is captured.
                llBtns.visibility = View.GONE
                tvTip.visibility = View.GONE
                llResultLeft.visibility = View.VISIBLE
                launch {
                    // The short delays let the view changes apply before clBg is drawn into
                    // mBitmap, and the share panel appears only after the capture.
                    delay(50)
                    mBitmap = BitmapUtils.createBitmapFromView(findViewById<ConstraintLayout>(R.id.clBg))
                    delay(50)
                    rlCommonShowWechartBg.visibility = View.VISIBLE
                }
            }

            R.id.llPtCerSave -> {
                // Saves a fresh capture of rlContentBg directly, without using mBitmap.
                BitmapUtils.createBitmapFromView(rlContentBg).also {
                    savePictureToDir(this, it)
                }
            }

            R.id.ivPtExamResultClose -> {
                finish()
            }

            // Hides the share panel and undoes the view changes made for the capture.
            R.id.tvGameCommonShowWC -> {
                rlCommonShowWechartBg.visibility = View.GONE
                llBtns.visibility = View.VISIBLE
                tvTip.visibility = View.VISIBLE
                llResultLeft.visibility = View.INVISIBLE
            }

            R.id.llCommonShowshareFriend -> {
                // Differs from the llCommonShowshareAll branch only in passing 1 instead of 2
                // along with the captured bitmap.
                gameCommon.showInformationToWecharts(getMActivity() as Activity,
                        1,
                        mBitmap,
                        rlCommonShowWechartBg)
                llBtns.visibility = View.VISIBLE
                tvTip.visibility = View.VISIBLE
                llResultLeft.visibility = View.INVISIBLE
            }

            R.id.llCommonShowshareAll -> {
                gameCommon.showInformationToWecharts(getMActivity() as Activity,
                        2,
                        mBitmap,
                        rlCommonShowWechartBg)
                llBtns.visibility = View.VISIBLE
                tvTip.visibility = View.VISIBLE
                llResultLeft.visibility = View.INVISIBLE
            }

            R.id.llCommonShowSaveAll -> {
                // Nothing is saved if no capture has been made yet.
                mBitmap?.let { savePictureToDir(this, it) }
                llBtns.visibility = View.VISIBLE
                tvTip.visibility = View.VISIBLE
                llResultLeft.visibility = View.INVISIBLE
            }
        }
    }


    override fun setlayoutResID(): Int {
        return R.layout.activity_pt_certificate
    }

    /**
     * Created on first use, so the request instance is fetched only when a share action runs.
     */
    private val gameCommon: GameCommon by lazy {
        GameCommon(getMContext(),
                lelCommonRequest.getInstance())
    }

    /**
     * Filled by the share capture in onClick and read by the panel's share and save actions; it
     * stays null until a capture finishes.
     */
    private var mBitmap: Bitmap? = null

}
