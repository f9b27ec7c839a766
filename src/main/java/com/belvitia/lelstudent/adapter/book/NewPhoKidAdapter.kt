/*
 * Binds each row of a phonics unit list and styles the last row differently from the rest. Every
 * row gets one of five balloon images by position. Every row also registers its resource text,
 * unit box and title box for the outer click listener. Other rows show a week name in the unit
 * box, plus a localized title and a tip image. The last row shows the localized unit name in a red
 * box and hides the tip and the title.
 */
package com.belvitia.lelstudent.adapter.book

import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.view.textview.StrokeTextView

/**
 * 新版自然拼读
 */
class NewPhoKidAdapter :
    BaseQuickAdapter<OsLessonOut, BaseViewHolder>(R.layout.new_pho_kid_item) {
    override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {
        // The balloon image cycles every five rows: position 7 gives 7 % 5 = 2, which selects
        // npfkid_qiqiu3.
        helper.setImageResource(
            R.id.ivNPKidItemQiQiu, when (helper.layoutPosition % 5) {
                0 -> {
                    R.drawable.npfkid_qiqiu1
                }
                1 -> {
                    R.drawable.npfkid_qiqiu2
                }
                2 -> {
                    R.drawable.npfkid_qiqiu3
                }
                3 -> {
                    R.drawable.npfkid_qiqiu4
                }
                else -> {
                    R.drawable.npfkid_qiqiu5
                }
            }
        )
        // A true flag keeps the view visible, so the tip shows on every row except the last.
        helper.setGone(
            R.id.ivNPKidItemQiQiuTip,
            !(helper.layoutPosition == data.size - 1)
        )
        helper.addOnClickListener(R.id.tvNPKidItemRes)
        val tvNPKidItemUnit = helper.getView<StrokeTextView>(R.id.tvNPKidItemUnit)
        // The last row puts the unit name here because its title view is hidden; other rows use
        // the week name.
        tvNPKidItemUnit.text =
            if (helper.layoutPosition == data.size - 1) {
                (if (languageZh(mContext)) {
                    item?.cnName
                } else if (languageFt(mContext)) {
                    item?.ftName
                } else {
                    item?.enName
                })
            } else {
                (if (languageZh(mContext)) {
                    item?.weekCnName
                } else if (languageFt(mContext)) {
                    item?.weekEnName
                } else {
                    item?.weekEnName
                })
            }
        var tableParams = tvNPKidItemUnit.layoutParams as LinearLayoutCompat.LayoutParams
        tvNPKidItemUnit.layoutParams = tableParams
        helper.setBackgroundRes(
            R.id.llNPKidItemUnit,
            if (helper.layoutPosition == data.size - 1) {
                R.drawable.npfkid_chexaing_red
            } else {
                R.drawable.npfkid_chexaing
            }
        )
        // Title text is filled only for rows that display it, since the last row's title is hidden
        // just below.
        if (helper.layoutPosition != data.size - 1) {
            helper.setText(
                R.id.tvNPKidItemTitle,
                if (languageZh(mContext)) {
                    item?.cnName
                } else if (languageFt(mContext)) {
                    item?.ftName
                } else {
                    item?.enName
                }
            )
        }
        helper.setGone(
            R.id.tvNPKidItemTitle,
            !(helper.layoutPosition == data.size - 1)
        )
        // The unit and title areas both report through the item-child click listener and are told
        // apart by view id.
        helper.addOnClickListener(R.id.llNPKidItemUnit)
        helper.addOnClickListener(R.id.llNPKidItemTitle)
    }
}
