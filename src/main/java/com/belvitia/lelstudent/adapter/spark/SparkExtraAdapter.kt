/*
 * Shows each SparkModuleTemplateListPojo as a numbered line counting from 1. The line's background
 * switches between two fixed colours according to the isSelect flag that SelectAdapter passes to
 * convert.
 */
package com.belvitia.lelstudent.adapter.spark

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.melvivik.lelstudent.R

class SparkExtraAdapter(val listener:View.OnClickListener,layoutResId:Int):SelectAdapter<SparkModuleTemplateListPojo,BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder, item: SparkModuleTemplateListPojo, isSelect: Boolean) {
        val position=helper.layoutPosition
        val tvEnName=helper.getView<TextView>(R.id.tv_enName)
        // The label is the one-based position plus the English name; for example, position 0 with
        // enName "Intro" gives "1.Intro".
        tvEnName.text = (position+1).toString()+"."+item.enName
        val parent=helper.getView<ViewGroup>(com.belvitia.lelstudent.R.id.v_parent)
        // The shared listener reads the row and item back from these tags.
        parent.setTag(com.belvitia.lelstudent.R.id.position, position)
        parent.setTag(com.belvitia.lelstudent.R.id.pojo, item)
        parent.setBackgroundColor(Color.parseColor(if(isSelect) "#fe672c" else "#b037e3"))
        parent.setOnClickListener(listener)
    }

}
