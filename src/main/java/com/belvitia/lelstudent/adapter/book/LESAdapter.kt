/*
 * Binds each lesson group row of a book: a localized group title, a divider hidden under the last
 * row, and a horizontal list of the group's child lessons shown through LESChildAdapter. Before
 * binding, every child takes its group's sellType. A tap on a child goes one of two ways. A locked
 * child (free == 0) goes to a lazily created BookIntoLimit check for the book. Any other child is
 * linked to the book and opens QueryUnitDataActivity as an extra.
 */
package com.belvitia.lelstudent.adapter.book

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.QueryUnitDataActivity
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit

class LESAdapter(resId:Int, var book:MyBook) : BaseQuickAdapter<OsLessonOut,BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {

        // Language code "zh" picks cnName. "ct" picks ftName, or enName when ftName is null or
        // empty. Any other code picks enName.
        var moduleName = when(AppUtils.getSysTemLalanguage(mContext)){ "zh"-> item?.cnName;"ct"-> if (item?.ftName.isNullOrEmpty()) item?.enName else item?.ftName else-> item?.enName}

        helper.setText(R.id.tvLesTitle,moduleName)
        // A group with no child list gets its title and divider bound and an empty child list.
        if (item?.childsList == null) {
            // Comparing layoutPosition with data.size - 1 makes the divider invisible, not gone,
            // only under the last group.
            helper.setVisible(R.id.ivLesItemLine,helper.layoutPosition != (data.size - 1))
            helper.getView<RecyclerView>(R.id.rvLesItemList).adapter = null
            return
        }
        val childsList = item?.childsList ?: return
        childsList.forEach {
            it.sellType = item.sellType
        }

        helper.setVisible(R.id.ivLesItemLine,helper.layoutPosition != (data.size - 1))

        val childRecyclerView = helper.getView<RecyclerView>(R.id.rvLesItemList)
        // A new child adapter and layout manager are built on every bind, so a recycled row does
        // not keep the previous group's children. book.isSVip decides which lock icon the children
        // show.
        val childAdapter = LESChildAdapter(R.layout.leschild_item,book.isSVip)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        childRecyclerView.layoutManager = manager
        childRecyclerView.adapter = childAdapter
        childAdapter.setNewData(childsList)

        childAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int)  {

                //如果不是会员，没解锁的应该弹框购买.
                val childItem = item.childsList!![position]
                if(childItem != null) {
                    if (childItem.free == 0) {
                        if (limit == null) {
                            limit = BookIntoLimit(mContext)
                        }
                        limit!!.CheckBookLimit(book)
                        return
                    }

                    childItem.myBook = book
                    childItem.moduleId = childItem.code
                    val intent = Intent(mContext, QueryUnitDataActivity::class.java)
                    intent.putExtra("OsLessonToData", childItem)
                    // The second extra joins group and child codes, e.g. group "A" and child "B"
                    // give "A_B".
                    intent.putExtra("INTODATA", item.code + "_" + childItem.code)
                    mContext.startActivity(intent)
                } else ToastUtils.showShort(mContext,mContext.getString(R.string.msg_data_error))
            }
        })


    }

    /**
     * The first locked tap creates this, and every row's click listener then reuses it.
     */
    private var limit: BookIntoLimit? = null
}
