/*
 * Binds each OsLessonOut on the home screen to a localized title, an optional tip view and a
 * horizontal nested list drawn by HomeNewThinkChildAdapter. Before binding the children it stamps
 * each with a display type. A tap on a child's background either runs the shared BookIntoLimit
 * check for locked children or opens QueryUnitDataActivity with the child as an extra.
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

class HomeNewThinkAdapter(book: MyBook) : BaseQuickAdapter<OsLessonOut, BaseViewHolder>(R.layout.home_newthink_item) {

    var book: MyBook = book
    private var limit: BookIntoLimit? = null

    override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {
        var boxName: String? = null
        // Same language rule as the camp list: "ct" falls back to enName when ftName is null or
        // empty.
        when(AppUtils.getSysTemLalanguage(mContext)) {
            "zh" -> boxName = item?.cnName
            "ct" -> {
                if (item?.ftName.isNullOrEmpty()) {
                    boxName = item?.enName
                } else {
                    boxName = item?.ftName
                }
            }
            else -> boxName = item?.enName
        }
        val holder = helper.setText(R.id.tvHomeNTTitle, boxName)
        // the tip is shown and clickable unless the lesson has no resources
        val showTip = !(item != null && item.hasResources == 0)
        if (showTip) {
            // Registering the click lets the host's item child click listener receive taps on the
            // tip.
            helper.addOnClickListener(R.id.llHomeNtTip)
        }
        // setGone shows the tip when showTip is true and removes it from layout otherwise; a null
        // item keeps the tip shown.
        holder.setGone(R.id.llHomeNtTip, showTip)

        if (item == null) {
            return
        }
        val list: MutableList<OsLeesonChild> = item.childsList ?: return
        // Type 1 parents pass 1 to every child; otherwise the first child gets 2 and the rest get
        // 3, e.g. three children under a type 0 parent become 2, 3, 3.
        for ((index, value) in item.childsList.withIndex()) {
            if (item.type == 1) {
                value.type = item.type
            } else if (index == 0) {
                value.type = 2
            } else {
                value.type = 3
            }
        }
        val rv = helper.getView<RecyclerView>(R.id.rvHomeNTList)
        val childAdapter = HomeNewThinkChildAdapter()
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        rv.layoutManager = manager
        rv.adapter = childAdapter
        childAdapter.setNewData(list)
        // Only clicks on rlHNtChildItemBg arrive here, since the child adapter registers that view
        // for child clicks.
        childAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.rlHNtChildItemBg) {
                val osLeesonChild = item.childsList[position]
                if (osLeesonChild == null) {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                    return@setOnItemChildClickListener
                }
                // Locked children (free == 0) go to the lazily created limit checker and open
                // nothing.
                if (osLeesonChild.free == 0) {
                    if (limit == null) {
                        limit = BookIntoLimit(mContext)
                    }
                    limit!!.CheckBookLimit(book)
                    return@setOnItemChildClickListener
                }
                osLeesonChild.myBook = book
                osLeesonChild.moduleId = osLeesonChild.code
                osLeesonChild.moduleCode = item.code
                val intent = Intent(mContext, QueryUnitDataActivity::class.java)
                intent.putExtra("OsLessonToData", osLeesonChild)
                // The extra value is the parent code, an underscore, then the child code.
                intent.putExtra("INTODATA", item.code + "_" + osLeesonChild.code)
                mContext.startActivity(intent)
            }
        }
    }

}
