/*
 * Binds each SparkBookPojo to a detail row with its Chinese name, a small Glide-loaded icon and a
 * ring progress view. The ring and its text share one colour, taken from an eight-entry table by
 * position modulo 8, so the rows repeat an eight-colour cycle. The row container stores the
 * position and item as tags and sends clicks to the supplied listener.
 */
package com.belvitia.lelstudent.adapter.spark

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.view.spark.SparkEnterRoundPro

class SparkEnterDetailAdapter(val listener: View.OnClickListener,layoutResId:Int):BaseQuickAdapter<SparkBookPojo,BaseViewHolder>(layoutResId){
    /**
     * Eight colours to match the % 8 in convert; for example, position 10 picks index 2.
     */
    private val colorArray= arrayOf(R.color.spark_enter_detail1,R.color.spark_enter_detail2,
            R.color.spark_enter_detail3,R.color.spark_enter_detail4,R.color.spark_enter_detail5,
            R.color.spark_enter_detail6,R.color.spark_enter_detail7,R.color.spark_enter_detail8)
    override fun convert(helper: BaseViewHolder, item: SparkBookPojo) {
        val position=helper.layoutPosition
        helper.setText(R.id.tv_cnName,item.cnName)
        val ivIcon=helper.getView<ImageView>(R.id.iv_icon)

        // The icon is requested at the dp_13 dimension, converted to pixels by px.
        Glide.with(mContext)
                .loadFit(item.icon,mContext.px(R.dimen.dp_13))
                .cache()
                .into(ivIcon)
        val rpProgress=helper.getView<SparkEnterRoundPro>(R.id.rp_progress)
        rpProgress.setRingColor(ContextCompat.getColor(mContext,colorArray[position%8]))
        rpProgress.setTextColor(ContextCompat.getColor(mContext,colorArray[position%8]))
        // Progress is read from data by layout position while the name and icon come from item, so
        // both must refer to the same entry; percent is scaled to 0–100 and truncated.
        rpProgress.progress=(data[position].percent*100).toLong()
        var rlDetail=helper.getView<ViewGroup>(R.id.rl_detail)
        // These tags let the listener recover the row and item from the clicked view.
        rlDetail.setTag(R.id.position, position)
        rlDetail.setTag(R.id.pojo, item)
        rlDetail.setOnClickListener(listener)

    }

}
