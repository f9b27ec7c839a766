/*
 * Shows the book library as a tabbed pager of child pages and lets the user narrow the books with
 * three filters: publisher, series and difficulty level. One request fills the three option lists;
 * each list gets a synthetic "all" entry at index 0, which starts out as the current choice. A
 * shared bottom panel shows one list at a time, and taps there change the current choice while the
 * earlier choice is kept so that closing the panel can undo them. Confirming the panel, switching
 * tabs, or an EventBus message pushes the current level, series and publisher to the page on
 * screen.
 */
package com.belvitia.lelstudent.fragment.mainfragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.SweepAddActivity
import com.belvitia.lelstudent.activity.lep.SeachLibraryActivity
import com.belvitia.lelstudent.adapter.lib.LibSerLevAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lib.LevSer
import com.belvitia.lelstudent.entity.lib.Press
import com.belvitia.lelstudent.entity.lib.Series
import com.belvitia.lelstudent.event.LibChildShowEvent
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsCNAndHKAndMO
import com.belvitia.lelstudent.utils.areaIsHKAndMO
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.publishIsFinger
import com.belvitia.lelstudent.utils.publishIsLEP
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.changeBtnUi
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.main.EventBusMsgs
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import com.belvitia.lelstudent.view.pageradapter.LibFragmentPagerAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FingerLibraryFragment : BasisFragment() {

    private var isSetDate=false
    /**
     * Adapters for the shared choice panel's list, one per filter; each is created on first use
     * and bound to its own backing list (levList, preList, serList).
     */
    private var levdapter: LibSerLevAdapter<LepMainLearnClubPlusPojo>?=null
    private var predapter: LibSerLevAdapter<Press>?=null
    private var serAdapter: LibSerLevAdapter<Series>?=null
    /**
     * The current filter choices that are handed to the pages; they start as blank objects until
     * the first response replaces them with each list's "all" entry.
     */
    private var indexLev = LepMainLearnClubPlusPojo()
    private var indexSer = Series()
    private var indexPre = Press()
    /**
     * Option lists from the server, each with the "all" entry prepended at index 0; level and
     * publisher are filled only once, while series can be rebuilt when the publisher changes.
     */
    private var levList = arrayListOf<LepMainLearnClubPlusPojo>()
    private var serList = arrayListOf<Series>()
    /**
     * Series id requested from outside through setLibraryData; when it is non-empty,
     * setSeriesListUpdate selects the series whose id matches it.
     */
    private var serId = ""
    private var preList = arrayListOf<Press>()
    /**
     * Which list the choice panel shows and what its confirm button applies: 1 is publisher, 2 is
     * level, 3 is series.
     */
    private var isSer = 1
    /**
     * Choices as they were before the first tap in the open panel; the close button restores them,
     * and the confirm button discards them.
     */
    private var keptPre: Press? = null
    private var keptLev: LepMainLearnClubPlusPojo? = null
    private var keptSer: Series? = null

    private val unlockFragment = LibraryChildFragment()

    private val allBookFragment = LibraryChildFragment()

    private val naturalFragment = LibraryChildFragment()

    private val picFragment = LibraryChildFragment()

    private val libraryClickAndLearnFragment = LibraryClickLeaH5Fragment()

    /**
     * Tab buttons in the same order as pages in fragments, so a button's index is its page index;
     * the extra click-and-learn tab exists only for LEP publishing in the CN/HK/MO areas. Built
     * lazily because requireView() throws until the fragment's view exists.
     */
    private val arrayBtn by lazy {
        if (publishIsLEP()) {
            if (areaIsCNAndHKAndMO()) {
                arrayOf(
                    requireView().findViewById<TextView>(R.id.tvFinLibGeneral),
                    requireView().findViewById<TextView>(R.id.tvFinLibPic),
                    requireView().findViewById<TextView>(R.id.tvFinLibNatural),
                    requireView().findViewById<TextView>(R.id.tvFinLibMy),
                    requireView().findViewById<TextView>(R.id.tvFinLibClickAndLearn)
                )
            } else {
                arrayOf(
                    requireView().findViewById<TextView>(R.id.tvFinLibGeneral),
                    requireView().findViewById<TextView>(R.id.tvFinLibPic),
                    requireView().findViewById<TextView>(R.id.tvFinLibNatural),
                    requireView().findViewById<TextView>(R.id.tvFinLibMy)
                )
            }

        } else {
            arrayOf(
                requireView().findViewById<TextView>(R.id.tvFinLibGeneral),
                requireView().findViewById<TextView>(R.id.tvFinLibPic),
                requireView().findViewById<TextView>(R.id.tvFinLibNatural),
                requireView().findViewById<TextView>(R.id.tvFinLibMy)
            )
        }
    }

    /**
     * Pages of the pager; its length must equal arrayBtn's because both are indexed by page
     * position. The H5 fragment can sit in this list only because it is typed as a
     * LibraryChildFragment.
     */
    private val fragments: ArrayList<LibraryChildFragment> by lazy {
        if (publishIsLEP()) {
            if (areaIsCNAndHKAndMO()) {
                arrayListOf(unlockFragment, allBookFragment, picFragment, naturalFragment, libraryClickAndLearnFragment)
            } else {
                arrayListOf(unlockFragment, allBookFragment, picFragment, naturalFragment)
            }

        } else {
            arrayListOf(allBookFragment, picFragment, naturalFragment, unlockFragment)
        }

    }

    /**
     * Per-page values given to the pager adapter alongside fragments, position for position, so it
     * must have the same length and order as fragments.
     */
    private val typeStyles by lazy {
        if (publishIsLEP()) {
            if (areaIsCNAndHKAndMO()) {
                arrayListOf(0, 1, 3, 2, 4)
            } else {
                arrayListOf(0, 1, 3, 2)
            }
        } else {
            arrayListOf(1, 3, 2, 0)
        }
    }

    /**
     * Picks a different layout for the CN area; both layouts must contain every view id that this
     * class looks up.
     */
    override fun setLayoutId(): Int {
        return if(areaIsCN()){
            R.layout.fragment_fingerlibrary1
        }else{
            R.layout.fragment_fingerlibrary
        }
    }

    /**
     * Order matters: the EventBus subscription and views come first, the pager must exist before
     * listeners and refreshes use it, and the request runs last with typeItem 0, so no choice
     * panel opens when data arrives.
     */
    override fun setFragment() {
        EventBus.getDefault().register(this)
        setUiData()
        setViewPager()
        setListener()
        getSeriesOrLevel(0)
    }

    /**
     * Called from outside to jump to a tab and series. Once the first series list has arrived
     * (isCreate false), the stored list is re-scanned without adding entries again. Before that,
     * serId waits for the first response.
     */
    fun setLibraryData(eventItem: MainTabEvent) {
        serId = eventItem.seriesId
        if (eventItem.typeChild != requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem) {
            requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem = eventItem.typeChild
        }

        if (!isCreate && serList.isNotNullOrEmpty()) {
            setSeriesListUpdate(serList, false)
        }
    }

    /**
     * Relabels the shared tab views for LEP publishing, where the publisher filter is hidden, so
     * the same ids show different captions per publishing type and area.
     */
    private fun setUiData() {
        if (publishIsLEP()) {
            requireView().findViewById<TextView>(R.id.tvFinLibBtnPress).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvFinLibGeneral).text = getString(R.string.main_subtab_book_unlock)
            requireView().findViewById<TextView>(R.id.tvFinLibPic).text = if (!areaIsCNAndHKAndMO()) {
                getString(R.string.main_subtab_tushushangcheng)
            } else {
                getString(R.string.main_subtab_tongyongshuben)
            }
            requireView().findViewById<TextView>(R.id.tvFinLibNatural).text = getString(R.string.main_subtab_pic)
            requireView().findViewById<TextView>(R.id.tvFinLibMy).text = getString(R.string.main_subtab_ziran)
            if (areaIsCNAndHKAndMO()) {
                requireView().findViewById<TextView>(R.id.tvFinLibClickAndLearn).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvFinLibClickAndLearn).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvFinLibBtnPress).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvFinLibClickAndLearn).visibility = View.GONE
        }
        if (publishIsFinger() && areaIsHKAndMO()) {
            requireView().findViewById<TextView>(R.id.tvFinLibraryTop).visibility = View.VISIBLE
        }

        // In English the captions are longer, so each tab wraps its text with 10dp side padding;
        // otherwise all tabs share the row equally through weight 1 and width 0.
        for (index in arrayBtn.indices) {
            val view = arrayBtn[index]
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            if (languageEn(mContext)) {
                layoutParams.weight = 0f
                view.setPadding(ConvertUtils.dp2px(10f), 0, ConvertUtils.dp2px(10f), 0)
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            } else {
                layoutParams.weight = 1f
                layoutParams.width = 0
            }

        }
    }

    /**
     * True until the first series list has been stored; setLibraryData uses it to tell whether a
     * series list already exists to search.
     */
    private var isCreate=true
    private fun setViewPager() {
        requireView().findViewById<ViewPager>(R.id.vpFinLib).adapter = LibFragmentPagerAdapter(childFragmentManager, fragments, typeStyles)
        // Keeps every page alive, so switching tabs never recreates a child page and loses the
        // data it was given.
        requireView().findViewById<ViewPager>(R.id.vpFinLib).offscreenPageLimit = fragments.size
        requireView().findViewById<ViewPager>(R.id.vpFinLib).addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Highlights the button at the same index as the page and gives that page the current
            // filters. This relies on arrayBtn and fragments having equal length.
            override fun onPageSelected(position: Int) {
                arrayBtn.forEachIndexed { index, tv ->
                    if (position == index) {
                        tv.changeBtnUi(true, resources.getDimensionPixelSize(R.dimen.dp_15).toFloat())
                    } else {
                        tv.changeBtnUi(false)
                    }
                }
                refreshBookList()
            }
        })
        // The first button is highlighted here directly rather than through onPageSelected.
        requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem = 0
        arrayBtn[0].changeBtnUi(true, resources.getDimensionPixelSize(R.dimen.dp_13).toFloat())
    }

    /**
     * Fetches all three option lists, limited to one publisher when corpid is given. typeItem
     * tells what to do with the result: 1 or 2 opens the publisher or level panel on first load, 3
     * rebuilds the series for a newly confirmed publisher, and 0 only fills the lists.
     */
    private fun getSeriesOrLevel(typeItem: Int, corpid: Long?=null) {
        createRequest(this).addParameter("publishId",corpid)
            .startRequest(
                lelConsts.GET_AllSeriesAndLevel,"",
                object : lelCommonRequestCallback<LevSer>() {
                override fun onSuccess(bean: LevSer) {
                    // The publisher list is built only once, from the first non-empty result;
                    // later per-publisher responses leave it and its selection untouched.
                    if (preList.size == 0 && bean.publish.isNotNullOrEmpty()) {
                        preList.addAll(bean.publish)
                        val press = Press()
                        press.corpShowName = getString(R.string.suoyouchubanshe)
                        press.selected = true
                        preList.add(0, press)
                        indexPre = preList[0]
                        if (typeItem == 1) {
                            requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility = View.VISIBLE
                            setPressAdapter()
                        }
                    }
                        // The first series result fills the list. After that, only a publisher
                        // change (typeItem 3) replaces it: indexSer is reset so the old series
                        // does not carry over, then the list is rebuilt and the level is reset to
                        // "all", which also refreshes the page.
                        if (serList.size == 0) {
                            isCreate=false
                            setSeriesListUpdate(bean.series)
                        } else {
                            if (typeItem == 3) {
                                if (serList.size != 0) {
                                    serList.clear()
                                }
                                indexSer = Series()
                                setSeriesListUpdate(bean.series)
                                resetLevelIndex()
                            }
                        }

                        // Level options are loaded once; for example, three levels from the server
                        // become four entries with "all" at index 0, selected and current.
                        if (levList.size == 0) {
                            levList.addAll(bean.level)
                            val levelListPojo = LepMainLearnClubPlusPojo()
                            levelListPojo.name = getString(R.string.suoyounandu)
                            levelListPojo.selected = true
                            levList.add(0, levelListPojo)
                            indexLev = levList[0]
                            if (typeItem == 2) {
                                requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility = View.VISIBLE
                                setLevAdapter()
                            }
                        }



                }

                override fun onError(msg: String) {

                }

                override fun onFailures(exception: Exception) {

                }

                override fun onRequsetResultUI() {

                }
            })
    }

    private fun setListener() {
        // Each view here and each tab button routes to onClick(v, vid) below through the base
        // class's click handling.
        requireView().findViewById<ImageView>(R.id.ivFinLibCustomer).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivFinLibScan).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivFinLibScan).setOnSingleClickListener(this)
        requireView().findViewById<TextView>(R.id.tvFinLibBtnBook).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvFinLibBtnLevel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvLepLibChoiceBtn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivLepLibChoClose).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvFinLibBtnPress).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSearchBook).setOnClickListener(this)

        arrayBtn.forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivFinLibCustomer -> {
                // Opens the customer service entry with a fixed argument string passed as is.
                mActivity.requestCustomer("5,1")
            }
            R.id.ivLepLibChoClose -> {
                // Undoes taps made while the panel was open: each kept choice becomes current
                // again and is the only item marked selected. Identity comparison is used because
                // list items are matched as objects.
                keptPre?.let { kept -> indexPre = kept; preList.forEach { it.selected = it === kept } }
                keptLev?.let { kept -> indexLev = kept; levList.forEach { it.selected = it === kept } }
                keptSer?.let { kept -> indexSer = kept; serList.forEach { it.selected = it === kept } }
                keptPre = null
                keptLev = null
                keptSer = null
                requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility = View.GONE
            }
            R.id.ivFinLibScan -> {
                startVerification(mActivity, object : VerificationDialog.PassListener {
                    override fun onPass() {
                        val intent = Intent(mContext, SweepAddActivity::class.java)
                        startActivity(intent)
                    }

                })
            }
            // The series panel opens only once series data exists; no request is made here when it
            // is empty.
            R.id.tvFinLibBtnBook -> {
                isSer = 3
                if (serList.size != 0) {
                    requireView().findViewById<TextView>(R.id.tvLepLibChoiceTitle).text = getString(R.string.xuliexuanzhe)
                    if (serAdapter != null) {
                        // The panel's RecyclerView is shared by three adapters; the existing one
                        // is swapped in here because setSeriesAdapter installs it only on
                        // creation.
                        requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = serAdapter
                    }
                    setSeriesAdapter()
                    requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility = View.VISIBLE
                }
            }
            R.id.tvFinLibBtnLevel -> {
                isSer = 2
                if (levList.size != 0) {
                    requireView().findViewById<TextView>(R.id.tvLepLibChoiceTitle).text = getString(R.string.nanyiduxuanzhe)
                    if (levdapter != null) {
                        requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = levdapter
                    }
                    setLevAdapter()
                    requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility = View.VISIBLE
                } else {
                    // With no levels loaded yet, the data is fetched and typeItem 2 makes the
                    // response open the level panel.
                    getSeriesOrLevel(2)
                }
            }
            R.id.tvFinLibBtnPress -> {
                isSer = 1
                if (preList.size != 0) {
                    requireView().findViewById<TextView>(R.id.tvLepLibChoiceTitle).text = getString(R.string.chuanbanshexuanzhe)
                    if (predapter != null) {
                        requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = predapter
                    }
                    setPressAdapter()
                    requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility = View.VISIBLE
                } else {
                    getSeriesOrLevel(1)
                }
            }
            // Moves the pager to the tapped button's index; onPageSelected then gives that page the
            // current filters, or the tap does when the page is unchanged. The other buttons are
            // drawn unselected.
            R.id.tvFinLibClickAndLearn, R.id.tvFinLibGeneral, R.id.tvFinLibMy, R.id.tvFinLibNatural, R.id.tvFinLibPic, R.id.tvFinLibRecommend -> {
                // Only the tapped button's page is touched here; its highlight comes from
                // onPageSelected when the page changes.
                for (index in arrayBtn.indices) {
                    val view = arrayBtn[index]
                    if (v == view) {
                        if (requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem == index) {
                            refreshBookList()
                        } else {
                            requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem = index
                        }
                    } else {
                        view.changeBtnUi(false)
                    }
                }
            }
            // Confirms the panel: the snapshots are dropped so close can no longer undo, and the
            // current choice of the shown list is applied.
            R.id.tvLepLibChoiceBtn -> {
                keptPre = null
                keptLev = null
                keptSer = null
                when (isSer) {
                    1 -> {
                        if (indexPre != null) {
                            requireView().findViewById<TextView>(R.id.tvFinLibBtnPress).text = indexPre.corpShowName
                        }
                        // A new publisher re-requests the lists for that corpId; the typeItem 3
                        // path rebuilds the series with "all" and resets the level before
                        // refreshing.
                        getSeriesOrLevel(3, indexPre.corpId)
                    }
                    2 -> {
                        if (indexLev != null) {
                            requireView().findViewById<TextView>(R.id.tvFinLibBtnLevel).text = indexLev.name
                        }
                        refreshBookList()
                    }
                    3 -> {
                        if (indexSer != null) {
                            requireView().findViewById<TextView>(R.id.tvFinLibBtnBook).text = indexSer.seriesName
                        }
                        // A new series puts the level back to "all"; resetLevelIndex also
                        // refreshes the current page.
                        resetLevelIndex()
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.rlLepLibChoiceBg).visibility = View.GONE
            }
            R.id.tvSearchBook -> {
                startActivity(Intent(mContext, SeachLibraryActivity::class.java))
            }
        }
    }

    /**
     * Creates the series adapter and installs it on the shared list the first time; later calls
     * only hand the list back so the view redraws.
     */
    private fun setSeriesAdapter() {
        if (serAdapter == null) {
            serAdapter = LibSerLevAdapter(R.layout.choicetext_item, serList)
            val manager = LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).layoutManager = manager
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = serAdapter
            // A tap makes the tapped series the only selected one and current. The choice from
            // before the first tap of this panel session is kept for the close button, and the
            // adapter is then told to redraw.
            serAdapter!!.setOnItemClickListener { adapter, view, position ->
                val itemData = serList[position]
                for (i in serList) {
                    i.selected = false
                }
                itemData.selected = true
                if (keptSer == null) keptSer = indexSer
                indexSer = itemData
                setSeriesAdapter()
            }
        } else {
            serAdapter!!.setNewData(serList)
        }
    }

    /**
     * Same pattern as setSeriesAdapter, for the level list and keptLev.
     */
    private fun setLevAdapter() {
        if (levdapter == null) {
            levdapter = LibSerLevAdapter(R.layout.choicetext_item, levList)
            val manager = LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).layoutManager = manager
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = levdapter
            levdapter!!.setOnItemClickListener { adapter, view, position ->
                val itemData = levList[position]
                for (i in levList) {
                    i.selected = false
                }
                itemData.selected = true
                if (keptLev == null) keptLev = indexLev
                indexLev = itemData
                setLevAdapter()
            }
        } else {
            levdapter!!.setNewData(levList)
        }
    }

    /**
     * Same pattern as setSeriesAdapter, for the publisher list and keptPre.
     */
    private fun setPressAdapter() {
        if (predapter == null) {
            predapter = LibSerLevAdapter(R.layout.choicetext_item, preList)
            val manager = LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).layoutManager = manager
            requireView().findViewById<RecyclerView>(R.id.rvLepLibChoiceList).adapter = predapter
            predapter!!.setOnItemClickListener { adapter, view, position ->
                val itemData = preList[position]
                for (i in preList) {
                    i.selected = false
                }
                itemData.selected = true
                if (keptPre == null) keptPre = indexPre
                indexPre = itemData
                setPressAdapter()
            }
        } else {
            predapter!!.setNewData(preList)
        }
    }

    /**
     * With isAdd, appends the given series and prepends a selected "all" entry, using the same
     * caption for all three name fields. Without isAdd, the existing list is reused and only serId
     * is re-applied.
     */
    private fun setSeriesListUpdate(series: java.util.ArrayList<Series>, isAdd: Boolean = true) {
        if (isAdd) {
            serList.addAll(series)
            val s = Series()
            s.seriesName = getString(R.string.suoyouxilie)
            s.seriesFtName = getString(R.string.suoyouxilie)
            s.seriesEnName = getString(R.string.suoyouxilie)
            s.selected = true
            serList.add(0, s)
        }
        // Example: if serId is "12", the series whose id prints as "12" becomes the only selected
        // one and current. If nothing matches, the selection is unchanged.
        if (serId.length > 0) {
            for (i in serList) {
                if (serId == i.seriesId.toString()) {
                    serList.forEach { it.selected = false }
                    indexSer = i
                    i.selected = true
                    break
                }
            }
        }

        // Without a series id, the current choice falls back to the "all" entry at index 0, and no
        // refresh happens here. With an id, the current page is refreshed with the new series.
        if (indexSer.seriesId == null) {
            indexSer = serList[0]
        } else {
            refreshBookList()
        }
        requireView().findViewById<TextView>(R.id.tvFinLibBtnBook).text = indexSer.seriesName
        setSeriesAdapter()
    }

    /**
     * Makes the "all" level (index 0) the only selected one and current, updates its button, then
     * refreshes the page; levList must be non-empty here.
     */
    private fun resetLevelIndex() {
        for (ilevelList in levList) {
            ilevelList.selected = false
        }
        levList[0].selected = true
        indexLev = levList[0]
        requireView().findViewById<TextView>(R.id.tvFinLibBtnLevel).text = indexLev.name
        refreshBookList()
    }

    /**
     * Pushes the three current filters (level, series, publisher) to whichever page is showing.
     * Other pages receive them when they are selected.
     */
    private fun refreshBookList() {
        // Indexes fragments by the pager's current position, relying on fragments matching the
        // pager's pages one to one.
        fragments[requireView().findViewById<ViewPager>(R.id.vpFinLib).currentItem].setData(indexLev, indexSer, indexPre)
    }

    /**
     * Delivered on the main thread; message type 1 re-sends the current filters to the page on
     * screen, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsg(msg: EventBusMsgs) {
        if (msg.msgTyple == 1) {
            refreshBookList()
        }
    }


    override fun getParameter(bundle: Bundle) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenLibChildShow(event: LibChildShowEvent){
    }


    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscription made in setFragment, so the bus stops delivering to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

}
