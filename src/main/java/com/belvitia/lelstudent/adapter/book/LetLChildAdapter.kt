/*
 * Renders child lesson tiles in two layouts chosen by item type 1 or 2. Each tile shows names, an
 * icon with a placeholder on load or error, a progress bar, a lock when free == 0, and a connector
 * line on all but the last tile. The tile background is registered as a child-click view, so the
 * owning adapter handles taps.
 */
package com.belvitia.lelstudent.adapter.book

import android.widget.ImageView
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageZh

class LetLChildAdapter(val list: List<OsLeesonChild>) :BaseMultiItemQuickAdapter<OsLeesonChild, BaseViewHolder>(list) {

    init {
        addItemType(1, R.layout.let_l_item_bottom)
        addItemType(2, R.layout.let_l_item_top)
    }
    override fun convert(helper: BaseViewHolder, item: OsLeesonChild?) {

        // The Chinese name is filled only when languageZh holds, and set to empty text otherwise.
        helper.setText(R.id.ivNewThinkItemCnName, if (languageZh(mContext)) item?.cnName else "")
        helper.setText(R.id.ivNewThinkItemEnName, item?.enName)

        val dayImg = helper.getView<ImageView>(R.id.ivNewThinkItemImg)
        Glide.with(mContext).load(item?.icon).placeholder(R.drawable.newthink_zhanweitu).error(R.drawable.newthink_zhanweitu).diskCacheStrategy(DiskCacheStrategy.ALL).into(dayImg)
        helper.addOnClickListener(R.id.llNewThinkItemBg)

        //老版 进度条 每个子项进去的进度条
        val progressed = (item!!.progress * 100).toInt()
        val progressBar = helper.getView<ProgressBar>(R.id.osPropress)
        // progress is scaled to a whole percent, e.g. 0.456 becomes 45, and a zero result is shown
        // as 1.
        progressBar.progress = if (progressed == 0) 1 else progressed
        helper.setGone(R.id.rlPropress,true)

        if (item.free == 0) {
            helper.setGone(R.id.llNewThinkItemSuo,true)
        } else {
            helper.setGone(R.id.llNewThinkItemSuo,false)
        }
        // The comparison uses the list given to the constructor, so the line is hidden only on
        // that list's last tile.
        if (helper.layoutPosition == list.size-1){
            helper.setGone(R.id.ivNewThinkItemLine,false)
        }else{
            helper.setGone(R.id.ivNewThinkItemLine,true)
        }

    }
}
