/*
 * Shows a full-screen popup with a five-column grid of topics, lets the user move the highlight,
 * and reports the chosen topic through the callback. onCreate applies optional colours, marks the
 * entry whose lastSelected is 1 as the starting position, and wires the grid, confirm and close
 * views. Taps go through clickLevelItem, which moves the lastSelected flag on the shared list
 * entries and records pojo. The confirm button then compares pojo with lastPojo. The nested
 * adapter draws each tag using its selection state and an optional tint colour passed in from the
 * dialog.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.lxj.xpopup.impl.FullScreenPopupView
import net.csdn.roundview.RoundImageView
import net.csdn.roundview.RoundRelativeLayout
import net.csdn.roundview.RoundTextView

class LepTopicDialog(
    context: Context,
    val callback: OnLepTopicDialogDialogCallback? = null,
    val list: ArrayList<LepMainLearnTag>? = null,
    val backGroundColor: String = "",
    val backGroundColorImg: String = ""
) : FullScreenPopupView(context) {
    /**
     * Built at construction with backGroundColorImg, so the icon tint is fixed for the dialog's
     * life.
     */
    var topicAdapter: LepTopicAdapter = LepTopicAdapter(backGroundColorImg)
    /**
     * Stays 0 when no entry has lastSelected 1, so the first entry starts highlighted while
     * lastPojo stays null.
     */
    var lastPosition: Int = 0
    var lastPojo: LepMainLearnTag? = null
    /**
     * Null until the user taps an entry other than the adapter's current selectIndex.
     */
    var pojo: LepMainLearnTag? = null

    override fun onCreate() {
        super.onCreate()
        // Colours are applied only when both strings are given; Color.parseColor throws
        // IllegalArgumentException for a value it cannot parse.
        if (backGroundColor.isNotEmpty() && backGroundColorImg.isNotEmpty()) {
            findViewById<RoundRelativeLayout>(R.id.rlTopicBg).setBackgroundColor(Color.parseColor(backGroundColor))
            findViewById<RoundTextView>(R.id.ivTopicBg).setBackgroundColor(Color.parseColor(backGroundColorImg))
            findViewById<TextView>(R.id.tvTopicLine).setBackgroundColor(Color.parseColor("#1BD16F"))
        }
        findViewById<RecyclerView>(R.id.rvTopicList).layoutManager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.rvTopicList).adapter = topicAdapter
        list?.let {
            // If several entries have lastSelected 1, the loop keeps the last one as lastPosition
            // and lastPojo.
            it.forEachIndexed { index, pojo ->
                if (pojo.lastSelected == 1) {
                    lastPosition = index
                    lastPojo = pojo
                }
            }
            topicAdapter.setNewData(list)
            topicAdapter.clickTag(lastPosition)
        }
        topicAdapter.setOnItemClickListener { adapter, view, position ->
            clickLevelItem(position)
        }
        findViewById<TextView>(R.id.tvTopicBtn).setOnClickListener {
            // The callback fires only after a tap on a different entry than the one flagged on
            // open, compared with equals; pressing with no new choice leaves the dialog open.
            if (pojo != null && pojo != lastPojo) {
                pojo?.let { selected -> callback?.lepTopicDialogCallback(selected) }
                dismiss()
            }
        }
        findViewById<ImageView>(R.id.ivTopicClose).setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lep_topic
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        // Height is capped at the screen width, the same value getMaxWidth returns.
        return ScreenUtils.getScreenWidth()
    }

    private fun clickLevelItem(position: Int) {
        // Tapping the entry at selectIndex does nothing. For a move from 2 to 4, entry 2's
        // lastSelected becomes 0, clickTag(4) is called, entry 4's becomes 1, and pojo points at
        // entry 4. These flags are written to the objects in the list passed to the dialog.
        if (topicAdapter.selectIndex != position) {
            topicAdapter.data[topicAdapter.selectIndex].lastSelected = 0
            topicAdapter.clickTag(position)
            topicAdapter.data[position].lastSelected = 1
            pojo = topicAdapter.data[position]
        }
    }

    /**
     * Invoked once, from the confirm button, with the newly picked tag just before the dialog
     * dismisses.
     */
    interface OnLepTopicDialogDialogCallback {
        fun lepTopicDialogCallback(pojo: LepMainLearnTag)
    }


    class LepTopicAdapter(val colorImg: String = "") :
        SelectAdapter<LepMainLearnTag, BaseViewHolder>(R.layout.item_lep_topic) {

        override fun convert(helper: BaseViewHolder, item: LepMainLearnTag, isSelect: Boolean) {
            val view = helper.getView<RoundImageView>(R.id.iv_topic)
            // Selected cells get a yellow background and others white; the text colour set below
            // follows the same state.
            view.setBackgroundColor(if (isSelect) Color.parseColor("#D8E02F") else Color.parseColor("#ffffff"))
            if (colorImg.isNotEmpty()) {
                // The colour filter tints the loaded icon with colorImg; with an empty colorImg
                // the icon is drawn untinted.
                view.setColorFilter(Color.parseColor(colorImg))
            }
            Glide.with(mContext)
                .load(item.icon)
                .asBitmap()//强制Glide返回一个Bitmap对象
                .diskCacheStrategy(DiskCacheStrategy.ALL)//开启缓存功能
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(e: Exception, errorDrawable: Drawable?) {
                        super.onLoadFailed(e, errorDrawable)
                        // A failed load shows the placeholder image instead of leaving the cell
                        // empty.
                        view.setImageResource(R.mipmap.zhanweitu)
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        glideAnimation: GlideAnimation<in Bitmap>?
                    ) {
                        if (resource != null) {
                            view.setImageBitmap(resource)
                        } else {
                            view.setImageResource(R.mipmap.zhanweitu)
                        }
                    }

                })
            val tvTopic = helper.getView<TextView>(R.id.tv_topic)
            helper.setTextColor(
                R.id.tv_topic,
                if (isSelect) Color.parseColor("#d2db0e") else Color.parseColor("#ffffff")
            )
            tvTopic.text = item.name
        }
    }


}
