/*
 * Binds vocabulary books into a selectable list where only the name's size and color change with
 * selection; the parent view carries the position and item tags and the shared click listener.
 */
package com.belvitia.lelstudent.adapter.spark

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.melvivik.lelstudent.R

class SparkVocabularyBookAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int
) : SelectAdapter<SparkBookPojo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: SparkBookPojo, isSelect: Boolean) {
        val pos = helper.layoutPosition
        val tvEnName = helper.getView<TextView>(R.id.tv_enName)
        tvEnName.text = item.enName
        // The unit is raw pixels because the dimen is already in pixels; selected rows use dp_13
        // and unselected rows dp_10, the same sizes as the reading book list.
        tvEnName.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContext.resources.getDimensionPixelSize(
                if (isSelect) com.belvitia.lelstudent.R.dimen.dp_13
                else com.belvitia.lelstudent.R.dimen.dp_10
            ).toFloat()
        )
        // Selected rows take spark_vocabulary2 and all other rows spark_vocabulary3.
        tvEnName.setTextColor(
            ContextCompat.getColor(
                mContext,
                if (isSelect) com.belvitia.lelstudent.R.color.spark_vocabulary2
                else com.belvitia.lelstudent.R.color.spark_vocabulary3
            )
        )
        // The parent id and the tag keys come from com.belvitia R, while tv_enName above comes
        // from the imported com.melvivik R.
        val vParent = helper.getView<ViewGroup>(com.belvitia.lelstudent.R.id.v_parent)
        vParent.setTag(com.belvitia.lelstudent.R.id.position, pos)
        vParent.setTag(com.belvitia.lelstudent.R.id.pojo, item)
        vParent.setOnClickListener(listener)
    }
}
