/*
 * Renders a list of layout resource ids, the Int items, as full pages. Each bind inflates the
 * item's layout into the row's view_stub container and swaps in Chinese or Ft image variants when
 * languageZh or languageFt holds. It also wires tv_close to the shared listener. On the single row
 * whose layout position equals hasInfo, it loads the student's head portrait from pUserInfo and
 * sets a nickname label. The listener, hasInfo and pUserInfo are fixed at construction and shared
 * by every row.
 */
package com.belvitia.lelstudent.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

/**
 * hasInfo is a layout position, not an index into the data list. A value that matches no row means
 * no portrait is ever loaded.
 */
class MaskingAdapter(
    val listener: View.OnClickListener,
    //个人信息所显示的item位置（与layoutPosition比较）
    val hasInfo: Int,
    val pUserInfo: StudentInfo,
    layoutResId: Int
) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        val position = helper.layoutPosition
        val flContent = helper.getView<FrameLayout>(R.id.view_stub)
        // The page is inflated fresh on every bind with no parent, so nothing carries over between
        // binds and the root's layout params from the XML are not applied.
        val view: View = LayoutInflater.from(mContext).inflate(item, null, false)
        // Clearing first keeps exactly one inflated page in the container when a recycled holder
        // is rebound.
        flContent.removeAllViews()
        // The image lookups use safe calls because a given page layout holds only some of these
        // views. The catch swallows any exception, so a layout without tv_close also skips the
        // language images, yet the page is still added below.
        try {
            val iv_main_masking_1 = view.findViewById<ImageView>(R.id.iv_main_masking_1)
            val iv_main_masking_2 = view.findViewById<ImageView>(R.id.iv_main_masking_2)
            val iv_main_masking_3 = view.findViewById<ImageView>(R.id.iv_main_masking_3)
            val ivLearning = view.findViewById<ImageView>(R.id.iv_learning)
            val ivProfile = view.findViewById<ImageView>(R.id.iv_profile)
            val ivReport = view.findViewById<ImageView>(R.id.iv_report)
            val ivPathway = view.findViewById<ImageView>(com.melvivik.lelstudent.R.id.iv_pathway)
            val ivExplore = view.findViewById<ImageView>(R.id.iv_explore)
            val ivBooks = view.findViewById<ImageView>(R.id.iv_books)
            //关闭
            val tv_close = view.findViewById<TextView>(R.id.tv_close)
            tv_close.setOnClickListener(listener)

            // Chinese is checked before Ft. When neither holds, the images defined in the inflated
            // layout stay as they are.
            if (languageZh(mContext)) {
                iv_main_masking_1?.setImageResource(R.drawable.iv_main_masking_1_cn)
                iv_main_masking_2?.setImageResource(R.drawable.iv_main_masking_2_cn)
                iv_main_masking_3?.setImageResource(R.drawable.iv_main_masking_3_cn)
                ivLearning?.setImageResource(R.drawable.ic_onboarding_learning_1_5_cn)
                ivProfile?.setImageResource(R.drawable.ic_onboarding_profile_1_5_cn)
                ivReport?.setImageResource(R.drawable.ic_onboarding_report_1_5_cn)
                ivPathway?.setImageResource(R.drawable.ic_onboarding_pathway_1_5_cn)
                ivExplore?.setImageResource(R.drawable.ic_onboarding_explore_1_5_cn)
                ivBooks?.setImageResource(R.drawable.ic_onboarding_books_1_5_cn)
            } else if (languageFt(mContext)) {
                iv_main_masking_1?.setImageResource(R.drawable.iv_main_masking_1_ct)
                iv_main_masking_2?.setImageResource(R.drawable.iv_main_masking_2_ct)
                iv_main_masking_3?.setImageResource(R.drawable.iv_main_masking_3_ct)
                ivLearning?.setImageResource(R.drawable.ic_onboarding_learning_1_5_ct)
                ivProfile?.setImageResource(R.drawable.ic_onboarding_profile_1_5_ct)
                ivReport?.setImageResource(R.drawable.ic_onboarding_report_1_5_ct)
                ivPathway?.setImageResource(R.drawable.ic_onboarding_pathway_1_5_ct)
                ivExplore?.setImageResource(R.drawable.ic_onboarding_explore_1_5_ct)
                ivBooks?.setImageResource(R.drawable.ic_onboarding_books_1_5_ct)
            }
        } catch (e: Exception) {
        }
        // The page is added outside the try, so it appears even when the setup above threw.
        flContent.addView(view)
        //网络头像
        if (position == hasInfo) {
            val ivHeard = view.findViewById<ImageView>(com.melvivik.lelstudent.R.id.ivHeard)
            val tvNickName = view.findViewById<TextView>(com.melvivik.lelstudent.R.id.tvNickName)
            // DiskCacheStrategy.ALL keeps both the downloaded source and the transformed result on
            // disk, so rebinding this row can reuse them.
            Glide.with(mContext)
                .load(pUserInfo.headPortrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivHeard)
            // The label is a fixed string resource, not a value read from pUserInfo.
            tvNickName?.text = mContext.getString(R.string.nicheng)
        }
    }
}
