/*
 * Shows image choices in two item types, 0 and 1, each inflated from its own layout. Both types
 * bind the same way. Glide loads the item's text field as the image source. The border marks
 * whether the item is an example or has been chosen.
 */
package com.belvitia.lelstudent.adapter.online

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.question.ConDetailChild

class Eva2233ImgAdapter :BaseMultiItemQuickAdapter<ConDetailChild, BaseViewHolder> {
    /**
     * The list is cast to a MutableList for the base class; the default ArrayList satisfies that
     * cast.
     */
    constructor(context: Context,data: List<ConDetailChild> = ArrayList()) : super(data as MutableList<ConDetailChild>?) {
        addItemType(0, R.layout.eva2233img_item)
        addItemType(1, R.layout.eva2233img1_item)
    }

    override fun convert(helper: BaseViewHolder?, item: ConDetailChild?) {
        if (item == null) {
            return
        }
        val ivEva2233ItemImgTitle: ImageView? = helper?.getView(R.id.ivEva2233ItemImgTitle)
        Glide.with(mContext)
                .load(item.text)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivEva2233ItemImgTitle)
        // Example items and chosen items get the first drawable. Every other item gets the second,
        // so the highlight follows item state on each rebind.
        helper?.setBackgroundRes(R.id.ivEva2233ItemImgTitle,if(item.example || item.isClickChoice)R.drawable.rectangle_st_ff6f0e_5 else R.drawable.rectangle_st_afd7f3_5)
    }


}
