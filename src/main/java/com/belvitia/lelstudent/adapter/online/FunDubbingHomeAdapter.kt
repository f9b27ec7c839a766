/*
 * Binds a section (TemplateOutList) to a row with its English title, content text and an animated
 * indicator shown only when the row is selected. The whole row is clickable through the shared
 * listener, with position and item tags. Its background switches with isSelect.
 */
package com.belvitia.lelstudent.adapter.online

import android.view.View
import android.widget.ImageView
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.online.TemplateOutList

class FunDubbingHomeAdapter (val listener: View.OnClickListener, layoutResId: Int) :
        SelectAdapter<TemplateOutList, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: TemplateOutList, isSelect: Boolean) {
        val position = helper.layoutPosition

        // The animated area is visible only for the selected row.
        helper.setText(R.id.tv_title, item.enName)
                .setText(R.id.tv_content, item.contextes)
                .setVisible(R.id.rl_gif, isSelect)

        val vParent = helper.getView<ViewGroup>(R.id.v_parent)
        vParent!!.setTag(R.id.position, position)
        vParent!!.setTag(R.id.pojo, item)
        vParent!!.setOnClickListener(listener)
        vParent!!.setBackgroundResource(if (isSelect) R.drawable.bg_fun_dubbing_select else R.drawable.bg_fun_dubbing_unselect)

        val ivGif = helper.getView<ImageView>(R.id.iv_gif)
        // The GIF is loaded on every binding, including rows where its area is hidden.
        Glide.with(mContext).load(R.drawable.playgifwhite).asGif().into(ivGif)
    }
}
