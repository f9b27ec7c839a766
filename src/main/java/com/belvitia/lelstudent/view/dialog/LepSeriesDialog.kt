/*
 * Presents a full-screen two-column grid of LepMainLearnTag entries and lets the user pick one.
 * The entry flagged lastSelected starts as the adapter's selection, taps move the selection and
 * the flags, and the button hands the new pick to the callback.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.lxj.xpopup.impl.FullScreenPopupView

class LepSeriesDialog(
    context: Context, val callback: OnLepSeriesDialogCallback? = null,
    val list: ArrayList<LepMainLearnTag>? = null
) : FullScreenPopupView(context) {

    var seriesAdapter: LepSeriesAdapter = LepSeriesAdapter()
    /**
     * Entry flagged lastSelected when the dialog opened; stays null if no entry is flagged.
     */
    var lastPojo: LepMainLearnTag? = null
    var lastPosition = 0
    /**
     * Entry picked in this session; stays null until the user taps a position other than the
     * adapter's current selectIndex.
     */
    var pojo: LepMainLearnTag? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvSeriesList).apply {
            layoutManager = GridLayoutManager(this@LepSeriesDialog.context, 2)
            adapter = seriesAdapter
        }

        if (null != list) {
            // If several entries are flagged, the last one wins; if none is, lastPosition stays 0,
            // so position 0 goes to clickTag.
            for ((index, pojo) in list.withIndex()) {
                if (pojo.lastSelected == 1) {
                    lastPosition = index
                    lastPojo = pojo
                }
            }
            seriesAdapter.setNewData(list)
            seriesAdapter.clickTag(lastPosition)
        }
        seriesAdapter.setOnItemClickListener { adapter, view, position ->
            clickLevelItem(position)
        }
        findViewById<TextView>(R.id.tvSeriesBtn).setOnClickListener {
            // Pressing the button before picking a new entry, or after tapping back to the
            // starting one, does nothing and leaves the dialog open; the comparison uses equals
            // through !=.
            pojo?.let {
                if (it != lastPojo) {
                    callback?.lepSeriesDialogCallback(it)
                    dismiss()
                }
            }
        }
        findViewById<ImageView>(R.id.ivSeriesClose).setOnClickListener {
            dismiss()
        }
    }

    /**
     * 级别Item点击
     * @param position Int
     */
    private fun clickLevelItem(position: Int) {
        // Tapping the already selected position is ignored. Otherwise the old entry's flag is
        // cleared before the selection moves, so the flag follows it: moving from 0 to 3 sets
        // data[0].lastSelected to 0 and data[3].lastSelected to 1.
        if (seriesAdapter.selectIndex != position) {
            seriesAdapter.data[seriesAdapter.selectIndex].lastSelected = 0

            seriesAdapter.clickTag(position)

            seriesAdapter.data[position].lastSelected = 1
            pojo = seriesAdapter.data[position]
        }
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lep_series
    }

    interface OnLepSeriesDialogCallback {
        fun lepSeriesDialogCallback(pojo: LepMainLearnTag)
    }

    class LepSeriesAdapter :
        SelectAdapter<LepMainLearnTag, BaseViewHolder>(R.layout.item_lep_series) {
        override fun convert(helper: BaseViewHolder, item: LepMainLearnTag, isSelect: Boolean) {
            // Selected cells get the #d2db0e background and others white; newTag 1 shows a New
            // badge, and any other value shows empty text on the shuben_tip drawable.
            val indexColor = if (isSelect) {
                "#d2db0e"
            } else {
                "#ffffff"
            }
            helper.setBackgroundColor(R.id.rlSeriesBg, Color.parseColor(indexColor))
                .setText(R.id.tvSeriesName, item.name)
            when (item.newTag) {
                1 -> {
                    helper.setBackgroundRes(R.id.tvSeriesTip, R.drawable.new_blue_bg)
                        .setText(R.id.tvSeriesTip, "New")
                }
                else -> {
                    helper.setBackgroundRes(R.id.tvSeriesTip, R.drawable.shuben_tip)
                        .setText(R.id.tvSeriesTip, "")
                }
            }
        }

    }

}
