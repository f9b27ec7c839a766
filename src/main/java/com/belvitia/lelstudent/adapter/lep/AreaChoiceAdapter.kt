/*
 * Binds AreaInfo rows in a selectable list. SelectAdapter passes in whether each row is selected.
 * The whole row background forwards clicks to one shared listener, tagged with the row's position
 * and item.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.AreaInfo
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class AreaChoiceAdapter(val listener: View.OnClickListener, resId: Int) : SelectAdapter<AreaInfo, BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder, item: AreaInfo, isSelect: Boolean) {
        val llRegisonItemBg = helper.getView<LinearLayout>(R.id.llRegisonItemBg)
        // The name uses the same locale order as the plain area list: simplified name, then
        // ftName, then enName.
        helper.setText(R.id.tvRegisonItemName,if (languageZh(mContext)) item.name else if ( languageFt(mContext)) item.ftName else item.enName)
            .setText(R.id.tvRegisonItemNumb, item.zone)
            .setGone(R.id.ivRegisonItem,isSelect)
            .setTextColor(R.id.tvRegisonItemName, Color.parseColor(if (isSelect) "#99CA30" else "#323232"))
            .setTextColor(R.id.tvRegisonItemNumb, Color.parseColor(if (!isSelect) "#b8bcca" else "#99CA30"))
        // Each bind rewrites both tags, so a recycled view never carries the previous row's data.
        // The single listener reads the tags to tell which row and which AreaInfo was tapped.
        llRegisonItemBg.setTag(R.id.position, helper.layoutPosition)
        llRegisonItemBg.setTag(R.id.pojo, item)
        llRegisonItemBg.setOnClickListener(listener)

    }


}
