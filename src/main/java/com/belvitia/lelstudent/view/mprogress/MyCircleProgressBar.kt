/*
 * A plain View subclass whose three constructors all chain to the three-argument super
 * constructor; onDraw only calls View's drawing, so it adds nothing visible.
 */
package com.belvitia.lelstudent.view.mprogress

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class MyCircleProgressBar :View{
    constructor(context: Context):this(context,null)
    constructor(context: Context,attrs:AttributeSet?):this(context,attrs,0)
    constructor(context: Context,attrs:AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }
}
