/*
 * Shows a book's template content as horizontally snapping pages, with a font-size slider, a
 * catalog side panel, sliding top and bottom control bars, a clock and a battery readout.
 * setActivity reads a QueryTemplateOut from the intent into allLists, then setBookPage waits for
 * the page RecyclerView to be laid out, builds an AdvancedPaginator from its inner size and turns
 * allLists into pages shown by AdvancedBookPagerAdapter. The fields pages, currentPage and
 * fontSizeSp are shared: scrolling, catalog jumps and font changes write them, while the page
 * counter and catalog highlight read them. A font change rebuilds the paginator, the pages and the
 * adapter, then tries to land on the page holding the same title or text. The catalog treats each
 * page with a Title block as the start of a section. setBattery starts the minute clock and the
 * battery receiver, and onDestroy stops both.
 */
package com.belvitia.lelstudent.activity.book.advanced

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Color
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.AdvancedBookPagerAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.view.book.BatteryView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.round

/**
 * Each view id handled in onClick(v, vid) is registered with setOnClickListener(this) in
 * setOnClickListen, so both places must change together when a control is added.
 */
class AdvancedBookActivity : BasisActivity() {
    /**
     * Replaced by a new instance each time the pages are rebuilt, because font and line sizes are
     * passed only through its constructor.
     */
    internal var adapter: AdvancedBookPagerAdapter? = null
    private var book: MyBook?=null
    /**
     * Null until the first posted layout pass in setBookPage; recreated on every font change.
     */
    internal var paginator: AdvancedPaginator?=null
    /**
     * Empty until the RecyclerView has been measured, so code that reads it before then must cope
     * with an empty list.
     */
    internal var pages: List<AdvancedPaginator.PageSlice> = emptyList()
    /**
     * Index into pages; written when scrolling settles, by catalog jumps and after a rebuild.
     */
    private var currentPage = 0
    /**
     * Starts at the first entry of sizeSteps for the device type; applyFontSize finds the knob
     * index by exact match against sizeSteps. Titles use this value plus 4sp.
     */
    internal var fontSizeSp = 16f
    /**
     * Passed together with fontSizeSp to both the paginator and the adapter, so both get the same
     * text metrics.
     */
    internal var lineHeightMult = 1.25f
    /**
     * Besides the pages, it supplies the book, the catalog titles and the parameters for the
     * ear-training request.
     */
    private var queryTemplateOut : QueryTemplateOut?=null
    /**
     * The five size ticks in order vSize0..vSize4; position i stands for sizeSteps()[i].
     */
    private var tickViews: List<View> = emptyList()
    private var tickPositions: MutableList<Float> = mutableListOf()
    // 可调整的散列：整体向左/右移动，起到贴合圆点两端的目标（单位：px）
    private val knobLeftEdgeOffsetPx: Float by lazy { (5f * resources.displayMetrics.density) }
    /**
     * 5dp turned into pixels with the display density, so on a density of 2.0 both edge offsets
     * are 10px; this one pushes the knob past the track's right end at the last step.
     */
    private val knobRightEdgeOffsetPx: Float by lazy { (5f * resources.displayMetrics.density) }
    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private var batteryReceiver: BroadcastReceiver? = null

    /**
     * Pads are locked to landscape and phones to portrait. If the extra is missing or its list is
     * empty, the method returns before pagination, click listeners, clock and battery are set up.
     */
    override fun setActivity() {
        requestedOrientation = if(!mApplication.isPad()) SCREEN_ORIENTATION_PORTRAIT else SCREEN_ORIENTATION_LANDSCAPE
       // The safe cast turns an extra of another type into null, which takes the early return
       // below.
       var queryTemplateOut =  intent.getSerializableExtra("moduleCode") as? QueryTemplateOut
        this.queryTemplateOut = queryTemplateOut

        if (queryTemplateOut == null) return
        book = queryTemplateOut.book
        // allLists is the public property declared further down; a null list becomes empty.
        allLists = queryTemplateOut.list ?: emptyList()

        // 无内容时不继续初始化
        if (allLists.isEmpty()) return

        // Matches sizeSteps()[0] for each device type, so the knob starts at the leftmost tick.
        fontSizeSp =if (mApplication.isPad()) 17f else 16f

        // Falls back from the book name to the first item's firstTitle, then to its title.
        findViewById<TextView>(R.id.tvTitle).text = queryTemplateOut?.book?.bookName  ?: allLists.firstOrNull()?.firstTitle ?: allLists.firstOrNull()?.title

        setBookPage()
        setBattery()

        setOnClickListen()
    }

    /**
     * Besides the listeners, it puts the text-size row in the same unselected style that
     * hideSizePanel leaves, so the row starts collapsed.
     */
    private fun setOnClickListen() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSet).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.llTextSize).setOnClickListener(this)
        findViewById<View>(R.id.vCatalogMask).setOnClickListener(this)

        findViewById<LinearLayoutCompat>(R.id.llEarTrain).setOnClickListener(this)

        // 蒙版：拦截点击
        findViewById<View>(R.id.vBottomMask).setOnClickListener(this)


        // 字号档线点击
        findViewById<TextView>(R.id.vSize0).setOnClickListener(this)
        // vSize0 and vSize4 are TextViews and the middle ticks plain Views; updateTickStyles
        // colours the first kind by text colour and the second by background.
        findViewById<View>(R.id.vSize1).setOnClickListener(this)
        findViewById<View>(R.id.vSize2).setOnClickListener(this)
        findViewById<View>(R.id.vSize3).setOnClickListener(this)
        findViewById<TextView>(R.id.vSize4).setOnClickListener(this)

        findViewById<LinearLayoutCompat>(R.id.llCatalog).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCatalogClose).setOnClickListener(this)

        findViewById<TextView>(R.id.tvTextSize).setTextColor(ContextCompat.getColor(this,R.color.color_907A5E))
        findViewById<ImageView>(R.id.imgTextA).setBackgroundResource(R.drawable.advanced_size_img)
        findViewById<ImageView>(R.id.imgTextA).isSelected = false
    }

    /**
     * A horizontal LinearLayoutManager with PagerSnapHelper makes each adapter item settle as one
     * whole page after a swipe.
     */
    private fun setBookPage() {
        findViewById<RecyclerView>(R.id.rvAdvancedBook).layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        // 绑定 PagerSnapHelper，实现整页翻页吸附
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.rvAdvancedBook))

        // Lets neighbouring pages draw into the padding area instead of being cut at it.
        findViewById<RecyclerView>(R.id.rvAdvancedBook).clipToPadding = false

        // 布局完成后按可用尺寸首次分页，并初始化字号面板
        findViewById<RecyclerView>(R.id.rvAdvancedBook).post {
            val rv = findViewById<RecyclerView>(R.id.rvAdvancedBook)
            val spacingPx = resources.getDimensionPixelSize(R.dimen.dp_10)
            // Worked example: a 1080px wide view with no padding and dp_10 resolving to 30px gives
            // 1080 - 60 = 1020px per page.
            val pageWidth = rv.width - rv.paddingLeft - rv.paddingRight - (spacingPx * 2)
            val pageHeight = rv.height - rv.paddingTop - rv.paddingBottom
            // coerceAtLeast(100) keeps the paginator from getting a zero or negative size; a width
            // of 0 becomes 100. The title size fontSizeSp + 4 matches the one handed to the
            // adapter, and the last argument differs by device type.
            paginator = AdvancedPaginator(this, pageWidth.coerceAtLeast(100), pageHeight.coerceAtLeast(100), fontSizeSp, lineHeightMult,0,false,fontSizeSp + 4f,if(mApplication.isPad()) 0.4f else 0.65f)
                .also { it.forceImageOwnPageWhenLarge = false }
            pages = paginator!!.paginateLists(allLists)
            // The lambda reads the activity's pages property when called, not a copy taken here.
            adapter = AdvancedBookPagerAdapter(pages, { index -> pages[index].blocks }, fontSizeSp, lineHeightMult, fontSizeSp + 4f)
            rv.adapter = adapter
            currentPage = 0
            // initSizePanel runs inside this post, after the first layout pass, because it
            // measures tick and track positions.
            updatePageProgress(currentPage)
            initSizePanel()
        }


        // 翻页进度与标题滚动联动
        findViewById<RecyclerView>(R.id.rvAdvancedBook).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Acts only at SCROLL_STATE_IDLE, after the snap has settled, so the counter is not
            // updated on each frame of a swipe.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val firstCompletely = lm.findFirstCompletelyVisibleItemPosition()
                // Falls back to the first partly visible item when no item is fully visible.
                val index = if (firstCompletely != RecyclerView.NO_POSITION) firstCompletely else lm.findFirstVisibleItemPosition()
                if (index != RecyclerView.NO_POSITION) {
                    currentPage = index
                    updatePageProgress(currentPage)
                }
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivBack -> finish()


            // 一起显示/隐藏：如果任一已显示则隐藏，否则全部显示
            R.id.ivSet -> togglePanelsTogether()

            // 听力训练
            R.id.llEarTrain -> {
                // Requests fresh template data and, on success, opens the next screen through
                // intoUtils.
                getQueryData()
            }

            // 字号（二级展开/折叠）
            R.id.llTextSize -> {
                toggleSizePanel()
            }
            // 蒙版点击：隐藏顶部与底部
            R.id.vBottomMask -> {
                // hideBottomPanel also collapses the font-size panel.
                hideTopBar()
                hideBottomPanel()
            }

            // 字号档线点击（5个固定字号）
            R.id.vSize0, R.id.vSize1, R.id.vSize2, R.id.vSize3, R.id.vSize4 -> {
                // The tapped tick's index picks from sizeSteps; on a phone, tapping vSize2 gives
                // 20f.
                val fs = sizeSteps()
                val idxTap = when (vid) { R.id.vSize0->0; R.id.vSize1->1; R.id.vSize2->2; R.id.vSize3->3; else->4 }
                val targetSize = fs[idxTap]
                applyFontSize(targetSize)
            }

            R.id.llCatalog -> {
                // 左侧滑出目录面板
                val catalogTitles = (queryTemplateOut?.list ?: emptyList()).mapNotNull {
                    when {
                        !it.firstTitle.isNullOrEmpty() -> it.firstTitle
                        !it.title.isNullOrEmpty() -> it.title
                        !it.enName.isNullOrEmpty() -> it.enName
                        !it.cnName.isNullOrEmpty() -> it.cnName
                        else -> ""
                    }
                }.filter { it.isNotEmpty() }
                showCatalogWithTitles(catalogTitles)
            }

            R.id.ivCatalogClose -> {
                hideCatalogPanel()
            }

            R.id.vCatalogMask -> {
                hideCatalogPanel()
            }

        }
    }

    // 绑定字号拖动
    internal fun initSizePanel() {
        val tickIds = intArrayOf(
            R.id.vSize0,
            R.id.vSize1,
            R.id.vSize2,
            R.id.vSize3,
            R.id.vSize4
        )
        tickViews = tickIds.map { findViewById<View>(it) }

        // 初始化进度显示与散列位置
        val fs = sizeSteps()
        // Picks the step nearest to fontSizeSp; on a tie, minByOrNull keeps the first, so 19 on a
        // phone gives index 1 (18).
        val currentIndex = (fs.indices).minByOrNull { kotlin.math.abs(fs[it] - fontSizeSp) } ?: 0
        // Posted so the knob, track and ticks have real widths and positions when the knob is
        // moved.
        findViewById<LinearLayout>(R.id.llSizePanel)?.post {
            moveKnobToIndex(currentIndex)
            updateProgressFill()
            updateTickStyles(currentIndex)
        }

        // 计算每个档在轨道内的中心位置（像素）
        tickPositions.clear()
        findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.llSizeTrack)?.post {
            val knobWidth = findViewById<ImageView>(R.id.ivFontKnob)?.width?.toFloat() ?: 0f
            val knobParentLoc = IntArray(2).also { loc ->
                (findViewById<ImageView>(R.id.ivFontKnob)?.parent as? View)?.getLocationOnScreen(loc)
            }
            val trackStartX = findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.llSizeTrack)?.x ?: 0f
            tickPositions.clear()
            tickViews.forEach { v ->
                val loc = IntArray(2)
                v.getLocationOnScreen(loc)
                // Tick centre in the coordinates of the knob's parent: a tick at screen x 300 with
                // width 20 and a parent at 100 gives 310 - 100 = 210.
                val center = (loc[0] + v.width / 2f) - knobParentLoc[0]
                tickPositions.add(center)
            }
            // 将首个档位的中心调整为轨道起点（去掉左侧边距影响）
            if (tickPositions.isNotEmpty()) tickPositions[0] = trackStartX + knobWidth / 2f

            // 散列左边对齐轨道起点（使首段圆点从左端开始）
            val left = (findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.llSizeTrack)?.x ?: 0f).toFloat()
            // Puts the knob at the same spot that moveKnobToIndex(0) animates to: its left edge
            // 5dp left of the track's start.
            findViewById<ImageView>(R.id.ivFontKnob)?.x = left - knobLeftEdgeOffsetPx
            updateProgressFill()
        }

        // 点击命中：根据触点X坐标判断最近档位并应用
        findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.llSizeTrack)?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) {
                // 按当前布局计算各档位中心
                val ticks = tickViews.map { it.x + it.width / 2f }
                // event.x is relative to llSizeTrack, while each tick's x is relative to that
                // tick's own parent.
                val touchX = event.x
                // Nearest tick wins: with tick centres 20, 100, 180, 260, 340 and a touch at 150,
                // the distances are 130, 50, 30, 110, 190, so index 2 is applied.
                var bestIdx = 0; var minDiff = Float.MAX_VALUE
                for (i in ticks.indices) {
                    val diff = kotlin.math.abs(touchX - ticks[i]); if (diff < minDiff) { minDiff = diff; bestIdx = i }
                }
                // Runs for both DOWN and UP; when UP lands on the same step, applyFontSize returns
                // early because the size is unchanged, so the pages are not rebuilt twice.
                applyFontSize(sizeSteps()[bestIdx])
                // Returning true for DOWN keeps this listener receiving the gesture's later
                // events, including UP.
                true
            } else false
        }
    }

    /**
     * Moves the knob with a 120ms animation in three cases: first tick, last tick, or centred on a
     * middle tick. The progress fill is redrawn when the animation ends. An index outside
     * tickViews does nothing.
     */
    private fun moveKnobToIndex(index: Int) {
        val knob = findViewById<ImageView>(R.id.ivFontKnob) ?: return
        val track = findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.llSizeTrack) ?: return
        if (index !in 0 until tickViews.size) return
        val dot = tickViews[index]
        if (index == 0) {
            // 最左端：让散列左端对齐轨道左端，并整体外移
            knob.animate().x(track.x - knobLeftEdgeOffsetPx).setDuration(120).withEndAction { updateProgressFill() }.start()
            return
        }
        if (index == tickViews.lastIndex) {
            // 最右端：让散列右端对齐轨道右端，并整体外移
            val rightEdge = track.x + track.width
            // The knob's right edge lands offset pixels past the track's end: track.x 40, width
            // 600, knob 40, offset 10 gives x = 610 and a right edge at 650.
            val x = rightEdge - knob.width + knobRightEdgeOffsetPx
            knob.animate().x(x).setDuration(120).withEndAction { updateProgressFill() }.start()
            return
        }
        // Worked example: track at screen x 100, dot at screen x 400 with width 20 (centre 410),
        // track.x 40 and knob width 30 give 40 + 410 - 100 - 15 = 335.
        val srcLoc = IntArray(2)
        val dotLoc = IntArray(2)
        track.getLocationOnScreen(srcLoc)
        dot.getLocationOnScreen(dotLoc)
        val trackStartX = srcLoc[0].toFloat()
        val dotCenterX = dotLoc[0].toFloat() + dot.width / 2f
        // Puts the knob's center on the dot's center, measured from the track's left edge on
        // screen and offset by track.x into the parent's coordinates.
        val targetX = track.x + dotCenterX - trackStartX - knob.width / 2f
        knob.animate().x(targetX).setDuration(120).withEndAction { updateProgressFill() }.start()
    }

    /**
     * fontSizeSp is set before the rebuild because rebuildPagesWithFontSize reads it. The
     * immediate updateProgressFill uses the knob's position before the animation; the animation's
     * end action draws it again at the final spot.
     */
    private fun applyFontSize(newSizeSp: Float) {
        if (newSizeSp == fontSizeSp) return
        fontSizeSp = newSizeSp
        val fs = sizeSteps()
        // Exact float match works because sizes come from sizeSteps; a value not in the list gives
        // -1, which becomes index 0.
        val idx = fs.toList().indexOf(newSizeSp).coerceAtLeast(0)
        moveKnobToIndex(idx)
        updateProgressFill()
        updateTickStyles(idx)
        rebuildPagesWithFontSize()
    }

    /**
     * Five steps 2sp apart, one per tick view; the count must stay equal to the number of ticks in
     * initSizePanel.
     */
    private fun sizeSteps(): FloatArray {
        return if (mApplication.isPad()) floatArrayOf(17f, 19f, 21f, 23f, 25f) else floatArrayOf(16f, 18f, 20f, 22f, 24f)
    }

    /**
     * Fill width has three cases: knob at or left of the track start gives 0; knob right edge at
     * or past the track end fills the whole track; otherwise the fill ends at the knob's centre.
     * Example: track.x 40, width 600, knob x 320, width 30 gives 335 - 40 = 295.
     */
    private fun updateProgressFill() {
        val knob = findViewById<ImageView>(R.id.ivFontKnob) ?: return
        val progress = findViewById<View>(R.id.vSizeProgress) ?: return
        val track = findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.llSizeTrack) ?: return
        val startX = track.x
        val knobLeft = knob.x
        val knobCenter = knobLeft + knob.width / 2f
        val trackEnd = track.x + track.width
        // 两端特判：
        // 1) 最左端：进度宽度使用最小值（0）；
        // 2) 最右端：当散列整体越出轨道右端时，把进度条填满到轨道右端
        val width =
            when {
                knobLeft <= startX -> 0f
                knobLeft + knob.width >= trackEnd -> (trackEnd - startX).coerceAtLeast(0f)
                else -> (knobCenter - startX).coerceAtLeast(0f)
            }
        val lp = progress.layoutParams
        // layoutParams are assigned back so the view picks up the new width.
        lp.width = width.toInt()
        progress.layoutParams = lp
        // 进度条起点固定为轨道起点
        progress.x = startX
        progress.requestLayout()
    }

    /**
     * Ticks at or left of the selected index get one colour and the rest another, so the path up
     * to the knob reads as filled.
     */
    private fun updateTickStyles(selectedIndex: Int) {
        tickViews.forEachIndexed { i, v ->
            if(v is TextView) v.setTextColor(if (i <= selectedIndex) Color.parseColor("#C1B5A6") else Color.parseColor("#907A5E"))
                else v.setBackgroundColor(if (i <= selectedIndex) Color.parseColor("#C1B5A6") else Color.parseColor("#907A5E"))
        }
    }

    /**
     * Re-paginates at the new font size and tries to stay in place: it first looks for a page with
     * the same title, then for the same text, and otherwise keeps the old relative position.
     */
    private fun rebuildPagesWithFontSize() {
        if (allLists.isEmpty()) return
        // 记住当前可视页的标题（无标题时取正文前24字），重排后跳转回对应页
        val oldPages = pages
        val oldIndex = currentPage.coerceIn(0, oldPages.lastIndex)
        val oldBlocks = oldPages[oldIndex].blocks
        val titleBlock = oldBlocks.firstOrNull { it is AdvancedPaginator.RenderBlock.Title } as? AdvancedPaginator.RenderBlock.Title
        val currentAnchorTitle: String? = titleBlock?.text
        // The text anchor is used only when the current page has no title, and holds the first 24
        // characters of its first Text block.
        val currentAnchorText: String? = if (titleBlock == null) {
            (oldBlocks.firstOrNull { it is AdvancedPaginator.RenderBlock.Text } as? AdvancedPaginator.RenderBlock.Text)?.text?.take(24)
        } else null
        val spacingPx = resources.getDimensionPixelSize(R.dimen.dp_10)
        // Same size formula as the first pagination in setBookPage, so both passes lay out pages
        // of the same size.
        val pageWidth = findViewById<RecyclerView>(R.id.rvAdvancedBook).width - findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingLeft - findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingRight - (spacingPx * 2 )
        val pageHeight = findViewById<RecyclerView>(R.id.rvAdvancedBook).height - findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingTop - findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingBottom
        paginator = AdvancedPaginator(this, pageWidth.coerceAtLeast(100), pageHeight.coerceAtLeast(100), fontSizeSp, lineHeightMult,0,false,fontSizeSp + 4f,if(mApplication.isPad()) 0.4f else 0.65f)
            .also { it.forceImageOwnPageWhenLarge = false }
        pages = paginator!!.paginateLists(allLists)
        if (pages.isEmpty()) return
        // 计算需跳转的页：优先按同标题锚点，其次按正文片段，都没有再按比例
        val targetIndex: Int = if (!currentAnchorTitle.isNullOrBlank()) {
            // The first page holding a Title with equal text wins, so repeated titles resolve to
            // their first occurrence; no match goes to page 0.
            pages.indexOfFirst { it.blocks.any { b -> b is AdvancedPaginator.RenderBlock.Title && b.text == currentAnchorTitle } }
                .let { if (it>=0) it else 0 }
        } else if (!currentAnchorText.isNullOrBlank()) {
            // Looks for the first Text block containing the saved 24-character prefix; no match
            // goes to page 0.
            pages.indexOfFirst { it.blocks.any { b -> b is AdvancedPaginator.RenderBlock.Text && b.text.contains(currentAnchorText) } }
                .let { if (it>=0) it else 0 }
        } else {
            // Keeps the relative position: old index 5 of 11 pages gives 0.5, and with 21 new
            // pages round(0.5 * 20) = 10.
            val frac = if (oldPages.size>1) oldIndex.toFloat()/(oldPages.size-1) else 0f
            round(frac * (pages.size-1)).toInt().coerceIn(0, pages.lastIndex)
        }
        adapter = AdvancedBookPagerAdapter(pages, { index -> pages[index].blocks }, fontSizeSp, lineHeightMult, fontSizeSp + 4f)
        findViewById<RecyclerView>(R.id.rvAdvancedBook).adapter = adapter
        // currentPage is set here directly, because the scroll listener only updates it at
        // SCROLL_STATE_IDLE.
        findViewById<RecyclerView>(R.id.rvAdvancedBook).scrollToPosition(targetIndex)
        currentPage = targetIndex
        updatePageProgress(currentPage)
    }

    /**
     * The loading indicator shown here is dismissed in onRequsetResultUI. A null result only shows
     * a toast; failures and errors are shown with requestBackLogShow.
     */
    private fun getQueryData() {
        showLoading()
        createRequest(this)
            .addParameters(
                "moduleCode", queryTemplateOut?.lessonModuleCode,
                "bookId" ,queryTemplateOut?.book?.bookId
            )
            .startRequest(lelConsts.GET_QUERYDATA, "templateOut", object:lelCommonRequestCallback<QueryTemplateOut>(){
                override fun onSuccess(queryDataOut: QueryTemplateOut?) {
                    if (queryDataOut == null) {
                        ToastUtils.showShort(mContext, getString(R.string.msg_get_data_error))
                        return
                    }
                    // The result gets the same book as this screen before it is handed on to
                    // intoUtils.
                    queryDataOut.book = this@AdvancedBookActivity.queryTemplateOut?.book
                    intoUtils.IntoActivityByTemplateCode(queryDataOut, OnLineIntoActivity.CallBackUi { })
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }
            })
    }

    /**
     * Created lazily, so OnLineIntoActivity is built only when the first request succeeds.
     */
    private val intoUtils by lazy { OnLineIntoActivity(mContext) }

    /**
     * Shows a one-based counter: index 0 of 12 pages reads "1/12". The catalog highlight changes
     * only once a CatalogAdapter is attached, which happens when the catalog is first opened.
     */
    internal fun updatePageProgress(pageIndex: Int) {
        findViewById<TextView>(R.id.ivPageSize).text = "${pageIndex + 1}/${pages.size}"
        // 同步更新目录选中索引
        val sectionIndex = currentSectionIndexForPage(pageIndex)
        (findViewById<RecyclerView>(R.id.rvCatalog).adapter as? CatalogAdapter)?.updateHighlight(sectionIndex)
    }

    // 顶部与底部同步显隐
    private fun togglePanelsTogether() {
        // When either bar is showing, both are hidden; otherwise both are shown.
        val topVisible = findViewById<LinearLayoutCompat>(R.id.llTop).visibility == View.VISIBLE
        val bottomVisible =findViewById<LinearLayoutCompat>(R.id.llBottom).visibility == View.VISIBLE
        val anyVisible = topVisible || bottomVisible
        if (anyVisible) {
            hideTopBar()
            hideBottomPanel()
            // Hides llTwoControl at once, while hideBottomPanel hides it only when its animation
            // ends.
            findViewById<LinearLayoutCompat>(R.id.llTwoControl).visibility = View.GONE
        } else {
            showTopBar()
            findViewById<LinearLayoutCompat>(R.id.llTop).bringToFront()
            showBottomPanel()
            findViewById<LinearLayoutCompat>(R.id.llTop).bringToFront()
        }
    }

    /**
     * The bar is made VISIBLE before the post so that it has a measured height; it then starts one
     * height above its place and slides down. A bar 120px tall starts at -120 and reaches 0 in
     * 220ms.
     */
    private fun showTopBar() {
        findViewById<LinearLayoutCompat>(R.id.llTop).visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.llTop).bringToFront()
        findViewById<LinearLayoutCompat>(R.id.llTop).post {
            findViewById<LinearLayoutCompat>(R.id.llTop).translationY = - findViewById<LinearLayoutCompat>(R.id.llTop).height.toFloat()
            findViewById<LinearLayoutCompat>(R.id.llTop).animate().translationY(0f).setDuration(220).start()
        }
    }

    /**
     * GONE is set only in the end action, so onBackPressed and togglePanelsTogether still see it
     * as VISIBLE during the 200ms slide.
     */
    private fun hideTopBar() {
        // 动画隐藏
        findViewById<LinearLayoutCompat>(R.id.llTop).animate().translationY( - findViewById<LinearLayoutCompat>(R.id.llTop).height.toFloat()).setDuration(200).withEndAction { findViewById<LinearLayoutCompat>(R.id.llTop).visibility = View.GONE }.start()
    }

    /**
     * The panel starts one height below its resting place and slides up while the mask fades in
     * from transparent.
     */
    private fun showBottomPanel() {
        // 两行开关一起出现
        findViewById<LinearLayoutCompat>(R.id.llTwoControl).visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.llBottom).visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.llTwoControl).bringToFront()
        findViewById<LinearLayoutCompat>(R.id.llBottom).apply {
            post {
                // 清除旧动画
                findViewById<LinearLayoutCompat>(R.id.llBottom).clearAnimation()
                findViewById<LinearLayoutCompat>(R.id.llBottom).translationY = findViewById<LinearLayoutCompat>(R.id.llBottom).height.toFloat()
                findViewById<LinearLayoutCompat>(R.id.llBottom).animate().translationY(0f).setDuration(220).start()
            }
        }
        // 显示蒙版并淡入
        findViewById<View>(R.id.vBottomMask).visibility = View.VISIBLE
        // Alpha is reset to 0 so the fade starts from transparent even if an earlier fade-out was
        // interrupted.
        findViewById<View>(R.id.vBottomMask).alpha = 0f
        findViewById<View>(R.id.vBottomMask).animate().alpha(1f).setDuration(200).start()
    }

    /**
     * Slides the bottom bar down by its own height, fades the mask out, and makes both GONE at the
     * end; it also collapses the size panel.
     */
    private fun hideBottomPanel() {
        // 动画隐藏
        findViewById<LinearLayoutCompat>(R.id.llBottom).animate().translationY(
            findViewById<LinearLayoutCompat>(R.id.llBottom).height.toFloat()).setDuration(200)
            .withEndAction { findViewById<LinearLayoutCompat>(R.id.llBottom).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.llTwoControl).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.llBottom).visibility = View.GONE
            }.start()
        // 隐藏蒙版
        findViewById<View>(R.id.vBottomMask).animate().alpha(0f).setDuration(200).withEndAction { findViewById<View>(R.id.vBottomMask).visibility = View.GONE }.start()
        hideSizePanel()
    }

    /**
     * Back closes layers in order: open bars first, then the catalog, and only then leaves the
     * screen.
     */
    override fun onBackPressed() {
        // 逐层返回：Top -> Catalog -> 默认
        if (findViewById<LinearLayoutCompat>(R.id.llBottom).visibility == View.VISIBLE || findViewById<LinearLayoutCompat>(R.id.llTop).visibility == View.VISIBLE) {
            hideTopBar(); hideBottomPanel(); return
        }
        if (findViewById<LinearLayoutCompat>(R.id.llCatalogPanel).visibility == View.VISIBLE) {
            hideCatalogPanel(); return
        }
        super.onBackPressed()
    }

    /**
     * A new adapter is attached each time, so the highlight starts at the section of the current
     * page. An exception from the Glide cover load is caught, so the panel still opens.
     */
    private fun showCatalogWithTitles(titles: List<String>) {
        // 设置目录列表
        if (findViewById<RecyclerView>(R.id.rvCatalog).layoutManager == null) {
            findViewById<RecyclerView>(R.id.rvCatalog).layoutManager = LinearLayoutManager(this)
        }
        findViewById<RecyclerView>(R.id.rvCatalog).adapter = CatalogAdapter(titles, currentSectionIndexForPage(currentPage)) { idx -> jumpToSection(idx) }
        val url = queryTemplateOut?.book?.bookCoverUrl
        findViewById<TextView>(R.id.tvCatalogBookName).text = queryTemplateOut?.book?.bookName
        try { Glide.with(this).load(url).into(findViewById<ImageView>(R.id.ivBook)) } catch (_: Exception) {}
        // 显示左侧面板动画
        showCatalogPanel()
    }

    /**
     * Filled once in setActivity and read by every pagination and rebuild.
     */
    var allLists: List<TemplateOutList> = emptyList()

    // 目录与分页联动：将页索引映射到“section索引”
    private fun currentSectionIndexForPage(pageIndex: Int): Int {
        if (pages.isEmpty()) return 0
        var sectionIndex = 0
        val lastPage = pages.lastIndex
        for (i in 0..minOf(pageIndex, lastPage)) {
            val page = pages[i]
            val hasTitle = page.blocks.any { it is AdvancedPaginator.RenderBlock.Title }
            if (hasTitle) sectionIndex++
        }
        return (sectionIndex - 1).coerceAtLeast(0)
    }

    // 计算每个section的起始页（含Title的页）
    private fun computeSectionStartPages(): List<Int> {
        if (pages.isEmpty()) return listOf(0)
        val starts = mutableListOf<Int>()
        for (i in pages.indices) {
            val page = pages[i]
            val hasTitle = page.blocks.any { it is AdvancedPaginator.RenderBlock.Title }
            if (hasTitle) starts.add(i)
        }
        if (starts.isEmpty()) starts.add(0)
        return starts
    }

    /**
     * The section index is clamped: index 5 with starts [0, 3, 7] goes to page 7. After jumping it
     * closes the catalog and both bars.
     */
    private fun jumpToSection(sectionIndex: Int) {
        val starts = computeSectionStartPages()
        if (starts.isEmpty()) return
        val target = starts[sectionIndex.coerceIn(0, starts.lastIndex)]
        findViewById<RecyclerView>(R.id.rvAdvancedBook).scrollToPosition(target)
        currentPage = target
        updatePageProgress(currentPage)
        hideCatalogPanel()
        hideTopBar()
        hideBottomPanel()
    }

    /**
     * The mask is shown and faded in at once; the slide waits for a post so the panel has a width,
     * starting one width left of its place.
     */
    private fun showCatalogPanel() {
        // 显示左侧面板和蒙版，从左侧滑入
        findViewById<LinearLayoutCompat>(R.id.llCatalogPanel).visibility = View.VISIBLE
        findViewById<View>(R.id.vCatalogMask).visibility = View.VISIBLE
        findViewById<View>(R.id.vCatalogMask).alpha = 0f
        findViewById<View>(R.id.vCatalogMask).animate().alpha(1f).setDuration(200).start()
        findViewById<LinearLayoutCompat>(R.id.llCatalogPanel).post {
            findViewById<LinearLayoutCompat>(R.id.llCatalogPanel).translationX = - findViewById<LinearLayoutCompat>(R.id.llCatalogPanel).width.toFloat()
            findViewById<LinearLayoutCompat>(R.id.llCatalogPanel).animate().translationX(0f).setDuration(220).start()
        }
    }

    /**
     * VISIBLE stays set until the 200ms slide ends, which onBackPressed relies on when it checks
     * the panel.
     */
    private fun hideCatalogPanel() {
        // 从左侧滑出并隐藏蒙版
        findViewById<LinearLayoutCompat>(R.id.llCatalogPanel).animate().translationX( - findViewById<LinearLayoutCompat>(R.id.llCatalogPanel).width.toFloat()).setDuration(200).withEndAction {
            findViewById<LinearLayoutCompat>(R.id.llCatalogPanel).visibility = View.GONE
        }.start()
        findViewById<View>(R.id.vCatalogMask).animate().alpha(0f).setDuration(200).withEndAction { findViewById<View>(R.id.vCatalogMask).visibility = View.GONE }.start()
    }

    /**
     * Holds the catalog titles and one highlighted position; a row tap passes its position to
     * onItemClick.
     */
    private class CatalogAdapter(
        private var titles: List<String>,
        private var highlightIndex: Int,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<CatalogAdapter.VH>() {
        class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tv: TextView = itemView.findViewById(R.id.tvCatalogItemTitle)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_catalog_entry, parent, false)
            return VH(v)
        }
        override fun getItemCount(): Int = titles.size
        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.tv.text = titles[position]
            // Only the row at highlightIndex gets the highlight colour.
            val color = if (position == highlightIndex) Color.parseColor("#FF8F00") else Color.parseColor("#907A5E")
            holder.tv.setTextColor(color)
            holder.itemView.setOnClickListener { onItemClick(position) }
        }
        /**
         * Clamps into the list's range and redraws only when the index changes; an empty list is
         * left as it is.
         */
        fun updateHighlight(newIndex: Int) {
            if (titles.isEmpty()) return
            val safe = newIndex.coerceIn(0, titles.lastIndex)
            if (safe != highlightIndex) {
                highlightIndex = safe
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The receiver is null when setActivity returned early, so let skips it; unregistering is
     * still wrapped because unregisterReceiver throws for a receiver that is not registered.
     */
    override fun onDestroy() {
        timeHandler.removeCallbacks(timeTicker)
        try {
            batteryReceiver?.let { unregisterReceiver(it) }
            batteryReceiver = null
        } catch (ignored: Exception) { }
        super.onDestroy()
    }

    /**
     * Main-looper handler, so timeTicker can update views directly.
     */
    private val timeHandler = Handler(Looper.getMainLooper())
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val timeTicker = object : Runnable {
        override fun run() {
            try {
                findViewById<TextView>(R.id.tvTime).text = timeFormat.format(Date())
            } catch (ignored: Exception) { }
            // 每分钟准时触发
            val now = System.currentTimeMillis()
            val period = 60_000L
            // Waits until the next whole minute: with now % 60000 = 45000, the delay is 15000ms.
            // The ticker then posts itself again each time it runs.
            val delay = period - (now % period)
            timeHandler.postDelayed(this, delay)
        }
    }

    /**
     * Shows the time at once, then lines the ticker up with the minute boundary. removeCallbacks
     * before posting keeps at most one ticker pending.
     */
    private fun setBattery(){
        // 启动时间刷新（立即显示并每分钟刷新）
        try {
            findViewById<TextView>(R.id.tvTime).text = timeFormat.format(Date())
        } catch (ignored: Exception) { }
        val now = System.currentTimeMillis()
        val period = 60_000L
        val firstDelay = period - (now % period)
        timeHandler.removeCallbacks(timeTicker)
        timeHandler.postDelayed(timeTicker, firstDelay)

        // 注册电量广播
        try {
            batteryReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: android.content.Intent?) {
                    val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
                    val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
                    // Turns level and scale into a percentage: level 45 with scale 50 gives 90. A
                    // missing level (-1) or a scale of 0 gives 0.
                    val percent = if (level >= 0 && scale > 0) (level * 100 / scale) else 0
                    findViewById<BatteryView>(R.id.tvBattery)?.setLevel(percent)
                }
            }
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
            // right after registering.
            registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } catch (ignored: Exception) { }
    }

    // 整行点击切换字号面板
    private fun toggleSizePanel() {
        // Expanding shows the panel and its divider and styles the text-size row as selected.
        val panel = findViewById<LinearLayout>(R.id.llSizePanel)
        if (panel == null) return
        if (panel.visibility == View.VISIBLE) {
            // 收起
            hideSizePanel()
        } else {
            // 展开：直接显示并选中高亮
            panel.alpha = 1f
            panel.visibility = View.VISIBLE
            findViewById<View>(R.id.ivLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTextSize).setTextColor(ContextCompat.getColor(this,R.color.color_FF8F00))
            findViewById<ImageView>(R.id.imgTextA).setBackgroundResource(R.drawable.advanced_size_img)
            findViewById<ImageView>(R.id.imgTextA).isSelected = true
        }
    }
    /**
     * The row is set back to its unselected style even when the panel was already hidden, as
     * hideBottomPanel calls this each time.
     */
    private fun hideSizePanel() {
        val panel = findViewById<LinearLayout>(R.id.llSizePanel)
        if (panel == null) return
        if (panel.visibility == View.VISIBLE) {
            // 直接收起
            panel.alpha = 1f
            panel.visibility = View.GONE
            findViewById<View>(R.id.ivLine).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvTextSize).setTextColor(ContextCompat.getColor(this,R.color.color_907A5E))
        findViewById<ImageView>(R.id.imgTextA).setBackgroundResource(R.drawable.advanced_size_img)
        findViewById<ImageView>(R.id.imgTextA).isSelected = false
    }

    /**
     * Layout resource that the base activity inflates for this screen.
     */
    override fun setlayoutResID() = R.layout.activity_advanced_book
}
