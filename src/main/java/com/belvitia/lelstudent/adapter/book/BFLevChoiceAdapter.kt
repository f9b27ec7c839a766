/*
 * Binds each UnitVersion to a name TextView in a layout the caller chooses, and switches both text
 * colour and background drawable by selection. As in BFLevChoice2Adapter, one click listener from
 * the caller serves every row. It reads the row position and item back from tags on the view.
 */
package com.belvitia.lelstudent.adapter.book

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.book.UnitVersion

class BFLevChoiceAdapter(resId:Int, val listener: View.OnClickListener) :SelectAdapter<UnitVersion,BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder, item: UnitVersion, isSelect: Boolean) {
        val position = helper.layoutPosition
        // Colour and background are set together here rather than through the view's selected
        // state, so both branches must set both or a recycled row keeps its previous look.
        if(isSelect){
            helper.setTextColor(R.id.tvBFLevChoiceName,Color.parseColor("#ffffff"))
            .setBackgroundRes(R.id.tvBFLevChoiceName,R.drawable.rectangle_so_029d9a_20)
        }else{
            helper.setTextColor(R.id.tvBFLevChoiceName,Color.parseColor("#003057"))
            .setBackgroundRes(R.id.tvBFLevChoiceName,R.drawable.rectangle_st_029d9a_20)

        }
        helper.setText(R.id.tvBFLevChoiceName,item.name)
        val tvBFLevChoiceName = helper.getView<TextView>(R.id.tvBFLevChoiceName)
        // These tags are the only way the shared listener learns which row was tapped.
        tvBFLevChoiceName.setTag(R.id.position,position)
        tvBFLevChoiceName.setTag(R.id.pojo,item)
        tvBFLevChoiceName.setOnClickListener(listener)

    }
}
