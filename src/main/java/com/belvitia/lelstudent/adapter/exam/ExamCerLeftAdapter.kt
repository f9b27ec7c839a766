/*
 * Binds a sectioned list of exam categories: convertHead styles each header and convert styles
 * each category row beneath it. Both pick colors and images from a type code from 0 to 5. A row's
 * isClick flag switches it between a colored selected look and a plain white one. Each row also
 * shows how many of its warm-up tests are done, as done/total, and its title follows the app
 * language through languageZh and languageFt.
 */
package com.belvitia.lelstudent.adapter.exam

import android.graphics.Color
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.exam.ExamSectionBean
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

/**
 * Open so it can be subclassed; the constructor only passes the item layout, the header layout and
 * the data to BaseSectionQuickAdapter.
 */
open class ExamCerLeftAdapter : BaseSectionQuickAdapter<ExamSectionBean, BaseViewHolder> {
    constructor(layoutResId: Int, sectionHeadResId: Int, data: MutableList<ExamSectionBean>) : super(
        layoutResId,
        sectionHeadResId,
        data
    )

    override fun convert(helper: BaseViewHolder, item: ExamSectionBean) {
        // Only entries that carry a value in t are styled here; an entry without t is left
        // unbound.
        item.t?.let { _ ->
            val certLeft = item.t
            // Chinese shows cnName, the ft language shows ftName with no fallback, and any other
            // language shows enName.
            helper.setText(
                R.id.tvExamCertLItem,
                if (mContext.languageZh()) {
                    certLeft.cnName
                } else if (mContext.languageFt()) {
                    certLeft.ftName
                } else {
                    certLeft.enName
                }
            )
            // Selected rows draw both texts in white so they stand out on the gradient set below;
            // unselected rows use dark title text and grey count text on white.
            if (certLeft.isClick) {
                helper.setTextColor(R.id.tvExamCertLItem, Color.parseColor("#ffffff"))
                helper.setTextColor(R.id.tvExamCertLOrder, Color.parseColor("#ffffff"))
            } else {
                helper.setTextColor(R.id.tvExamCertLItem, Color.parseColor("#333333"))
                helper.setTextColor(R.id.tvExamCertLOrder, Color.parseColor("#888888"))
            }
            // Each type has its own gradient when selected, with types 0 and 3 sharing one; every
            // unselected type uses the white rectangle. A type outside 0 to 5 sets no background,
            // so the recycled view keeps whatever background it had.
            when (certLeft.type) {
                0 -> {
                    if (certLeft.isClick) {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.gradient_15a256_164563_tlbl5
                        )
                    } else {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.rectangle_so_ffffff
                        )
                    }
                }
                1 -> {
                    if (certLeft.isClick) {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.gradient_b80080_164563_tlbl_5
                        )
                    } else {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.rectangle_so_ffffff
                        )
                    }
                }
                2 -> {
                    if (certLeft.isClick) {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.gradient_ed7d31_164563_tlbl_5
                        )
                    } else {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.rectangle_so_ffffff
                        )
                    }
                }
                3 -> {
                    if (certLeft.isClick) {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.gradient_15a256_164563_tlbl5
                        )
                    } else {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.rectangle_so_ffffff
                        )
                    }
                }
                4 -> {
                    if (certLeft.isClick) {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.gradient_2b7bbb_164563_tlbl_5
                        )
                    } else {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.rectangle_so_ffffff
                        )
                    }
                }
                5 -> {
                    if (certLeft.isClick) {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.gradient_662d91_164563_tlbl_5
                        )
                    } else {
                        helper.setBackgroundRes(
                            R.id.rlExamCertLItemBg,
                            R.drawable.rectangle_so_ffffff
                        )
                    }
                }
            }
            // A test counts as done only when its accuracy is non-empty and its star is set; a
            // test missing either one is not counted.
            var mct = 0
            val warmUpTestList = certLeft.warmUpTestList
            if (warmUpTestList != null) {
                for (child in warmUpTestList) {
                    if (child.accuracy.isNotNullOrEmpty() && child.star != null) {
                        mct += 1
                    }
                }
            }
            // For example, 5 tests with 3 done show "3/5". A null list shows "0/null", because the
            // nullable size is concatenated as text.
            helper.setText(R.id.tvExamCertLOrder, "" + mct + "/" + warmUpTestList?.size)

        }
    }

    /**
     * The header text comes from header, and the color and icon come from type. Types 0 and 3
     * share one color but use different icons. A null or unknown type sets only the text.
     */
    override fun convertHead(helper: BaseViewHolder, item: ExamSectionBean?) {
        val type = item?.type
        helper.setText(
            R.id.tvLeftName,
            item?.header
        )
        when (type) {
            0 -> {
                helper.setTextColor(R.id.tvLeftName, Color.parseColor("#15A256"))
                helper.setImageResource(
                    R.id.ivLeftTitleImg,
                    R.drawable.svip_listening_lv
                )
            }
            1 -> {
                helper.setTextColor(R.id.tvLeftName, Color.parseColor("#B80080"))
                helper.setImageResource(
                    R.id.ivLeftTitleImg,
                    R.drawable.svip_lip_zise
                )
            }
            2 -> {
                helper.setTextColor(R.id.tvLeftName, Color.parseColor("#ED7D31"))
                helper.setImageResource(
                    R.id.ivLeftTitleImg,
                    R.drawable.svip_write_tip
                )
            }
            3 -> {
                helper.setTextColor(R.id.tvLeftName, Color.parseColor("#15A256"))
                helper.setImageResource(
                    R.id.ivLeftTitleImg,
                    R.drawable.svip_listenwrite_tip
                )
            }
            4 -> {
                helper.setTextColor(R.id.tvLeftName, Color.parseColor("#1C75BC"))
                helper.setImageResource(
                    R.id.ivLeftTitleImg,
                    R.drawable.svip_yanjing_lanse
                )
            }
            5 -> {
                helper.setTextColor(R.id.tvLeftName, Color.parseColor("#662D91"))
                helper.setImageResource(
                    R.id.ivLeftTitleImg,
                    R.drawable.vocabulary_cerm_tip
                )
            }
        }
    }

}
