/*
 * Binds alternative option rows that share one click listener; the parent view is tagged with the
 * row position and the item so the listener can tell which row was clicked.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.Alternamte

class Eva2225DialogAdapter(val listener: View.OnClickListener, layoutResId: Int) :
    BaseQuickAdapter<Alternamte, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder, item: Alternamte) {
        val bindingAdapterPosition = helper.layoutPosition
        helper.getView<View>(R.id.v_parent).setTag(R.id.position, bindingAdapterPosition)
        helper.getView<View>(R.id.v_parent).setTag(R.id.pojo, item)
        helper.getView<View>(R.id.v_parent).setOnClickListener(listener)

        // The text view id comes from the xpopupext library's R class.
        val tvText = helper.getView<TextView>(com.lxj.xpopupext.R.id.tv_text)
        tvText.text = item.text

        val tv_serial_number = helper.getView<TextView>(R.id.tv_serial_number)
        // Serial numbers are one-based: position 0 shows 1.
        tv_serial_number.text = (bindingAdapterPosition + 1).toString()
    }
}
