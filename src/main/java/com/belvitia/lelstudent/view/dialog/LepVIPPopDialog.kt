/*
 * Shows a membership promotion dialog whose layout, images and texts depend on info.type and
 * info.memberType, and opens a web page when the promotion area is tapped. onCreate picks one of
 * two layouts, makes the window transparent and sized to WindowUtil's real window size, then
 * initView finds views and wires listeners. For types other than 1, tipSelect works as a toggle.
 * When it is selected, the close button, or a tap-through on type 2, calls uploadPopVip. The
 * listener hears true after a tap-through and false after the close button.
 */
package com.belvitia.lelstudent.view.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.book.MemberPop
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.spark.WindowUtil

class LepVIPPopDialog(
    val activity: AppCompatActivity,
    val info: MemberPop,
    val listener: LepVipPopListener? = null
) : BasisDialog(activity) {

    private var ivVipPopImg: ImageView? = null
    private var ivVipPopTip: ImageView? = null
    private var ivClose: ImageView? = null
    private var tipSelect: TextView? = null
    private var viewClick: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Type 1 uses item_lep_vip_pop_dialog; every other type uses item_lep_vip_pop_dialog1,
        // whose extra views initView looks up only in its non-type-1 branch.
        setContentView(if (info.type == 1) R.layout.item_lep_vip_pop_dialog else R.layout.item_lep_vip_pop_dialog1)
        setCancelable(true)
        // A back press or an outside touch dismisses without calling the listener or uploadPopVip.
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawableResource(R.color.transparent)
        val attributes = window!!.attributes
        attributes.width = WindowUtil.getRealWindowWidth(context)
        attributes.height = WindowUtil.getRealWindowHeight(context)
        initView()
    }

    private fun initView() {
        viewClick = findViewById(R.id.viewVipPopClick)
        ivClose = findViewById(R.id.ivVipPopClose)
        ivVipPopImg = findViewById(R.id.ivVipPopImg)
        // ivVipPopTip and tipSelect are assigned only here, so they stay null for type 1.
        if (info.type != 1) {
            ivVipPopTip = findViewById(R.id.ivVipPopTip)
            tipSelect = findViewById(com.melvivik.lelstudent.R.id.tvVipPopShowTip)
            // memberType 3 gets the svip image; every other memberType gets vip_pop_dialog_img1.
            ivVipPopImg?.setImageResource(if (info.memberType == 3) R.drawable.svip_pop_dialog_img else R.drawable.vip_pop_dialog_img1)
            if (info.type == 2) {
                ivVipPopTip?.setImageResource(
                    when (info.memberType) {
                        3 -> {
                            R.drawable.svip_pop_dialog_tip
                        }
                        2 -> {
                            R.drawable.fvip_pop_dialog_tip
                        }
                        else -> {
                            R.drawable.vip_pop_dialog_tip
                        }
                    }
                )
                findViewById<TextView>(R.id.tvVipPopShowTip).text =
                    activity.getString(if (info.memberType == 3) R.string.benyuebuzaitixs else R.string.benyuebuzaitix)
            } else {
                ivVipPopTip?.setImageResource(
                    when (info.memberType) {
                        3 -> {
                            R.drawable.svip_pop_dialog_tip1
                        }
                        2 -> {
                            R.drawable.fvip_pop_dialog_tip1
                        }
                        else -> {
                            R.drawable.vip_pop_dialog_tip1
                        }
                    }
                )
                findViewById<TextView>(R.id.tvVipPopShowTip).text =
                    activity.getString(if (info.memberType == 3) R.string.jinribuzaitixs else R.string.jinribuzaitix)
                val tvPopVipTip1 = findViewById<TextView>(R.id.tvPopVipTip1)
                val tvPopVipTip2 = findViewById<TextView>(R.id.tvPopVipTip2)
                val tvPopVipSyDay = findViewById<TextView>(R.id.tvPopVipSyDay)
                // An empty validDay counts as 0; a non-numeric string makes toInt throw
                // NumberFormatException. For example, "5" gives 5 and the tiandaoqi1 text, while
                // "1" or "" give the tiandaoqi text.
                val day = if (info.validDay.isEmpty()) 0 else info.validDay.toInt()
                tvPopVipSyDay.text = info.validDay
                // For memberType 3 the text is tiandaoqi2, the second tip view is shown and
                // tvPopVipTip2 is emptied; the day count is not used.
                if (info.memberType == 3) {
                    tvPopVipTip1.text = activity.getString(R.string.tiandaoqi2)
                    findViewById<TextView>(R.id.tvVipPopShowTip2).visibility = View.VISIBLE
                    tvPopVipTip2.text = ""
                } else {
                    tvPopVipTip1.text =
                        activity.getString(if (day > 1) R.string.tiandaoqi1 else R.string.tiandaoqi)
                }
                findViewById<LinearLayout>(R.id.llVipPopBg).visibility = View.VISIBLE
            }
            tipSelect?.setOnClickListener {
                // Flips the selected state on each tap so the view acts as a checkbox that the
                // close and tap-through handlers read.
                tipSelect!!.isSelected = !tipSelect!!.isSelected
            }
        } else {
            // The type 1 image depends on region first, then on English versus any other language.
            ivVipPopImg?.setImageResource(
                if (areaIsCN()) {
                    R.drawable.vip_pop_dialog_img_cn
                } else {
                    if (languageEn(activity)) {
                        R.drawable.vip_pop_dialog_img_en
                    } else {
                        R.drawable.vip_pop_dialog_img_ft
                    }
                }
            )
        }
        viewClick?.setOnClickListener {
            getWebActivityIntent(
                activity, if (MyApplication.instance.isAuditedVersion) {
                    lelConsts.HUIYAUN_VERSION
                } else {
                    if (info.type == 1) {
                        "${lelConsts.HUIYAUN}&Membertype=${info.memberType}&isNewUser=1"
                    } else {
                        "${lelConsts.HUIYAUN}&Membertype=${info.memberType}"
                    }
                }
            )
            listener?.vipPopListener(true)
            // Type 3 keeps the dialog open after opening the page; every other type dismisses it.
            if (info.type != 3) {
                dismiss()
                // The type check comes first, so tipSelect!! is read only for type 2, where the
                // view was looked up.
                if (info.type == 2 && tipSelect!!.isSelected) {
                    uploadPopVip()
                }
            }
        }
        ivClose?.setOnClickListener {
            // The type check short-circuits, so tipSelect!! is never evaluated for type 1, where
            // tipSelect stays null.
            if (info.type != 1 && tipSelect!!.isSelected) {
                uploadPopVip()
            }
            listener?.vipPopListener()
            dismiss()
        }
    }


    private fun uploadPopVip() {
        activity.createRequest()
            .addParameter("type", if (info.type == 2) 2 else 1)
            .startRequest(lelConsts.UPLOADMEMBERPOP, "", object : lelCommonRequestCallback<String>() {
                override fun onSuccess(info: String) {

                }

                override fun onError(msg: String) {
                }

                override fun onFailures(e: Exception) {
                }

                override fun onRequsetResultUI() {
                }

            })
    }

    interface LepVipPopListener {
        /**
         * Defaults to false, which the close button uses; the promotion tap passes true.
         */
        fun vipPopListener(isClickView: Boolean = false)
    }


}
