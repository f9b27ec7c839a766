/*
 * Splits an ordered list of story items into pages whose measured block heights fit a fixed
 * content height, turning each item into RenderBlock entries for text, images, separators and
 * gaps. paginate and paginateLists both walk the items in order, keeping one open PageSlice and a
 * running pixel total. Before each block is added they compare its height with the space left, and
 * if the page already holds something they close it and open a fresh one. Heights come from
 * measureTextHeight, which lays text out with StaticLayout at the content width, and from
 * measureImageHeight, which fits the image's aspect ratio to the content width. No block is ever
 * split, so a text block taller than the page still lands whole on a page, which then runs past
 * contentHeight.
 */
package com.belvitia.lelstudent.activity.book.advanced

import android.content.Context
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.entity.online.TemplateOutList

/**
 * contentWidth and contentHeight are fixed pixel sizes for the instance. The var settings are read
 * on each measuring call, so changing fontSizeSp, lineHeightMult, headingSizeSp or imageScale
 * affects only later paginate calls.
 */
class AdvancedPaginator(
    private val context: Context,
    private val contentWidth: Int, // container content width in px
    private val contentHeight: Int, // container content height in px
    var fontSizeSp: Float = 16f,
    var lineHeightMult: Float = 1.4f,
    val paragraphSpacingDp: Int = 4,
    var forceImageOwnPageWhenLarge: Boolean = true,
    var headingSizeSp: Float = 20f,
    // Image scale factor. For example: 0.6 means image is 60% of content width
    var imageScale: Float = 0.6f
) {
    private val paragraphSpacingPx = dp(paragraphSpacingDp)
    /**
     * A 3dp gap placed before and after each text block and around dash separators. It is
     * converted once, with the density at construction time.
     */
    private val textTopSpacingPx = dp(3)
    /**
     * A wider 8dp gap placed around contextType 3 separator lines.
     */
    private val textLine = dp(8)

    // render blocks
    sealed class RenderBlock(val height: Int) {
        // height is the StaticLayout height at the body font size, including line spacing.
        class Text(val text: String, height: Int) : RenderBlock(height)
        // height has already been scaled and capped by measureImageHeight. width is contentWidth
        // times imageScale, so when the source size is known the pair keeps the source aspect
        // ratio.
        class Image(val url: String, height: Int, val width: Int) : RenderBlock(height)
        // pattern is null for contextType 3 lines and holds the trimmed character run for
        // dash-text separators. height is dp(1) in both cases.
        class Separator(height: Int, val pattern: String? = null) : RenderBlock(height)
        class Spacer(height: Int) : RenderBlock(height)
        // Heading text measured with headingSizeSp; only paginateLists creates these.
        class Title(val text: String, height: Int) : RenderBlock(height)
    }

    /**
     * blocks and childIndices always grow together, so childIndices[i] names the source item of
     * blocks[i]. One item usually yields several entries, for example a spacer, its text and a
     * trailing spacer all share one index.
     */
    data class PageSlice(
        val blocks: MutableList<RenderBlock> = mutableListOf(),
        val childIndices: MutableList<Int> = mutableListOf()
    )

    /**
     * The regex captures one of - ~ _ * = . and needs that same character at least twice more with
     * nothing else, so 3 or more in total. "  ----- " trims and matches, while "--" and "-=-" do
     * not. Whitespace-only text passes the empty check but trims to "", which the regex rejects.
     */
    private fun isDashSeparator(text: String): Boolean {
        if (text.isEmpty()) return false
        val t = text.trim()
        val regex = Regex("^([\\-~_*=.])\\1{2,}\$")
        return regex.matches(t)
    }

    /**
     * Indices recorded here point into childs. contextType 2 becomes an image and 3 becomes a
     * plain rule; every other type becomes text or a dash separator. An input with no renderable
     * items returns an empty list.
     */
    fun paginate(childs: List<StoryChildList>): List<PageSlice> {
        val pages = mutableListOf<PageSlice>()
        var cur = PageSlice()
        // Total height of the blocks on cur; it is reset to 0 every time cur is replaced.
        var accHeight = 0

        // This can go negative after an oversized text block, which then forces a break before the
        // next block.
        fun remaining() = contentHeight - accHeight

        for ((idx, item) in childs.withIndex()) {
            when (item.contextType) {
                2 -> {
                    val h = measureImageHeight(item)
                    // Takes the first non-null URL, or "" when all three are null.
                    val imgUrl = item.imgFirstUrl ?: item.imgSecondUrl ?: item.imgUrl ?: ""
                    // For example, contentWidth 1000 and imageScale 0.6 give 600.
                    val finalW = (contentWidth * imageScale).toInt()
                    val imageBlock = RenderBlock.Image(imgUrl, h, finalW)

                    val needPageBreak = if (forceImageOwnPageWhenLarge && h > remaining()) true else false
                    // A break needs accHeight > 0, so an empty page is never emitted.
                    if (needPageBreak && accHeight > 0) {
                        pages += cur
                        cur = PageSlice()
                        accHeight = 0
                    }

                    // measureImageHeight caps h at max(contentHeight, 1), so this branch runs only
                    // when contentHeight is below 1. The image then gets contentHeight as its
                    // height and closes the page at once.
                    if (h > contentHeight) {
                        // clamp to content height and close the page
                        cur.blocks += RenderBlock.Image(item.imgFirstUrl ?: item.imgUrl ?: "", contentHeight, finalW)
                        cur.childIndices += idx
                        pages += cur
                        cur = PageSlice()
                        accHeight = 0
                    } else {
                        // With forceImageOwnPageWhenLarge false, this is where an image that does
                        // not fit moves on; otherwise the check above has already broken the page.
                        // Take contentHeight 1200, accHeight 900 and h 450: the page closes and
                        // the image opens the next one at accHeight 450.
                        if (h > remaining() && accHeight > 0) {
                            pages += cur
                            cur = PageSlice()
                            accHeight = 0
                        }
                        cur.blocks += imageBlock
                        cur.childIndices += idx
                        accHeight += h
                    }
                }

                else -> {
                    // Special handling for contextType 3 - separator line with extra spacing
                    if (item.contextType == 3) {
                        // Add some spacing before the separator
                        if (cur.blocks.isNotEmpty() && textLine > 0) {
                            // The leading spacer, the rule and the trailing spacer each get their
                            // own fit check, so a break can fall between them and a new page may
                            // start with the trailing spacer. The leading spacer is skipped when
                            // the page has no blocks yet.
                            if (textLine > remaining() && accHeight > 0) {
                                pages += cur
                                cur = PageSlice()
                                accHeight = 0
                            }
                            cur.blocks += RenderBlock.Spacer(textLine)
                            cur.childIndices += idx
                            accHeight += textLine
                        }
                        
                        // Add the separator line
                        val sepH = dp(1)
                        val sep = RenderBlock.Separator(sepH, null) // No text pattern, just height
                        if (sep.height > remaining() && accHeight > 0) {
                            pages += cur
                            cur = PageSlice()
                            accHeight = 0
                        }
                        cur.blocks += sep
                        cur.childIndices += idx
                        accHeight += sep.height
                        
                        // Add some spacing after the separator
                        if (textLine > 0) {
                            if (textLine > remaining() && accHeight > 0) {
                                pages += cur
                                cur = PageSlice()
                                accHeight = 0
                            }
                            cur.blocks += RenderBlock.Spacer(textLine)
                            cur.childIndices += idx
                            accHeight += textLine
                        }
                        // Skips the text path, so the text fields of a type 3 item are never read.
                        continue
                    }

                    // Elvis falls through only on null. An item with context "" and enName "Hi"
                    // yields "" and is dropped, so its index appears nowhere in childIndices.
                    val raw = item.context ?: item.enName ?: item.cnName ?: item.evaluatingText ?: ""
                    if (raw.isEmpty()) continue

                    // A dash line becomes a separator that keeps its trimmed characters as
                    // pattern, with the 3dp gap rather than the 8dp gap used for contextType 3.
                    if (isDashSeparator(raw)) {
                        // Add some spacing before the separator
                        if (cur.blocks.isNotEmpty() && textTopSpacingPx > 0) {
                            if (textTopSpacingPx > remaining() && accHeight > 0) {
                                pages += cur
                                cur = PageSlice()
                                accHeight = 0
                            }
                            cur.blocks += RenderBlock.Spacer(textTopSpacingPx)
                            cur.childIndices += idx
                            accHeight += textTopSpacingPx
                        }
                        
                        // Add the dash separator
                        val sepH = dp(1)
                        val sep = RenderBlock.Separator(sepH, raw.trim()) // Include original text pattern
                        if (sep.height > remaining() && accHeight > 0) {
                            pages += cur
                            cur = PageSlice()
                            accHeight = 0
                        }
                        cur.blocks += sep
                        cur.childIndices += idx
                        accHeight += sep.height
                        
                        // Add some spacing after the separator
                        if (textTopSpacingPx > 0) {
                            if (textTopSpacingPx > remaining() && accHeight > 0) {
                                pages += cur
                                cur = PageSlice()
                                accHeight = 0
                            }
                            cur.blocks += RenderBlock.Spacer(textTopSpacingPx)
                            cur.childIndices += idx
                            accHeight += textTopSpacingPx
                        }
                        continue
                    }

                    // Height is measured at contentWidth with fontSizeSp, and the paragraph is
                    // kept whole.
                    val textH = measureTextHeight(raw, fontSizeSp)
                    val textBlock = RenderBlock.Text(raw, textH)
                    val topSpacing = if (cur.blocks.isNotEmpty()) textTopSpacingPx else 0

                    // The text and its leading gap are tested together, so they move as a unit.
                    // With remaining 40, textH 38 and topSpacing 8, the sum 46 exceeds 40 and a
                    // new page starts. When accHeight is 0 the text is placed even if it is taller
                    // than contentHeight.
                    if (textH + topSpacing > remaining() && accHeight > 0) {
                        pages += cur
                        cur = PageSlice()
                        accHeight = 0
                    }

                    if (topSpacing > 0) {
                        cur.blocks += RenderBlock.Spacer(topSpacing)
                        cur.childIndices += idx
                        accHeight += topSpacing
                    }

                    cur.blocks += textBlock
                    cur.childIndices += idx
                    accHeight += textH

                    // Every text ends with a trailing gap, so consecutive paragraphs are separated
                    // by trailing plus leading gap. At density 2.75 that is 8 + 8 px.
                    if (textTopSpacingPx > 0) {
                        if (textTopSpacingPx > remaining() && accHeight > 0) {
                            pages += cur
                            cur = PageSlice()
                            accHeight = 0
                        }
                        cur.blocks += RenderBlock.Spacer(textTopSpacingPx)
                        cur.childIndices += idx
                        accHeight += textTopSpacingPx
                    }
                }
            }
        }

        // The last open page is added only if it holds blocks, so there is no empty trailing page.
        if (cur.blocks.isNotEmpty()) pages += cur
        return pages
    }

    /**
     * Paginate TemplateOutList: each list item contributes a Title and list of child items.
     * We'll create a Title RenderBlock for item.firstTitle (or title/enName/cnName) and then paginate its child items
     * similar to paginate().
     */
    fun paginateLists(lists: List<TemplateOutList>): List<PageSlice> {
        val pages = mutableListOf<PageSlice>()
        var cur = PageSlice()
        var accHeight = 0

        fun remaining() = contentHeight - accHeight

        // Rows without a title keep filling the current page. A titled row always starts on a new
        // page.
        for (listItem in lists) {
            // Title block
            val title = when {
                // isNullOrEmpty also skips empty strings, unlike the Elvis chain used for child
                // text, so a "" firstTitle falls through to title.
                !listItem.firstTitle.isNullOrEmpty() -> listItem.firstTitle
                !listItem.title.isNullOrEmpty() -> listItem.title
                !listItem.enName.isNullOrEmpty() -> listItem.enName
                !listItem.cnName.isNullOrEmpty() -> listItem.cnName
                else -> ""
            }

            if (title.isNotEmpty()) {
                // Each title starts on a new page
                if (cur.blocks.isNotEmpty()) {
                    // Closing here whenever blocks exist keeps a titled row from sharing a page
                    // with earlier content.
                    pages += cur
                    cur = PageSlice()
                    accHeight = 0
                }
                // The title is placed without a fit check. No gap follows it, and the first child
                // text adds its 3dp leading gap because the page is no longer empty.
                val tH = measureTextHeight(title, headingSizeSp)
                cur.blocks += RenderBlock.Title(title, tH)
                cur.childIndices += -1 // title indicates the list row, not an inner child; using -1 to mark
                accHeight += tH
            }

            // Child items
            listItem.childList?.forEachIndexed { childIdx, st ->
                when (st.contextType) {
                    2 -> {
                        val h = measureImageHeight(st)
                        val imgUrl = st.imgFirstUrl ?: st.imgSecondUrl ?: st.imgUrl ?: ""
                        val finalW = (contentWidth * imageScale).toInt()
                        val imageBlock = RenderBlock.Image(imgUrl, h, finalW)

                        // Same rule as in paginate, with the non-empty-page condition folded into
                        // one test.
                        if (forceImageOwnPageWhenLarge && h > remaining() && accHeight > 0) {
                            pages += cur
                            cur = PageSlice()
                            accHeight = 0
                        }

                        // As in paginate, measureImageHeight's cap means this runs only when
                        // contentHeight is below 1.
                        if (h > contentHeight) {
                            cur.blocks += RenderBlock.Image(st.imgFirstUrl ?: st.imgUrl ?: "", contentHeight, finalW)
                            // childIdx counts within this row's childList and restarts at 0 for
                            // the next row. A null childList adds nothing.
                            cur.childIndices += childIdx
                            pages += cur
                            cur = PageSlice()
                            accHeight = 0
                        } else {
                            if (h > remaining() && accHeight > 0) {
                                pages += cur
                                cur = PageSlice()
                                accHeight = 0
                            }
                            cur.blocks += imageBlock
                            cur.childIndices += childIdx
                            accHeight += h
                        }
                    }
                    else -> {
                        // Special handling for contextType 3 - separator line with extra spacing
                        if (st.contextType == 3) {
                            // Add some spacing before the separator
                            if (cur.blocks.isNotEmpty() && textLine > 0) {
                                if (textLine > remaining() && accHeight > 0) {
                                    pages += cur
                                    cur = PageSlice()
                                    accHeight = 0
                                }
                                cur.blocks += RenderBlock.Spacer(textLine)
                                cur.childIndices += childIdx
                                accHeight += textLine
                            }
                            
                            // Add the separator line
                            val sepH = dp(1)
                            val sep = RenderBlock.Separator(sepH, null) // No text pattern, just height
                            if (sep.height > remaining() && accHeight > 0) {
                                pages += cur
                                cur = PageSlice()
                                accHeight = 0
                            }
                            cur.blocks += sep
                            cur.childIndices += childIdx
                            accHeight += sep.height
                            
                            // Add some spacing after the separator
                            if (textLine > 0) {
                                if (textLine > remaining() && accHeight > 0) {
                                    pages += cur
                                    cur = PageSlice()
                                    accHeight = 0
                                }
                                cur.blocks += RenderBlock.Spacer(textLine)
                                cur.childIndices += childIdx
                                accHeight += textLine
                            }
                            // Ends only this child's lambda, acting like continue for the loop.
                            return@forEachIndexed
                        }

                        // Only null falls through, so an empty context drops the child even when
                        // other names are set.
                        val raw = st.context ?: st.enName ?: st.cnName ?: st.evaluatingText ?: ""
                        if (raw.isEmpty()) return@forEachIndexed

                        if (isDashSeparator(raw)) {
                            if (cur.blocks.isNotEmpty() && textTopSpacingPx > 0) {
                                if (textTopSpacingPx > remaining() && accHeight > 0) {
                                    pages += cur
                                    cur = PageSlice()
                                    accHeight = 0
                                }
                                cur.blocks += RenderBlock.Spacer(textTopSpacingPx)
                                cur.childIndices += childIdx
                                accHeight += textTopSpacingPx
                            }
                            val sepH = dp(1)
                            val sep = RenderBlock.Separator(sepH, raw.trim()) // Include original text pattern
                            if (sep.height > remaining() && accHeight > 0) {
                                pages += cur
                                cur = PageSlice()
                                accHeight = 0
                            }
                            cur.blocks += sep
                            cur.childIndices += childIdx
                            accHeight += sep.height
                            if (textTopSpacingPx > 0) {
                                if (textTopSpacingPx > remaining() && accHeight > 0) {
                                    pages += cur
                                    cur = PageSlice()
                                    accHeight = 0
                                }
                                cur.blocks += RenderBlock.Spacer(textTopSpacingPx)
                                cur.childIndices += childIdx
                                accHeight += textTopSpacingPx
                            }
                            return@forEachIndexed
                        }

                        // Same text rules as in paginate: measured whole, tested together with the
                        // leading gap, then followed by a trailing gap.
                        val textH = measureTextHeight(raw, fontSizeSp)
                        val textBlock = RenderBlock.Text(raw, textH)
                        val topSpacing = if (cur.blocks.isNotEmpty()) textTopSpacingPx else 0

                        if (textH + topSpacing > remaining() && accHeight > 0) {
                            pages += cur
                            cur = PageSlice()
                            accHeight = 0
                        }

                        if (topSpacing > 0) {
                            cur.blocks += RenderBlock.Spacer(topSpacing)
                            cur.childIndices += childIdx
                            accHeight += topSpacing
                        }

                        cur.blocks += textBlock
                        cur.childIndices += childIdx
                        accHeight += textH

                        if (textTopSpacingPx > 0) {
                            if (textTopSpacingPx > remaining() && accHeight > 0) {
                                pages += cur
                                cur = PageSlice()
                                accHeight = 0
                            }
                            cur.blocks += RenderBlock.Spacer(textTopSpacingPx)
                            cur.childIndices += childIdx
                            accHeight += textTopSpacingPx
                        }
                    }
                }
            }
        }

        // The final page is added only when non-empty.
        if (cur.blocks.isNotEmpty()) pages += cur
        return pages
    }

    /**
     * Builds a new TextPaint on every call and returns the height in pixels, never less than 1.
     */
    private fun measureTextHeight(text: String, sizeSp: Float): Int {
        val paint = TextPaint().apply {
            isAntiAlias = true
            // The sp conversion uses the display metrics, so the system font scale changes
            // measured heights.
            textSize = context.sp(sizeSp)
        }

        // With no usable width a layout cannot wrap, so one line is estimated. For example, top
        // -20 and bottom 6 give 26 × 1.4 = 36.4, truncated to 36.
        if (contentWidth <= 0) {
            val fm = paint.fontMetricsInt
            return ((fm.bottom - fm.top) * lineHeightMult).toInt()
        }

        // The builder (API 23+) and the older constructor get the same settings: multiplier
        // lineHeightMult, extra spacing 0 and no font padding. Only the argument order differs.
        val layout: Layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, paint, contentWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(false)
                .setLineSpacing(0f, this.lineHeightMult)
                .build()
        } else {
            StaticLayout(
                text,
                paint,
                contentWidth,
                Layout.Alignment.ALIGN_NORMAL,
                this.lineHeightMult,
                0f,
                false
            )
        }
        // Keeps every measured block at least 1px high.
        return maxOf(layout.height, 1)
    }

    /**
     * Converts a scaled-pixel size to a float pixel value using this context's display metrics.
     */
    private fun Context.sp(value: Float): Float {
        return android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_SP,
            value,
            this.resources.displayMetrics
        )
    }

    /**
     * The result is truncated toward zero. At density 2.75, dp(3) = 8, dp(8) = 22 and dp(1) = 2.
     */
    private fun dp(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    // Image height fitted to content width, scaled by imageScale and capped at content height
    private fun measureImageHeight(item: StoryChildList): Int {
        // A null dimension counts as 0, which sends the item to the fallback below.
        val w = item.imgWidth ?: 0
        val h = item.imgHeight ?: 0
        if (w > 0 && h > 0) {
            val scaledW = contentWidth.toFloat()
            // Take contentWidth 1000 and an 800×600 image: finalH is 750, and times 0.6 that gives
            // 450.
            val finalH = (scaledW * h / w).toInt()
            val scaledFinalH = (finalH * imageScale).toInt()
            // Clamped to the range 1..max(contentHeight, 1), so an image never exceeds the page
            // when contentHeight is positive.
            return minOf(maxOf(scaledFinalH, 1), Math.max(contentHeight, 1))
        }
        // Unknown image size: assume a 3:2 image, using 600px when the width is not known
        val baseW = if (contentWidth <= 0) 600 else contentWidth
        // For example, contentWidth 900 gives 600, and times 0.6 that gives 360.
        val rawFallback = (baseW * 2f / 3f).toInt()
        val fallbackH = (rawFallback * imageScale).toInt()
        // Same clamp as above, so with contentHeight 0 the result is 1.
        return minOf(maxOf(fallbackH, 1), Math.max(contentHeight, 1))
    }
}
