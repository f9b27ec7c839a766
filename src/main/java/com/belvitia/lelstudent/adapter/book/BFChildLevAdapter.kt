/*
 * Binds unit module cards for a given book. Each card gets a background, a cover and an icon image
 * through Glide, a tip label and a unit label, and a lock overlay. The book's apiUrl sets the
 * background's top margin. The tip text uses the Chinese or English name depending on isBasic and
 * the system language.
 */
package com.belvitia.lelstudent.adapter.book

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.UnitModulesChild
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.cache

/**
 * The layout is passed in. It must contain every view id looked up in convert, or getView fails.
 */
class BFChildLevAdapter(
    layoutResId: Int,
    val isBasic: Boolean,
    val book: MyBook,
) :
    BaseQuickAdapter<UnitModulesChild, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: UnitModulesChild) {
        val ivBg: ImageView = helper.getView(R.id.ivBFLevChildItemBg)
        val ivRead: ImageView = helper.getView(R.id.ivBFLevChildItemread)
        val ivImgTips: ImageView = helper.getView(R.id.ivBFLevChildItemImgTips)
        val llTip = helper.getView<LinearLayout>(R.id.llBFLevChildItemTip)
        val rlLock = helper.getView<RelativeLayout>(R.id.rlBFLevChildItemLock)

        val layoutParams = llTip.layoutParams as RelativeLayout.LayoutParams
        val p = ivBg.layoutParams as RelativeLayout.LayoutParams
        // An apiUrl of 28 puts the background flush at the top. Every other value offsets it by
        // 22dp.
        if (book.apiUrl == 28) {
            p.topMargin = ConvertUtils.dp2px(0f)
        } else {
            p.topMargin = ConvertUtils.dp2px(22f)
        }
        // llTip's parameters are reassigned unchanged, which prompts the view to request a new
        // layout.
        llTip.layoutParams = layoutParams

        // cache() is a project extension applied to each of the three Glide requests before
        // loading into its view.
        Glide.with(mContext).load(item.titleBackgroundUrl).cache().into(ivBg)
        Glide.with(mContext).load(item.coverUrl).cache().into(ivRead)
        Glide.with(mContext).load(item.icon).cache().into(ivImgTips)
        if (isBasic) {
            // Basic books follow the system language, with zh getting cnName and everything else
            // getting enName. Non-basic books always show cnName.
            if (AppUtils.getSysTemLalanguage(mContext) == "zh") {
                helper.setText(R.id.tvBFLevChildItemTips, "" + item.cnName)
            } else {
                helper.setText(R.id.tvBFLevChildItemTips, "" + item.enName)
            }
        } else {
            helper.setText(R.id.tvBFLevChildItemTips, "" + item.cnName)
        }
        // The unit label always shows the English name, whatever the language.
        helper.setText(R.id.tvBFLevChildItemUnit, "" + item.enName)
        // The lock overlay covers only modules whose free is 0.
        rlLock.visibility = if (item.free == 0) View.VISIBLE else View.GONE
    }
}
