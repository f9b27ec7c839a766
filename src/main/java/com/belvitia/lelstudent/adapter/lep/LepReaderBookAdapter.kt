/*
 * Binds one reader book, showing the cover image, a title chosen by app language with a colored
 * free or Vip badge, and a lock overlay, then sets the click tags. It is used nested in
 * LepReaderAdapter, which supplies outPosition, or on its own. isMaterials turns the lock off
 * entirely.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepReaderPojo
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.view.spark.RadiusBackgroundSpan

/**
 * outPosition defaults to 0 when the adapter is not nested, so the positions tag then reads [0,
 * position].
 */
class LepReaderBookAdapter(val listener: View.OnClickListener, layoutId: Int, val outPosition: Int = 0, val isMaterials: Boolean = false) : BaseQuickAdapter<LepReaderPojo, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: LepReaderPojo) {
        val position = helper.layoutPosition

        val iv_img = helper.getView<ImageView>(com.melvivik.lelstudent.R.id.iv_img)
        Glide.with(mContext).loadFit(item.weekImgUrl, 0, px(mContext, R.dimen.dp_109)).cache().into(iv_img)

        val free = " ${mContext.getString(R.string.free)} "
        val isFree = item.free == 1
        val vip = if (isFree) free else " Vip "
        // The checks run in order, so languageFt wins if both language checks match. The
        // languageFt case and the final case fall back to resourceName when their own name is null
        // or empty, while the languageZh case always uses resourceName.
        val name = when {
            languageFt(mContext) -> {
                if (item.resourceFtName.isNullOrEmpty()) item.resourceName else item.resourceFtName
            }
            languageZh(mContext) -> item.resourceName
            else -> {
                if (item.resourceEnName.isNullOrEmpty()) item.resourceName else item.resourceEnName
            }
        }
        val content = "$vip $name"
        val sbStyle = SpannableStringBuilder(content)
        val color = Color.parseColor(if (isFree) "#84bd00" else "#ffbb1c")
        val radius = px(mContext, R.dimen.dp_2)
        // A span end of 5 is the length of " Vip ". For free entries the end is the free label's
        // length, so both spans cover just the badge.
        sbStyle.setSpan(RadiusBackgroundSpan(color, radius), 0, if (isFree) free.length else 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbStyle.setSpan(TextAppearanceSpan(mContext, R.style.style_vip), 0, if (isFree) free.length else 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_name).text = sbStyle

        val v_lock = helper.getView<View>(R.id.v_lock)
        if (isMaterials) {
            v_lock.visibility = View.GONE
        } else {
            // Outside materials mode, the lock shows only when intoLimit() returns true.
            v_lock.visibility = if (item.intoLimit()) View.VISIBLE else View.GONE
        }

        val v_parent = helper.getView<View>(R.id.v_parent)
        // The tag holds [row, index]. For example, book 2 in row 1 is tagged [1, 2], which lets
        // the listener locate the book across both adapters.
        v_parent.setTag(R.id.positions, arrayListOf(outPosition, position))
        v_parent.setTag(R.id.pojo, item)
        v_parent.setOnClickListener(listener)
    }


}
