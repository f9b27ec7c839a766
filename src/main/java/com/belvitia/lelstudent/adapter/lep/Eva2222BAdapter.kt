/*
 * Shows draggable text items and hands every touch on an item's text to the listener, together
 * with that item's current position, so the host can run the drag.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.TextViewInfo

class Eva2222BAdapter(layoutId: Int, val listener: OnDragItemOnTouchListener, val rv: RecyclerView) :
    BaseQuickAdapter<TextViewInfo, BaseViewHolder>(layoutId) {


    override fun convert(helper: BaseViewHolder, item: TextViewInfo) {
        val tvDrag = helper.getView<TextView>(R.id.tvQt2222ItemText)
        tvDrag.setText(item.text)

        tvDrag.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // layoutPosition is read when the event arrives, not when the row was bound, so it
                // follows later moves.
                listener.DragItemOnTouchListener(helper.layoutPosition,v, event)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Stops ancestors, including the RecyclerView, from intercepting the rest
                        // of the gesture for scrolling.
                        tvDrag.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        tvDrag.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Consuming every event keeps the whole gesture on this view after ACTION_DOWN.
                return true
            }
        })
    }

    interface OnDragItemOnTouchListener {
        fun DragItemOnTouchListener(position: Int, view: View?, event: MotionEvent)
    }
}
