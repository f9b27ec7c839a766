/*
 * Binds AiDhRecord rows with the same ai_dh_item1 and ai_dh_item2 layouts as AiDhAdapter,
 * branching on role: 2 fills ai_dh_item1 and anything else ai_dh_item2. Compared with AiDhAdapter,
 * text is set at once without animation, the ZD icon and action buttons are always shown, and
 * button icons never depend on a status. A content of exactly "***" overrides the ai_dh_item2
 * result at the end.
 */
package com.belvitia.lelstudent.adapter.ai

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiDhRecord
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import net.csdn.roundview.RoundLinearLayout

class AiDhRecordAdapter(val list: ArrayList<AiDhRecord>) :
    BaseMultiItemQuickAdapter<AiDhRecord, BaseViewHolder>(list) {

    init {
        addItemType(2, R.layout.ai_dh_item1)
        addItemType(1, R.layout.ai_dh_item2)
    }

    override fun convert(helper: BaseViewHolder, item: AiDhRecord?) {

        if (item != null) {
            if (item.role == 2){
                val tvContent = helper.getView<TextView>(R.id.tvAiDhItemText)
                val tvZd = helper.getView<TextView>(R.id.tvAiDhItemZd)

                val ivFy = helper.getView<ImageView>(R.id.ivAiDhItemFy)
                val ivZd = helper.getView<ImageView>(R.id.ivAiDhItemZd)

                // isShowAiFy appends translate in grey #999999 through Html.fromHtml; otherwise
                // content alone. There is no language switch here.
                if (item.isShowAiFy){
                    ivFy.isSelected = true
                    tvContent.text = Html.fromHtml(item.content + "<font color='#999999'>" + item.translate + "</font>")
                }else{
                    ivFy.isSelected = false
                    tvContent.text = item.content
                }

                // Shown with no errorInfo check; isShowAiZd drives its selected state, the
                // suggestion panel and the play click.
                ivZd.visibility = View.VISIBLE

                if (item.isShowAiZd){
                    ivZd.isSelected = true
                    tvZd.text = mContext.getString(R.string.juli) + item.suggestedEnglish + item.suggestedChinese
                    helper.addOnClickListener(R.id.ivAiDhItemZdSy)
                }else{
                    ivZd.isSelected = false
                }

                // flAiDhItemBtnBg is always shown and all three action icons always get listeners.
                helper
                    .setGone(R.id.llAiDhItemZdBg,item.isShowAiZd)
                    .setGone(R.id.flAiDhItemBtnBg,true)
                    .addOnClickListener(R.id.ivAiDhItemSy)
                    .addOnClickListener(R.id.ivAiDhItemFy)
                    .addOnClickListener(R.id.ivAiDhItemZd)

            }else{
                val runSe = helper.getView<RoundLinearLayout>(R.id.llAiDhItemRunSe)
                val tvRunSe = helper.getView<TextView>(R.id.tvAiDhItemRunSe)
                val ivRunSe = helper.getView<ImageView>(R.id.ivAiDhItemRunSe)
                //润色
                if (item.polished.isNotNullOrEmpty()){

                    if (item.isShowUserRs){
                        runSe.setStrokeColor(Color.parseColor("#00FFFFFF"))
                        runSe.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        tvRunSe.setTextColor(Color.parseColor("#005EFF"))
                        ivRunSe.setImageResource(R.drawable.ai_dh_item_rs_h)
                    }else{
                        runSe.setStrokeColor(Color.parseColor("#FFFFFF"))
                        runSe.setBackgroundColor(Color.parseColor("#00FFFFFF"))
                        tvRunSe.setTextColor(Color.parseColor("#FFFFFF"))
                        ivRunSe.setImageResource(R.drawable.ai_dh_item_rs_w)
                    }

                    // The zheyangs prefix is skipped only when polished equals the literal 无需润色;
                    // the panel follows isShowUserRs and the listener is registered only on this
                    // path.
                    helper
                        .setText(R.id.tvAiDhItemRs, (if (item.polished == "无需润色") "" else mContext.getString(R.string.zheyangs)) + item.polished)
                        .setGone(R.id.llAiDhItemRsBg,item.isShowUserRs)
                        .addOnClickListener(R.id.llAiDhItemRunSe)

                }else{
                    // Missing polished text dims the button to 70% alpha white and hides the
                    // panel.
                    runSe.setStrokeColor(Color.parseColor("#B3FFFFFF"))
                    runSe.setBackgroundColor(Color.parseColor("#00FFFFFF"))
                    tvRunSe.setTextColor(Color.parseColor("#B3FFFFFF"))
                    ivRunSe.setImageResource(R.drawable.ai_dh_item_rs_g)

                    helper.setGone(R.id.llAiDhItemRsBg,false)

                }

                val fyll = helper.getView<RoundLinearLayout>(R.id.llAiDhItemFy)
                val tvFy = helper.getView<TextView>(R.id.tvAiDhItemFy)

                //笔记翻译
                if (item.isShowUserYp){
                    fyll.setStrokeColor(Color.parseColor("#00FFFFFF"))
                    fyll.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    tvFy.setTextColor(Color.parseColor("#005EFF"))

                    // msgSpanner is used when isNotNullOrEmpty holds for it, otherwise content.
                    helper.setText(R.id.tvAiDhItemText, if (item.msgSpanner.isNotNullOrEmpty()) item.msgSpanner else item.content)
                }else {
                    fyll.setStrokeColor(Color.parseColor("#FFFFFF"))
                    fyll.setBackgroundColor(Color.parseColor("#00FFFFFF"))
                    tvFy.setTextColor(Color.parseColor("#FFFFFF"))

                    // Plain content otherwise. The score that follows is green #00FF7B only when
                    // overall parses above 60, e.g. "75" green, "60" or empty red.
                    helper.setText(R.id.tvAiDhItemText, item.content)
                }
                //分数
                helper.setText(R.id.tvAiDhItemFs, item.overall)
                    .setTextColor(
                        R.id.tvAiDhItemFs,
                        if (item.overall.isNotEmpty() && item.overall.toInt() > 60)
                            Color.parseColor("#00FF7B")
                        else
                            Color.parseColor("#FF0000")
                    )

                // showFySy mirrors isShowUserYp: the ivAiDhItemSy icon and flAiDHItem2SyBg only
                // appear and get a listener then, while llAiDhItemFy always gets one.
                var showFySy = false
                if (item.isShowUserYp){
                    helper.addOnClickListener(R.id.ivAiDhItemSy)
                    showFySy = true
                }

                helper
                    .setGone(R.id.flAiDHItem2SyBg,showFySy)
                    .addOnClickListener(R.id.llAiDhItemFy)

                // Runs last, so for content "***" it overwrites the text set above and hides
                // llAiDhItemRunSe and llAiDhItemFy, whatever the flags said.
                if (item.content == "***"){
                    helper.setText(R.id.tvAiDhItemText,item.content)
                        .setGone(R.id.llAiDhItemRunSe,false)
                        .setGone(R.id.llAiDhItemFy,false)
                }
            }
        }
    }

}
