/*
 * Binds each MyBook into a shadowed card and fills the title, subtitle and introduction in the
 * language chosen by languageZh, then languageFt, else the En fields. Cover work waits for the
 * first layout pass: once the cover height is known, the three text sizes are scaled against a
 * 140dp reference height, the cover width is set from that height, and only then is the image
 * requested through Glide.
 */
package com.belvitia.lelstudent.adapter

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ShadowUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import net.csdn.roundview.RoundImageView

class RecBookLanAdapter(layoutResId: Int) : BaseQuickAdapter<MyBook, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: MyBook?) {
        val img = helper.getView<RoundImageView>(R.id.ivBookImg)
        val tvBookTitle = helper.getView<TextView>(R.id.tvBookTitle)
        val tvBookSecTitle = helper.getView<TextView>(R.id.tvBookSecTitle)
        val tvBookIntroduction = helper.getView<TextView>(R.id.tvBookIntroduction)
        // The shadow is reapplied on every bind, with a 4dp size and a 10dp corner radius
        // converted to pixels for the current density.
        ShadowUtils.apply(
            helper.getView(R.id.rlBItemBg),
            ShadowUtils.Config()
                .setShadowColor(0x12000000, 0x22000000)
                .setShadowSize(SizeUtils.dp2px(4f))
                .setShadowRadius(SizeUtils.dp2px(10f).toFloat())
        )
        // Scale texts and cover width to the measured cover height once laid out
        img.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // This runs after layout, when img.height holds the measured value rather than zero.
            override fun onGlobalLayout() {
                val height = img.height
                // This is the ratio of the measured height to 140dp in pixels. For example, at
                // density 2 a 210px cover gives 210/280 = 0.75, so a 32px dp_16 dimension becomes
                // a 24px title.
                val scale = height / ConvertUtils.dp2px(140f).toFloat()
                tvBookTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_16) * scale
                )
                tvBookSecTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_13) * scale
                )
                tvBookIntroduction.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_13) * scale
                )
                val lp = img.layoutParams as RelativeLayout.LayoutParams
                // Integer math keeps a 53:70 width-to-height ratio; a height of 280 gives
                // 280*53/70 = 212.
                lp.width = (height * 53 / 70)
                img.layoutParams = lp
                // The load is issued only after the new width is assigned, and the same
                // placeholder image is used while loading and on error.
                Glide.with(mContext)
                    .load(item?.imgUrl.toString())
                    .placeholder(R.mipmap.zhanweitu_book)
                    .error(R.mipmap.zhanweitu_book)
                    .cache()
                    .into(img)
                // Removing the listener inside its own callback makes the scaling and the load run
                // once per registration instead of on every later layout pass.
                img.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        // Text content is set immediately, and the layout callback changes only sizes. The subhead
        // segment and its three trailing spaces appear only when the base subhead is non-empty,
        // even if a localized subhead is the one shown.
        helper.setText(
            R.id.tvBookTitle,
            if (mContext.languageZh()) item?.title.toString() else if (mContext.languageFt()) item?.titleFt.toString() else item?.titleEn.toString()
        )
            .setText(
                R.id.tvBookSecTitle,
                "${if (item?.subhead.isNullOrEmpty()) "" else "${if (mContext.languageZh()) item?.subhead.toString() else if (mContext.languageFt()) item?.subheadFt.toString() else item?.subheadEn.toString()}   "}${mContext.getString(R.string.shiyongrenqun)} ${
                    if (mContext.languageZh()) item?.trialPopulation.toString() else if (mContext.languageFt()) item?.trialPopulationFt.toString() else item?.trialPopulationEn.toString()
                }"
            )
            .setText(
                R.id.tvBookIntroduction,
                if (mContext.languageZh()) item?.content.toString() else if (mContext.languageFt()) item?.contentFt.toString() else item?.contentEn.toString()
            )
    }

}
