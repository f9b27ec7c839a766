/*
 * Binds audio rows showing each item's English name, with the whole ll_audio container forwarding
 * taps to a shared click listener.
 */
package com.belvitia.lelstudent.adapter.spark

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.melvivik.lelstudent.R

class SparkAudioAdapter(val listener: View.OnClickListener, layoutResId: Int) : BaseQuickAdapter<SparkModuleTemplateListPojo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: SparkModuleTemplateListPojo) {
        val position=helper.layoutPosition
        helper.getView<TextView>(R.id.tv_enName).text=item.enName
        helper.getView<ViewGroup>(com.belvitia.lelstudent.R.id.ll_audio)
                .apply {
                    // The container is tagged with its position and item so the one listener can
                    // tell which row and item were tapped.
                    setTag(com.belvitia.lelstudent.R.id.position, position)
                    setTag(com.belvitia.lelstudent.R.id.pojo, item)
                    setOnClickListener(listener)
                }
    }
}
