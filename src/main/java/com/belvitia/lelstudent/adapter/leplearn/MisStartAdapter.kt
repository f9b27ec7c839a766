/*
 * Binds MissionOutChild rows: a Glide icon, a localized skill.level title, and count, Lexile and
 * topic labels, each shown only when its data is present. When a row's isShowList is set and it
 * has topics, a nested RecyclerView driven by MisStartChildAdapter lists the topic names one per
 * line.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.MissionOutChild
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class MisStartAdapter : BaseQuickAdapter<MissionOutChild, BaseViewHolder>(R.layout.item_misstart) {
    override fun convert(helper: BaseViewHolder, item: MissionOutChild) {
        Glide.with(mContext).load(item.icon).error(R.mipmap.zhanweitu).diskCacheStrategy(
            DiskCacheStrategy.ALL
        ).into(helper.getView<ImageView>(R.id.ivMSItemImg))
        // Checks the simplified language before the traditional one; with skill "Grammar" and
        // level "L2" the English title reads Grammar.L2.
        helper.setText(
            R.id.tvMSItemTitle,
            if (mContext.languageZh()) item.skillCnName + "." + item.levelName else if (mContext.languageFt()) item.skillCtName + "." + item.levelName else item.skillName + "." + item.levelName
        )

        // Each setGone below uses the same test as the matching setText further down, so text is
        // written only into views that are visible.
        helper.setGone(R.id.tvMSItemReader, item.readersCount != 0)
        helper.setGone(R.id.tvMSItemWord, item.wordsCount != 0)
        helper.setGone(R.id.tvMSItemSentence, item.structuresCount != 0)
        // The Lexile label appears when either bound is non-empty; min "200" with an empty max
        // reads the lexile_range text followed by "200 - ".
        helper.setGone(R.id.tvMSItemLanSi, !item.lexileMin.isEmpty() || !item.lexileMax.isEmpty())
        // Hides the topic count for the "Reading" skill even when that skill has topics.
        helper.setGone(R.id.tvMSItemTopics, item.topicNameList != null && (item.topicNameList?.size != 0) && item.skillName!="Reading")
        helper.setGone(R.id.rvMSItemList, if(item.isShowList) item.topicNameList != null && (item.topicNameList?.size != 0) else false)
        helper.setGone(R.id.tvMSItemTip, item.isWeaknesses == 1)

        if (item.readersCount != 0) helper.setText(R.id.tvMSItemReader,item.readersCount.toString() + " " + mContext.getString(R.string.reader))

        if (item.wordsCount != 0) helper.setText(R.id.tvMSItemWord, item.wordsCount.toString() + " " + mContext.getString(R.string.danci))

        if (item.structuresCount != 0) helper.setText(R.id.tvMSItemSentence, item.structuresCount.toString() + " " + mContext.getString(R.string.juxing))

        if (!item.lexileMin.isEmpty() || !item.lexileMax.isEmpty()) helper.setText(
            R.id.tvMSItemLanSi, mContext.getString(R.string.lexile_range)+item.lexileMin + " - " + item.lexileMax)

        if (item.topicNameList != null && (item.topicNameList?.size != 0) && item.skillName!="Reading"){
            // A list of three topics shows "3 " followed by the zhuti string.
            helper.setText(R.id.tvMSItemTopics, item.topicNameList?.size.toString() + " " + mContext.getString(R.string.zhuti))
        }

        if(item.isShowList&&item.topicNameList != null && (item.topicNameList?.size != 0)) setAdapter(helper, item)
    }

    /**
     * Creates a new layout manager and child adapter on every bind, replacing whatever list the
     * recycled holder showed before.
     */
    private fun setAdapter(helper: BaseViewHolder, item: MissionOutChild) {
        helper.getView<RecyclerView>(R.id.rvMSItemList)!!.run {
            layoutManager = LinearLayoutManager(mContext)
            MisStartChildAdapter().let {
                adapter = it
                it.setNewData(item.topicNameList)
            }
        }
    }

    /**
     * Puts each topic string into tvMSItemName; a null string is passed through as it is.
     */
    internal class MisStartChildAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_misstartchild) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper?.setText(R.id.tvMSItemName, item)
        }

    }
}
