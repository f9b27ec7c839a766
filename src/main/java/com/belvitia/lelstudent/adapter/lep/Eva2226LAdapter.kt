/*
 * Lists the left-hand draggable text items, passing each touch on an item's text straight to the
 * listener along with the item's position at that moment.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.TextViewInfo

class Eva2226LAdapter(layoutResId: Int,val listener: OnDragItemOnTouchListener) : BaseQuickAdapter<TextViewInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: TextViewInfo) {
        val tvLeftDrag = helper.getView<TextView>(R.id.tvQt2226LItemText)
        tvLeftDrag.setText(item.text)

        tvLeftDrag.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                listener.DragItemOnTouchListener(helper.layoutPosition,v, event)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Ancestor views are told not to intercept from the first touch, so
                        // scrolling cannot take over mid-drag.
                        tvLeftDrag.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Interception is allowed again once the gesture ends or is cancelled.
                        tvLeftDrag.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning true claims all later events of the gesture for this view.
                return true
            }
        })
    }

    interface OnDragItemOnTouchListener {
        fun DragItemOnTouchListener(position: Int, view: View?, event: MotionEvent)
    }
}
