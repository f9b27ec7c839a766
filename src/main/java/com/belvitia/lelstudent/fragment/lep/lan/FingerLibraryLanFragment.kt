/*
 * Shows a book library screen made of ViewPager pages of LibraryChildFragment, with tab buttons, a
 * series chooser, a difficulty-level chooser and a book-name search overlay. On start it registers
 * with EventBus, builds the pager and the listeners, then loads series, levels and publishers in
 * one request. Those lists carry selection flags, and the chosen indexLev, indexSer and indexPre
 * are what refreshBookList pushes into the first page and the visible page. The series and level
 * choosers share one panel and RecyclerView, told apart by isSer, and a choice only takes effect
 * on the confirm button. Search results come from a separate request into a staggered grid.
 */
package com.belvitia.lelstudent.fragment.lep.lan

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.adapter.lib.LibSerLevAdapter
import com.belvitia.lelstudent.adapter.lib.LibraryFinAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lib.LevSer
import com.belvitia.lelstudent.entity.lib.Press
import com.belvitia.lelstudent.entity.lib.Series
import com.belvitia.lelstudent.event.LibChildShowEvent
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.BookDetailFragment
import com.belvitia.lelstudent.fragment.mainfragment.LibraryChildFragment
import com.belvitia.lelstudent.fragment.mainfragment.LibraryClickLeaH5Fragment
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsCNAndHKAndMO
import com.belvitia.lelstudent.utils.changeBtnUiBold
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getBookDetailIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setStaggeredGrid
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.EventBusMsgs
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.view.pageradapter.LibFragmentPagerAdapter
import net.csdn.roundview.RoundRelativeLayout
import net.csdn.roundview.RoundTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FingerLibraryLanFragment : BasisFragment() {
    /**
     * Adapter for the search result grid; it is created on the first non-empty search and refilled
     * after that.
     */
    private var adapter: LibraryFinAdapter? = null

    /**
     * The level and series adapters share the rvLepLibChoiceList RecyclerView, so opening one
     * chooser has to set its adapter on the list again.
     */
    private var levdapter: LibSerLevAdapter<LepMainLearnClubPlusPojo>? = null

    private var serAdapter: LibSerLevAdapter<Series>? = null

    /**
     * The current level, series and publisher filters; refreshBookList passes these three to the
     * pages.
     */
    private var indexLev = LepMainLearnClubPlusPojo()

    private var indexSer = Series()

    /**
     * In this class indexPre is only ever set to preList[0], the "all publishers" entry.
     */
    private var indexPre = Press()

    /**
     * Each list starts empty and gets an "all" entry at index 0 when first filled from the
     * response. An empty list means that data has not loaded yet.
     */
    private var levList = arrayListOf<LepMainLearnClubPlusPojo>()

    private var serList = arrayListOf<Series>()

    private var preList = arrayListOf<Press>()

    // 2：难易度选择，3：系列选择
    private var isSer = 1

    /**
     * The level that was in effect before the first tap in the open level chooser. It is null when
     * no change is pending, and the close button puts it back.
     */
    private var keptLev: LepMainLearnClubPlusPojo? = null

    /**
     * Series id from the last MainTabEvent. An empty value means no series was asked for. A
     * non-empty id is matched against serList whenever setSeriesListUpdate runs.
     */
    private var serId = ""

    /**
     * Four separate page instances. Their order in fragments, not their names, decides which tab
     * each one belongs to.
     */
    private val unlockFragment = LibraryChildFragment()

    private val allBookFragment = LibraryChildFragment()

    private val naturalFragment = LibraryChildFragment()

    private val picFragment = LibraryChildFragment()

    /**
     * Set to false once the first series list has been built. setLibraryData reapplies serId only
     * after that.
     */
    private var isCreate = true

    /**
     * Id of the book whose detail fragment was last added. A repeat request for the same id reuses
     * that fragment.
     */
    private var bookIdLast = ""

    private var webFragment: BookDetailFragment? = null

    private val libraryClickAndLearnFragment = LibraryClickLeaH5Fragment()

    private var bookName = ""

    /**
     * Built lazily on first use, so it needs the view to exist. Index i of arrayBtn, arrayBtnText,
     * arrayBtnImage, fragments and typeStyles all refer to the same tab. The fifth entry exists
     * only when areaIsCNAndHKAndMO() is true.
     */
    private val arrayBtn: Array<LinearLayout> by lazy {
        if (areaIsCNAndHKAndMO()) {
            arrayOf(
                requireView().findViewById(R.id.llLibLanGet),
                requireView().findViewById(R.id.llLibLanAll),
                requireView().findViewById(R.id.llLibLanReader),
                requireView().findViewById(R.id.llLibLanPhonics),
                requireView().findViewById(R.id.llLibLanCiDB)
            )
        } else {
            arrayOf(
                requireView().findViewById(R.id.llLibLanGet),
                requireView().findViewById(R.id.llLibLanAll),
                requireView().findViewById(R.id.llLibLanReader),
                requireView().findViewById(R.id.llLibLanPhonics)
            )
        }
    }

    private val arrayBtnText: Array<TextView> by lazy {
        if (areaIsCNAndHKAndMO()) {
            arrayOf(
                requireView().findViewById(R.id.tvFinLibLanGet),
                requireView().findViewById(R.id.tvFinLibLanAll),
                requireView().findViewById(R.id.tvFinLibLanReader),
                requireView().findViewById(R.id.tvFinLibLanPhonics),
                requireView().findViewById(R.id.tvFinLibLanCiDB)
            )
        } else {
            arrayOf(
                requireView().findViewById(R.id.tvFinLibLanGet),
                requireView().findViewById(R.id.tvFinLibLanAll),
                requireView().findViewById(R.id.tvFinLibLanReader),
                requireView().findViewById(R.id.tvFinLibLanPhonics)
            )
        }
    }

    private val arrayBtnImage: Array<ImageView> by lazy {
        if (areaIsCNAndHKAndMO()) {
            arrayOf(
                requireView().findViewById(R.id.ivFinLibLanGet),
                requireView().findViewById(R.id.ivFinLibLanAll),
                requireView().findViewById(R.id.ivFinLibLanReader),
                requireView().findViewById(R.id.ivFinLibLanPhonics),
                requireView().findViewById(R.id.ivFinLibLanCiDB)
            )
        } else {
            arrayOf(
                requireView().findViewById(R.id.ivFinLibLanGet),
                requireView().findViewById(R.id.ivFinLibLanAll),
                requireView().findViewById(R.id.ivFinLibLanReader),
                requireView().findViewById(R.id.ivFinLibLanPhonics)
            )
        }
    }

    /**
     * The pager order is unlock, all, pic, natural and, in CN/HK/MO, the click-and-learn page. Tab
     * positions 2 and 3 are therefore picFragment and naturalFragment.
     */
    private val fragments: ArrayList<LibraryChildFragment> by lazy {
        if (areaIsCNAndHKAndMO()) {
            arrayListOf(unlockFragment, allBookFragment, picFragment, naturalFragment,libraryClickAndLearnFragment)
        } else {
            arrayListOf(unlockFragment, allBookFragment, picFragment, naturalFragment)
        }
    }

    /**
     * Values are in pager order, so for example page 2 (picFragment) gets style 3 and page 3
     * (naturalFragment) gets style 2.
     */
    private val typeStyles: ArrayList<Int> by lazy {
        if (areaIsCNAndHKAndMO()) {
            arrayListOf(0, 1, 3, 2, 4) // 对应 fragments 的样式值
        } else {
            arrayListOf(0, 1, 3, 2) // 对应 fragments 的样式值
        }
    }



    override fun setLayoutId(): Int {
        // areaIsCN picks the layout. Whether the fifth tab appears is decided separately, by
        // areaIsCNAndHKAndMO.
        return if (areaIsCN()) R.layout.fragment_fingerlibrarylan1 else R.layout.fragment_fingerlibrarylan
    }

    override fun setFragment() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)

        // Hides the fifth tab view outside CN/HK/MO, which matches the four-entry arrays built for
        // those areas.
        requireView().findViewById<LinearLayout>(R.id.llLibLanCiDB).visibility = if (areaIsCNAndHKAndMO()) View.VISIBLE else View.GONE

        // The pager and listeners are set up before the first request, so its callback can read
        // the pager's current item and update the tab labels.
        setViewPager()

        setListener()

        // With typeItem 0 the first response fills whatever lists are still empty but opens no
        // chooser.
        getSeriesOrLevel(0)
    }

    private fun setViewPager() {
        requireView().findViewById<ViewPager>(R.id.vpFinLib).adapter = childFragmentManager.let {
            LibFragmentPagerAdapter(
                it,
                fragments,
                typeStyles
            )
        }
        // Keeps every page alive once it is created, so refreshBookList can call setData on page 0
        // and on the current page at any time.
        requireView().findViewById<ViewPager>(R.id.vpFinLib).offscreenPageLimit = fragments.size
        requireView().findViewById<ViewPager>(R.id.vpFinLib)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                }

                // Bolds the label and selects the icon of the tab at position and clears all the
                // others. It then reloads books, because a page change is also a filter refresh.
                override fun onPageSelected(position: Int) {
                    var index = 0
                    arrayBtnText.forEach {
                        if (position == index) {
                            it.changeBtnUiBold(true)
                            arrayBtnImage[index].isSelected = true

                        }else {
                            it.changeBtnUiBold(false)
                            arrayBtnImage[index].isSelected = false
                        }
                        index++
                    }
                    refreshBookList()
                }
            })

        // Sets the starting tab state by hand, because setting currentItem to the page already
        // shown does not call onPageSelected.
        requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem = 0
        arrayBtnText[0].changeBtnUiBold(true)
        arrayBtnImage[0].isSelected = true
    }

    /**
     * Fetches series, levels and publishers together. Each list is filled only while it is empty,
     * so later calls mostly reuse the data already loaded. typeItem 3 rebuilds the series list,
     * and typeItem 2 opens the level chooser once levels first arrive. Errors and failures are
     * ignored, so the lists stay empty and the next button press asks again.
     */
    private fun getSeriesOrLevel(typeItem: Int, corpId: Long? = null) {
        createRequest(this)
            .addParameter("publishId", corpId)
            .startRequest(lelConsts.GET_AllSeriesAndLevel, "", object : lelCommonRequestCallback<LevSer>() {
                override fun onSuccess(t: LevSer) {
                    // The publisher list is built only once, with the "all publishers" entry first
                    // and selected.
                    if (preList.size == 0 && isNotNullOrEmpty(t.publish)) {
                        preList.addAll(t.publish)
                        val allPress = Press().apply {
                            corpShowName = getString(R.string.suoyouchubanshe)
                            selected = true
                        }
                        preList.add(0, allPress)
                        indexPre = preList[0]
                    }
                    // The first series load also applies any serId that is waiting, through
                    // setSeriesListUpdate.
                    if (serList.size == 0) {
                        isCreate = false
                        setSeriesListUpdate(t.series)
                    } else if (typeItem == 3) {
                        // Clears the list before rebuilding it, because setSeriesListUpdate
                        // appends and inserts a new "all series" entry. Without the clear, entries
                        // would be duplicated.
                        if (serList.size != 0) {
                            serList.clear()
                        }
                        setSeriesListUpdate(t.series)
                        resetLevelIndex()
                    }

                    // When levels first arrive, "all levels" is put at index 0 and becomes the
                    // current level.
                    if (levList.size == 0) {
                        levList.addAll(t.level)
                        val lev = LepMainLearnClubPlusPojo().apply {
                            name = getString(R.string.suoyounandu)
                            selected = true
                        }
                        levList.add(0, lev)
                        indexLev = levList[0]
                        if (typeItem == 2) {
                            requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility =
                                View.VISIBLE
                            setLevAdapter()
                        }
                    }
                }

                override fun onError(msg: String?) {
                }

                override fun onFailures(e: Exception?) {
                }

                override fun onRequsetResultUI() {
                }
            })
    }

    private fun setListener() {
        // The fragment itself handles every click through onClick(v, vid).
        requireView().findViewById<RoundTextView>(R.id.tvFinLibBtnBook).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.tvFinLibBtnLevel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSearchLibCancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvLepLibChoiceBtn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivLepLibChoClose).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.tvSearchBook).setOnClickListener(this)

        arrayBtn.forEach { it.setOnClickListener(this) }

        requireView().findViewById<SwipeRefreshLayout>(R.id.srfSearchLibList)
            .setOnRefreshListener {
                // Pull-to-refresh repeats the last search with the saved bookName, not with the
                // text currently in the field.
                getSearchBookList()
            }
        requireView().findViewById<EditText>(R.id.etSearchLibName)
            .setOnEditorActionListener { view, actionId, event ->
                when (actionId) {
                    // Only the keyboard's search action runs a search. Other actions return false
                    // so the default handling still happens.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        bookName =
                            requireView().findViewById<EditText>(R.id.etSearchLibName).text.toString()
                                .trim()
                        getSearchBookList()
                        HideKeySebort()
                        return@setOnEditorActionListener true
                    }
                    else -> return@setOnEditorActionListener false
                }
            }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivLepLibChoClose -> {
                // Puts back the level that was in effect when the chooser opened. It marks only
                // that object as selected (by identity) and drops any level tapped since.
                keptLev?.let { kept -> indexLev = kept; levList.forEach { it.selected = it === kept } }
                keptLev = null
                requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility =
                    View.GONE
            }

            R.id.tvFinLibBtnBook -> {
                isSer = 3
                // If series have not loaded yet, this tap only starts the request and the chooser
                // stays closed until the next tap.
                if (serList.size != 0){
                    requireView().findViewById<TextView>(R.id.tvLepLibChoiceTitle).text = getString(R.string.xuliexuanzhe)
                    serAdapter?.let {
                        // Puts the series adapter back on the shared list, because
                        // setSeriesAdapter only refreshes data once the adapter exists.
                        requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = it
                    }
                    setSeriesAdapter()
                    requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility =
                        View.VISIBLE
                } else {
                    getSeriesOrLevel(0)
                }

            }

            R.id.tvFinLibBtnLevel -> {
                isSer = 2
                // If levels are missing, getSeriesOrLevel(2) loads them and then opens the chooser
                // itself.
                if (levList.size != 0) {
                    requireView().findViewById<TextView>(R.id.tvLepLibChoiceTitle).text = getString(R.string.nanyiduxuanzhe)
                    levdapter?.let {
                        requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = it
                    }
                    setLevAdapter()
                    requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility = View.VISIBLE

                } else {
                    getSeriesOrLevel(2)
                }

            }

            R.id.tvLepLibChoiceBtn -> {
                // Clearing keptLev makes the level picked in the chooser final, so a later close
                // does not undo it.
                keptLev = null
                when (isSer) {
                    2 -> {
                        // indexLev was already changed by the item click, so confirming only
                        // updates the label and reloads.
                        indexLev?.let { requireView().findViewById<RoundTextView>(R.id.tvFinLibBtnLevel).text = it.name }
                        refreshBookList()
                    }

                    3 -> {
                        // A series tap only moves the selected flag, so the chosen series is read
                        // here. If nothing is marked, the previous indexSer stays.
                        indexSer = serList.firstOrNull { it.selected } ?: indexSer
                        indexSer?.let { requireView().findViewById<RoundTextView>(R.id.tvFinLibBtnBook).text = it.seriesName }
                        // Changing the series sets the level back to "all levels", and that reload
                        // also covers the new series.
                        resetLevelIndex()
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility = View.GONE
            }

            R.id.tvSearchBook -> {
                requireView().findViewById<RoundRelativeLayout>(R.id.rlSearch).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.etSearchLibName).setText("")
                // Opening search always clears the text field. Old results are cleared too, unless
                // the list is already empty, in which case onClick returns early.
                if (adapter?.data != null) {
                    //搜索列表已为空时无需清空
                    if (adapter?.data?.size == 0) {
                        return
                    }
                    adapter?.data?.clear()
                    adapter?.notifyDataSetChanged()
                }
            }

            R.id.tvSearchLibCancel -> {
                requireView().findViewById<RoundRelativeLayout>(R.id.rlSearch).visibility = View.GONE
            }

            R.id.llLibLanGet, R.id.llLibLanAll, R.id.llLibLanReader, R.id.llLibLanPhonics, R.id.llLibLanCiDB -> {
                // Tapping the tab already shown reloads its books. Tapping another tab changes the
                // page, and onPageSelected then does the reload.
                arrayBtn.forEachIndexed { index, linearLayout ->
                    if (v == linearLayout) {
                        if (requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem == index) {
                            refreshBookList()
                        } else {
                            requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem = index
                        }
                    }
                }
            }
        }
    }



    /**
     * Called with a MainTabEvent to jump to a page and series. If series have not loaded yet, the
     * stored serId is applied when the first response arrives.
     */
    fun setLibraryData(eventItem: MainTabEvent) {
        serId = eventItem.seriesId
        if (eventItem.typeChild != requireView().findViewById<ViewPager>(R.id.vpFinLib).getCurrentItem()) {
            requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem = eventItem.typeChild
        }

        if (!isCreate && isNotNullOrEmpty(serList)) {
            // isAdd false reapplies serId to the existing list without adding a second "all
            // series" entry.
            setSeriesListUpdate(serList, false)
        }
    }

    /**
     * Creates the series adapter on first use, attaching its layout manager and click handler.
     * Later calls only refill it with serList. A tap only moves the selected flag; the confirm
     * button reads it.
     */
    private fun setSeriesAdapter() {
        if (serAdapter == null) {
            serAdapter = LibSerLevAdapter<Series>(R.layout.choicetext_item, serList)
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).layoutManager =  LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = serAdapter
            serAdapter?.setOnItemClickListener { _, _, position ->
                serList.forEach {
                    it.selected = false
                }
                serList[position].let {
                    it.selected = true
                }
                // Calls the method again to take the else branch and redraw the list with the new
                // flags.
                setSeriesAdapter()
            }
        } else {
            serAdapter!!.setNewData(serList)
        }
    }

    /**
     * Works like setSeriesAdapter, except that a tap also changes indexLev right away.
     */
    private fun setLevAdapter() {
        if (levdapter == null) {
            levdapter = LibSerLevAdapter<LepMainLearnClubPlusPojo>(R.layout.choicetext_item, levList)
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).layoutManager =  LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = levdapter
            // Same pattern as the series chooser: the level is only applied on confirm; closing
            // restores the kept one.
            levdapter?.setOnItemClickListener { _, _, position ->
                levList.forEach {
                    it.selected = false
                }
                levList[position].let {
                    it.selected = true
                    // Only the first tap since the chooser opened saves the previous level, so
                    // cancel goes back past several taps, for example from B then C back to A.
                    if (keptLev == null) keptLev = indexLev
                    indexLev = it
                }
                setLevAdapter()
            }
        } else {
            levdapter!!.setNewData(levList)
        }
    }

    /**
     * Shows book details in flLibLan. A new BookDetailFragment with bookId and productId arguments
     * replaces the old one only when the id changes. Called with "12" and then "12" again, it just
     * shows the frame; "12" and then "34" removes the first fragment and adds a new one.
     */
    fun setBookDetailByUrl (bookId: String,productId:String) {
                val fragmentTransaction = childFragmentManager.beginTransaction()
                if (bookIdLast.isEmpty() || !(bookIdLast == bookId)) {
                    webFragment?.let { fragmentTransaction.remove(it) }
                    webFragment = BookDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("bookId",bookId)
                    bundle.putString("productId",productId)
                    webFragment?.arguments = bundle
                    fragmentTransaction.add(R.id.flLibLan,webFragment!!)
                    fragmentTransaction.commit()
                    bookIdLast = bookId
                }
                requireView().findViewById<FrameLayout>(R.id.flLibLan).visibility = View.VISIBLE

    }

    /**
     * Only hides the detail container; the detail fragment stays attached.
     */
    fun setBookDetailGone() {
        requireView().findViewById<FrameLayout>(R.id.flLibLan).visibility = View.GONE

    }

    /**
     * With isAdd true, appends series and puts a selected "all series" entry first. If serId
     * matches a series, only that one is marked selected and it becomes indexSer. serList is never
     * empty when index 0 is read here: isAdd adds an entry, and the only isAdd false caller checks
     * the list first.
     */
    private fun setSeriesListUpdate(
        series: ArrayList<Series>,
        isAdd: Boolean = true,
    ) {
        var allSer = Series()
        if (isAdd) {
            serList.addAll(series)
            allSer.apply {
                seriesName = getString(R.string.suoyouxilie)
                seriesFtName = getString(R.string.suoyouxilie)
                seriesEnName = getString(R.string.suoyouxilie)
                selected = true
            }
            serList.add(0, allSer)
        }

        if (serId.isNotEmpty()) {
            for (ser in serList) {
                if (serId == ser.seriesId.toString()) {
                    serList.forEach { it.selected = false }
                    indexSer = ser
                    ser.selected = true
                    break
                }
            }
        }

        //未选中具体系列时默认为第一个（全部系列）
        if (indexSer.seriesId == null) {
            indexSer = serList[0]
        } else {
            refreshBookList()
        }

        requireView().findViewById<RoundTextView>(R.id.tvFinLibBtnBook).text = indexSer?.seriesName
        // Keeps the chooser list in step with the new selection flags, even when the chooser is
        // closed.
        setSeriesAdapter()
    }

    /**
     * Marks levList[0], the "all levels" entry, as selected and current, updates the button label
     * and reloads the pages. levList must not be empty.
     */
    private fun resetLevelIndex() {
        //切换系列后级别归为全部级别，因此需遍历该级别然后重置为第一个
        levList.forEach {
            it.selected = false
        }
        levList[0].let {
            it.selected = true
            indexLev = it
        }
        requireView().findViewById<RoundTextView>(R.id.tvFinLibBtnLevel).text = indexLev.name
        refreshBookList()
    }

    private fun refreshBookList() {
        // Page 0 is always updated, and the visible page is updated as well. When page 0 is the
        // visible page, it gets setData twice.
        fragments[0].setData(indexLev, indexSer,indexPre)
        fragments[requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem].setData(indexLev,indexSer,indexPre)//刷新点击 级别 系列 更新 当前Fragment
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsg(msg: EventBusMsgs) {
        when (msg.msgTyple) {
            // Message type 1 asks for the current filters to be pushed to the pages again. Other
            // types are ignored.
            1 -> {
                refreshBookList()
            }
        }
    }

    override fun getParameter(bundle: Bundle) {
    }

    private var bookList = listOf<MyBook>()
    private fun getSearchBookList(){
        showLoading()
        // Searches only by product name, with publisher, level, series and type sent as null, so
        // the chooser filters do not apply here.
        createRequest(this).addParameters("productName",bookName,
            "publishId",null,
            "level",null,
            "seriesId",null,
            "type",null)
            .startRequest(lelConsts.GETBOOKLIST,"",object :lelCommonRequestCallback<List<MyBook>?>(){
                override fun onSuccess(t: List<MyBook>?) {
                    // A null result changes nothing here. onRequsetResultUI still stops the
                    // loading indicator and the refresh spinner.
                    if (t == null) return
                    bookList = t
                    // An empty result shows the no-data label and clears the old results; setAdapter is not called.
                    if (bookList.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvSearchLibBookListNoData).visibility = View.VISIBLE
                        adapter?.setNewData(bookList)
                    }else {
                        requireView().findViewById<TextView>(R.id.tvSearchLibBookListNoData).visibility = View.GONE
                        setAdapter()
                    }

                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srfSearchLibList)?.isRefreshing = false
                }

                override fun onFailures(e: Exception?) {
                    // A failure shows a timeout message, while a server error shows the message
                    // the server returned.
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }


            })


    }
    /**
     * Creates the search adapter on the first non-empty result, picking the item layout by isPad
     * and a 5-column staggered grid. Later searches only swap the data.
     */
    private fun setAdapter() {
        if (adapter == null) {
            adapter =
                LibraryFinAdapter(if (MyApplication.instance.isPad) R.layout.libraryfinlan_item else R.layout.libraryfin_item, bookList, 0)
            requireView().findViewById<RecyclerView>(R.id.rvSearchLibBookList).setStaggeredGrid(5)
            requireView().findViewById<RecyclerView>(R.id.rvSearchLibBookList).adapter = adapter
            adapter?.setOnItemClickListener { _, _, position ->
                val book = adapter?.data?.get(position)
                // Unlocked books load their details through GetBookCommon and then open the
                // completion screen. Other books open the book detail screen with bookId and
                // productId as strings.
                if (book?.unlocked == true) {
                    showLoading()
                    GetBookCommon().let {
                        it.getBookDetail(book,mContext, lelCommonRequest.getInstance(),object :GetBookCommon.OnGetBookInfoCallBack{
                            override fun getCompelete() {
                                dismissLoading()
                            }

                            override fun getCompeletSuccess(obj: Any) {
                                it.IntoCompleteActivity(mContext,book,obj)
                            }

                        })
                    }
                }else {
                    startActivity(
                        getBookDetailIntent(mContext).putExtra(
                            "bookId",
                            book?.bookId.toString()
                        ).putExtra("productId", book?.productId.toString())
                    )
                }
            }
        } else {
            adapter!!.setNewData(bookList)
        }
    }

    //收起软键盘
    private fun HideKeySebort() {
        val inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard using the search field's window token, and only while the input
        // method is active.
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.etSearchLibName).windowToken, 0)


            inputMethodManager.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.etSearchLibName).windowToken, 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenLibChildShow(event: LibChildShowEvent) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in setFragment, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }



}
