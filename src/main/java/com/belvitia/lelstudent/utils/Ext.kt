@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.belvitia.lelstudent.activity.MyApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Java reaches these through the facade ExtKt. Its other parts are ExtLogin.kt, ExtDialogs.kt,
// ExtSkEgn.kt, ExtWeb.kt, ExtMain.kt and one file per screen that has a phone and a pad (…Lan)
// form, so that each waits only for its own screen.

/** The phone or the pad form of a screen; callers add extras and start it. */
internal fun screenIntent(context: Context?, phone: Class<*>, pad: Class<*>): Intent =
    Intent(context ?: MyApplication.instance, if (MyApplication.instance.isPad()) pad else phone)

/** A dimension resource in whole pixels. */
fun Context.px(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

@JvmName("pxOf")
fun px(context: Context?, @DimenRes id: Int): Int = (context ?: MyApplication.instance).px(id)

fun Fragment.px(@DimenRes id: Int): Int = requireContext().px(id)

/** True when a user is logged in: a token and the user's information are both stored. */
@JvmOverloads
fun checkLogin(context: Context? = null): Boolean {
    val app = MyApplication.instance
    return !TextUtils.isEmpty(app.pUserToken) && app.pUserInfo != null
}

// ---------------------------------------------------------------- list layouts

/**
 * A vertical list. [nestedScrolling] false lets an enclosing scroll view scroll it, [canScroll]
 * false keeps it from scrolling by itself.
 */
@JvmOverloads
fun RecyclerView.setVerticalManager(
    context: Context? = null,
    reverseLayout: Boolean = false,
    nestedScrolling: Boolean = true,
    canScroll: Boolean = true
): LinearLayoutManager {
    return setLinearManager(context, RecyclerView.VERTICAL, reverseLayout, nestedScrolling, canScroll)
}

/** A horizontal list, with the same options as [setVerticalManager]. */
@JvmOverloads
fun RecyclerView.setHorizontalManager(
    context: Context? = null,
    reverseLayout: Boolean = false,
    nestedScrolling: Boolean = true,
    canScroll: Boolean = true
): LinearLayoutManager {
    return setLinearManager(context, RecyclerView.HORIZONTAL, reverseLayout, nestedScrolling, canScroll)
}

@JvmName("setHorizontalManagerOf")
fun setHorizontalManager(recyclerView: RecyclerView, context: Context? = null): LinearLayoutManager {
    return recyclerView.setHorizontalManager(context)
}

private fun RecyclerView.setLinearManager(
    context: Context?, orientation: Int, reverseLayout: Boolean, nestedScrolling: Boolean, canScroll: Boolean
): LinearLayoutManager {
    val manager = object : LinearLayoutManager(context ?: this.context, orientation, reverseLayout) {
        override fun canScrollVertically(): Boolean = canScroll && super.canScrollVertically()
        override fun canScrollHorizontally(): Boolean = canScroll && super.canScrollHorizontally()
    }
    layoutManager = manager
    isNestedScrollingEnabled = nestedScrolling
    return manager
}

/** A grid of [spanCount] columns (rows when [orientation] is horizontal). */
@JvmOverloads
fun RecyclerView.setGridManager(
    context: Context? = null,
    spanCount: Int = 1,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    nestedScrolling: Boolean = true,
    canScroll: Boolean = true
): GridLayoutManager {
    val manager = object : GridLayoutManager(context ?: this.context, spanCount, orientation, reverseLayout) {
        override fun canScrollVertically(): Boolean = canScroll && super.canScrollVertically()
        override fun canScrollHorizontally(): Boolean = canScroll && super.canScrollHorizontally()
    }
    layoutManager = manager
    isNestedScrollingEnabled = nestedScrolling
    return manager
}

/** A vertical staggered grid of [spanCount] columns. */
fun RecyclerView.setStaggeredGrid(spanCount: Int): StaggeredGridLayoutManager {
    val manager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
    layoutManager = manager
    return manager
}

// ---------------------------------------------------------------- speech scoring

/**
 * The evaluation type for a text to be read aloud: one word, a sentence, or a paragraph when it
 * has more than [paragraphWords] words.
 */
@JvmOverloads
fun String?.setRecordType(paragraphWords: Int = 20): String {
    val words = this?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }?.size ?: 0
    return when {
        words <= 1 -> "word.eval"
        words > paragraphWords -> "para.eval"
        else -> "sent.eval"
    }
}

@JvmName("setRecordTypeOf")
fun setRecordType(text: String?, paragraphWords: Int = 20): String = text.setRecordType(paragraphWords)

// ---------------------------------------------------------------- dates

/** Milliseconds of a date text in [pattern]; 0 when it cannot be read. */
@JvmOverloads
fun String?.toDateLong(pattern: String = "yyyy-MM-dd"): Long = toDate(pattern)?.time ?: 0L

@JvmName("toDateLongOf")
fun toDateLong(date: String?, pattern: String = "yyyy-MM-dd"): Long = date.toDateLong(pattern)

/** Milliseconds as a text in [pattern]. */
fun Long.toDateString(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))

@JvmName("toDateStringOf")
fun toDateString(time: Long, pattern: String): String = time.toDateString(pattern)

/** A date text in [pattern] as a Date; null when it cannot be read. */
fun String?.toDate(pattern: String = "yyyy-MM-dd"): Date? {
    if (this.isNullOrEmpty()) return null
    return try {
        SimpleDateFormat(pattern, Locale.getDefault()).parse(this)
    } catch (e: Exception) {
        null
    }
}

@JvmName("toDateOf")
fun toDate(date: String?, pattern: String = "yyyy-MM-dd"): Date? = date.toDate(pattern)

/** Items placed left to right, wrapping into new lines as needed. */
fun RecyclerView.setFlowManager(): AutoLineFeedLayoutManager {
    val manager = AutoLineFeedLayoutManager()
    layoutManager = manager
    return manager
}
