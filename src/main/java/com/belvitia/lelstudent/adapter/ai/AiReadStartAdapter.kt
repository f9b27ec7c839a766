/*
 * Binds AiReadChoice rows in three layouts by view type: type 0 shows a title, type 1 shows an
 * optional title above a nested grid of AiReadBookTheme choices, and type 2 only registers a child
 * click on its title. In type 1, item clicks in the nested grid become OnAiReadStartCallback calls
 * carrying the child, its parent row and the parent's position.
 */
package com.belvitia.lelstudent.adapter.ai

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiReadBookTheme
import com.belvitia.lelstudent.entity.ai.AiReadChoice
import com.belvitia.lelstudent.utils.isNotNullOrEmpty

class AiReadStartAdapter(data: ArrayList<AiReadChoice>, val callback : OnAiReadStartCallback) : BaseMultiItemQuickAdapter<AiReadChoice, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.item_ai_read_start)
        addItemType(1, R.layout.item_ai_read_start1)
        addItemType(2, R.layout.item_ai_read_start2)
    }

    override fun convert(helper: BaseViewHolder, item: AiReadChoice?) {

        if (item == null)
            return
        //父pos
        val parentPos = helper.layoutPosition

        when (helper.itemViewType){
            0 ->{
                val tvBookName =  helper.getView<TextView>(R.id.tvAiReadStaItemTitle)
                tvBookName.text = item.title
            }
            1 ->{
                val tvTitle = helper.getView<TextView>(R.id.tvAiReadStaItemTitle)
                val rvList  = helper.getView<RecyclerView>(R.id.rvAiReadStaItemList)

                val list = item.list
                //设置标题
                tvTitle.visibility = if (item.title.isNotNullOrEmpty())
                {
                    tvTitle.text = item.title
                    View.VISIBLE
                }
                else
                    View.GONE

                // isChoiced hides the grid; otherwise a fresh GridLayoutManager and
                // AiReadTopChildAdapter are built on each bind.
                rvList.visibility = if (item.isChoiced){
                    //隐藏掉不显示
                    View.GONE
                }else{
                    //显示 并显示内容
                    val spanCount  = if (list!!.size > 3) {
                        if (list.size == 4) 4 else 3
                    } else 2

                    rvList.layoutManager = GridLayoutManager(mContext, spanCount)
                    val childAdapter = AiReadTopChildAdapter()
                    rvList.adapter = childAdapter
                    childAdapter.setNewData(list)

                    childAdapter.setOnItemClickListener { adapter, view, position ->
                        //拿到这个item
                        val itemChild = childAdapter.data[position]
                        // Clicking an already selected child is ignored and no callback fires.
                        if (itemChild.isSelect)
                            return@setOnItemClickListener

                        //当前点击的孩子 ， 父item数据, parentPos
                        callback.aiReadStartCallback(itemChild, item, parentPos)
                    }

                    View.VISIBLE
                }
            }
            2 ->{
                helper.addOnClickListener(R.id.tvAiReadStaItemTitle)

            }
        }
    }

    /**
     * Implemented by the host to receive the chosen child, its parent row and that row's position.
     */
    interface OnAiReadStartCallback {
        fun aiReadStartCallback(item: AiReadBookTheme, parentItem: AiReadChoice, parentPos: Int)
    }
}
