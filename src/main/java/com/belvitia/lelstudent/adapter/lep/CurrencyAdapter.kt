/*
 * Binds one currency record per row: its explanation, an optional order id, a signed amount
 * coloured by type and a reformatted creation time.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.CurrencyChild
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.toDate
import com.belvitia.lelstudent.utils.toDateString

class CurrencyAdapter(layoutResId: Int) : BaseQuickAdapter<CurrencyChild, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CurrencyChild?) {
        if (item == null) return

        helper?.setText(R.id.tvCurrencyItemName, item.explain)
        if (item.orderId.isNotNullOrEmpty()) {
            helper?.setText(R.id.tvCurrencyItemOrderId, "(" + mContext.getString(R.string.dingdanhao) + item.orderId + ")")
        }
        // Visibility is set on every bind, so a recycled row hides the order id when this record
        // has none.
        helper?.setGone(R.id.tvCurrencyItemOrderId,item.orderId.isNotNullOrEmpty())

        // Type 2 gets a minus sign and the first colour; every other type gets a plus sign and the
        // second colour.
        helper?.setText(R.id.tvCurrencyItemNumb, "${if(item.type==2) '-' else '+'}${item.amount}")?.setTextColor(R.id.tvCurrencyItemNumb,Color.parseColor(if(item.type==2) "#3ec31b" else "#e82011"))

        // The yyyy-MM-dd HH:mm:ss timestamp is reprinted with dots; a parse failure passes null to
        // setText.
        helper?.setText(R.id.tvCurrencyItemTime, toDate(item.createDate, "yyyy-MM-dd HH:mm:ss")?.let { toDateString(it.time, "yyyy.MM.dd HH:mm:ss") })

    }
}
