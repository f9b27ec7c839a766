/*
 * Lets the user choose one TopicBookInfo from a list and confirm it. The selection lives in the
 * adapter's selectIndex. show records the current selection, and row taps with id v_parent and a
 * position tag change it through clickTag. Confirm calls the listener and dismisses only when a
 * row is selected. Cancelling restores the recorded selection.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.topic.TopicBookAdapter
import com.belvitia.lelstudent.entity.book.TopicBookInfo
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.spark.WindowUtil

class WrongListDialog(context: Context, val title: String, val list: ArrayList<TopicBookInfo>, val listener: WrongListListener?) : Dialog(context), View.OnClickListener {

    var adapter = TopicBookAdapter(this, R.layout.topic_book_item, false)
    var recentSelectIndex = 0
    init {
        setContentView(R.layout.dialog_wrong_list)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawableResource(R.color.transparent)
        val lp = window!!.attributes
        // Width is the real window width less dp_30, and height is the real window height less
        // dp_142 and dp_132.
        lp.width = WindowUtil.getRealWindowWidth(context) - context.px(R.dimen.dp_30)
        lp.height = WindowUtil.getRealWindowHeight(context) - context.px(R.dimen.dp_142) - context.px(R.dimen.dp_132)
        window!!.attributes = lp
        findViewById<RecyclerView>(R.id.rvBookList).setVerticalManager(context)
        findViewById<RecyclerView>(R.id.rvBookList).adapter = adapter
        findViewById<TextView>(R.id.tvBookHead).text = title
        findViewById<TextView>(R.id.tvMakeSure).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCloseFllowRecord).setOnClickListener(this)
        adapter.setNewData(list)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.v_parent -> {
                val position = v.getTag(R.id.position) as Int
                // Tapping the row that is already selected does nothing.
                if (adapter.selectIndex != position) {
                    adapter.clickTag(position)
                }
            }
            R.id.tvMakeSure -> {
                // With nothing selected (-1), confirm is ignored and the dialog stays open.
                if (adapter.selectIndex == -1) return
                listener?.confirmListener()
                dismiss()
            }
            R.id.ivCloseFllowRecord -> {
                cancel()
            }
        }

    }

    override fun show() {
        // This snapshot lets cancel undo selection changes made while this showing is open.
        recentSelectIndex = adapter.selectIndex
        super.show()
    }

    override fun cancel() {
        // The selection is reverted only when there was an earlier one and it has changed.
        // Example: opened with row 2 selected, the user taps row 4 and closes, so clickTag(2)
        // brings back row 2. If the dialog opened with -1, a row picked before cancelling stays
        // selected.
        if (recentSelectIndex != -1 && recentSelectIndex != adapter.selectIndex) {
            adapter.clickTag(recentSelectIndex)
        }
        super.cancel()
    }

    interface WrongListListener {
        fun confirmListener()
    }
}
