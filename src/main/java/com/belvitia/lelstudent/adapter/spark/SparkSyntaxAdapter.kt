/*
 * Lays out syntax books as cards that alternate between two background, icon and ring-color styles
 * by position parity, and shows each book's name and percent progress as text and as a ring.
 * convert fills the views through the set* helpers, which index data by the row position. It then
 * tags the card for the shared click listener and sets the card's margins from the window width
 * and the item count.
 */
package com.belvitia.lelstudent.adapter.spark

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.belvitia.lelstudent.view.spark.SparkEnterRoundPro

class SparkSyntaxAdapter(val listener: View.OnClickListener, layoutResId: Int) : BaseQuickAdapter<SparkBookPojo, BaseViewHolder>(layoutResId) {

    /**
     * All three style arrays have two entries and are indexed with position % 2, so even rows use
     * the first style and odd rows the second.
     */
    private val bgArray = arrayOf(
        R.drawable.spark_syntax1,
        R.drawable.spark_syntax2
    )
    private val imgArray = arrayOf(
        R.drawable.spark_syntax3,
        R.drawable.spark_syntax4
    )
    private val colorArray = arrayOf(
        R.color.spark_color12,
        R.color.spark_color13
    )
    override fun convert(helper: BaseViewHolder, item: SparkBookPojo) {
        val pos = helper.layoutPosition
        val tvCnName = helper.getView<TextView>(R.id.tv_cnName)
        val tvProgress = helper.getView<TextView>(R.id.tv_progress)
        val bgCnName = helper.getView<ImageView>(R.id.bg_cnName)
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        val rpProgress = helper.getView<SparkEnterRoundPro>(R.id.rp_progress)
        // The helpers take the layout position and index data with it directly, so that position
        // must match the item's index in data.
        setTvCnName(tvCnName, pos)
        setTvProgress(tvProgress, pos)
        setBgCnName(bgCnName, pos)
        setIvIcon(ivIcon, pos)
        setRpProgress(rpProgress, pos)
        val vParent = helper.getView<ViewGroup>(R.id.v_parent)
        vParent.setTag(R.id.position, pos)
        vParent.setTag(R.id.pojo, item)
        vParent.setOnClickListener(listener)
        //设置左右Margin
        val windowWidth = WindowUtil.getRealWindowWidth(mContext)
        //p = (windowWidth - w*n)/(n+1)
        var p =
            (windowWidth - mContext.resources.getDimensionPixelSize(R.dimen.dp_138) * data.size) / (data.size + 1)
        val maxP = mContext.resources.getDimensionPixelSize(R.dimen.dp_40)
        // p is floored at dp_40, so the gap never drops below it, even when the cards overflow the
        // window and the formula goes negative; in the example above, 84 would be raised to 120 if
        // dp_40 is 120 px.
        if (p <= maxP) {
            p = maxP
        }
        val params = vParent.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first card gets a leading margin, so the gaps between cards come from the end
        // margins alone.
        if (pos == 0) {
            params.marginStart = p
        } else {
            params.marginStart = 0
        }
        if (pos == data.size - 1) {
            params.marginEnd = p
        } else {
            params.marginEnd = p
        }

    }

    fun setRpProgress(rp_progress: SparkEnterRoundPro, position: Int) {
        rp_progress.setRingColor(ContextCompat.getColor(mContext, colorArray[position % 2]))
        // percent is treated as a fraction: 0.457 becomes 45 after scaling by 100 and truncating
        // to Long.
        rp_progress.setProgress((data[position].percent * 100).toLong())
    }

    fun setIvIcon(iv_icon: ImageView, position: Int) {
        iv_icon.setImageResource(imgArray[position % 2])
    }

    fun setBgCnName(bg_cnName: ImageView, position: Int) {
        bg_cnName.setImageResource(bgArray[position % 2])
    }

    fun setTvProgress(tv_progress: TextView, position: Int) {
        // The text shows the same truncated value as the ring, for example 45%; a percent of
        // exactly 0.0 is drawn in spark_color2 and any other value in the row's parity color.
        val percent = data[position].percent
        tv_progress.text = "${(percent * 100).toLong()}%"
        tv_progress.setTextColor(ContextCompat.getColor(
            mContext,
            if (0.0 != percent) colorArray[position % 2] else R.color.spark_color2))
    }

    fun setTvCnName(tv_cnName: TextView, position: Int) {
        // Unlike the other helpers, this one uses getItem and does not set the name when getItem
        // returns null, which leaves the view's previous text in place.
        val item = getItem(position)
        if (item != null) {
            tv_cnName.text = item.enName
        }
    }

}
