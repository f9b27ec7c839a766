/*
 * A web view that claims touch gestures from its parents when a press starts and hands them back
 * once a horizontal scroll is stopped at an edge.
 */
package com.belvitia.lelstudent.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class WeiboWebView(val mContext: Context, var attrs: AttributeSet? =null) : WebView(mContext,attrs)
{
    override fun onTouchEvent(event:MotionEvent?):Boolean
    {
        if (event?.action == MotionEvent.ACTION_DOWN)
            super.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }

    override fun onOverScrolled(scrollX:Int,scrollY:Int,clampedX:Boolean,clampedY:Boolean)
    {
        // clampedX means the horizontal scroll hit the content edge, so parents such as a pager
        // may intercept the gesture again.
        if (clampedX)
            super.requestDisallowInterceptTouchEvent(false)
        super.onOverScrolled(scrollX,scrollY,clampedX,clampedY)
    }
}
