/*
 * Renders a list of integers as tappable text cells, and each cell stores its number under the
 * app's pojo tag for the shared listener. The cell id comes from the XPopup extension's R, so
 * layoutResId must contain that library's tv_text view.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopupext.R

class VerificationNumberAdapter(val listener: View.OnClickListener,layoutResId: Int) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId) {

    override fun convert(baseViewHolder: BaseViewHolder, item: Int) {
        val tv = baseViewHolder.getView<TextView>(R.id.tv_text)
        tv.text = item.toString()
        tv.setTag(com.belvitia.lelstudent.R.id.pojo, item)
        tv.setOnClickListener(listener)
    }

}
