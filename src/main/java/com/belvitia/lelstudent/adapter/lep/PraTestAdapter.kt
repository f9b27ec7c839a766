/*
 * Binds each practice-test entry to a row whose text colors and background follow the selection
 * state that SelectAdapter passes into convert. The tappable text view carries the row position
 * and the entry as tags, so one shared click listener can tell which entry was tapped.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.PraTest
import com.belvitia.lelstudent.view.textview.StrokeTextView

class PraTestAdapter(val listener: View.OnClickListener, layoutId:Int,multSelect:Boolean = false)
    : SelectAdapter <PraTest,BaseViewHolder>(layoutId,multSelect) {

    override fun convert(helper: BaseViewHolder, item: PraTest, isSelect: Boolean) {
        val tvText = helper.getView<StrokeTextView>(R.id.tvPraTestItemText)
        val rlItem = helper.getView<RelativeLayout>(R.id.rlPraTestItem)
        val pos = helper.layoutPosition
        tvText.text = item.name
        // The stroke and text colors are switched by the same isSelect flag as rlItem's selected
        // state, so all three always change together.
        tvText.setStrokeColor(if(isSelect) "ba550a" else "f37709")
        rlItem.isSelected = isSelect
        tvText.setTextColor(Color.parseColor(if(isSelect) "#ffffff" else "#ffdc71"))
        // Setting the same layout params again makes the view request a fresh layout.
        tvText.layoutParams = tvText.layoutParams
        // The listener reads these tags back; the position is the layoutPosition at the moment of
        // binding.
        tvText.setTag(R.id.position,pos)
        tvText.setTag(R.id.pojo,item)
        tvText.setOnClickListener(listener)

    }


}
