package com.belvitia.lelstudent.utils

import android.view.View
import android.view.ViewGroup

/** Changes one or more margins of a view inside a layout that has margins; others stay. */
private inline fun View.updateMargins(change: ViewGroup.MarginLayoutParams.() -> Unit) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.change()
    layoutParams = params
}

fun View.setMarginStart(px: Int) = updateMargins { marginStart = px; leftMargin = px }

fun View.setMarginEnd(px: Int) = updateMargins { marginEnd = px; rightMargin = px }

fun View.setMarginTop(px: Int) = updateMargins { topMargin = px }

fun View.setMarginBottom(px: Int) = updateMargins { bottomMargin = px }

/** All four margins in pixels; with one value, only the start margin. */
fun View.setMargins(start: Int, top: Int? = null, end: Int? = null, bottom: Int? = null) = updateMargins {
    marginStart = start
    leftMargin = start
    top?.let { topMargin = it }
    end?.let { marginEnd = it; rightMargin = it }
    bottom?.let { bottomMargin = it }
}

@JvmName("setMarginStartOf")
fun setMarginStart(view: View, px: Int) = view.setMarginStart(px)

@JvmName("setMarginTopOf")
fun setMarginTop(view: View, px: Int) = view.setMarginTop(px)
