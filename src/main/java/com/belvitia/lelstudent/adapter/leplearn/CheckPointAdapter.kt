/*
 * Binds checkpoints with an icon loaded by Glide, a localized name drawn in the item's own font
 * color, and a challenge label numbered by list position.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.graphics.Color
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.CheckPoint
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class CheckPointAdapter : BaseQuickAdapter<CheckPoint, BaseViewHolder>(R.layout.item_checkpoint) {
    override fun convert(helper: BaseViewHolder?, item: CheckPoint?) {

        // A null helper makes pos null, and the when below sends null to the empty suffix.
        val pos = helper?.layoutPosition

        // Glide loads skillIcon asynchronously into ivCPImg, and the request is tied to mContext.
        Glide.with(mContext).load(item?.skillIcon).into(helper?.getView<ImageView>(R.id.ivCPImg))
        helper?.setText(R.id.tvCPName,if (languageZh(mContext)) {
            item?.skillCnName
        } else if (languageFt(mContext)) {
            item?.skillCtName
        } else {
            item?.skillEnName
        })
        // fontColor must be a string that Color.parseColor accepts, such as "#RRGGBB".
        helper?.setTextColor(R.id.tvCPName, Color.parseColor(item?.fontColor))



        // The numbering works as in AiTestAdapter: positions 0 to 3 give 1 to 4 or the Chinese
        // numerals, and later positions get no number.
        helper?.setText(R.id.tvCPTip,mContext.getString(R.string.tiaozhanjineng)+ when (pos) {
            0 -> if (languageEn(mContext)) "1" else "一"
            1 -> if (languageEn(mContext)) "2" else "二"
            2 -> if (languageEn(mContext)) "3" else "三"
            3 -> if (languageEn(mContext)) "4" else "四"
            else -> ""
        })
    }
}
