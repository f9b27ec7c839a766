/*
 * Binds a dubbing section (TemplateOutList) to a row with a title, optional content text and
 * either an audio image or a score badge. The row and image backgrounds follow the item's own
 * selected field, not the isSelect argument. Only the row view is clickable, and it is tagged with
 * position and item for the shared listener.
 */
package com.belvitia.lelstudent.adapter.online

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.changeNum

class FunDubbingHome2Adapter (val listener: View.OnClickListener, layoutResId: Int) :
        SelectAdapter<TemplateOutList, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: TemplateOutList, isSelect: Boolean) {
        val position = helper.layoutPosition
        // Chinese title if available, else English title, else the section number
        var title = when {
            // The Chinese title is used only when the system language is "zh". In the
            // section-number fallback, position 0 becomes changeNum(1).
            AppUtils.getSysTemLalanguage(mContext) == "zh"&& !item.cnName.isNullOrBlank() -> item.cnName
            !item.enName.isNullOrBlank() -> item.enName
            else -> mContext.getString(R.string.section) + mContext.changeNum(position + 1)
        }
        // The content view is visible only when contextes is non-empty and gone otherwise.
        helper.setText(R.id.tv_title, title)
                .setText(R.id.tv_content, item.contextes)
                .setGone(R.id.tv_content, item.contextes.isNotEmpty())

        val vParent = helper.getView<ConstraintLayout>(R.id.v_parent)
        val ivImg = helper.getView<ImageView>(R.id.iv_img)

        vParent!!.setTag(R.id.position, position)
        vParent!!.setTag(R.id.pojo, item)
        vParent!!.setOnClickListener(listener)
        vParent?.setBackgroundResource(if (item.selected) R.drawable.bg_fun_dubbing2_select else R.drawable.bg_fun_dubbing2_unselect)
        ivImg?.setBackgroundResource(if (item.selected) R.drawable.audio_fun_dubbing_select else R.drawable.audio_fun_dubbing_unselect)
        // A score is required here. A positive score replaces the image with a badge, normal above
        // 60 and red from 1 to 60, while 0 or less shows the image.
        if (item.score!! > 0) {
            helper.setVisible(R.id.iv_img, false)
                    .setVisible(R.id.tv_score, true)
                    .setText(R.id.tv_score, item.score.toString())
                    .setBackgroundRes(R.id.tv_score, if (item.score!! > 60) R.drawable.ic_vector else R.drawable.ic_vector_red)
        } else {
            helper.setVisible(R.id.iv_img, true)
                    .setVisible(R.id.tv_score, false)
        }
    }
}
