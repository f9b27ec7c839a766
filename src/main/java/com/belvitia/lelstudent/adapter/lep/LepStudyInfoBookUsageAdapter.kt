/*
 * Renders one row per book. Each bind sets the book name, finds the largest studyCount among that
 * book's entries, and fills the nested horizontal list with a new statistics adapter, passing that
 * largest value in as max so the child scales every bar against it.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.entity.lep.LepStudyInfoBookOut
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.melvivik.lelstudent.R

/**
 * 学情-图书使用统计
 */
class LepStudyInfoBookUsageAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int
) : BaseQuickAdapter<LepStudyInfoBookOut, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: LepStudyInfoBookOut) {
        helper.setText(R.id.tv_name, item.bookName)
        // max stays 0 when bookInfoList is null or empty, or when every count is null or zero, and
        // the child then draws zero-height bars. For example, counts 3, null and 7 give max 7.
        var max = 0
        item.bookInfoList?.forEach {
            if ((it.studyCount ?: 0) > max) max = (it.studyCount ?: 0)
        }
        helper.getView<RecyclerView>(com.belvitia.lelstudent.R.id.rv_usage).apply {
            setHorizontalManager()
            adapter = LepStudyInfoBookUsageStatisticsAdapter(
                listener,
                com.belvitia.lelstudent.R.layout.item_lep_study_info_book_usage_statistics,
                item.bookInfoList,
                max
            )
        }
    }
}
