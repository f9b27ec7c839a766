/*
 * Binds MyBook entries to a card that offers a book's supporting resources. The card's look comes
 * from bookSettingVersion, boardStatus, lockStatus and bookType together. A first pass sets the
 * background, the badge and the title color. A second pass, switching on bookSettingVersion, sets
 * the button style, the subheading and all the texts. Because each pass sets only some views in
 * some branches, a view left untouched keeps whatever state it had from the layout or an earlier
 * bind.
 */
package com.belvitia.lelstudent.adapter.book

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook

class SVIPBookAdapter(val memberType:String):BaseQuickAdapter<MyBook, BaseViewHolder>(R.layout.item_svipbook) {


    override fun convert(helper: BaseViewHolder, item: MyBook) {

        val baseBg=helper.getView<ConstraintLayout>(R.id.baseBg)
        val ivVIP=helper.getView<ImageView>(R.id.ivVIP)
        val ivLock=helper.getView<ImageView>(R.id.ivLock)
        val tvTitle=helper.getView<TextView>(com.melvivik.lelstudent.R.id.tvTitle)
        val ivBookImg=helper.getView<ImageView>(R.id.ivBookImg)
        val tvBtn=helper.getView<TextView>(R.id.tvBtn)
        val tvSubhead=helper.getView<TextView>(R.id.tvSubhead)

        Glide.with(mContext).load(item.bookCoverUrl).into(ivBookImg)
        // lockStatus "0" shows the lock image, and any other value shows the unlocked one.
        ivLock.setImageResource(if(item.lockStatus =="0") R.drawable.svip_item_lock else R.drawable.svip_item_unlock)

        if (item.bookSettingVersion == "basicVersion") {//弱化版本
            ivVIP.setVisibility(View.GONE)
            baseBg.setBackground(mContext.getDrawable(R.color.colorWhite))
            tvTitle.setTextColor(mContext.getColor(R.color.colorBlack))
        } else {//加强版本
            // boardStatus "1" gives a plain card with no badge and no subheading. "2" and "3" show
            // the VIP and SVIP badges on dark backgrounds with white titles. Any other value sets
            // nothing here.
            if (item.boardStatus =="1") {
                ivVIP.setVisibility(View.GONE)
                tvSubhead.setVisibility(View.GONE)
                baseBg.setBackground(mContext.getDrawable(R.drawable.svip_item_bg1))
                tvTitle.setTextColor(mContext.getColor(R.color.colorBlack))
            } else if (item.boardStatus =="2") {
                ivVIP.setVisibility(View.VISIBLE)
                ivVIP.setImageResource(R.drawable.svip_item_vip)
                baseBg.setBackground(mContext.getDrawable(R.drawable.svip_item_bg2))
                tvTitle.setTextColor(mContext.getColor(R.color.colorWhite))
            } else if (item.boardStatus =="3") {
                ivVIP.setVisibility(View.VISIBLE)
                ivVIP.setImageResource(R.drawable.svip_item_svip)
                baseBg.setBackground(mContext.getDrawable(R.drawable.svip_item_bg3))
                tvTitle.setTextColor(mContext.getColor(R.color.colorWhite))
            }
        }

        // Any bookSettingVersion other than these three leaves the title, button and subheading
        // texts unset.
        when (item.bookSettingVersion) {
            "basicVersion" -> {
                tvBtn.setTextColor(mContext.getColor(R.color.colorWhite))
                tvBtn.setBackgroundResource(R.drawable.shape_svip_btn1)
                tvSubhead.setVisibility(View.GONE)
                // lockStatus changes only the button text in each branch. The title is the same in
                // both paths.
                if (item.lockStatus == "0") {
                    tvTitle.text=mContext.getString(R.string.supporting_video_resources)
                    tvBtn.text=mContext.getString(R.string.learn_video_resources)
                } else {
                    tvTitle.text=mContext.getString(R.string.supporting_video_resources)
                    tvBtn.text=mContext.getString(R.string.tiyan_video_resources)
                }
            }
            "lessons" -> {
                tvBtn.setTextColor(mContext.getColor(R.color.colorBlack))
                tvBtn.setBackgroundResource(R.drawable.shape_svip_btn2)
                tvSubhead.text=mContext.getString(R.string.join_svip_tips)
                // Here the subheading is shown only when boardStatus is "3".
                tvSubhead.visibility = if (item.boardStatus=="3") View.VISIBLE else View.GONE

                // bookType 3 picks the bandu prefix, and every other type picks banxue. The prefix
                // is added before the shipinban suffix for the title, and is also passed as the
                // format argument of the button string.
                val title = if(item.bookType ==3) mContext.getString(R.string.bandu) else mContext.getString(R.string.banxue)
                if (item.lockStatus =="0") {
                    tvTitle.text=title + mContext.getString(R.string.shipinban)
                    tvBtn.text=String.format(mContext.getString(R.string.learn_ai),title)
                } else {
                    tvTitle.text=title + mContext.getString(R.string.shipinban)
                    tvBtn.text=String.format(mContext.getString(R.string.tiyan_ai),title)
                }
            }
            "fullVersion" -> {
                tvBtn.setTextColor(mContext.getColor(R.color.colorBlack))
                tvBtn.setBackgroundResource(R.drawable.shape_svip_btn2)
                tvSubhead.text=mContext.getString(R.string.join_vip_tips)
                // Here the subheading is hidden only when boardStatus is "1". "2", "3" and any
                // other value show it.
                tvSubhead.visibility=if(item.boardStatus=="1") View.GONE else View.VISIBLE
                if (item.lockStatus =="0") {
                    tvTitle.text=(mContext.getString(R.string.supporting_digital_resources))
                    tvBtn.text=mContext.getString(R.string.learn_digital_resources)
                } else {
                    tvTitle.text=mContext.getString(R.string.supporting_digital_resources)
                    tvBtn.text=mContext.getString(R.string.tiyan_digital_resources)
                }
            }
        }
    }
}
