/*
 * Binds word-practice rows that show a 1-based order counter, the English name, a score badge, and
 * a selected or normal row background.
 */
package com.belvitia.lelstudent.adapter.online

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.utils.isNotNullOrEmpty

class Word4Adapter(resId:Int) :BaseQuickAdapter<TemplateOutList,BaseViewHolder>(resId){
    override fun convert(helper: BaseViewHolder?, item: TemplateOutList?) {

        val llItem = helper?.getView<LinearLayout>(R.id.v_parent)
        val tv_itemResult: TextView? = helper?.getView<TextView>(R.id.tvW4ItemResult)

        tv_itemResult?.also {
            //取分数
            //如果没有录音，分数为0，那么分数为空，如果有录音并且分数不为0，那么显示分数

            it.text =
                    if ((item?.recordLoaclPath.isNotNullOrEmpty()
                            && item?.score !=  0)
                    )
                        item?.score.toString() else ""
            // Example: a recorded item with score 75 shows "75" on word4_resultbg, and score 40
            // shows "40" on word4_e_resultbg. No recording, or a score of 0, shows empty text on
            // word4_record.
            var bg_rid = 0
            if (item?.recordLoaclPath.isNotNullOrEmpty() && item?.score !=  0){
                // 如果这个item有分数 就特殊显示
                bg_rid = if (item?.score!! >= 60) R.mipmap.word4_resultbg else R.mipmap.word4_e_resultbg
            }else{
                // 如果没录过音 哪怕选中了  显示的也是空
                bg_rid = R.mipmap.word4_record
            }

            it.setBackgroundResource(bg_rid)
        }

        // The counter reads e.g. "3 / 10" for the third of ten rows.
        helper?.setText(R.id.tvW4ItemOrder, "${helper.layoutPosition + 1} / ${data.size}")
                ?.setText(R.id.tvW4ItemName, item?.enName)

        // 被选中的item使用选中背景，否则使用普通背景
        llItem?.also {
            // Both backgrounds are set explicitly so a recycled row never keeps the previous
            // item's selected look.
            val bg_id = if (item?.selected!!) R.mipmap.word4_itemed_bg else R.mipmap.word4_item_bg
            it.setBackgroundResource(bg_id)
        }

    }
}
