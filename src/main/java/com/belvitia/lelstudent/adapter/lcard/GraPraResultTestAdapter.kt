/*
 * Binds one result group per row: a title in the current language, tinted by isRecord, above a
 * five-column grid of numbered cells drawn by GraPraResultAdapter. Tapping a cell flattens the
 * result cells of every group in this adapter, in order, into a list of QuestionOuts, each
 * carrying labCode. It then opens GrammarPracticeActivity with that list, type 2, and a start
 * position taken from the tapped cell.
 */
package com.belvitia.lelstudent.adapter.lcard

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.grammar.GrammarPracticeActivity
import com.belvitia.lelstudent.entity.learncard.CardPraResultChild
import com.belvitia.lelstudent.entity.learncard.CardPraResultTestChild
import com.belvitia.lelstudent.entity.learncard.QuestionOuts
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import java.io.Serializable

class GraPraResultTestAdapter(
    layoutResId: Int,
    val labCode: String,
    val isRecord: Boolean = false
) :
    BaseQuickAdapter<CardPraResultTestChild, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CardPraResultTestChild?) {
        if (null == item) return
        helper.setText(
            R.id.tvGraPraResTestTitle,
            if (mContext.languageFt()) {
                item.labelNameFt
            } else {
                if (mContext.languageEn()) item.labelNameEn else item.labelNameCn
            }
        )
            .setTextColor(
                R.id.tvGraPraResTestTitle,
                Color.parseColor(if (isRecord) "#2B3966" else "#74F7FC")
            )
        val recyc: RecyclerView = helper.getView(R.id.rvGraPraResTest)
        // A new grid manager and child adapter are made on every bind, so a recycled row keeps
        // nothing from its previous group.
        recyc.layoutManager = GridLayoutManager(mContext, 5)
        val mAdapter = GraPraResultAdapter(R.layout.gra_pra_result_item1)
        recyc.adapter = mAdapter
        mAdapter.setNewData(item.cardPraResults)
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val pos = mAdapter.data[position] as CardPraResultChild
                var indexPos = 0
                val mData = ArrayList<QuestionOuts>()
                // This loops over the outer adapter's data, not just the tapped group, so the
                // launched list covers all groups; groups with null or empty cardPraResults add
                // nothing.
                for (result in data) {
                    if (result.cardPraResults.isNotNullOrEmpty()) {
                        result.cardPraResults?.forEach {
                            // The start position is the tapped cell's own index field minus one,
                            // not its place in mData; for example, index 4 gives 3. If no element
                            // equals the tapped cell, it stays 0.
                            if (it == pos) indexPos = it.index - 1
                            mData.add(
                                QuestionOuts(
                                    labCode,
                                    it.labelCode,
                                    "",
                                    it.questionNum,
                                    it.myAnswer
                                )
                            )
                        }
                    }
                }
                // The list travels as a Serializable extra, so its QuestionOuts elements are
                // written by Java serialization when the activity is launched.
                LaunchUtil.getInstance(mContext, GrammarPracticeActivity::class.java)
                    .put("GrammarPracticeData", mData as Serializable)
                    .put("GrammarPracticeIsType", 2)
                    .put("GrammarPracticeDataPosition", indexPos)
                    .launch()
            }
    }
}
