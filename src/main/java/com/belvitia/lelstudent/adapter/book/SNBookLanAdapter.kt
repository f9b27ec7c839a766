/*
 * Binds ApiBookInfo entries in a selectable list, like SNBookAdapter, but shows the selection
 * through the title text color and the stroke color of a RoundRelativeLayout card. The card
 * carries its position and item as view tags for the shared click listener. No margins are changed
 * here.
 */
package com.belvitia.lelstudent.adapter.book

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.book.ApiBookInfo

import net.csdn.roundview.RoundRelativeLayout

class SNBookLanAdapter(val listener: View.OnClickListener, layoutResId: Int) :
    SelectAdapter<ApiBookInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ApiBookInfo, isSelect: Boolean) {
        val position = helper.layoutPosition
        val roundView = helper.getView<RoundRelativeLayout>(R.id.v_parent)
        helper.setText(R.id.tvBookName, item.bookName)
            .setTextColor(
                R.id.tvBookName,
                Color.parseColor(if (isSelect) "#99CA30" else "#B8BCCA")
            )
        roundView.setStrokeColor(Color.parseColor(if (isSelect) "#99CA30" else "#f8f8f8"))
        Glide.with(mContext).load(item.bookCoverUrl).asBitmap().fitCenter()
            .into(helper.getView<View>(R.id.ivBookImg) as ImageView)

        // The shared listener reads these tags to tell which position and book were tapped.
        roundView.setTag(R.id.position, position)
        roundView.setTag(R.id.pojo, item)
        roundView.setOnClickListener(listener)
    }
}
