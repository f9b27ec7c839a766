/*
 * Renders a sectioned list in which header rows show a section title and each content row holds a
 * three-column grid of GrammarItemSec children drawn by GrammarChildAdapter. Taps in the grid
 * arrive as child-view clicks. The tile background opens GrammarDetailActivity with the tapped
 * child as an extra. The lock icon opens a yes/no LearnCardTipDialog whose confirm calls
 * getWebActivityIntent with lelConsts.HUIYAUN.
 */
package com.belvitia.lelstudent.adapter.lcard

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.grammar.GrammarDetailActivity
import com.belvitia.lelstudent.entity.learncard.GrammarItemSec
import com.belvitia.lelstudent.entity.learncard.GrammarSectionBean
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LearnCardTipDialog
import com.lxj.xpopup.XPopup

class GrammarAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<GrammarSectionBean>) :
    BaseSectionQuickAdapter<GrammarSectionBean, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: GrammarSectionBean?) {
        // The header item is forced non-null, so a null item here throws rather than showing an
        // empty title.
        helper.setText(R.id.stvTitleName, item!!.header)
    }

    override fun convert(helper: BaseViewHolder, item: GrammarSectionBean) {
        val rvItemList = helper.getView<RecyclerView>(R.id.rvGraItemList)
        // A null t also gives null here and takes the early return below.
        val mData = item.t?.children
        // Items with null or empty children clear any earlier adapter and return before the
        // grid is set up, so no new adapter or listener is attached for them.
        if (mData.isNullOrEmpty()) {
            rvItemList.adapter = null
            return
        }
        // Each bind replaces the grid manager and child adapter, so a recycled row never shows
        // another section's children.
        rvItemList.layoutManager = GridLayoutManager(mContext, 3)
        val childAdapter = GrammarChildAdapter()
        rvItemList.adapter = childAdapter
        childAdapter.setNewData(mData)
        // This fires only for views that GrammarChildAdapter registers with addOnClickListener;
        // the lock is registered only on items with free == 0.
        childAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.flBg -> {
                    // position indexes the child adapter's own data, that is, this section's
                    // children.
                    val mChildData = childAdapter.data[position] as GrammarItemSec
                    val intent = Intent(mContext, GrammarDetailActivity::class.java)
                    // Passing the whole child as an extra requires GrammarItemSec to match a
                    // Parcelable or Serializable putExtra overload.
                    intent.putExtra("GrammarDetailData", mChildData)
                    mContext.startActivity(intent)
                }
                R.id.ivGraChildItemSuo -> {
                    XPopup.Builder(mContext)
                        .asCustom(
                            LearnCardTipDialog(
                                mContext,
                                mContext.getString(R.string.ninhaibushihuilwjhy),
                                mContext.getString(R.string.shi),
                                mContext.getString(R.string.fou),
                                object : LearnCardTipDialog.LearnCardListener {
                                    override fun onLearnCardCallBack(isConfirm: Boolean) {
                                        // Declining does nothing; only confirm calls
                                        // getWebActivityIntent.
                                        if (isConfirm) mContext.getWebActivityIntent(lelConsts.HUIYAUN)
                                    }
                                })
                        )
                        .show()
                }
            }
        }
    }
}
