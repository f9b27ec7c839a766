/*
 * Binds each lesson group row as a titled horizontal strip of children shown through
 * LetLChildAdapter. Children inherit the group's sellType and alternate between two item types, so
 * tiles switch between bottom and top layouts, and every tile after the first gets a fixed left
 * offset. Clicks arrive through the child view registered in LetLChildAdapter. A locked child
 * (free == 0) goes to a lazily created BookIntoLimit check. Any other child opens
 * QueryUnitDataActivity, carrying the child linked to the book and its group.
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
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit

class LetLAdapter(resId: Int,var book:MyBook) : BaseQuickAdapter<OsLessonOut,BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {
        var moduleName = when(AppUtils.getSysTemLalanguage(mContext)){ "zh"-> item?.cnName;"ct"->if (item?.ftName.isNullOrEmpty()) item?.enName else item?.ftName else-> item?.enName}

        helper.setText(R.id.tvLetLItTitle,moduleName)

        val childsList = item?.childsList ?: return
        childsList.forEachIndexed { index, it ->
            it.sellType = item.sellType
            // Even indexes get type 1 (let_l_item_bottom) and odd ones get type 2
            // (let_l_item_top), the two keys LetLChildAdapter registers. A strip of five children
            // gives 1, 2, 1, 2, 1.
            if (index%2==0){
                it.type = 1
            }else{
                it.type = 2
            }
        }

        val childRecyclerView = helper.getView<RecyclerView>(R.id.rvNewThinkItList)
        val childAdapter = LetLChildAdapter(childsList)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        childRecyclerView.layoutManager = manager
        // Every item except the first is shifted left by dp_m_20
        if (childRecyclerView.itemDecorationCount == 0){
            // Recycled rows keep their decorations, and a second decoration would add the offset
            // again.
            childRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration(){
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    if (parent.getChildPosition(view) != 0) {
                        outRect.left = mContext.resources.getDimension(R.dimen.dp_m_20).toInt()
                    }
                }
            })
        }
        childRecyclerView.adapter = childAdapter


        childAdapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            // This listener fires for the llNewThinkItemBg view that LetLChildAdapter registers
            // with addOnClickListener.
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) { //这里进内容;

                // position indexes childsList, the same list given to LetLChildAdapter above.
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
                    // Unlike in LESAdapter, the child also records its group's code as moduleCode
                    // before the activity starts.
                    childItem.moduleCode = item.code
                    val intent = Intent(mContext, QueryUnitDataActivity::class.java)
                    intent.putExtra("OsLessonToData", childItem)
                    // Group code "A" and child code "B" give the extra "A_B".
                    intent.putExtra("INTODATA", item.code + "_" + childItem.code)
                    mContext.startActivity(intent)
                } else ToastUtils.showShort(mContext,mContext.getString(R.string.msg_data_error))

            }

        })
    }

    /**
     * Created on the first tap on a locked child and reused by every row afterwards.
     */
    private var limit: BookIntoLimit? = null
}
