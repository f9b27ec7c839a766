/*
 * Binds each PhmUnitModule to a list row by loading its icon into the row's ImageView through
 * Glide, using the project's cache extension and a placeholder drawable while the image loads.
 */
package com.belvitia.lelstudent.adapter.book

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.PhmUnitModule
import com.belvitia.lelstudent.utils.cache

class DisneyChildAdapter(layoutResId: Int, data: List<PhmUnitModule>)
    : BaseQuickAdapter<PhmUnitModule, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: PhmUnitModule?) {
        // A null item returns early, so the recycled row keeps whatever image it last showed.
        if (item == null) {
            return
        }

        val img = helper!!.getView<ImageView>(R.id.ivDisneyChildItemImg)
        Glide.with(mContext)
                .load(item.icon)
                .cache()
                .placeholder(R.drawable.disney_childzhanweitu)
                .into(img)
    }
}
