/*
 * Shows the pathway onboarding pages, where each Int item is a layout id. Each bind inflates that
 * layout into view_stub, swaps in Chinese or Ft pathway images, and fills tvStageStar with the
 * count that getTotalStar hands to its callback. It then wires tv_close to the shared listener.
 */
package com.belvitia.lelstudent.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class MaskingPathwayAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int
) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        val position = helper.layoutPosition
        val flContent = helper.getView<FrameLayout>(R.id.view_stub)
        val view: View = LayoutInflater.from(mContext).inflate(item, null, false)
        // The page is attached before the lookups. The lookups search the inflated view itself, so
        // this order does not change what they find.
        flContent.removeAllViews()
        flContent.addView(view)
        // The image views are looked up with safe calls, so a page that lacks any of them simply
        // skips that image.
        val ivOnboardingPathway1 = view.findViewById<ImageView>(R.id.iv_onboarding_pathway_1)
        val ivOnboardingPathway2 = view.findViewById<ImageView>(R.id.iv_onboarding_pathway_2)
        val ivOnboardingPathway3 = view.findViewById<ImageView>(R.id.iv_onboarding_pathway_3)
        val tvStageStar = view.findViewById<TextView>(com.melvivik.lelstudent.R.id.tvStageStar)
        val tvClose = view.findViewById<TextView>(R.id.tv_close)

        if (languageZh(mContext)) {
            ivOnboardingPathway1?.setImageResource(R.drawable.ic_onboarding_pathway_2_2_cn)
            ivOnboardingPathway2?.setImageResource(R.drawable.ic_onboarding_pathway_2_1_cn)
            ivOnboardingPathway3?.setImageResource(R.drawable.ic_onboarding_pathway_3_cn)
        } else if (languageFt(mContext)) {
            ivOnboardingPathway1?.setImageResource(R.drawable.ic_onboarding_pathway_2_2_ct)
            ivOnboardingPathway2?.setImageResource(R.drawable.ic_onboarding_pathway_2_1_ct)
            ivOnboardingPathway3?.setImageResource(R.drawable.ic_onboarding_pathway_3_ct)
        }

        // Only pages that contain tvStageStar request a star total.
        if (tvStageStar!=null){
            getTotalStar(mContext, object : OnPathWayAllStarCallBack {
                // The callback writes into the TextView captured by this bind, turning for example
                // num 42 into the text "42".
                override fun onStarNum(num: Int) {
                    tvStageStar.text = num.toString()
                }
            })
        }
        // This call has no safe call and no try around it, so every layout bound here must contain
        // tv_close.
        tvClose.setOnClickListener(listener)
    }
}
