/*
 * Shows a list of ShowByViewInfo rows as an attached popup and lets the user pick one row.
 * onCreate builds the RecyclerView and adapter and loads the list given at construction. A tap
 * dismisses the popup, moves the choice flag onto the tapped row and reports the row's text and
 * position to ShowByViewCallBack. The adapter picks each row's background from its choice flag and
 * its place in the list.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.ShowByViewInfo
import com.lxj.xpopup.core.AttachPopupView

class ShowByViewDialog(mContext: Context, val list: ArrayList<ShowByViewInfo>? = null, val listener: ShowByViewCallBack) : AttachPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_show_by_view
    }

    class ShowByViewAdapter : BaseQuickAdapter<ShowByViewInfo, BaseViewHolder>(R.layout.item_show_by_view) {
        override fun convert(helper: BaseViewHolder, item: ShowByViewInfo?) {
            item ?: return
            val tvSbViewItem = helper.getView<TextView>(R.id.tvSbViewItem)
            tvSbViewItem.text = item.str
            // A chosen first row gets the top-rounded shape, a chosen last row the bottom-rounded
            // one, and any other chosen row the square one. Unchosen rows get the transparent
            // rounded shape. In a one-row list, position 0 is tested first, so a chosen single row
            // gets the top shape.
            tvSbViewItem.setBackgroundResource(
                    if (item.isChoice) {
                        if (helper.layoutPosition == 0) {
                            R.drawable.rectangle_so_00688c_top_8
                        } else {
                            if (helper.layoutPosition == (data.size - 1)) {
                                R.drawable.rectangle_so_00688c_bottom_8
                            } else {
                                R.drawable.rectangle_so_00688c
                            }
                        }
                    } else {
                        R.drawable.rectangle_so_00000000_8
                    }
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvDiaShowBV).layoutManager = LinearLayoutManager(context)
        val adapter = ShowByViewAdapter()
        findViewById<RecyclerView>(R.id.rvDiaShowBV).adapter = adapter
        // With a null or empty list the adapter stays empty and no click listener is set, so there
        // is nothing to pick.
        list ?: return
        if (list.isEmpty()) return
        adapter.setNewData(list)
        adapter.setOnItemClickListener { _, itemView, position ->
            val item = adapter.data[position]
            // The popup closes on every tap, including a tap on the row that is already chosen,
            // which then sends no callback.
            dismiss()
            if (item.isChoice) return@setOnItemClickListener
            // Only the first chosen row found is cleared before the tapped row is marked. No row
            // is redrawn, since the popup has already been dismissed.
            for (sbv in adapter.data) {
                if (sbv.isChoice) {
                    sbv.isChoice = false
                    break
                }
            }
            item.isChoice = true
            listener.setClickItem(item.str, position)
        }
    }

    interface ShowByViewCallBack {
        fun setClickItem(str: String?, position: Int)
    }
}
