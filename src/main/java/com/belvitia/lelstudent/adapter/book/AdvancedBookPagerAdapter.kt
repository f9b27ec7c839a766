/*
 * Shows pre-paginated book pages in a RecyclerView, one page per item, and builds each page's
 * views in code from render blocks. The page list only sets the item count. The blocks callback is
 * asked for each position's blocks at bind time. Font size, line-height multiplier and heading
 * size are read on each bind, so a change shows on pages bound after it.
 */
package com.belvitia.lelstudent.adapter.book

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.book.advanced.AdvancedPaginator
import com.belvitia.lelstudent.view.book.DashedLineView

/**
 * pages decides how many items exist. blocks(position) supplies their contents, so the two must
 * describe the same pagination.
 */
class AdvancedBookPagerAdapter(
    private var pages: List<AdvancedPaginator.PageSlice>,
    private val blocks: (Int) -> List<AdvancedPaginator.RenderBlock>,
    var fontSizeSp: Float = 16f,
    var lineHeightMult: Float = 1.4f,
    var headingSizeSp: Float = 20f
) : RecyclerView.Adapter<AdvancedBookPagerAdapter.PageVH>() {

    /**
     * Holds one page's LinearLayout, which bind refills from scratch every time.
     */
    class PageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: LinearLayout = itemView.findViewById(R.id.llPageContainer)
        fun bind(
            blocks: List<AdvancedPaginator.RenderBlock>,
            fontSizeSp: Float,
            lineHeightMult: Float,
            headingSizeSp: Float = 20f,
        ) {
            // Recycled holders still carry the previous page's views, so they are cleared before
            // the new blocks are added.
            container.removeAllViews()
            val ctx = container.context
            blocks.forEach { b ->
                when (b) {
                    is AdvancedPaginator.RenderBlock.Title -> {
                        val tv = TextView(ctx).apply {
                            text = b.text
                            // Titles use headingSizeSp while body text uses fontSizeSp, both in sp
                            // units through textSize.
                            textSize = headingSizeSp
                            setTextColor(Color.parseColor("#333333"))
                            typeface = Typeface.DEFAULT_BOLD
                            // 标题：允许自然换行与行高
                            setLineSpacing(0f, lineHeightMult)
                            includeFontPadding = false
                            // Titles may wrap to any number of lines and are never ellipsized.
                            isSingleLine = false
                            maxLines = Integer.MAX_VALUE
                            ellipsize = null
                            setHorizontallyScrolling(false)
                            // Inter-word justification exists only from API 26, so older devices
                            // keep default alignment.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
                            }
                            // A positive block height is used as a fixed pixel height. Zero or
                            // negative heights fall back to wrap_content.
                            val h = if (b.height > 0) b.height else ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                h
                            )
                            // 标题居中并重置外边距
                            textAlignment = View.TEXT_ALIGNMENT_CENTER
                            gravity = Gravity.CENTER
                            (layoutParams as LinearLayout.LayoutParams).bottomMargin = 0
                        }
                        container.addView(tv)
                    }
                    is AdvancedPaginator.RenderBlock.Text -> {
                        val tv = TextView(ctx).apply {
                            text = b.text
                            textSize = fontSizeSp
                            setTextColor(Color.parseColor("#333333"))
                            setLineSpacing(0f, lineHeightMult)
                            includeFontPadding = false
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
                            }
                            val h = if (b.height > 0) b.height else ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                h
                            )
                            // 正文两端对齐
                            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                        }
                        container.addView(tv)
                    }
                    is AdvancedPaginator.RenderBlock.Image -> {
                        val iv = ImageView(ctx).apply {
                            // The image keeps its aspect ratio and is anchored at the top-left of
                            // the fixed width by height box from the block.
                            scaleType = ImageView.ScaleType.FIT_START
                            adjustViewBounds = true
                            val w = b.width
                            val h = b.height
                            layoutParams = LinearLayout.LayoutParams(w, h).apply {
                                gravity = Gravity.START
                                // The negative start margin pulls the image 16dp left, past the
                                // container's start edge, and leaves an 8dp gap on the end side.
                                setMargins(-dpDummy(16), 0, dpDummy(8), 0)
                            }
                        }
                        // Glide loads asynchronously into the new ImageView, so the block's width
                        // and height decide the layout before the image arrives.
                        Glide.with(ctx).load(b.url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv)
                        container.addView(iv)
                    }
                    is AdvancedPaginator.RenderBlock.Separator -> {
                        val v = DashedLineView(ctx).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                dpDummy(1)
                            )
                        }
                        container.addView(v)
                    }
                    is AdvancedPaginator.RenderBlock.Spacer -> {
                        val v = View(ctx).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                if (b.height > 0) b.height else dpDummy(2)
                            )
                        }
                        container.addView(v)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_advanced_page, parent, false)
        return PageVH(view)
    }

    override fun getItemCount(): Int = pages.size

    override fun onBindViewHolder(holder: PageVH, position: Int) {
        holder.bind(blocks(position), fontSizeSp, lineHeightMult, headingSizeSp)
    }

    /**
     * Replaces the page list and redraws every item. The blocks callback must already return data
     * for the new pages.
     */
    fun update(newPages: List<AdvancedPaginator.PageSlice>) {
        pages = newPages
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Converts dp to pixels with the system display metrics and truncates. At density 2.75,
         * 16dp gives 44px, and 1dp gives 2.75, cut to 2px.
         */
        private fun dpDummy(v: Int): Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            v.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }
}
