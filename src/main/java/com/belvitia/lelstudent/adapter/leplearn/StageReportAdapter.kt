/*
 * Binds each stage of a report into one of five row layouts chosen by the item's view type. Types
 * 0 and 1 show the one-based stage number, the star count and up to three skill results; types 2
 * and 3 show only the stage number; type 4 shows an AI test icon. Each result slot is coloured by
 * the stage status and the result's score band, and given an icon by its skill flag. Slots left
 * without a result are reset to a grey placeholder. Taps on the passed AI test icon are registered
 * here but handled by whatever child click listener the owner of this adapter sets.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.AllStageChild
import com.belvitia.lelstudent.entity.lellearn.AllStageOut
import net.csdn.roundview.CircleImageView

class StageReportAdapter(list: ArrayList<AllStageOut>) :
    BaseMultiItemQuickAdapter<AllStageOut, BaseViewHolder>(list) {
    /**
     * Each type an item reports must be one of 0 to 4 registered here, because convert branches on
     * the same numbers to decide which views exist.
     */
    init {
        addItemType(0, R.layout.item_stage_report)
        addItemType(1, R.layout.item_stage_report1)
        addItemType(2, R.layout.item_stage_report2)
        addItemType(3, R.layout.item_stage_report3)
        addItemType(4, R.layout.item_stage_report4)
    }

    override fun convert(helper: BaseViewHolder, item: AllStageOut?) {
        when (helper.itemViewType) {
            0 -> {
                // stageNumb is zero-based, so a stageNumb of 0 is shown as stage 1; the
                // double-bang throws if the item or its stageNumb is null.
                helper.setText(R.id.tvReportItemStage, (item?.stageNumb!! + 1).toString())
                    .setText(R.id.tvReportItemGetStar, item?.starsNum.toString())
                // Types 0 and 1 share the same binding and differ only in the layout inflated for
                // them.
                setResultUi(helper, item!!)
            }
            1 -> {
                helper.setText(R.id.tvReportItemStage, (item?.stageNumb!! + 1).toString())
                    .setText(R.id.tvReportItemGetStar, item?.starsNum.toString())
                setResultUi(helper, item!!)
            }
            2 -> {
                helper.setText(R.id.tvReportItemStage, (item?.stageNumb!! + 1).toString())
            }
            3 -> {
                helper.setText(R.id.tvReportItemStage, (item?.stageNumb!! + 1).toString())
            }
            4 -> {
                // In BaseViewHolder.setGone a true argument shows the view and false removes it,
                // so in both branches exactly one of the two icons is visible; the pass icon needs
                // an attached AI test and status 2.
                if (item?.aiTest != null && item.status == 2) {
                    helper.setGone(R.id.ivStageReportAiTest, false)
                    helper.setGone(R.id.ivStageReportAiTestPass, true)
                    // Registering the child click here is what lets the parent adapter's item
                    // child click listener receive taps on this icon; the other icon gets no
                    // listener.
                    helper.addOnClickListener(R.id.ivStageReportAiTestPass)
                } else {
                    helper.setGone(R.id.ivStageReportAiTest, true)
                    helper.setGone(R.id.ivStageReportAiTestPass, false)
                }
            }
        }
    }

    /**
     * Fills up to three result slots in order and ignores any entries past the third. A null entry
     * leaves its slot unchanged. The "NotId" views are shown when at least one result exists,
     * and hidden when the list is empty or null.
     */
    private fun setResultUi(helper: BaseViewHolder, item: AllStageOut) {
        val resultList = item.resultList
        if (null != resultList) {
            when {
                // Three or more entries fill all three slots and show every NotId layout.
                resultList.size >= 3 -> {
                    if (resultList[0] != null)
                        setResultImgUi(
                            helper.getView(R.id.tvReportItemFirst), item.status,
                            helper.getView(R.id.ivReportItemFirst), resultList[0]
                        )
                    if (resultList[1] != null)
                        setResultImgUi(
                            helper.getView(R.id.tvReportItemSecond), item.status,
                            helper.getView(R.id.ivReportItemSecond), resultList[1]
                        )
                    if (resultList[2] != null)
                        setResultImgUi(
                            helper.getView(R.id.tvReportItemThird), item.status,
                            helper.getView(R.id.ivReportItemThird), resultList[2]
                        )
                    helper.setGone(R.id.llReportItemFirstNotId, true)
                    helper.setGone(R.id.llReportItemSecondNotId, true)
                    helper.setGone(R.id.llReportItemThirdNotId, true)
                }
                // With two entries the third slot is cleared, so a recycled row does not keep a
                // result from an item bound to it earlier.
                resultList.size == 2 -> {
                    if (resultList[0] != null)
                        setResultImgUi(
                            helper.getView(R.id.tvReportItemFirst), item.status,
                            helper.getView(R.id.ivReportItemFirst), resultList[0]
                        )
                    if (resultList[1] != null)
                        setResultImgUi(
                            helper.getView(R.id.tvReportItemSecond), item.status,
                            helper.getView(R.id.ivReportItemSecond), resultList[1]
                        )
                    clearResultImgUi(helper.getView(R.id.tvReportItemThird), helper.getView(R.id.ivReportItemThird))
                    helper.setGone(R.id.llReportItemFirstNotId, true)
                    helper.setGone(R.id.llReportItemSecondNotId, true)
                    helper.setGone(R.id.llReportItemThirdNotId, true)
                }
                // With one entry both later slots are cleared; for example, a row that last showed
                // three results now shows one result and two grey placeholders.
                resultList.size == 1 -> {
                    if (resultList[0] != null)
                        setResultImgUi(
                            helper.getView(R.id.tvReportItemFirst), item.status,
                            helper.getView(R.id.ivReportItemFirst), resultList[0]
                        )
                    clearResultImgUi(helper.getView(R.id.tvReportItemSecond), helper.getView(R.id.ivReportItemSecond))
                    clearResultImgUi(helper.getView(R.id.tvReportItemThird), helper.getView(R.id.ivReportItemThird))
                    helper.setGone(R.id.llReportItemFirstNotId, true)
                    helper.setGone(R.id.llReportItemSecondNotId, true)
                    helper.setGone(R.id.llReportItemThirdNotId, true)
                }
                //没有数据显示 ---
                resultList.size == 0 -> {
                    helper.setGone(R.id.llReportItemFirstNotId, false)
                    helper.setGone(R.id.llReportItemSecondNotId, false)
                    helper.setGone(R.id.llReportItemThirdNotId, false)
                }
            }
        } else {
            //没有数据显示 ---
            helper.setGone(R.id.llReportItemFirstNotId, false)
            helper.setGone(R.id.llReportItemSecondNotId, false)
            helper.setGone(R.id.llReportItemThirdNotId, false)
        }
    }

    /**
     * Resets a slot to the same grey colours and placeholder text used for an unscored result, and
     * also removes its skill icon.
     */
    private fun clearResultImgUi(tv: TextView, iv: CircleImageView) {
        tv.setTextColor(Color.parseColor("#666666"))
        iv.setBackgroundColor(Color.parseColor("#9C9C9C"))
        iv.setImageDrawable(null)
        tv.text = "---"
    }

    //根据状态和分数设置颜色，根据技能设置图标
    private fun setResultImgUi(
        tv: TextView,
        status: Int,
        iv: CircleImageView,
        item: AllStageChild
    ) {
        // Any status other than 2 gives the grey placeholder whatever the score; only status 2
        // looks at the score band.
        var scoreStr = ""
        when (status) {
            2 -> {
                val score = item.score
                // Bands are tested in order, so a score of 70 matches the Pass range first and
                // shows gold, 71 to 90 show Good, and any other value, such as 95, falls through
                // to Perfect; a score of 0 shows the grey placeholder.
                when (score) {
                    0 -> {//显示灰色---
                        tv.setTextColor(Color.parseColor("#666666"))
                        iv.setBackgroundColor(Color.parseColor("#9C9C9C"))
                        scoreStr = "---"
                    }
                    in 1..59 -> {//显示红色Retry
                        tv.setTextColor(Color.parseColor("#9B0F06"))
                        iv.setBackgroundColor(Color.parseColor("#9B0F06"))
                        // The labels for scored bands come from string resources, while the grey
                        // cases use a fixed placeholder string.
                        scoreStr = mContext.getString(R.string.tryagain)
                    }
                    in 60..70 -> {//显示金色Pass
                        tv.setTextColor(Color.parseColor("#D19D03"))
                        iv.setBackgroundColor(Color.parseColor("#D19D03"))
                        scoreStr = mContext.getString(R.string.pass)
                    }
                    in 70..90 -> {//绿色GOOD
                        tv.setTextColor(Color.parseColor("#1D893B"))
                        iv.setBackgroundColor(Color.parseColor("#1D893B"))
                        scoreStr = mContext.getString(R.string.good)
                    }
                    else -> {//绿色Perfect
                        tv.setTextColor(Color.parseColor("#1D893B"))
                        iv.setBackgroundColor(Color.parseColor("#1D893B"))
                        scoreStr = mContext.getString(R.string.prefect)
                    }
                }
            }
            else -> {
                tv.setTextColor(Color.parseColor("#666666"))
                iv.setBackgroundColor(Color.parseColor("#9C9C9C"))
                scoreStr = "---"
            }
        }
        // The text is assigned once after the branches, so every path through the status and score
        // checks sets it.
        tv.text = scoreStr
        // The icon depends only on skillFlag, not on status or score, and any flag other than the
        // three named ones gets the listening icon.
        val image = when (item.skillFlag) {
            "Speaking" -> R.drawable.report_item_speak
            "Listening" -> R.drawable.report_item_listener
            "Vocab" -> R.drawable.report_item_vobca
            else -> R.drawable.report_item_listener
        }
        iv.setImageResource(image)
    }
}
