/*
 * Shows text choices with the same example/chosen border as the image adapter. isImgShow decides
 * which side markers are hidden.
 */
package com.belvitia.lelstudent.adapter.online

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.question.ConDetailChild

class Eva2233TextAdapter(resId: Int, private val isImgShow: Boolean = false) : BaseQuickAdapter<ConDetailChild,BaseViewHolder>(resId){
    override fun convert(helper: BaseViewHolder?, item: ConDetailChild?) {
        if (item == null) {
            return
        }
        helper?.setText(R.id.tvEva2233ItemTextTitle,item.text)
        helper?.setBackgroundRes(R.id.tvEva2233ItemTextTitle,if(item.example || item.isClickChoice)R.drawable.rectangle_st_ff6f0e_5 else R.drawable.rectangle_st_afd7f3_5)
        if (isImgShow) {
            // Inside this branch isImgShow is true, so the left marker is always gone. When
            // isImgShow is false, the left view is not touched at all.
            helper?.setGone(R.id.tvEva2233ItemTextLeft,isImgShow || !item.isOption)
        }
        // With isImgShow the right marker is always gone. Otherwise it is hidden exactly for
        // option items.
        helper?.setGone(R.id.tvEva2233ItemTextRight,if(isImgShow) true else item.isOption)
    }
}
