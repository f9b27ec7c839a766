/*
 * Shows selectable head-portrait choices. SelectAdapter passes each item with a selection flag,
 * which picks the on or off circle background. The row's v_parent stores its position and item as
 * tags before the shared listener is attached, so one click handler can tell which portrait was
 * tapped.
 */
package com.belvitia.lelstudent.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.request.HeadPoraitRes

class ModHeadAdapter (val listener: View.OnClickListener, layoutResId: Int) : SelectAdapter<HeadPoraitRes.HeadPorait, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: HeadPoraitRes.HeadPorait, isSelect: Boolean) {

        helper.setBackgroundRes(R.id.v_parent, if (isSelect) R.drawable.head_list_circlebg_on else R.drawable.head_list_circlebg_off)
        // The tags are rewritten on every bind. A recycled view would otherwise report the
        // previous row's position and item to the listener.
        helper.getView<View>(R.id.v_parent).setTag(R.id.position, helper.layoutPosition);
        helper.getView<View>(R.id.v_parent).setTag(R.id.pojo,item);
        helper.getView<View>(R.id.v_parent).setOnClickListener(listener);

        Glide.with(mContext).load(item.imageUrl).into(helper.getView<View>(com.melvivik.lelstudent.R.id.iv_img) as ImageView)


    }
}
