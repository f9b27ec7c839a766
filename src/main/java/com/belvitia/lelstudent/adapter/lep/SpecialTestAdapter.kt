/*
 * Binds either SpecialTest or PraTestChild items to the same row layout, with the selection state
 * supplied by SelectAdapter. The row carries its position, its item and a kind marker ("task" or
 * "group") as tags, so the shared click listener can tell tasks from groups.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.PraTestChild
import com.belvitia.lelstudent.entity.lep.SpecialTest
import com.belvitia.lelstudent.entity.spark.SelectInterface

class SpecialTestAdapter <T : SelectInterface>(val listener: View.OnClickListener, layoutId:Int, multSelect:Boolean = false)
    : SelectAdapter <T, BaseViewHolder>(layoutId,multSelect) {
    override fun convert(helper: BaseViewHolder, item: T, isSelect: Boolean) {
        val pos = helper.layoutPosition
        val rlItem = helper.getView<RelativeLayout>(R.id.rlSpeTestItem)
        rlItem.isSelected = isSelect
        rlItem.setTag(R.id.position,pos)
        rlItem.setTag(R.id.pojo,item)
        rlItem.setOnClickListener(listener)
        // Any other SelectInterface type keeps the empty name and sets no pojoSecond tag, so a
        // recycled row can still hold the marker left by an earlier item.
        var name = ""
       if (item is SpecialTest){
           name = item.taskName
           rlItem.setTag(R.id.pojoSecond,"task")
       } else  if (item is PraTestChild){
           name = item.cnName
           rlItem.setTag(R.id.pojoSecond,"group")
       }

        helper.setText(R.id.tvSpeTestItemText,name)

    }
}
