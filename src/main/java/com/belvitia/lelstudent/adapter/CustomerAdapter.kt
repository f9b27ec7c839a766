/*
 * Binds each Customer to a list row by writing one title into tvCustomerTitle. The title is the
 * customer's own name when that is non-empty; otherwise it is a string resource picked by the
 * customer's numeric type.
 */
package com.belvitia.lelstudent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.main.Customer

class CustomerAdapter(layoutResId: Int) : BaseQuickAdapter<Customer, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Customer?) {
        // A null item returns at once, so a recycled row keeps whatever title it showed before.
        if (item == null) {
            return
        }
        val title = if (item.customerName.isEmpty()) {
            // Types 1 to 5 each map to their own resource. Any other type, such as 0 or 7, falls
            // back to the same resource as type 1.
            when (item.type) {
                1 -> mContext.getString(R.string.souhoukefu)
                2 -> mContext.getString(R.string.shangwuhezuo)
                3 -> mContext.getString(R.string.souqiankefu)
                4 -> mContext.getString(R.string.zhifukefu)
                5 -> mContext.getString(R.string.kechengguwen)
                else -> mContext.getString(R.string.souhoukefu)
            }
        } else {
            item.customerName
        }
        helper.setText(R.id.tvCustomerTitle, title)
    }

}
