/*
 * Shows reading topics in a multi-type list where the item type picks the layout. Type 2 is a
 * header row that only wires click targets and a lock overlay. The other types load a cover and a
 * tip image with Glide, show the title, the book and chapter line, and an HTML-coloured word
 * count. Type 1 rows also show the completion date.
 */
package com.belvitia.lelstudent.adapter.ai

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiReadInfChild
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import net.csdn.roundview.RoundImageView

class AiTopicAdapter(data: ArrayList<AiReadInfChild>) :
    BaseMultiItemQuickAdapter<AiReadInfChild, BaseViewHolder>(data) {

    /**
     * The keys 0, 1 and 2 must match the item types reported by AiReadInfChild, or rows get no
     * layout.
     */
    init {
        addItemType(0, R.layout.ai_read_topic)
        addItemType(1, R.layout.ai_read_topic1)
        addItemType(2, R.layout.head_ai_topic)
    }

    override fun convert(helper: BaseViewHolder, item: AiReadInfChild?) {
        item ?: return
        
        // The divider is hidden only on the row whose layoutPosition equals the last data index.
        helper.setVisible(R.id.ivReadTopItemLjx, helper.layoutPosition != data.size - 1)
        
        // Header rows return early, so none of the cover, title or count setup below runs for
        // them.
        if (helper.itemViewType == 2) {
            helper.addOnClickListener(R.id.tvHeadAiTopTj)
                .addOnClickListener(R.id.tvHeadAiTopJcT)
                .setGone(R.id.flSVipLock, !item.isSvip)
                .addOnClickListener(R.id.flSVipLock)
            return
        }

        val ivCover = helper.getView<RoundImageView>(R.id.ivReadTopItemCover)
        // A failed cover load falls back to the zhanweitu mipmap. All cache strategies are kept on
        // disk.
        Glide.with(mContext).load(item.contextImgUrl)
            .error(R.mipmap.zhanweitu)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(ivCover)

        helper.setText(R.id.tvReadTopItemTitle, item.titleEn)
            .setText(
                R.id.tvReadTopItemBookTitle,
                mContext.getString(R.string.peitao) + " 《${item.bookName}》 ${item.chapterName}"
            )

        val tvTotal = helper.getView<TextView>(R.id.tvReadTopItemWordNum)
        // The count is wrapped in a font tag so that Html.fromHtml colours only the number between
        // the two string resources.
        val htmlTotal = mContext.getString(R.string.gong) +
                "<font color='#1D8458'> ${item.wordNum} </font>" +
                mContext.getString(R.string.ci)
        tvTotal.text = Html.fromHtml(htmlTotal)

        if (helper.itemViewType == 1) {
            val tvTime = helper.getView<TextView>(R.id.tvReadTopItemDate)
            var dateStr = item.updateTime
            // Only the text before the first space is kept, dropping any time part. A value with
            // no space is shown unchanged.
            if (dateStr.isNotNullOrEmpty() && dateStr.contains(" ")) {
                val parts = dateStr.split(" ")
                dateStr = parts[0]
            }
            val htmlTime = mContext.getString(R.string.wanchengriqi) +
                    "<font color='#5745C2'> $dateStr</font>"
            tvTime.text = Html.fromHtml(htmlTime)
        }

        // Taps on the row button reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.ivReadTopItemBtn)

        val ivTip = helper.getView<ImageView>(R.id.tvReadTopItemTip)
        Glide.with(mContext).load(item.imgUrl)
            .placeholder(R.drawable.ai_read_item_tip_zw)
            .error(R.drawable.ai_read_item_tip_zw)
            .into(ivTip)
    }
}
