/*
 * Binds the module cards of a stage, inflating item_stagethird1 or item_stagethird2 according to
 * each ModuleOutList's item type. Every card gets a cover, a localized title, a star or progress
 * state, a lock overlay decided by the parent StageOuts, and an optional bonus area in one of
 * three forms. The host receives taps through child click listeners registered on the content,
 * bonus and PDF views. Type 2 cards also reset their top margins on each bind, with a larger gap
 * on the last card when isHaveLogo is set.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.ModuleOutList
import com.belvitia.lelstudent.entity.lellearn.StageOuts
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.RatingBar

import net.csdn.roundview.CircleImageView
import net.csdn.roundview.RoundImageView
import net.csdn.roundview.RoundLinearLayout

/**
 * itemParent carries the stage-wide free, vipStatus and stageStatus flags that every lock decision
 * reads. When itemParent is null, neither flag equals 1, so the VIP lock path is taken.
 */
class StageThirdAdapter(
    datas: ArrayList<ModuleOutList>,
    val itemParent: StageOuts? = null,
    val isHaveLogo: Boolean = false
) :
    BaseMultiItemQuickAdapter<ModuleOutList, BaseViewHolder>(datas) {

    /**
     * Maps item types 1 and 2 to their layouts; the type itself comes from each ModuleOutList.
     */
    init {
        addItemType(1, R.layout.item_stagethird1)
        addItemType(2, R.layout.item_stagethird2)
    }

    override fun convert(helper: BaseViewHolder, item: ModuleOutList?) {
        val ivStageThirdTip = helper.getView<ImageView>(R.id.ivStageThirdTip)
        // Skipped when the holder has no view with this id; otherwise the tip image shows only
        // when the item has a non-empty icon.
        if (ivStageThirdTip != null) {
            if (item?.icon.isNotNullOrEmpty()) {
                Glide.with(mContext).load(item?.icon).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivStageThirdTip)
                ivStageThirdTip.visibility = View.VISIBLE
            } else {
                ivStageThirdTip.visibility = View.GONE
            }
        }

        val ivStageThirdImg = helper.getView<RoundImageView>(R.id.ivStageThirdImg)
        // Templates T057 and T058, under either code field, show the whole cover with FIT_CENTER;
        // all other templates fill and crop the frame.
        if (item?.templateCode != "T057" && item?.newTemplateCode != "T057" && item?.templateCode != "T058" && item?.newTemplateCode != "T058") {
            ivStageThirdImg.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            ivStageThirdImg.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // zhanweitu is drawn when the cover fails to load.
        Glide.with(mContext).load(item?.bgImg).error(R.mipmap.zhanweitu)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivStageThirdImg)
        // Simplified Chinese takes the Cn name, a true languageFt check takes the Ct name, and any
        // other language takes the English name.
        helper.setText(
            R.id.tvStageThirdTitle,
            if (languageZh(mContext)) item?.moduleCnName else if (languageFt(mContext)) item?.moduleCtName else item?.moduleEnName
        )
        setStarUi(helper, item)
        // Main lock: a free or VIP parent hides the lock only when stageStatus is 1, and otherwise
        // shows leppw_lock. With neither flag, lepvip_lock is shown whatever stageStatus is.
        // setGone shows the view on true and removes it on false.
        if(itemParent?.free == 1){
            when (itemParent.stageStatus) {
                1 -> helper.setGone(R.id.ivStageThirdImgLock, false)
                else -> {
                    helper.setImageResource(R.id.ivStageThirdImgLock, R.mipmap.leppw_lock)
                    helper.setGone(R.id.ivStageThirdImgLock, true)
                }
            }
        }else if(itemParent?.vipStatus ==1 ) {
            when (itemParent.stageStatus) {
                1 -> helper.setGone(R.id.ivStageThirdImgLock, false)
                else -> {
                    helper.setImageResource(R.id.ivStageThirdImgLock, R.mipmap.leppw_lock)
                    helper.setGone(R.id.ivStageThirdImgLock, true)
                }
            }
        }else{
            helper.setImageResource(R.id.ivStageThirdImgLock, R.mipmap.lepvip_lock)
            helper.setGone(R.id.ivStageThirdImgLock, true)
        }
        val ivStageThirdBonus = helper.getView<RelativeLayout>(R.id.ivStageThirdBonus)
        val rlStageThirdBonus = helper.getView<RelativeLayout>(R.id.rlStageThirdBonus)
        val flStageThirdPdfRes = helper.getView<FrameLayout>(R.id.flStageThirdPdfRes)
        // Afterwards exactly one of the three bonus views is visible, or none when the item has no
        // bonus.
        if (item?.bonus == null) {
            rlStageThirdBonus.visibility = View.GONE
            flStageThirdPdfRes?.visibility = View.GONE
            ivStageThirdBonus?.visibility = View.GONE
        } else {
            // A bonus with print resources shows only the PDF frame, which gets its own click
            // listener here.
            if (item?.bonus?.printResources.isNotNullOrEmpty()) {
                rlStageThirdBonus.visibility = View.GONE
                ivStageThirdBonus?.visibility = View.GONE
                flStageThirdPdfRes.visibility = View.VISIBLE
                helper.addOnClickListener(R.id.flStageThirdPdfRes)
            }else{
                // moduleStatus 1 shows the compact bonus entry with its own lock. Unlike the main
                // lock, the case with neither free nor VIP still hides this lock when stageStatus
                // is 1, and shows lepvip_lock otherwise.
                if (item?.bonus?.moduleStatus == 1) {
                    if(itemParent?.free == 1){
                        when (itemParent.stageStatus) {
                            1 -> helper.setGone(R.id.ivStageThirdBonusLock, false)
                            else -> {
                                helper.setImageResource(R.id.ivStageThirdBonusLock, R.mipmap.leppw_lock)
                                helper.setGone(R.id.ivStageThirdBonusLock, true)
                            }
                        }
                    }else if(itemParent?.vipStatus ==1 ) {
                        when (itemParent.stageStatus) {
                            1 -> helper.setGone(R.id.ivStageThirdBonusLock, false)
                            else -> {
                                helper.setImageResource(R.id.ivStageThirdBonusLock, R.mipmap.leppw_lock)
                                helper.setGone(R.id.ivStageThirdBonusLock, true)
                            }
                        }
                    }else{
                        when (itemParent?.stageStatus) {
                            1 -> helper.setGone(R.id.ivStageThirdBonusLock, false)
                            else -> {
                                helper.setImageResource(R.id.ivStageThirdBonusLock, R.mipmap.lepvip_lock)
                                helper.setGone(R.id.ivStageThirdBonusLock, true)
                            }
                        }
                    }
                    ivStageThirdBonus?.visibility = View.VISIBLE
                    rlStageThirdBonus.visibility = View.GONE
                    flStageThirdPdfRes?.visibility = View.GONE
                } else {
                    // Any other moduleStatus shows the full bonus card, with its image, a marker,
                    // and a lock that follows the same rules as the compact entry.
                    Glide.with(mContext).load(item?.bonus?.bgImg).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(helper.getView<ImageView>(R.id.ivStageThirdBonusImg))
                    // The marker appears only when the bonus has moduleStatus 2 and a non-zero
                    // starsNum.
                    helper.setGone(
                        R.id.ivStageThirdBonusStart,
                        if (item?.bonus?.moduleStatus == 2 && item?.bonus?.starsNum != 0) true else false
                    )
                    if(itemParent?.free == 1){
                        when (itemParent.stageStatus) {
                            1 -> helper.setGone(R.id.ivStageThirdBonusImgLock, false)
                            else -> {
                                helper.setImageResource(R.id.ivStageThirdBonusImgLock, R.mipmap.leppw_lock)
                                helper.setGone(R.id.ivStageThirdBonusImgLock, true)
                            }
                        }
                    }else if(itemParent?.vipStatus ==1 ) {
                        when (itemParent.stageStatus) {
                            1 -> helper.setGone(R.id.ivStageThirdBonusImgLock, false)
                            else -> {
                                helper.setImageResource(R.id.ivStageThirdBonusImgLock, R.mipmap.leppw_lock)
                                helper.setGone(R.id.ivStageThirdBonusImgLock, true)
                            }
                        }
                    }else{
                        when (itemParent?.stageStatus) {
                            1 -> helper.setGone(R.id.ivStageThirdBonusImgLock, false)
                            else -> {
                                helper.setImageResource(R.id.ivStageThirdBonusImgLock, R.mipmap.lepvip_lock)
                                helper.setGone(R.id.ivStageThirdBonusImgLock, true)
                            }
                        }
                    }
                    ivStageThirdBonus?.visibility = View.GONE
                    rlStageThirdBonus.visibility = View.VISIBLE
                    flStageThirdPdfRes.visibility = View.GONE
                }
            }
        }
        // These are registered for every card, so the host's child click listener can tell content
        // taps from bonus taps by view id. The PDF frame is registered only in the print-resources
        // branch above.
        helper.addOnClickListener(R.id.llStageThirdContent)
        helper.addOnClickListener(R.id.ivStageThirdBonus)
        helper.addOnClickListener(R.id.rlStageThirdBonus)
        if (helper.itemViewType == 2) {
            // layoutPosition is compared with the last index of data. The last card with
            // isHaveLogo moves its content down 45dp and its tip 35dp; every other card gets 10dp
            // and 0dp. Both branches set the margins, so a recycled holder never keeps the larger
            // gap.
            var position = helper.layoutPosition
            var llStageThirdContent = helper.getView<RelativeLayout>(R.id.llStageThirdContent)
            var ivStageThirdTip = helper.getView<CircleImageView>(R.id.ivStageThirdTip)
            val layoutParams = llStageThirdContent?.layoutParams as RelativeLayout.LayoutParams
            var roundParams = ivStageThirdTip?.layoutParams as RelativeLayout.LayoutParams
            if(position == data.size-1 && isHaveLogo){
                layoutParams.topMargin = ConvertUtils.dp2px(45f)
                roundParams.topMargin = ConvertUtils.dp2px(35f)
            }else{
                layoutParams.topMargin = ConvertUtils.dp2px(10f)
                roundParams.topMargin = ConvertUtils.dp2px(0f)
            }
            // Assigning the params back makes the views lay out again with the new margins.
            llStageThirdContent.layoutParams = layoutParams
            ivStageThirdTip.layoutParams = roundParams

        }
    }

    /**
     * 设置星型
     */

    private fun setStarUi(helper: BaseViewHolder, item: ModuleOutList?) {
        var rbStageThird = helper.getView<RatingBar>(R.id.rbStageThird)//星星
        var llStageThirdBar = helper.getView<RoundLinearLayout>(R.id.llStageThirdBar)//星星所在的layout
        var pbStageThird = helper.getView<SeekBar>(R.id.pbStageThird)//进度条

        // All changes, including the progress bar, happen only when the star bar view exists in
        // this holder.
        llStageThirdBar?.apply {
            // No stars and a moduleStatus other than 2 hide the star bar. The progress bar is then
            // shown only with at least one data entry, at least one completed, and a template
            // other than T063.
            if (item?.starsNum == 0 && item?.moduleStatus != 2) {
                if (pbStageThird != null) {
                    if (item!!.dataCount >= 1 && item!!.completedNum > 0&&item.newTemplateCode != "T063"&&item.templateCode != "T063") {
                        // Integer percent: 3 completed of 8 gives 300 / 8 = 37.
                        pbStageThird.progress =
                            item!!.completedNum * 100 / item!!.dataCount
                        // Disabled so the SeekBar acts only as an indicator and ignores touches.
                        pbStageThird.isEnabled = false
                        pbStageThird.visibility = View.VISIBLE
                    } else {
                        pbStageThird.visibility = View.GONE
                    }
                }
                llStageThirdBar.visibility = View.GONE
            } else {
                if (item != null) {
                    // The number of star slots comes from totalStarsNum, and the filled count is
                    // capped at it, so 5 stars out of 3 slots shows 3.
                    rbStageThird?.setStarCount(item.totalStarsNum)
                }
                if (item?.starsNum!! > item.totalStarsNum) {
                    rbStageThird?.setStar(item.totalStarsNum)
                } else {
                    rbStageThird?.setStar(item.starsNum)
                }
                llStageThirdBar.visibility = View.VISIBLE
                pbStageThird?.visibility = View.GONE
            }

        }
    }
}
