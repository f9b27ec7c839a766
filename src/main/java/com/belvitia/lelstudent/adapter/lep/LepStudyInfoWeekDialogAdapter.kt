/*
 * Binds selectable week ranges in a dialog. Each row stores its position and item as view tags for
 * the shared click listener and shows its begin and end dates as yyyy.MM.dd. The divider is teal
 * only on the selected row, and row 0 is marked as the current week.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepStudyInfoWeekInfoOut
import com.belvitia.lelstudent.utils.toDate
import com.belvitia.lelstudent.utils.toDateString

/**
 * 学情-周中Dialog
 */
class LepStudyInfoWeekDialogAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int
) : SelectAdapter<LepStudyInfoWeekInfoOut, BaseViewHolder>(layoutResId) {
    override fun convert(
        helper: BaseViewHolder,
        item: LepStudyInfoWeekInfoOut,
        isSelect: Boolean
    ) {
        val position = helper.layoutPosition
        helper.getView<View>(R.id.v_parent).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnClickListener(listener)
        }
        helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_weekBegin).apply {
            // If weekBegin is null or toDate returns null, the text is set to null and the view
            // shows nothing; weekEnd below follows the same rule.
            text = item.weekBegin?.toDate()?.let {
                it.time.toDateString("yyyy.MM.dd")
            }
            isSelected = isSelect
        }
        // The divider is set on every bind, so a recycled row does not keep the teal colour from
        // an earlier selection.
        helper.getView<View>(com.lihang.R.id.line1).apply {
            setBackgroundColor(Color.parseColor(if (isSelect) "#12b2a6" else "#333333"))
        }
        helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_weekEnd).apply {
            text = item.weekEnd?.toDate()?.let {
                it.time.toDateString("yyyy.MM.dd")
            }
            isSelected = isSelect
        }
        helper.getView<TextView>(R.id.tv_thisWeek).apply {
            // Only position 0 shows this label, and it turns teal only when that row is also
            // selected; in every other case it stays #333333.
            visibility = if (position == 0) View.VISIBLE else View.GONE
            setTextColor(Color.parseColor(if (position == 0 && isSelect) "#12b2a6" else "#333333"))
        }
    }
}
