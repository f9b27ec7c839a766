/*
 * Shows each practice-test result's creation date and parent name. Taps on the check view are not
 * handled here; they are registered as child clicks and reach the adapter's item-child-click
 * listener.
 */
package com.belvitia.lelstudent.adapter.lep

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.PraTestResult

class PraTestRecordAdapter(layoutId:Int):BaseQuickAdapter<PraTestResult, BaseViewHolder>(layoutId){
    override fun convert(helper: BaseViewHolder, item: PraTestResult?) {
        helper.setText(R.id.tvPraTestRecItemTime, item?.createDate)
        helper.setText(R.id.tvPraTestRecItemZu,item?.parentName)
        helper.addOnClickListener(R.id.tvPraTestRecItemCheck)
    }
}
