/*
 * Draws a coupon card from a MyCouponOutList. The coupon type and amount mode choose the amount
 * text, labels, colors and corner icon; a non-zero status then greys these out. One of two modes
 * follows: isChoiceTy shows a selectable check view, while the other mode shows a use button or a
 * used/expired stamp. Finally it builds the styled coupon name, the dotted validity range and an
 * explanation section that expands or collapses. In the default mode, a date check hides the use
 * button outside the validity window.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.MyCouponOutList
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.getNoMoreThanTwoDigits
import com.belvitia.lelstudent.utils.toDate
import com.belvitia.lelstudent.utils.toDateLong
import com.belvitia.lelstudent.utils.toDateString

/**
 * isChoiceTy switches the card between selection mode and status mode.
 */
class CouponAdapter(layoutResId: Int, val isChoiceTy: Boolean = false) : BaseQuickAdapter<MyCouponOutList, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder?, item: MyCouponOutList?) {
        // Null rows or holders are skipped.
        if (item == null || helper == null ) return

        var startDate = item.startDate
        var endDate = item.endDate
        // The clock is read once, so the validity check uses the time of this bind.
        val currentTimeMillis = System.currentTimeMillis()

        var currencyType: String
        var couponType: String
        var colorType: Int
        var colorType2: Int
        var icon: Int
        var btnBg: Int
        // spaText stays null unless the English discount branch fills it. It is reused later for
        // the name.
        var spaText: SpannableString?  = null
        var myCouponAmountStr: String
        // Type 2 coupons carry a money value whose form depends on preferentialAmountMode: 1 is an
        // amount off, 2 a discount, anything else a fixed amount. All other types are counted in
        // days.
        when (item.couponType) {
            2 -> {
                when (item.preferentialAmountMode) {
                    1 -> {
                        currencyType = item.currency
                        // The amount off is shown with a leading minus and formatted with the
                        // "0.0#" pattern.
                        myCouponAmountStr = "-" + getNoMoreThanTwoDigits(item.amount,"0.0#")
                        colorType = Color.parseColor("#027fa3")
                        couponType = mContext.resources.getString(R.string.lijianquan)
                        colorType2 = R.drawable.rectangle_so_027fa3_trbr3
                        btnBg = R.drawable.rectangle_so_027fa3_10
                        icon = R.mipmap.blue_jiao
                    }
                    2 -> {    //折
                        currencyType = mContext.resources.getString(R.string.ze)
                        // In English the discount shows as percent off; otherwise it shows in
                        // tenths. For preferentialDiscount 0.85, English formats 100 - 85 = 15 as
                        // "15 %", and other languages format 8.5.
                        myCouponAmountStr =if (  AppUtils.getSysTemLalanguage(mContext) == "en") {
                            val stringOfVal = getNoMoreThanTwoDigits(100 - item.preferentialDiscount * 100,"0.#")

                            val t1 = "$stringOfVal %"
                            spaText = SpannableString(t1)
                            val indexOf  = t1.indexOf("%")

                            // The number takes style4 and the trailing "%" takes style3.
                            spaText.setSpan(TextAppearanceSpan(mContext, R.style.style4), 0, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            spaText.setSpan(TextAppearanceSpan(mContext, R.style.style3), indexOf, spaText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            // The plain string is still returned, but because spaText is now set,
                            // the amount view later shows the spanned version.
                            t1
                        }  else {
                            val stringOfVal = getNoMoreThanTwoDigits(10 * item.preferentialDiscount,"0.#")
                            stringOfVal
                        }
                        colorType =Color.parseColor("#d2dd43")
                        couponType = mContext.resources.getString(R.string.zekouquan)
                        colorType2 = R.drawable.rectangle_so_d2dd43_trbr3
                        btnBg = R.drawable.rectangle_so_d2dd43_10
                        icon = R.mipmap.green_jiao
                    }
                    else -> {
                        currencyType = item.currency
                        myCouponAmountStr = getNoMoreThanTwoDigits(item.amount,"0.0#")
                        colorType = Color.parseColor("#f75f96")
                        couponType = mContext.resources.getString(R.string.edingquan)
                        colorType2 = R.drawable.rectangle_so_f75f96_trbr3
                        btnBg = R.drawable.rectangle_so_f75f96_10
                        icon =  R.mipmap.red_jiao
                    }
                }

            }
            else -> {
                // Day-based coupons show couponGiveDays with the day label. Both language branches
                // give the same text.
                currencyType = mContext.resources.getString(R.string.day)
                myCouponAmountStr = if (  AppUtils.getSysTemLalanguage(mContext) == "en") {
                    item.couponGiveDays.toString()
                    }  else {
                        item.couponGiveDays.toString()
                }
                // Type 3 uses the pink tip and button. Every other non-2 type uses green, while
                // the amount color is green for all of them.
                when(item.couponType) {
                    3->{
                        couponType = mContext.resources.getString(R.string.duihuanquan)
                        colorType2 = R.drawable.rectangle_so_f75f96_trbr3
                        btnBg = R.drawable.rectangle_so_f75f96_10
                        icon =  R.mipmap.red_jiao
                    }
                    else->{
                        couponType = mContext.resources.getString(R.string.tiyuanquan)
                        colorType2 = R.drawable.rectangle_so_14ba6a_trbr3
                        btnBg = R.drawable.rectangle_so_14ba6a_10
                        icon =  R.mipmap.greendip_jiao
                    }
                }
                colorType = Color.parseColor("#14ba6a")
            }
        }



        // Any status other than 0 replaces the colors, tip background, icon and button background
        // with grey. The type label and amount text stay as they are.
        if (  item.status != 0 ) {
            colorType = Color.parseColor("#b8bcca")
            colorType2 = R.drawable.rectangle_so_b8bcca_trbr3
            icon =  R.mipmap.gray_jiao
            btnBg = R.drawable.rectangle_so_b8bcca_13
        }

//操作  0可用 1已使用 9过期
        helper.setTextColor(R.id.tvCouponItemCurrency,colorType)
            .setText(R.id.tvCouponItemCurrency,currencyType)
        // The spanned discount text is used when present; otherwise the plain amount string.
        if (spaText == null)
                helper
                    .setTextColor(R.id.tvCouponItemAmount,colorType)
                    .setText(R.id.tvCouponItemAmount,myCouponAmountStr)
                else
                    helper
                        .setTextColor(R.id.tvCouponItemAmount,colorType)
                        .setText(R.id.tvCouponItemAmount,spaText)

        helper.setBackgroundRes(R.id.tvCouponItemTip,colorType2)
            .setText(R.id.tvCouponItemTip,couponType)
        helper.setImageResource(R.id.ivCouponItemTip,icon)
        helper.setBackgroundRes(R.id.tvCouponItemBtn,btnBg)

        // In selection mode the button is made invisible but keeps its space, and the stamp is
        // removed. The check view's selected state follows couponChoiceStatus, and taps on it go
        // to the child-click listener.
        if (isChoiceTy) {
            helper.setVisible(R.id.tvCouponItemBtn,false)
                .setGone(R.id.ivCouponItemShow,false)
                .setGone(R.id.cbCouponItemChoice,true)
            val ivChoice = helper.getView<ImageView>(R.id.cbCouponItemChoice)
            ivChoice.isSelected = item.couponChoiceStatus
            helper.addOnClickListener(R.id.cbCouponItemChoice)
        } else {
            // Status 0 shows a clickable use button. Statuses 1 and 9 hide the button and show a
            // used or expired stamp. Other status values change neither view here.
            when( item.status ) {
                0 -> {
                    helper
                        .setVisible(R.id.tvCouponItemBtn,true)
                        .setGone(R.id.ivCouponItemShow,false)
                        .addOnClickListener(R.id.tvCouponItemBtn)
                }
                1 -> {
                    helper
                        .setVisible(R.id.tvCouponItemBtn,false)
                        .setGone(R.id.ivCouponItemShow,true)
                        .setImageResource(R.id.ivCouponItemShow,R.drawable.used)
                }
                9 -> {
                    helper
                        .setVisible(R.id.tvCouponItemBtn,false)
                        .setGone(R.id.ivCouponItemShow,true)
                        .setImageResource(R.id.ivCouponItemShow,R.drawable.expired)
                }
            }
        }


        // 拼接优惠券 name
        val initNameSpace=  when(  AppUtils.getSysTemLalanguage(mContext)){
            "en" -> {
                "    " + item.couponNameEn
            }
            "ct" -> {
                "    " + item.couponNameFt

            }
            else -> {
                "    " +item.couponName
            }
        }


        // The name line is the type label, then four spaces, then the name in English, traditional
        // Chinese ("ct") or the default language.
        val initName   = couponType + initNameSpace
         spaText = SpannableString(initName)

        // This index equals couponType.length unless the label itself contains the spaced name
        // text. It splits the label styling (style0) from the name styling (style1).
        val indexOf  = initName.indexOf(initNameSpace)

        spaText.setSpan(TextAppearanceSpan(mContext, R.style.style0), 0, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spaText.setSpan(TextAppearanceSpan(mContext, R.style.style1), indexOf, spaText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.tvvCouponItemName,spaText)



        // If either date is empty, the range shows "  -  " and the button keeps the visibility set
        // above.
        if (startDate.isNullOrEmpty() ) {
            helper.setText(R.id.tvCouponItemStarEnd,"  -  " )
        }else {
            if (endDate.isNullOrEmpty() ) {
                helper.setText(R.id.tvCouponItemStarEnd,"  -  " )
            } else {

                // The button is hidden before the start time or after the end time plus 86,399,000
                // ms (24 h minus 1 s). If endDate parses to midnight, the window therefore lasts
                // until 23:59:59 on the end day.
                if (currentTimeMillis < startDate.toDateLong() || currentTimeMillis > endDate.toDateLong() + 24 * 60 * 60 * 1000 - 1000) {
                    helper.setVisible(R.id.tvCouponItemBtn,false)
                }

                // 处理日期格式
                if (startDate.contains(" ")) {
                    // Anything after the first space, such as a time of day, is dropped, so only
                    // the "yyyy-MM-dd" part is parsed below.
                    val index = startDate.indexOf(" ")
                    startDate = startDate.substring(0, index)
                }
                // The end date is trimmed the same way before parsing.
                if (endDate.contains(" ")) {
                    val index = endDate.indexOf(" ")
                    endDate = endDate.substring(0, index)
                }

                // Both dates are re-rendered from "yyyy-MM-dd" to "yyyy.MM.dd" and joined with " -
                // ".
                helper.setText(R.id.tvCouponItemStarEnd,startDate. toDate("yyyy-MM-dd")?.time?.toDateString("yyyy.MM.dd") + " - " + endDate. toDate("yyyy-MM-dd")?.time?.toDateString("yyyy.MM.dd"))
            }
        }
         // Whether the explanation appears depends only on instructionsCn, even when English or
         // traditional text would be shown.
         if  ( item.instructionsCn.isEmpty()) {
               helper.setGone(R.id.tvCouponItemExplain,false)
                   .setGone(R.id.tvCouponItemExplainDetail,false)
           }else{
             val tvExplain = helper.getView<TextView>(R.id.tvCouponItemExplain)
             val tvExplainDetail = helper.getView<TextView>(R.id.tvCouponItemExplainDetail)
             // The explanation toggle is shown and its clicks go to the child-click listener. The
             // detail text below it is chosen by the same language rule as the name.
             helper.setGone(R.id.tvCouponItemExplain,true)
                 .addOnClickListener(R.id.tvCouponItemExplain)


             val instructions= when(AppUtils.getSysTemLalanguage(mContext)){
                 "en" -> {
                     item.instructionsEn
                 }
                 "ct" -> {
                     item.instructionsFt

                 }
                 else -> {
                     item.instructionsCn
                 }
             }
             tvExplainDetail.text = instructions

               // isOpened controls whether the detail text is visible. The toggle's right-side
               // drawable is coupon_close while open and coupon_open while collapsed.
               if (item.isOpened) {
                   tvExplainDetail.visibility = View.VISIBLE
                   tvExplain.setCompoundDrawablesWithIntrinsicBounds(null,null,
                       mContext.getDrawable(R.mipmap.coupon_close),null)
                   }else{
                       tvExplainDetail.visibility = View.GONE
                       tvExplain.setCompoundDrawablesWithIntrinsicBounds(null,null,
                           mContext.getDrawable(R.mipmap.coupon_open),null)
                   }}

    }



}
