/*
 * Binds one video entry per row. Each row shows a slash-joined topic line, a play-or-lock icon, a
 * title prefixed by a colored free or Vip badge, and the cover image. The row's parent view is
 * tagged with the entry and its layout position for the shared click listener.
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
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.plus
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.view.spark.RadiusBackgroundSpan

class LepMainLearnVideoAdapter(val listener: View.OnClickListener, layoutResId: Int) :
        BaseQuickAdapter<LepMainLearnRecommendPojo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: LepMainLearnRecommendPojo) {
        val position = helper.layoutPosition
        val sb = StringBuilder()
        // Each topic name is passed to plus, with "/" inserted only between names. For example,
        // [A, B, C] produces A, /, B, /, C.
        item.topicNames.forEachIndexed { index, s ->
            sb.plus(s)
            if (index != item.topicNames.size - 1) {
                sb.plus("/")
            }
        }
        helper.setText(R.id.tv_topicNames, sb)
            .setImageResource(R.id.iv_playOrLock, if (!item.intoLimit()) R.drawable.lep_video11 else R.drawable.lep_video12)
        val free = " ${mContext.getString(R.string.free)} "
        val isFree = item.free == 1
        // The badge text has a space on each side. " Vip " is 5 characters, which is why the span
        // end below is 5 for non-free entries. The free label's length depends on the localized
        // string; a four-letter word gives 6.
        val vip = if (isFree) free else " Vip "
        val content = "$vip ${item.resourceName}"
        val sbStyle = SpannableStringBuilder(content)
        val color = Color.parseColor(if (isFree) "#84bd00" else "#ffbb1c")
        val radius = px(mContext, R.dimen.dp_2)
        // Both spans cover only the badge range [0, badge length) and are exclusive at both ends,
        // so the title after the separating space keeps the TextView's own style. Green #84bd00
        // marks free entries and #ffbb1c marks Vip entries.
        sbStyle.setSpan(RadiusBackgroundSpan(color, radius), 0, if (isFree) free.length else 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbStyle.setSpan(TextAppearanceSpan(mContext, R.style.style_vip), 0, if (isFree) free.length else 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_name).text = sbStyle

        val v_parent = helper.getView<View>(R.id.v_parent)
        v_parent.setTag(R.id.pojo, item)
        v_parent.setTag(R.id.position, position)
        v_parent.setOnClickListener(listener)
        val iv_img = helper.getView<ImageView>(com.melvivik.lelstudent.R.id.iv_img)

        Glide.with(mContext).load(item.icon).cache().into(iv_img)
    }
}
