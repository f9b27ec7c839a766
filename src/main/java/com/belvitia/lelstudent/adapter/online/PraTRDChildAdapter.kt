/*
 * Shows one result label per cell, with its background picked from the entry's result code.
 */
package com.belvitia.lelstudent.adapter.online

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.PraTROrder

class PraTRDChildAdapter(resId: Int) : BaseQuickAdapter<PraTROrder, BaseViewHolder>(resId) {

    override fun convert(helper: BaseViewHolder?, item: PraTROrder?) {
        item ?: return
        helper?.setText(R.id.tvPraTRDChildItemTitle, item.order)
                ?.setBackgroundRes(R.id.tvPraTRDChildItemTitle, when (item.result){
                    0,-1->R.drawable.oval_so_fe6a41
                    1->R.drawable.oval_so_a0e139
                    2->R.drawable.oval_so_ffc30e
                    else->R.drawable.oval_so_fe6a41
                })
    }
}
