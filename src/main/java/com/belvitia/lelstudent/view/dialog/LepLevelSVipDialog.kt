/*
 * Shows a full-screen list of four learning-level tags, badges the one recommended for the current
 * user's level, and highlights the tag whose enName equals textChoice. onCreate builds the rows
 * and wires the clicks, and clickLevelItem moves the adapter highlight and records the tapped tag
 * in pojo. The confirm button sends pojo to callback and closes the dialog only when a tap picked
 * a tag other than the one preselected on open. The close icon dismisses without calling back.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.lxj.xpopup.impl.FullScreenPopupView
import net.csdn.roundview.RoundTextView

class LepLevelSVipDialog constructor(
    context: Context,
    val callback: OnLepLevelSVipDialogDialogCallback? = null,
    val textChoice: String = ""
) : FullScreenPopupView(context) {
    /**
     * Tag preselected from textChoice. Confirm compares pojo against it, so confirming the tag the
     * dialog opened with does nothing. It stays null when no enName matches.
     */
    var lastPojo: LepMainLearnTag? = null
    var levelAdapter: LepLevelSVipAdapter? = null
    /**
     * Set only by clickLevelItem, so it stays null until the user taps a row that is not already
     * highlighted.
     */
    var pojo: LepMainLearnTag? = null
    /**
     * Row highlighted on open. It stays 0 when nothing matches textChoice, so the first row is
     * highlighted while lastPojo remains null.
     */
    var lastPosition = 0

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvLevelList).layoutManager = LinearLayoutManager(context)
        levelAdapter = LepLevelSVipAdapter()
        findViewById<RecyclerView>(R.id.rvLevelList).adapter = levelAdapter

        // A null level, or one outside 1..6, leaves every recommended flag at 0, so no badge
        // shows. With level 5, only Breakthrough gets recommended = 1.
        val level = MyApplication.instance.pUserInfo?.level

        // Levels 1-3 map to one tag each; levels 4-6 all recommend "Breakthrough"
        val data = mutableListOf<LepMainLearnTag>()
        data.add(
            LepMainLearnTag(
                name = context.getString(R.string.firstwords),
                tagId = 18,
                enName = "Firstwords",
                recommended = if (level == 1) 1 else 0,
                selected = false,
            )
        )
        data.add(
            LepMainLearnTag(
                name = context.getString(R.string.springboard),
                tagId = 19,
                enName = "Springboard",
                recommended = if (level == 2) 1 else 0,
                selected = false,
            )
        )
        data.add(
            LepMainLearnTag(
                name = context.getString(R.string.quickmarch),
                tagId = 20,
                enName = "Quickmarch",
                recommended = if (level == 3) 1 else 0,
                selected = false,
            )
        )
        data.add(
            LepMainLearnTag(
                name = context.getString(R.string.breakthrough),
                tagId = 21,
                enName = "Breakthrough",
                recommended = if (level == 4 || level == 5 || level == 6) 1 else 0,
                selected = false,
            )
        )

        // Matching is an exact, case-sensitive comparison with enName. Because the four enNames
        // differ, at most one row is preselected.
        data.forEachIndexed { index, lepMainLearnTag ->
            if (lepMainLearnTag.enName == textChoice) {
                lastPosition = index
                lastPojo = lepMainLearnTag
                lepMainLearnTag.selected = true
            }
        }

        levelAdapter?.setNewData(data)
        // The adapter's highlight is driven by clickTag and selectIndex, not by the selected flag
        // set above.
        levelAdapter?.clickTag(lastPosition)
        levelAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                clickLevelItem(position)
            }
        })

        findViewById<TextView>(R.id.tvLevelBtn).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Both conditions must hold. With no tap, or a tap back onto the preselected tag,
                // the button neither calls back nor closes.
                if (pojo != null && pojo != lastPojo) {
                    callback?.lepLevelSVipDialogCallback(pojo!!)
                    dismiss()
                }
            }
        })
        findViewById<ImageView>(R.id.ivLevelClose).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }


    /**
     * A tap on the row that is already highlighted is ignored. Otherwise the old row's
     * lastSelected is cleared, the highlight moves, and the new row is flagged and stored. For
     * example, opening on Springboard (index 1) and tapping index 3 sets data[1].lastSelected = 0,
     * data[3].lastSelected = 1 and pojo = Breakthrough.
     */
    private fun clickLevelItem(position: Int) {
        if (levelAdapter == null || levelAdapter!!.selectIndex != position) {
            levelAdapter!!.data[levelAdapter!!.selectIndex].lastSelected = 0
            levelAdapter!!.clickTag(position)
            levelAdapter!!.data[position].lastSelected = 1
            pojo = levelAdapter!!.data[position]
        }
    }


    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lep_level_svip
    }

    interface OnLepLevelSVipDialogDialogCallback {
        fun lepLevelSVipDialogCallback(pojo: LepMainLearnTag)
    }

    class LepLevelSVipAdapter() :
        SelectAdapter<LepMainLearnTag, BaseViewHolder>(R.layout.item_lep_level_svip) {
        /**
         * The badge is visible only when recommended == 1. The stroke colour follows isSelect,
         * which the adapter passes for the highlighted row.
         */
        override fun convert(helper: BaseViewHolder, item: LepMainLearnTag, isSelect: Boolean) {
            helper.setGone(com.melvivik.lelstudent.R.id.iv_recommended, item.recommended == 1)

            val textView: RoundTextView = helper.getView(R.id.tvText)
            textView.setStrokeColor(Color.parseColor(if (isSelect) "#D8E02F" else "#FFFFFF"))
            textView.text = item.name.toString()
        }
    }
}
