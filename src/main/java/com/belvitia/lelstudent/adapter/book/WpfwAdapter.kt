/*
 * Binds each lesson section (OsLessonOut) as a row whose title and background follow the system
 * language and the section's English name, and whose children appear in a nested horizontal list.
 * On every bind the children get a type code, a new WpFwChildAdapter is attached, and a click
 * listener on the child views is installed. Clicking a child either runs the book limit check,
 * when its free is 0, or opens QueryUnitDataActivity with the child and the joined section and
 * child codes.
 */
package com.belvitia.lelstudent.adapter.book

import android.content.Intent
import android.graphics.Rect
import android.view.View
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
import java.io.Serializable

/**
 * The book is kept for the adapter's lifetime; it is attached to every opened child and passed to
 * the limit check.
 */
class WpfwAdapter (var book: MyBook) : BaseQuickAdapter<OsLessonOut, BaseViewHolder>(R.layout.wpfw_item) {

    /**
     * Created on the first click on a child whose free is 0, then reused for later clicks on any
     * row.
     */
    private var limit: BookIntoLimit? = null

    override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {
        // Language codes: "zh" shows cnName; "ct" shows ftName, falling back to enName when ftName
        // is null or empty; any other code shows enName.
        val languageId = AppUtils.getSysTemLalanguage(mContext)
        helper.setText(
            R.id.tvWpFwTitle,
            when (languageId) {
                "zh" -> item?.cnName
                "ct" -> if (item?.ftName.isNullOrEmpty()) item?.enName else item?.ftName
                else -> item?.enName
            }
        )
            .setBackgroundRes(
                R.id.rlWpFwItBg, when (item?.enName) {
                    "Copyright" -> R.drawable.wpfw_item_zi_bg
                    "Appendix" -> R.drawable.wpfw_item_yellow_bg
                    else -> R.drawable.wpfw_item_bg
                }
            )
        if (item != null) {
            val detailList = item.childsList
            detailList?.forEachIndexed { index, osLeesonChild ->
                if (item.enName == "Copyright") {
                    osLeesonChild.type = 3
                } else if (item.enName == "Appendix") {
                    osLeesonChild.type = 4
                } else {
                    if (index % 2 == 0) {
                        osLeesonChild.type = 1
                    } else {
                        osLeesonChild.type = 2
                    }
                }
            }

            detailList?.let { _ ->
                val rvWpFwList = helper.getView<RecyclerView>(R.id.rvWpFwList)
                // A new child adapter and layout manager are created on each bind, replacing the
                // ones left from the row's previous item.
                val adapter = WpFwChildAdapter(detailList)
                val manager = LinearLayoutManager(mContext)
                manager.orientation = RecyclerView.HORIZONTAL
                rvWpFwList.layoutManager = manager
                // Row views are recycled, so the decoration is added only once. Adding it on every
                // bind would stack the offsets. The current section name is read from the tag.
                rvWpFwList.tag = item.enName
                if (rvWpFwList.itemDecorationCount == 0) {
                    rvWpFwList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State,
                        ) {
                            super.getItemOffsets(outRect, view, parent, state)
                            val pos = parent.getChildPosition(view)
                            if (pos != 0) {
                                if (parent.tag != "Appendix" && parent.tag != "Copyright") {
                                    outRect.left =
                                        mContext.resources.getDimension(R.dimen.dp_m_30).toInt()
                                } else {
                                    outRect.left =
                                        mContext.resources.getDimension(R.dimen.dp_20).toInt()
                                }
                            }
                        }
                    })
                }
                rvWpFwList.adapter = adapter
                // The listener closes over this bind's detailList and item, so a click position
                // indexes the list this row currently shows.
                adapter.setOnItemChildClickListener { _, view, position ->
                    when (view.id) {
                        R.id.ivNewThinkItemImg, R.id.llNewThinkItemBg -> {
                            val child: OsLeesonChild? = detailList[position]
                            if (null == child) {
                                ToastUtils.showShort(
                                    mContext,
                                    mContext.getString(R.string.msg_data_error)
                                );
                                return@setOnItemChildClickListener
                            }
                            // A free of 0 goes to the limit check and opens nothing here; any
                            // other value opens the unit screen directly.
                            if (child.free == 0) {
                                if (limit == null) {
                                    limit = BookIntoLimit(mContext)
                                }
                                limit!!.CheckBookLimit(book)
                            } else {
                                // The child is filled in before it is serialized into the intent,
                                // so the extra carries the book, the child's own code as moduleId
                                // and the section code as moduleCode.
                                child.myBook = book
                                child.moduleId = child.code
                                child.moduleCode = item.code
                                val infoIntent =
                                    Intent(mContext, QueryUnitDataActivity::class.java)
                                infoIntent.putExtra("OsLessonToData", child as Serializable)
                                // Joins the section and child codes with an underscore; for
                                // example, section code A and child code 7 give "A_7".
                                infoIntent.putExtra("INTODATA", item.code + "_" + child.code);
                                mContext.startActivity(infoIntent)
                            }
                        }
                    }
                }
            }
        }

    }

}
