/*
 * Binds each OsLessonOut to a row with a localized title and a horizontal nested list of its
 * children, drawn by ForCampChildAdapter. Tapping a locked child runs the shared BookIntoLimit
 * check. Tapping any other child opens QueryUnitDataActivity with that child as an extra, after
 * filling in its book and code links.
 */
package com.belvitia.lelstudent.adapter.book

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.QueryUnitDataActivity
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit

class ForCampAdapter(resId: Int, book: MyBook) : BaseQuickAdapter<OsLessonOut, BaseViewHolder>(resId) {

    private var limit: BookIntoLimit? = null
    var book: MyBook = book

    override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {
        var bookName: String? = null
        // Language code "zh" picks the Chinese name; "ct" uses ftName and falls back to enName
        // when ftName is null or empty; any other code uses the English name.
        when(AppUtils.getSysTemLalanguage(mContext)) {
            "zh" -> bookName = item?.cnName
            "ct" -> {
                if (item?.ftName.isNullOrEmpty()) {
                    bookName = item?.enName
                } else {
                    bookName = item?.ftName
                }
            }
            else -> bookName = item?.enName
        }
        helper.setText(R.id.stvForCampItTitle, bookName)
        // The title is set before this check, so a null item still clears the title text.
        if (item == null) {
            return
        }
        val list: MutableList<OsLeesonChild> = item.childsList ?: return
        // Each child takes the parent's sellType before the child adapter sees the list.
        for (child in list) {
            child.sellType = item.sellType
        }
        val rv = helper.getView<RecyclerView>(R.id.rvForCampItList)
        // A new child adapter and layout manager are built on every bind of this row.
        val childAdapter = ForCampChildAdapter(R.layout.forcampchild_item, book)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        rv.layoutManager = manager
        rv.adapter = childAdapter
        childAdapter.setNewData(list)
        childAdapter.setOnItemClickListener { _, _, position ->
            val osLeesonChild = item.childsList[position]
            if (osLeesonChild == null) {
                ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                return@setOnItemClickListener
            }
            // free == 0 means locked: the limit checker is created lazily on the first locked tap
            // and reused for every later one in this adapter, and nothing is opened.
            if (osLeesonChild.free == 0) {
                if (limit == null) {
                    limit = BookIntoLimit(mContext)
                }
                limit!!.CheckBookLimit(book)
                return@setOnItemClickListener
            }
            osLeesonChild.myBook = book
            osLeesonChild.moduleId = osLeesonChild.code
            osLeesonChild.moduleCode = item.code
            val intent = Intent(mContext, QueryUnitDataActivity::class.java)
            intent.putExtra("OsLessonToData", osLeesonChild)
            // The key joins parent and child codes with an underscore, e.g. codes "U1" and "L3"
            // give "U1_L3".
            intent.putExtra("INTODATA", item.code + "_" + osLeesonChild.code)
            mContext.startActivity(intent)
        }
    }

}
