/*
 * Binds one row of a choice list whose items can be series, club entries, exam schools or
 * publishers, choosing the binding by each item's runtime type. Series, club and publisher rows
 * write a label into tvChoiceText and colour it teal when the item's selected flag is set, grey
 * otherwise. Exam-school rows instead fill a name and an address and swap the row background.
 * Items of any other type leave the recycled row as it was.
 */
package com.belvitia.lelstudent.adapter.lib

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.PetSingup
import com.belvitia.lelstudent.entity.lib.Press
import com.belvitia.lelstudent.entity.lib.Series
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

/**
 * 选择项列表 (系列、出版社、考点等)
 */
class LibSerLevAdapter<T>(layoutResId: Int, data: ArrayList<T>) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: T) {
        // T is erased at runtime, so each branch relies on an is-check, and the item is smart-cast
        // to that type inside its branch.
        when (item) {
            is Series -> {
                val view = helper.getView<TextView>(R.id.tvChoiceText)
                // Traditional Chinese is checked before simplified Chinese, and every other
                // language falls through to the English series name.
                view?.text = if (mContext.languageFt())
                    item.seriesFtName
                else if (mContext.languageZh())
                    item.seriesName
                else
                    item.seriesEnName
                // Both colours are always set, so a recycled row that was highlighted for an
                // earlier item goes back to grey.
                if (item.selected) {
                    view?.setTextColor(Color.parseColor("#12b2a6"))
                } else {
                    view?.setTextColor(Color.parseColor("#333333"))
                }
            }
            is LepMainLearnClubPlusPojo -> {
                val view = helper.getView<TextView>(R.id.tvChoiceText)
                view?.text = item.name
                if (item.selected) {
                    view?.setTextColor(Color.parseColor("#12b2a6"))
                } else {
                    view?.setTextColor(Color.parseColor("#333333"))
                }
            }
            is PetSingup -> {
                val petSingup = item as PetSingup
                // A selected school is marked by the background drawable rather than by text
                // colour, unlike the other item types.
                helper.setText(R.id.tvChoItemName, petSingup.examinationSchoolName)
                    .setText(R.id.tvChoItemAddress, petSingup.examinationSchoolAddress)
                    .setBackgroundRes(R.id.rlChoiceItemBg, if (petSingup.selected) R.drawable.rectangle_sost_f3fcff_5 else R.drawable.rectangle_so_f6f5f8_5)
            }
            is Press -> {
                val view = helper.getView<TextView>(R.id.tvChoiceText)
                view?.text = item.corpShowName
                if (item.selected) {
                    view?.setTextColor(Color.parseColor("#12b2a6"))
                } else {
                    view?.setTextColor(Color.parseColor("#333333"))
                }
            }
        }

    }

}
