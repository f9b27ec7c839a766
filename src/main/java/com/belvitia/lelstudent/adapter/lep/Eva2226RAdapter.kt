/*
 * Binds the right-hand items, and each row loads its image with Glide. An example row shows fixed
 * text in a highlight colour and has no touch handling. Any other row shows its dragText slot, and
 * touches on it are forwarded to the listener with the row's current position.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.TextViewInfo

class Eva2226RAdapter(layoutResId: Int,val listener: OnDragItemOnTouchListener) :
    BaseQuickAdapter<TextViewInfo, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder, item: TextViewInfo) {
        val tvRightDrag = helper.getView<TextView>(R.id.tvQt2226RItemText)

        val view1 = helper.getView<ImageView>(R.id.ivQt2226RItemImg)

        // The same placeholder image is shown while loading and when loading fails.
        Glide.with(mContext).load(item.subImageUrl).placeholder(R.mipmap.zhanweitu)
            .error(R.mipmap.zhanweitu).into(view1)

        if (item.isExample) {
            tvRightDrag.text = item.text
            tvRightDrag.setTextColor(Color.parseColor("#ff6f0e"))
            // Clearing the listener matters because rows are recycled; a row last bound as a
            // draggable slot would otherwise stay draggable.
            tvRightDrag.setOnTouchListener(null)
        } else {
            // Non-example rows show dragText in the normal text colour, which also resets a
            // recycled example row.
            tvRightDrag.text = item.dragText
            tvRightDrag.setTextColor(Color.parseColor("#333333"))

            tvRightDrag.setOnTouchListener(object : View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    listener.DragItemOnTouchListener(helper.layoutPosition, v,event)
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Blocks ancestor interception until ACTION_UP or ACTION_CANCEL, and
                            // the listener returns true to keep the whole gesture.
                            tvRightDrag.parent.requestDisallowInterceptTouchEvent(true)
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            tvRightDrag.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    return true
                }
            })

        }
    }

    interface OnDragItemOnTouchListener {
        fun DragItemOnTouchListener(position: Int, view: View?, event: MotionEvent)
    }
}
