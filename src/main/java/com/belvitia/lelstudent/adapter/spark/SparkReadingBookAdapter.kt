/*
 * Binds each SparkBookPojo to a row whose look depends on the isSelect flag passed in by
 * SelectAdapter: the icon, text size and text color each switch between a selected and an
 * unselected variant. The row's parent view carries the item and its position as tags, so the one
 * shared listener can tell which row was tapped.
 */
package com.belvitia.lelstudent.adapter.spark

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.spark.SparkBookPojo

class SparkReadingBookAdapter(val listener: View.OnClickListener, layoutResId: Int) :
    SelectAdapter<SparkBookPojo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: SparkBookPojo, isSelect: Boolean) {
        val pos = helper.layoutPosition
        val resId = if (isSelect) {
            // Four icons in total: templateCode T038 picks spark_reading1 when selected and
            // spark_reading2 otherwise, and any other code picks spark_reading3 or spark_reading4.
            if (item.templateCode == "T038") R.mipmap.spark_reading1 else R.mipmap.spark_reading3
        } else {
            if (item.templateCode == "T038") R.mipmap.spark_reading2 else R.mipmap.spark_reading4
        }
        helper.setImageResource(R.id.iv_icon, resId)
        val tvEnName = helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_enName)
        tvEnName.text = item.enName
        // The dimen is already resolved to pixels, so COMPLEX_UNIT_PX keeps the size from being
        // scaled a second time; selected rows get dp_13 and the others dp_10.
        tvEnName.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContext.resources.getDimensionPixelSize(if (isSelect) R.dimen.dp_13 else R.dimen.dp_10)
                .toFloat()
        )
        tvEnName.setTextColor(
            ContextCompat.getColor(
                mContext,
                if (isSelect) R.color.spark_vocabulary2 else R.color.spark_vocabulary3
            )
        )
        val vParent = helper.getView<ViewGroup>(R.id.v_parent)
        // The position is the layout position at bind time; the listener reads it back with
        // R.id.position and reads the item with R.id.pojo.
        vParent.setTag(R.id.position, pos)
        vParent.setTag(R.id.pojo, item)
        vParent.setOnClickListener(listener)
    }
}
