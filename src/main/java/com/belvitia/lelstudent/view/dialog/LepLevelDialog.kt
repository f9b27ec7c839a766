/*
 * Full-screen popup that lists learning levels in a four-column grid and lets the user pick one;
 * the confirm button passes the picked level to the callback and dismisses. On creation the level
 * flagged lastSelected becomes the initial highlight. Taps move both the highlight and the
 * lastSelected flag on the listed items, and pojo holds the tapped level. Optional background
 * colors tint the frame, the divider and the level label.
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

import net.csdn.roundview.RoundRelativeLayout
import net.csdn.roundview.RoundTextView

class LepLevelDialog(
    context: Context,
    val callback: OnLepLevelDialogDialogCallback? = null,
    val list: ArrayList<LepMainLearnTag>? = null,
    val backGroundColor: String = "",
    val backGroundColorImg: String = "",
) : FullScreenPopupView(context) {

    /**
     * Level chosen by a tap; it stays null until clickLevelItem changes the selection.
     */
    var pojo: LepMainLearnTag? = null
    var levelAdapter: LepLevelAdapter? = null
    /**
     * Level flagged lastSelected when the dialog opened, with its index in lastPosition, which
     * stays 0 when no item is flagged.
     */
    var lastPojo: LepMainLearnTag? = null
    var lastPosition = 0

    interface OnLepLevelDialogDialogCallback {
        fun lepLevelDialogCallback(pojo: LepMainLearnTag)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lep_level
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onCreate() {
        super.onCreate()

        // Both colors must be nonempty to apply; Color.parseColor throws IllegalArgumentException
        // on a malformed string.
        if (backGroundColor.isNotEmpty() && backGroundColorImg.isNotEmpty()) {
            findViewById<RoundRelativeLayout>(R.id.rlLevelBg).setBackgroundColor(Color.parseColor(backGroundColor))
            findViewById<RoundTextView>(R.id.ivLevelBg).setBackgroundColor(Color.parseColor(backGroundColorImg))

            // Only these three background colors give the divider a matching lighter shade; any
            // other value leaves tvLine as the layout defines it.
            when (backGroundColor) {
                "#1C75BC" -> {
                    findViewById<TextView>(R.id.tvLine).setBackgroundColor(Color.parseColor("#238FE4"))
                }

                "#128748" -> {
                    findViewById<TextView>(R.id.tvLine).setBackgroundColor(Color.parseColor("#1BD16F"))
                }

                "#790054" -> {
                    findViewById<TextView>(R.id.tvLine).setBackgroundColor(Color.parseColor("#EA04A4"))
                }

            }
        }

        findViewById<RecyclerView>(R.id.rvLevelList).layoutManager = GridLayoutManager(context, 4)
        levelAdapter = LepLevelAdapter(backGroundColorImg)
        findViewById<RecyclerView>(R.id.rvLevelList).adapter = levelAdapter

        if (list != null) {
            // If several items are flagged, the last one wins: flags 0,1,0,1 give lastPosition 3.
            for ((count, item) in list.withIndex()) {
                if (item.lastSelected == 1) {
                    lastPosition = count
                    lastPojo = item
                }
            }

            levelAdapter?.setNewData(list)
            // Highlights the preselected row before any tap.
            levelAdapter?.clickTag(lastPosition)
        }

        levelAdapter?.setOnItemClickListener { adapter, view, position ->
            clickLevelItem(position)
        }

        findViewById<TextView>(R.id.tvLevelBtn).setOnClickListener {
            // Pressing confirm before any tap does nothing and the dialog stays open. So does
            // pressing it after tapping back to the initial level, because pojo is then the same
            // object as lastPojo.
            if (pojo != null && pojo != lastPojo) {
                callback?.lepLevelDialogCallback(pojo!!)
                dismiss()
            }
        }

        findViewById<ImageView>(R.id.ivLevelClose).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Moves the selection by clearing lastSelected on the previously selected row, highlighting
     * the tapped row, flagging it and storing it in pojo. A tap on the row already at selectIndex
     * changes nothing. The rows are the caller's list items, so their flags change even if the
     * dialog closes without confirming.
     */
    private fun clickLevelItem(position: Int) {
        if (levelAdapter?.selectIndex != position) {
            levelAdapter!!.data[levelAdapter!!.selectIndex].lastSelected = 0
            levelAdapter!!.clickTag(position)
            levelAdapter!!.data[position].lastSelected = 1
            pojo = levelAdapter!!.data[position]
        }
    }

    /**
     * Grid cell adapter; colorText tints the "Lvl" prefix, falling back to #570E8E when empty.
     */
    class LepLevelAdapter(val colorText: String) : SelectAdapter<LepMainLearnTag, BaseViewHolder>(
        R.layout.item_lep_level
    ) {
        override fun convert(helper: BaseViewHolder, item: LepMainLearnTag, isSelect: Boolean) {
            // The recommended badge's setGone flag is true only when recommended is 1. A selected
            // cell gets a #d2db0e background and the others white.
            helper.setGone(
                com.melvivik.lelstudent.R.id.iv_recommended,
                item.recommended != null && item.recommended == 1
            ).setBackgroundColor(
                com.melvivik.lelstudent.R.id.llLevel,
                if (isSelect) Color.parseColor("#d2db0e") else Color.parseColor("#ffffff")
            )

            val name = item.name
            // A name with a space is split at its first space: "Level 12" shows "Lvl" in tv_level
            // and "12" in tv_level_numb. tv_level always reads "Lvl", whatever precedes the space.
            if (name != null && name.contains(" ")) {
                val startPoint = name.indexOf(" ")
                helper.setGone(R.id.tv_level_numb, true)
                    .setText(com.melvivik.lelstudent.R.id.tv_level, "Lvl")
                    .setTextColor(
                        com.melvivik.lelstudent.R.id.tv_level,
                        if (colorText.isEmpty()) Color.parseColor("#570E8E") else Color.parseColor(colorText)
                    )
                    .setText(R.id.tv_level_numb, name.substring(startPoint + 1))
            } else {
                // A null name or a name without a space appears whole in dark grey, with the
                // number view's setGone flag false.
                helper.setText(com.melvivik.lelstudent.R.id.tv_level, item.name)
                    .setGone(R.id.tv_level_numb, false)
                    .setTextColor(com.melvivik.lelstudent.R.id.tv_level, Color.parseColor("#333333"))
            }
        }
    }
}
