/*
 * Binds each UnitVersion to one name TextView in a selectable list. The text is white when the row
 * is selected and dark blue otherwise. One click listener from the caller is shared by every row,
 * and it finds the row through tags stored on the view.
 */
package com.belvitia.lelstudent.adapter.book

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.book.UnitVersion

class BFLevChoice2Adapter(val listener: View.OnClickListener) :SelectAdapter<UnitVersion,BaseViewHolder>(R.layout.bflevchoice2_item){


    override fun convert(helper: BaseViewHolder, item: UnitVersion, isSelect: Boolean) {
        val position = helper.layoutPosition
        val tvBFLevChoice2Name = helper.getView<TextView>(R.id.tvBFLevChoice2Name)
        if(isSelect){
            tvBFLevChoice2Name.setTextColor(Color.parseColor("#ffffff"))
        }else{
            tvBFLevChoice2Name.setTextColor(Color.parseColor("#0B5293"))

        }
        // Drives the view's selected drawable state, so a state-list background can follow the
        // same selection as the text colour.
        tvBFLevChoice2Name.isSelected = isSelect
        tvBFLevChoice2Name.text = item.name
        // Position and item are stored under resource-id keys so the shared listener can read them
        // back with getTag.
        tvBFLevChoice2Name.setTag(R.id.position,position)
        tvBFLevChoice2Name.setTag(R.id.pojo,item)
        tvBFLevChoice2Name.setOnClickListener(listener)
    }
}
