/*
 * Fills one coupon row of a dialog list from a MyCouponOutList each time BaseQuickAdapter calls
 * convert. couponType and preferentialAmountMode together pick three texts: a unit label, an
 * amount string and a type tip. For English discount coupons the amount becomes a styled
 * SpannableString instead of the plain string. The row then gets the name for the system language
 * and a dotted start-end range. Two child views are registered so their clicks reach the adapter's
 * child-click listener.
 */
package com.belvitia.lelstudent.adapter.lep

import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.MyCouponOutList
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.getNoMoreThanTwoDigits
import com.belvitia.lelstudent.utils.toDate
import com.belvitia.lelstudent.utils.toDateString

class CouponDialogAdapter(layoutResId: Int) : BaseQuickAdapter<MyCouponOutList, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: MyCouponOutList?) {
        // Returning early leaves a recycled row showing whatever it last displayed.
        if (item == null || helper == null) return
        var s = ""
        // Stays null except in the English discount branch; a null value makes the plain string s
        // be shown.
        var stringStyle: SpannableString? = null

        //设置优惠券类型
        var coupon: String? = ""
        var tip = ""
        // Type 2 uses the money or discount layout; every other type, including unknown ones,
        // shows a day count.
        when (item.couponType) {
            2 -> {//优惠券
//                1=>满减券,2=>折扣券
                when (item.preferentialAmountMode) {
                    1 -> {
                        coupon = item.currency
                        // Reduction amounts get a leading minus sign before the formatted amount.
                        s = "-" + getNoMoreThanTwoDigits(item.amount, "0.0#")
                        tip = mContext.resources.getString(R.string.lijianquan)
                    }
                    2 -> {
                        //判断英文
                        coupon = mContext.resources.getString(R.string.ze)
                        var zhekou: String
                        if (AppUtils.getSysTemLalanguage(mContext) == "en") {
                            // English shows the share taken off: a factor of 0.85 gives 100 - 85 =
                            // 15, shown as 15 %; otherwise the factor times ten is shown, so 0.85
                            // gives 8.5.
                            zhekou = getNoMoreThanTwoDigits(100 - 100 * item.preferentialDiscount, "0.#") + " %"
                            val view = TextAppearanceSpan(mContext, R.style.style4)
                            val view1 = TextAppearanceSpan(mContext, R.style.style3)//修改textView的样式修改的style
                            stringStyle = SpannableString(zhekou)
                            // end is the index of the percent sign, so the number and the space
                            // before it get style4 and the sign itself gets style3.
                            val end = zhekou.indexOf("%", 0, false)
                            stringStyle!!.setSpan(view, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            stringStyle!!.setSpan(view1, end, stringStyle!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        } else {
                            zhekou = getNoMoreThanTwoDigits(item.preferentialDiscount * 10, "0.#")
                        }
                        s = zhekou
                        tip = mContext.resources.getString(R.string.zekouquan)
                    }
                    else -> {
                        //未找到类型的都赋值为另一种类型
                        coupon = item.currency
                        s = getNoMoreThanTwoDigits(item.amount, "0.0#")
                        tip = mContext.resources.getString(R.string.edingquan)
                    }
                }
            }
            else -> {
                coupon = mContext.resources.getString(R.string.day)
                s = if (AppUtils.getSysTemLalanguage(mContext) == "en") { //判断英文
                    item.couponGiveDays.toString()
                } else {
                    item.couponGiveDays.toString()
                }
                //1=>试课券，3=>兑换券
                tip = if (item.couponType == 3) {
                    mContext.resources.getString(R.string.duihuanquan)
                } else {
                    mContext.resources.getString(R.string.tiyuanquan)
                }
            }
        }
        helper.setText(R.id.tvCouponDialogCurrency, coupon)

        if (stringStyle == null) {
            helper.setText(R.id.tvCouponDialogAmount, s)
        } else {
            helper.setText(R.id.tvCouponDialogAmount, stringStyle)
        }
        helper.setText(R.id.tvCouponDialogTip, tip)
        // Language code en picks the English name and ct picks couponNameFt; any other code uses
        // couponName.
        val couponName = when (AppUtils.getSysTemLalanguage(mContext)) {
            "en" -> {
                item.couponNameEn
            }
            "ct" -> {
                item.couponNameFt
            }
            else -> {
                item.couponName
            }
        }
        helper.setText(R.id.tvCouponDialogName, couponName)
        //设置优惠券时效
        var star = item.startDate //2020-09-11 00:00:00
        var end = item.endDate //2020-09-11 00:00:00
        // The range is shown only when both ends are present; otherwise the text is cleared so a
        // recycled row loses its old range.
        if (!star.isNullOrEmpty() && !end.isNullOrEmpty()) {
            // Keeps only the part before the first space, dropping the time from a yyyy-MM-dd
            // HH:mm:ss value before parsing.
            if (star.contains(" ")) {
                val indexOf = star.indexOf(" ", 0, false)
                star = star.substring(0, indexOf)
            }
            if (end.contains(" ")) {
                val indexOf = end.indexOf(" ", 0, false)
                end = end.substring(0, indexOf)
            }
            // If either date fails to parse, its let yields null and the template prints that side
            // as null.
            val string = toDate(star, "yyyy-MM-dd")?.let { toDateString(it.time, "yyyy.MM.dd") }
            val end1 = toDate(end, "yyyy-MM-dd")
            helper.setText(
                R.id.tvCouponDialogStarEnd,
                "$string - ${end1?.let { toDateString(it.time, "yyyy.MM.dd") }}"
            )
        }else{
            helper.setText(R.id.tvCouponDialogStarEnd, "")
        }


        // Clicks on these two ids are delivered through the adapter's item child click listener,
        // not handled here.
        helper.addOnClickListener(R.id.tvCouponDialogToUse)
        helper.addOnClickListener(R.id.tvCouponDialogCoupon)
    }
}
