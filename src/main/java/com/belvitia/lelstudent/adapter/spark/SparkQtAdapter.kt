/*
 * Binds SparkQTPojo entries to tiles that show a number and a letter. Each tile is coloured by
 * state: one colour for items marked unuse, another for the selected tile and a third otherwise.
 * The selection flag comes from SelectAdapter.
 */
package com.belvitia.lelstudent.adapter.spark

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.spark.SparkQTPojo

class SparkQtAdapter(val listener:View.OnClickListener,layoutResId:Int):SelectAdapter<SparkQTPojo,BaseViewHolder>(layoutResId) {

    private val colorUnUse=Color.parseColor("#c8c8c8")
    private val colorUnSelect=Color.parseColor("#FFFFFF")
    private val colorSelect=Color.parseColor("#ee9043")
    override fun convert(helper: BaseViewHolder, item: SparkQTPojo, isSelect: Boolean) {
        val position=helper.layoutPosition
        helper.setText(R.id.tv_showNumber,item.showNumber)
                .setText(R.id.tv_alphabet,item.alphabet)
        val vQt=helper.getView<View>(R.id.v_qt)
        // These tags let the listener identify the tapped tile and its item.
        vQt.setTag(R.id.position,position)
        vQt.setTag(R.id.pojo,item)
        vQt.setOnClickListener(listener)
        // unuse takes precedence over selection, so an item marked unuse keeps colorUnUse even
        // when selected.
        vQt.setBackgroundColor(if(item.unuse) colorUnUse else if(isSelect) colorSelect else colorUnSelect)
    }

}
