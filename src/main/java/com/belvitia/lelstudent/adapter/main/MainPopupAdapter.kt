/*
 * Fills popup rows with a localized title, an optional tag badge with its own icon and background,
 * a main icon loaded through Glide, and a divider line. Text is picked by checking languageZh
 * first, then languageFt, and falling back to the English fields.
 */
package com.belvitia.lelstudent.adapter.main

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.main.PopupInfo
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class MainPopupAdapter : BaseQuickAdapter<PopupInfo, BaseViewHolder>(R.layout.item_main_popup) {

    override fun convert(helper: BaseViewHolder, item: PopupInfo?) {
        helper.setText(R.id.tvMainPopItemTitle, item?.run {
            if (languageZh(mContext)) {
                nameCn
            } else {
                if (languageFt(mContext)) {
                    nameFt
                } else {
                    // The English name may contain a literal backslash-n pair, which is replaced
                    // with a space so the title reads as one line.
                    nameEn?.run {
                        if (contains("\\n")) replace("\\n", " ")
                        else this
                    }
                }
            }
        })
        // The badge is visible only when tag is non-empty, and its text, background and icon are
        // set only in that case.
        helper.setGone(R.id.llMainPopItemTag, !item?.tag.isNullOrEmpty())
        item?.tag?.takeIf { it.isNotEmpty() }?.let {
            helper.setText(R.id.tvMainPopItemTag, if (languageZh(mContext)) {
                it
            } else {
                if (languageFt(mContext)) {
                    item.tagFt
                } else {
                    item.tagEn
                }
            })
            // The raw tag is compared, not the localized text; any other tag value gets the blue
            // drawable.
            helper.setBackgroundRes(R.id.llMainPopItemTag, if (it == "启蒙") {
                R.drawable.mian_popup_green_tip
            } else {
                R.drawable.mian_popup_blue_tip
            })
            Glide.with(mContext).load(item.tagIcon).into(helper.getView<ImageView>(R.id.ivMainPopItemTag))
        }
        Glide.with(mContext).load(item?.icon).into(helper.getView<ImageView>(R.id.ivMainPopItemIcon))
        // Shows the divider on every row except the last one, found by comparing the position with
        // data.size - 1.
        helper.setGone(R.id.viewLine, helper.layoutPosition != data.size - 1)
    }

}
