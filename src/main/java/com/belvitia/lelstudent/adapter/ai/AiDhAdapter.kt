/*
 * Binds AiDhInfo rows into two layouts: items with type 0 fill ai_dh_item1 and any other type
 * fills ai_dh_item2. Boolean flags stored on each item decide which panels show, how buttons are
 * styled and which child views get click listeners, so changing a flag and rebinding the row
 * changes its look. Clicks are only registered here, for the base adapter's item child click
 * listener to handle. isHk chooses between the plain and Ft text fields using languageZh.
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
import com.belvitia.lelstudent.entity.ai.AiDhInfo
import com.belvitia.lelstudent.utils.card_learn.TiaoZiUtil
import com.belvitia.lelstudent.utils.languageZh
import net.csdn.roundview.RoundLinearLayout

/**
 * With isHk false, translate and suggestedChinese are always used, whatever languageZh returns.
 */
class AiDhAdapter(val list: ArrayList<AiDhInfo>, private val isHk : Boolean = false ) :
    BaseMultiItemQuickAdapter<AiDhInfo, BaseViewHolder>(list) {

    init {
        addItemType(0, R.layout.ai_dh_item1)
        addItemType(1, R.layout.ai_dh_item2)
    }

    override fun convert(helper: BaseViewHolder, item: AiDhInfo?) {

        if (item == null)
            return

        if (item.type == 0){

            val tvContent = helper.getView<TextView>(R.id.tvAiDhItemText)
            val tvZd = helper.getView<TextView>(R.id.tvAiDhItemZd)

            val ivFy = helper.getView<ImageView>(R.id.ivAiDhItemFy)
            val ivZd = helper.getView<ImageView>(R.id.ivAiDhItemZd)

            // Views are recycled, so each path resets ivFy's selected state and the text. The
            // secondary text follows msg in grey through Html.fromHtml.
            if (item.isShowAiFy){
                ivFy.isSelected = true
                tvContent.text = Html.fromHtml(item.msg + "<font color='#999999'>" + (if (isHk) {if (languageZh(mContext)) item.translate else item.translateFt } else item.translate) + "</font>")
            }else{
                ivFy.isSelected = false
                // The flag stops later binds of the same item from replaying the animation; they
                // show the full msg at once.
                if (item.isPlayTextAnim){
                    tvContent.text = item.msg
                }else{
                    // Even share of duration per character, e.g. 3000 over a 10-character msg
                    // gives 300; an empty msg keeps the whole duration instead of dividing by
                    // zero.
                    val duration = if (item.msg.isNotEmpty()) item.duration / item.msg.length else item.duration
                    TiaoZiUtil(tvContent,item.msg, duration.toLong()).startTv(0)
                    item.isPlayTextAnim = true
                }
            }

            //如果没有纠正内容就不显示
            if (item.errorInfo == 0){
                ivZd.visibility = View.GONE

            }else{
                // Non-zero errorInfo shows the icon; its selected state, the llAiDhItemZdBg panel
                // and the play click all follow isShowAiZd.
                ivZd.visibility = View.VISIBLE

                if (item.isShowAiZd){
                    ivZd.isSelected = true
                    // juli string, then suggestedEnglish, then the Chinese suggestion chosen the
                    // same way as the secondary text.
                    tvZd.text = mContext.getString(R.string.juli) + item.suggestedEnglish + if (isHk) {if (languageZh(mContext)) item.suggestedChinese else item.suggestedChineseFt } else item.suggestedChinese
                    helper.addOnClickListener(R.id.ivAiDhItemZdSy)
                }else{
                    ivZd.isSelected = false
                }

                helper.setGone(R.id.llAiDhItemZdBg,item.isShowAiZd)
            }

            // setGone(id, true) means visible, so the action icons show and get listeners only
            // when isShowConBtns is true.
            val showBn = item.isShowConBtns
            if (showBn) helper
                .addOnClickListener(R.id.ivAiDhItemSy)
                .addOnClickListener(R.id.ivAiDhItemFy)
                .addOnClickListener(R.id.ivAiDhItemZd)

            helper.setGone(R.id.flAiDhItemBtnBg,showBn)

        }else{
            val errorInfo = item.errorInfo

            // errorInfo 1 shows plain msg with both buttons hidden; any other value shows them and
            // styles each one by its flag.
            if (errorInfo == 1){
                helper.setText(R.id.tvAiDhItemText, item.msg)
                helper.setGone(R.id.llAiDhItemRunSe,false)
                helper.setGone(R.id.llAiDhItemFy,false)
            }else{
                helper.setGone(R.id.llAiDhItemRunSe,true)
                helper.setGone(R.id.llAiDhItemFy,true)

                val runSe = helper.getView<RoundLinearLayout>(R.id.llAiDhItemRunSe)
                val tvRunSe = helper.getView<TextView>(R.id.tvAiDhItemRunSe)
                val ivRunSe = helper.getView<ImageView>(R.id.ivAiDhItemRunSe)

                val runSeImg = R.drawable.ai_dh_item_rs_g

                // Only a non-empty rsStr without '*' is active. isShowUserRs selects white fill
                // with blue text over a white outline on a transparent fill; status 1 swaps the
                // icon in both cases.
                if (item.rsStr.isNotEmpty() && !item.rsStr.contains("*")){
                    if (item.isShowUserRs){
                        runSe.setStrokeColor(Color.parseColor("#00FFFFFF"))
                        runSe.setBackgroundColor(Color.parseColor("#FFFFFF"))
                        tvRunSe.setTextColor(Color.parseColor("#005EFF"))
                        ivRunSe.setImageResource(if (item.status == 1) R.drawable.ai_dh_item_rs_g1 else R.drawable.ai_dh_item_rs_h)
                    }else{
                        runSe.setStrokeColor(Color.parseColor("#FFFFFF"))
                        runSe.setBackgroundColor(Color.parseColor("#00FFFFFF"))
                        tvRunSe.setTextColor(Color.parseColor("#FFFFFF"))
                        ivRunSe.setImageResource(if (item.status == 1) runSeImg else R.drawable.ai_dh_item_rs_w)
                    }

                    // The zheyangs prefix is dropped when status is 1, so status 1 shows rsStr
                    // alone; the button's listener is registered only on this path.
                    helper
                        .setText(R.id.tvAiDhItemRs, (if (item.status == 1) "" else mContext.getString(R.string.zheyangs)) + item.rsStr)
                        .setGone(R.id.llAiDhItemRsBg,item.isShowUserRs)
                        .addOnClickListener(R.id.llAiDhItemRunSe)

                }else{
                    // Dimmed to 70% alpha white (B3) with the panel hidden.
                    runSe.setStrokeColor(Color.parseColor("#B3FFFFFF"))
                    runSe.setBackgroundColor(Color.parseColor("#00FFFFFF"))
                    tvRunSe.setTextColor(Color.parseColor("#B3FFFFFF"))
                    ivRunSe.setImageResource(runSeImg)

                    helper.setGone(R.id.llAiDhItemRsBg,false)

                }

                val fyll = helper.getView<RoundLinearLayout>(R.id.llAiDhItemFy)
                val tvFy = helper.getView<TextView>(R.id.tvAiDhItemFy)

                // msgSpanner is shown when non-null, else msg.
                if (item.isShowUserYp){
                    fyll.setStrokeColor(Color.parseColor("#00FFFFFF"))
                    fyll.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    tvFy.setTextColor(Color.parseColor("#005EFF"))

                    helper.setText(R.id.tvAiDhItemText, item.msgSpanner ?: item.msg)
                }else {
                    fyll.setStrokeColor(Color.parseColor("#FFFFFF"))
                    fyll.setBackgroundColor(Color.parseColor("#00FFFFFF"))
                    tvFy.setTextColor(Color.parseColor("#FFFFFF"))

                    helper.setText(R.id.tvAiDhItemText, item.msg)
                }

                // The ivAiDhItemSy icon and its background appear and get a listener only under
                // isShowUserYp; llAiDhItemFy always gets a listener here.
                val showFySy = item.isShowUserYp
                if (showFySy) helper.addOnClickListener(R.id.ivAiDhItemSy)

                helper
                    .setGone(R.id.flAiDHItem2SyBg,showFySy)
                    .addOnClickListener(R.id.llAiDhItemFy)
            }

            // Applies to every non-zero type. Green #00FF7B only when score parses above 60: "61"
            // is green, "60" and an empty score are red.
            helper.setText(R.id.tvAiDhItemFs, item.score)
                .setTextColor(
                    R.id.tvAiDhItemFs,
                    if (item.score.isNotEmpty() && item.score.toInt() > 60)
                        Color.parseColor("#00FF7B")
                    else
                        Color.parseColor("#FF0000")
                )
        }
    }
}
