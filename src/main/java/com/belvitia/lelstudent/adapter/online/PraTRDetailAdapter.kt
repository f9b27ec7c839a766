/*
 * Binds one result card per task group, showing its name and a highlighted background when
 * isChoose is set. It flattens the group's tasks into PraTROrder labels, passes them to a nested
 * PraTRDChildAdapter and shows them in a five-column grid. Taps on the card's click view reach the
 * host through the adapter's child click listener.
 */
package com.belvitia.lelstudent.adapter.online

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.PraTROrder
import com.belvitia.lelstudent.entity.lep.PraTRResultTask

class PraTRDetailAdapter(resId: Int) : BaseQuickAdapter<PraTRResultTask, BaseViewHolder>(resId) {

    override fun convert(helper: BaseViewHolder?, item: PraTRResultTask?) {
        item ?: return
        helper?.setText(R.id.tvPraTRDetailItemTitle, item.taskName)
        helper?.setBackgroundRes(R.id.llPraTRDetailItem, if (item.isChoose) R.drawable.rectangle_sost_fffbf4_ff6d2d_5 else R.drawable.rectangle_so_fffbf4_5)
        val taskList = item.taskList
        val orderList = ArrayList<PraTROrder>()
        // Tasks are numbered from 1, so the third task with two answers gives the labels "3-1" and
        // "3-2".
        taskList?.forEachIndexed { index, praTRMTask ->
            val mainPo = index + 1
            val answerList = praTRMTask.answerList
            val onlyAnswer = praTRMTask.answer
            if (answerList != null && answerList.size != 0) {
                answerList.forEachIndexed { index, praTRCChild ->
                    setDataByList(praTRCChild.result, "$mainPo-${index + 1}", orderList)
                }
            } else {
                // A task with neither answer list nor answer adds no label, but still uses up its
                // number.
                if (onlyAnswer == null) {
                    return@forEachIndexed
                }
                // Sub-results come from the first non-empty list: choices, drag answers, then fill-in blanks
                if (onlyAnswer.choiceList != null && onlyAnswer.choiceList!!.size != 0) {
                    onlyAnswer.choiceList!!.forEachIndexed { index, praTRCChild ->
                        setDataByList(praTRCChild.result, "$mainPo-${index + 1}", orderList)
                    }
                    return@forEachIndexed
                }
                if (onlyAnswer.answerList != null && onlyAnswer.answerList!!.size != 0) {
                    onlyAnswer.answerList!!.forEachIndexed { index, praTRCChild ->
                        setDataByList(praTRCChild.result, "$mainPo-${index + 1}", orderList)
                    }
                    return@forEachIndexed
                }
                // The elvis branch runs only when fillinTopicAnswer is null, giving a single
                // "$mainPo" label with the answer's own result; an empty fill-in list adds
                // nothing.
                onlyAnswer.fillinTopicAnswer?.forEachIndexed { index, praTRCChild ->
                    setDataByList(praTRCChild.result, "$mainPo-${index + 1}", orderList)
                }
                        ?: setDataByList(onlyAnswer.result, "$mainPo", orderList)
            }
        }
        // A new child adapter and grid layout manager are made on every bind.
        val childAdapter = PraTRDChildAdapter(R.layout.pratrdchild_item)
        helper?.getView<RecyclerView>(R.id.rvPraTRDetailItemList)?.apply {
            layoutManager = GridLayoutManager(mContext, 5)
            adapter = childAdapter
        }
        childAdapter.setNewData(orderList)
        helper?.addOnClickListener(R.id.tvPraTRDetailItemClick)
    }

    /**
     * Appends one label to orderString; a null result leaves the default result of PraTROrder
     * unchanged.
     */
    private fun setDataByList(result: Int? = null, order: String, orderString: ArrayList<PraTROrder>) {
        val praTROrder = PraTROrder()
        praTROrder.order = order
        if (result != null) praTROrder.result = result
        orderString.add(praTROrder)
    }
}
