/*
 * Binds each unit row of a book's lesson list. Each row shows the localized unit name and a
 * "resource storage" label, and hooks the resource area for clicks. It also holds a horizontal
 * nested list of the unit's child lessons. Tapping a child that is not free hands the book to a
 * BookIntoLimit check. Any other child is tagged with the book and its own code, then opened in
 * QueryUnitDataActivity. One BookIntoLimit is created lazily and shared by all rows.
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
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit

import java.io.Serializable

/**
 * 新版单元课程
 */
class NewBigFunAdapter(val book: MyBook) :
    BaseQuickAdapter<OsLessonOut, BaseViewHolder>(R.layout.new_bigfun_item) {


    /**
     * Text picks the Chinese name first, then the traditional name, and otherwise the English
     * name.
     */
    override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {
        helper.setText(
            R.id.tvNBFItemUnit,
            if (languageZh(mContext)) item?.cnName else if (languageFt(mContext)) item?.ftName else item?.enName
        )
        helper.setText(
            R.id.tvNBFItemWeekBank,
            if (languageZh(mContext)) (item?.cnName + " " + mContext.getString(R.string.resourse_storage))
            else if (languageFt(mContext)) (item?.ftName + " " + mContext.getString(R.string.resourse_storage))
            else (item?.enName + " " + mContext.getString(R.string.resourse_storage))
        )

        // A null or short child list (fewer than 3) hides the line background image; 3 or more
        // shows it.
        if ((item?.childsList?.size ?: 0) < 3) {
            helper.setGone(R.id.ivLineBgImg, false)
        } else {
            helper.setGone(R.id.ivLineBgImg, true)
        }
        helper.addOnClickListener(R.id.rlNBFItemResourcr)
        // A fresh child adapter and horizontal layout manager are built on every bind, replacing
        // whatever the recycled row held.
        val rvNBFList = helper.getView<RecyclerView>(R.id.rvNBFItemList)
        val childAdapter = NBFChildAdapter()
        val childManager = LinearLayoutManager(mContext)
        childManager.orientation = RecyclerView.HORIZONTAL
        rvNBFList.layoutManager = childManager
        rvNBFList.adapter = childAdapter
        childAdapter.setNewData(item?.childsList)
        childAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // The position indexes the same childsList given to the child adapter, so it maps
                // to the tapped child.
                val child = item?.childsList?.get(position)
                if (child == null) {
                    ToastUtils.showShort(mContext, mContext?.getString(R.string.msg_data_error))
                    return
                }
                // free == 0 runs the limit check on the book and opens nothing.
                if (child?.free == 0) {
                    if (limit == null)
                        limit = BookIntoLimit(mContext)
                    limit!!.CheckBookLimit(book)
                    return
                }
                child?.myBook = book
                child?.moduleId = child?.code
                var it = Intent(mContext, QueryUnitDataActivity::class.java)
                it.putExtra("OsLessonToData", (child as Serializable))
                // For example, unit code "U1" and child code "L3" give "U1_L3".
                it.putExtra("INTODATA", (item?.code + "_" + child?.code))
                mContext.startActivity(it)
            }
        })
    }

    /**
     * Created on the first locked tap and reused for later taps in any row.
     */
    private var limit: BookIntoLimit? = null

}
