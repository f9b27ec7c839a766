/*
 * Binds each row of the report background grid by giving the row's list of cells its own
 * horizontal RecyclerView and a new StageReportBgAdapter on every bind. Odd rows are laid out
 * right to left: position 0 runs left to right, 1 right to left, 2 left to right, so the cells
 * form a back-and-forth path.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.BgOut

class StageReportBgParentAdapter :
    BaseQuickAdapter<ArrayList<BgOut>, BaseViewHolder>(R.layout.item_stage_reportbg_parent) {

    override fun convert(helper: BaseViewHolder, item: ArrayList<BgOut>?) {
        // A null row returns early and leaves the holder as it was last bound.
        item ?: return
        val list = helper.getView<RecyclerView>(R.id.rvParentList)
        var mLayoutparams = list.layoutParams as RelativeLayout.LayoutParams
        if (helper.layoutPosition == 0) {
            // Only the first row gets a 5 dp top margin; the else branch resets it to 0 because a
            // recycled holder from position 0 would otherwise keep the margin.
            mLayoutparams.topMargin = ConvertUtils.dp2px(5f)
        } else {
            mLayoutparams.topMargin = ConvertUtils.dp2px(0f)
        }
        list.layoutParams = mLayoutparams
        val parentListManager = LinearLayoutManager(mContext)
        parentListManager.orientation = LinearLayoutManager.HORIZONTAL
        //将偶数行数据反转
        if (helper.layoutPosition % 2 == 1) {
            parentListManager.reverseLayout = true
        }
        list.layoutManager = parentListManager
        val reportBgAdapter = StageReportBgAdapter(item)
        list.adapter = reportBgAdapter
        reportBgAdapter.setNewData(item)

    }
}
