/*
 * Binds each string item as the text of a single view, with no other state.
 */
package com.belvitia.lelstudent.adapter.online

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R

class SitDiaChildAdapter(resId: Int) : BaseQuickAdapter<String, BaseViewHolder>(resId) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tvSitDiaChildItem, item)
    }
}
