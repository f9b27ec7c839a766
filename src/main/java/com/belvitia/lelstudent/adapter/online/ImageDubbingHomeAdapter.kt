/*
 * Binds one dubbing template per row with its title, text, selection highlight and score badge.
 * Row taps go to the shared listener, with the position and item as tags. Selection and score are
 * read from the item's own fields.
 */
package com.belvitia.lelstudent.adapter.online

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.online.TemplateOutList

class ImageDubbingHomeAdapter(val listener: View.OnClickListener, layoutId: Int) : SelectAdapter<TemplateOutList, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: TemplateOutList, isSelect: Boolean) {
        val position = helper.layoutPosition
        helper.setText(com.lxj.xpopupext.R.id.tv_title, item.enName)
                .setText(R.id.tv_content, item.contextes)
                .setGone(R.id.tv_content, item.contextes.isNotEmpty())

        val vParent = helper.getView<ConstraintLayout>(R.id.v_parent)
        val ivImg = helper.getView<ImageView>(com.melvivik.lelstudent.R.id.iv_img)
        vParent.setTag(R.id.position, position)
        vParent.setTag(R.id.pojo, item)
        vParent.setOnClickListener(listener)

        vParent?.apply {
            setBackgroundResource(if (item.selected) R.drawable.rectangle_sost_fff_efb748_r10 else R.drawable.solid_white_r10)
        }
        // The animated indicator is loaded on every bind but shown only on the selected row. A
        // positive score hides it again in favour of the badge.
        Glide.with(mContext).load(R.drawable.playgifwhite).asGif().into(ivImg)
        helper.setVisible(com.melvivik.lelstudent.R.id.iv_img, item.selected)
        // Scores above 60 get the normal badge and 60 or lower the red one, e.g. 61 is normal and
        // 60 is red. A score of 0 or less hides the badge.
        if (item.score > 0) {
            helper.setVisible(com.melvivik.lelstudent.R.id.iv_img, false).setVisible(R.id.tv_score, true)
                    .setText(R.id.tv_score, item.score.toString())
                    .setBackgroundRes(R.id.tv_score, if (item.score > 60) R.drawable.ic_vector else R.drawable.ic_vector_red)
        } else {
            helper.setVisible(R.id.tv_score, false)
        }
    }
}
