/*
 * Binds ApiBookInfo entries in a selectable list. The selection flag from SelectAdapter picks the
 * card background, and Glide loads the cover. The card stores its position and item as view tags
 * and uses one shared click listener, so that listener can read back which book was tapped. The
 * first two positions get no top margin.
 */
package com.belvitia.lelstudent.adapter.book

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.book.ApiBookInfo
import com.belvitia.lelstudent.utils.px

class SNBookAdapter(val listener: View.OnClickListener, layoutResId: Int) :
    SelectAdapter<ApiBookInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ApiBookInfo, isSelect: Boolean) {
        val position = helper.layoutPosition

        helper.setText(R.id.tvBookName, item.bookName)
            .setBackgroundRes(
                R.id.v_parent,
                if (isSelect) R.drawable.green_coner_br3 else R.drawable.rectangle_so_f8f8f8_3
            )
        Glide.with(mContext).load(item.bookCoverUrl).asBitmap().fitCenter()
            .into(helper.getView<View>(R.id.ivBookImg) as ImageView)
        val vParent = helper.getView<View>(R.id.v_parent)
        // These tag keys are what the shared listener has to read to identify the row and its
        // book.
        vParent.setTag(R.id.position, position)
        vParent.setTag(R.id.pojo, item)
        vParent.setOnClickListener(listener)

        val layoutParams = vParent.layoutParams as ViewGroup.MarginLayoutParams
        // Positions 0 and 1 get a top margin of 0, and later positions, e.g. 2, get the dp_15
        // dimension. The params are changed in place without a new layout request.
        layoutParams.topMargin =
            if (position == 0 || position == 1) 0 else mContext.px(R.dimen.dp_15)
    }
}
