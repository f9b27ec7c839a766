/*
 * Binds rows that each hold a list of reader books. It places a grid RecyclerView with spanCount
 * columns inside the row and fills it through a LepReaderBookAdapter. The row's layout position
 * goes to the inner adapter as outPosition, so a tap on a book reports both the row and the book
 * index.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.entity.lep.LepReaderPojo
import com.belvitia.lelstudent.utils.setGridManager
import com.lxj.xpopupext.R

class LepReaderAdapter(val listener: View.OnClickListener, layoutId: Int, val spanCount: Int) : BaseQuickAdapter<ArrayList<LepReaderPojo>, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: ArrayList<LepReaderPojo>) {
        val position = helper.layoutPosition
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.setGridManager(spanCount = spanCount)
        // A new inner adapter is built on every bind, so a recycled row never keeps the books or
        // outPosition of the row it showed before.
        val adapter = LepReaderBookAdapter(listener, com.belvitia.lelstudent.R.layout.item_lep_reader_book, position)
        recyclerView.adapter = adapter
        adapter.setNewData(item)
    }
}
