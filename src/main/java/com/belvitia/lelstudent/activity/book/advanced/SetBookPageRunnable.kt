/*
 * Measures the advanced-book RecyclerView, builds an AdvancedPaginator sized to its content area,
 * splits the activity's allLists into page slices and installs the pager adapter. If the view is
 * not measured yet, the screen size is used instead. If pagination yields no pages, one text page
 * is built from the available text. The results are written back into the activity's paginator,
 * pages and adapter fields, and then progress is reset to page 0 and the size panel is set up.
 */
package com.belvitia.lelstudent.activity.book.advanced

import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.book.AdvancedBookPagerAdapter

class SetBookPageRunnable(
    private val activity: AdvancedBookActivity,
) : Runnable {

    override fun run() {
        val rawW = activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).width
        val rawH = activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).height
        // 控件尚未测量时用屏幕尺寸兜底
        val rvW = if (rawW > 0) rawW else activity.resources.displayMetrics.widthPixels
        val rvH = if (rawH > 0) rawH else activity.resources.displayMetrics.heightPixels
        // availW removes the horizontal padding plus 10dp on each side, e.g. width 1080, padding
        // 20 and 20, dp10 of 30 gives 1080 - 40 - 60 = 980; contentH removes only the vertical
        // padding.
        val dp10 = activity.resources.getDimensionPixelSize(R.dimen.dp_10)
        val availW = rvW - activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingLeft -
                activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingRight - dp10 * 2
        val contentH = rvH - activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingTop -
                activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingBottom
        // Reapplies the view's current padding values unchanged.
        activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).setPadding(
            activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingLeft,
            activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingTop,
            activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingRight,
            activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).paddingBottom
        )
        activity.paginator = AdvancedPaginator(
            context = activity,
            contentWidth = availW,
            contentHeight = contentH,
            fontSizeSp = activity.fontSizeSp,
            lineHeightMult = activity.lineHeightMult,
            headingSizeSp = activity.fontSizeSp + 4f,
            imageScale = if (activity.mApplication.isPad()) 0.4f else 0.65f
        )

        // Large images are not forced onto a page of their own.
        activity.paginator!!.forceImageOwnPageWhenLarge = false
        activity.pages = activity.paginator!!.paginateLists(activity.allLists)

        // 保底兜底：若整本意外为空，把所有可见文本合并输出一页，避免“整屏空白”
        if (activity.pages.isEmpty()) {
            // Each list contributes its first non-empty title among firstTitle, title, enName and
            // cnName, plus a body of each child's first non-null of context, enName, cnName and
            // evaluatingText. Blank parts are dropped, and a wholly blank result becomes a single
            // space.
            val fallbackText = activity.allLists.joinToString("\n\n") { tpl ->
                val title = when {
                    !tpl.firstTitle.isNullOrEmpty() -> tpl.firstTitle
                    !tpl.title.isNullOrEmpty() -> tpl.title
                    !tpl.enName.isNullOrEmpty() -> tpl.enName
                    !tpl.cnName.isNullOrEmpty() -> tpl.cnName
                    else -> ""
                }.orEmpty()
                val body = tpl.childList?.joinToString("\n") { list ->
                    (list.context ?: list.enName ?: list.cnName ?: list.evaluatingText ?: "")
                } ?: ""
                listOf(title, body).filter { it.isNotBlank() }.joinToString("\n")
            }.ifBlank { " " }
            activity.pages = listOf(
                AdvancedPaginator.PageSlice().apply {
                    blocks.add(
                        AdvancedPaginator.RenderBlock.Text(
                            fallbackText,
                            contentH.coerceAtLeast(300)
                        )
                    )
                }
            )
        }

        activity.adapter = AdvancedBookPagerAdapter(
            pages = activity.pages,
            blocks = { position -> activity.pages[position].blocks },
            fontSizeSp = activity.fontSizeSp,
            lineHeightMult = activity.lineHeightMult,
            headingSizeSp = activity.fontSizeSp + 4f
        )
        activity.findViewById<RecyclerView>(R.id.rvAdvancedBook).adapter = activity.adapter
        activity.updatePageProgress(0)
        activity.initSizePanel()
    }
}
