/*
 * Shows a paged, four-column grid of reader books for one tag (75 when the "child_eye_type"
 * argument is 0, otherwise 64), filtered by a chosen level and an optional series. Start-up runs
 * getLevel, which loads the levels and picks one through setLevel. It then either loads page 1
 * through getBookList or, when a series id was passed in, goes through getSeries and setSeries
 * first. The fields levelItem and seriesItem hold the current filters; setLevel clears the series,
 * and each level or series change reloads from page 1. Tapping a book opens a detail flow or the
 * reader activity, and user events rerun the level load.
 */
package com.belvitia.lelstudent.activity.leplearn.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.LelReaderChildActivity
import com.belvitia.lelstudent.adapter.leplearn.EyeChildFragmentAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.entity.lep.LepReaderPojo
import com.belvitia.lelstudent.event.ChangeUserEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.showVipDialog
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepLevelDialog
import com.belvitia.lelstudent.view.dialog.LepSeriesDialog
import com.lxj.xpopup.XPopup

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers on EventBus in setFragment and unregisters in onDestroy, so the two event handlers
 * below only receive events between those calls.
 */
class EyeContainerChildFragment : BasisFragment() {
    /**
     * Last page requested. getBookList sets it before the request, and a failed load-more moves it
     * back one so the next scroll asks for the same page again.
     */
    var pageNum = 0
    /**
     * Page size sent to the server; a response shorter than this ends load-more.
     */
    val pageCount = 20
    /**
     * 0 selects tag 75 and the book detail flow on tap; any other value selects tag 64 and the
     * reader activity.
     */
    private var type = 0
    /**
     * Series id passed in as text. When it is non-empty, the first load goes through getSeries to
     * preselect the series whose tagId, as a string, equals it.
     */
    private var serId = ""
    lateinit var adapter: EyeChildFragmentAdapter
    private val common: GetBookCommon by lazy {
        GetBookCommon()
    }
    val uploadUtil = createUploadUtil()

    /**
     * Level options with a locally built entry at index 0, filled by getLevel. While it is empty,
     * the level button fetches the levels before showing the dialog.
     */
    private var levelList = ArrayList<LepMainLearnTag>()
    /**
     * Current level; its tagId, possibly null, is sent as tagLevelId for both book and series
     * requests.
     */
    private var levelItem: LepMainLearnTag? = null

    /**
     * Series options with a locally built entry first; replaced on each series-button tap.
     */
    private var seriesList = ArrayList<LepMainLearnTag>()
    /**
     * Current series. setLevel resets it to null, so a newly chosen level always starts without a
     * series filter.
     */
    private var seriesItem: LepMainLearnTag? = null

    /**
     * Tag sent with every request and with read uploads.
     */
    private var tageId = 75

    override fun setLayoutId(): Int {
        return R.layout.fragment_eye_child
    }

    override fun getParameter(bundle: Bundle) {
        type = bundle.getInt("child_eye_type", 0)
        serId = bundle.getString("child_eye_data", "")
        // Example: type 0 gives 75, while type 1 or 2 gives 64.
        tageId = if (type == 0) 75 else 64
    }

    override fun setFragment() {
        EventBus.getDefault().register(this)
        setListener()
        setRecyclerView()
        // Runs last because its success path calls setLevel and getBookList, which use the views,
        // listeners and adapter set up just above.
        getLevel()
    }

    private fun setListener() {
        requireView().findViewById<TextView>(R.id.tvActions).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llLevel).setOnClickListener(this)

        // Pull to refresh restarts at page 1, which replaces the list instead of appending to it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srfLearnM).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getBookList(1)
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tvActions -> {
                // Always refetches the series, because the list depends on the current level, then
                // opens the dialog.
                getSeries(true)
            }

            R.id.llLevel -> {
                // A tap before the levels have loaded fetches them and opens the dialog on
                // success; later taps reuse the cached list.
                if (levelList.size == 0) {
                    getLevel(true)
                } else {
                    showLevelDialog()
                }
            }
        }
    }

    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvEyeList).setGridManager(null, 4)
        adapter = EyeChildFragmentAdapter()
        // The load-more callback calls getBookList with no argument, so it asks for the page after
        // pageNum.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getBookList()
            }
        }, requireView().findViewById<RecyclerView>(R.id.rvEyeList))
        requireView().findViewById<RecyclerView>(R.id.rvEyeList).adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // The cast holds because getBookList only puts lists of LepReaderPojo into this
                // adapter.
                val item = this@EyeContainerChildFragment.adapter.data.get(i) as LepReaderPojo

                if (type == 0) {
                    // In this mode, an item without bookInfo does nothing.
                    val bookInfo = item.bookInfo ?: return
                    bookInfo.intoType = 1
                    // Records the read with the fixed value 5 and the current tag before the
                    // detail is fetched.
                    uploadUtil.uploadRead(bookInfo.bookId, null, 5, tageId)
                    // When the fetch ends, the loading indicator is hidden; on success, the
                    // completion screen opens with the fetched object.
                    common.getBookDetail(
                        bookInfo,
                        mContext,
                        lelCommonRequest.getInstance(),
                        object : GetBookCommon.OnGetBookInfoCallBack {
                            override fun getCompelete() {
                                dismissLoading()
                            }

                            override fun getCompeletSuccess(obj: Any) {
                                common.IntoCompleteActivity(mContext, bookInfo, obj)
                            }
                        })

                } else {
                    // When intoLimit is true, the VIP dialog is shown instead of the reader.
                    if (item.intoLimit()) {
                        showVipDialog(mContext, 4)
                    } else {
                        // The reader receives the book as a Parcelable, its lessonCode and
                        // sourceFlag set to true.
                        val intent = Intent(mContext, LelReaderChildActivity::class.java)
                        intent.putExtra("bookInfo", item.bookInfo as Parcelable)
                        intent.putExtra("lessonCode", item.lessonCode)
                        intent.putExtra("sourceFlag", true)
                        startActivity(intent)
                    }
                }
            }
        })
    }

    /**
     * The default is the next page, so load-more passes nothing, while refresh and filter changes
     * pass 1.
     */
    private fun getBookList(page: Int = pageNum + 1) {
        // Set before the request so that the callbacks can roll it back on failure.
        pageNum = page
        showLoading()
        // seriesId and tagLevelId come from the current selections and are null when nothing is
        // chosen.
        createRequest().addParameters(
            "pageCount",
            pageCount,
            "pageNum",
            page,
            "tagId",
            tageId,
            "seriesId",
            seriesItem?.tagId,
            "tagLevelId",
            levelItem?.tagId
        )
            .startRequest(
                lelConsts.QUERYREADERLIST,
                "data",
                object : lelRequestCallback<ArrayList<LepReaderPojo>>() {
                    override fun onError(code: Int, msg: String?) {
                        // Only load-more failures roll back. A failed page 1 leaves pageNum at 1
                        // and keeps the current rows.
                        if (page > 1) {
                            pageNum = page - 1
                            adapter.loadMoreFail()
                        }
                        if (mContext == null) return
                        StringTUtils.requestBackLogShow(
                            mContext,
                            msg
                        )
                    }

                    // Runs after the request finishes and ends both the loading indicator and the
                    // refresh spinner.
                    override fun onRequsetResultUI() {
                        val view = requireView().findViewById<SwipeRefreshLayout>(R.id.srfLearnM)
                        if (view != null) {
                            dismissLoading()
                            val view = requireView().findViewById<SwipeRefreshLayout>(R.id.srfLearnM)
                            view.isRefreshing = false
                        }
                    }

                    override fun onSuccess(t: ArrayList<LepReaderPojo>) {
                        // Page 1 scrolls to the top and replaces the data, so a filter change
                        // never leaves rows from the old filter.
                        if (page == 1) {
                            val manager = requireView().findViewById<RecyclerView>(R.id.rvEyeList).layoutManager
                            manager?.scrollToPosition(0)
                            adapter.setNewData(t)
                        } else {
                            adapter.addData(t)
                        }
                        // Example: with pageCount 20, a page of 20 items keeps load-more on and
                        // the next scroll asks for pageNum + 1, while a page of 7 ends it.
                        if (t.size < pageCount) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                    }

                    // Same rollback as onError, but with a fixed timeout message.
                    override fun onFailures(e: Exception?) {
                        if (page > 1) {
                            pageNum = page - 1
                            adapter.loadMoreFail()
                        }
                        StringTUtils.requestBackLogShow(
                            mContext,
                            "请求超时"
                        )
                    }
                }
            )
    }

    /**
     * isClick is true when the level button triggered the load; the dialog then opens after
     * success.
     */
    private fun getLevel(isClick: Boolean = false) {
        showLoading()
        createRequest().addParameter("tagId", tageId)
            .startRequest(
                lelConsts.QUERYREADERLEVELS,
                "readerLevels",
                object : lelRequestCallback<ArrayList<LepMainLearnTag>>() {
                    override fun onError(code: Int, msg: String?) {
                        StringTUtils.requestBackLogShow(
                            mContext,
                            msg
                        )
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: ArrayList<LepMainLearnTag>) {
                        // Prepends an entry built here and labelled with R.string.suoyounandus,
                        // which becomes index 0 of levelList.
                        var allItem = LepMainLearnTag(null, getString(R.string.suoyounandus), -1)
                        t.add(0, allItem)
                        levelList = t

                        // Without a preset series, the selected level is the first one with
                        // lastSelected == 1, or index 0 if there is none. Example: for [prepended,
                        // A, B(lastSelected 1)], B at index 2 is chosen.
                        if (serId.isEmpty()) {
                            var startIndex = 0
                            // The labelled run lets return exit forEachIndexed at the first match.
                            run breaking@{
                                t.forEachIndexed { index, lepMainLearnTag ->
                                    if (lepMainLearnTag.lastSelected == 1) {
                                        startIndex = index
                                        return@breaking
                                    }
                                }
                            }
                            setLevel(t.get(startIndex))
                            getBookList(1)
                        } else {
                            // With a preset series, the level starts at index 0, and getSeries
                            // then selects the series and loads the books.
                            setLevel(t.get(0))
                            getSeries()
                        }

                        // levelList always holds at least the prepended entry here, so a
                        // click-triggered load always opens the dialog.
                        if (isClick) {
                            if (levelList.size != 0) {
                                showLevelDialog()
                            }
                        }
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(
                            mContext,
                            "请求超时"
                        )
                    }
                }
            )
    }

    /**
     * Does not load books itself; every caller follows it with getBookList(1) or getSeries.
     */
    private fun setLevel(levelItem: LepMainLearnTag) {
        this.levelItem = levelItem

        // A two-line name is shown on one line by replacing each newline with a space.
        val levelName = if (this.levelItem?.name?.contains("\n")!!) {
            this.levelItem?.name?.replace("\n", " ")
        } else {
            this.levelItem?.name
        }

        requireView().findViewById<TextView>(R.id.tvLevel).text = levelName

        // A series filter is only meaningful under one level, so it is dropped and its label
        // reset.
        seriesItem = null
        requireView().findViewById<TextView>(R.id.tvActions).text = getString(R.string.suoyouxilie2)

        // The dot shows only when recommended equals 1. A null or any other value hides it with
        // INVISIBLE, which keeps its space in the layout.
        var isLasted = this.levelItem?.recommended
        requireView().findViewById<ImageView>(R.id.ivDian).setVisibility(
            if (isLasted?.equals(1) == true) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        )
    }

    /**
     * Touching outside does not close this dialog, and it is destroyed on dismiss. Picking a level
     * resets the series and reloads page 1.
     */
    private fun showLevelDialog() {
        XPopup.Builder(mContext)
            .hasNavigationBar(false) //是否显示虚拟导航键
            .hasStatusBar(false) //是否显示状态栏
            .dismissOnTouchOutside(false) //是否点击弹窗外面关闭弹窗
            .isDestroyOnDismiss(true)
            .asCustom(
                LepLevelDialog(mContext,
                    object : LepLevelDialog.OnLepLevelDialogDialogCallback {
                        override fun lepLevelDialogCallback(pojo: LepMainLearnTag) {
                            setLevel(pojo)
                            getBookList(1)
                        }
                    },
                    levelList,
                    "#1C75BC",
                    "#075A9C"
                )
            ).show()
    }

    /**
     * isClick true stores the list and opens the dialog. isClick false is only used to preselect
     * serId at start-up and does nothing when serId is empty.
     */
    private fun getSeries(isClick: Boolean = false) {
        showLoading()
        // Series are requested for the current level and tag.
        createRequest().addParameters("tagLevelId", levelItem?.tagId, "tagId", tageId)
            .startRequest(
                lelConsts.QUERYREADERSERIES,
                "seriesList",
                object : lelRequestCallback<ArrayList<LepMainLearnTag>>() {
                    override fun onError(code: Int, msg: String?) {
                        StringTUtils.requestBackLogShow(
                            mContext,
                            msg
                        )
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: ArrayList<LepMainLearnTag>) {
                        // Prepends an entry with the same label that setLevel puts on the series
                        // button, marked lastSelected = 1.
                        var allItem = LepMainLearnTag(null, getString(R.string.suoyouxilie2), null, lastSelected = 1)
                        t.add(0, allItem)

                        if (isClick) {
                            seriesList = t
                            showSeriesDialog()
                        } else {
                            if (serId.length > 0) {
                                for (item in t) {
                                    if (item.tagId.toString() == serId) {
                                        setSeries(item)
                                        break
                                    }
                                }
                                // Exactly one page-1 load follows either way: setSeries makes it
                                // on a match, and this line makes it when no tagId matches serId.
                                if (t.none { it.tagId.toString() == serId }) getBookList(1)
                            }
                        }
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(
                            mContext,
                            "请求超时"
                        )
                    }
                }
            )
    }

    /**
     * Picking a series calls setSeries, which relabels the button and reloads page 1 while keeping
     * the level.
     */
    private fun showSeriesDialog() {
        XPopup.Builder(mContext)
            .hasStatusBar(false) //是否显示状态栏
            .dismissOnTouchOutside(false) //是否点击弹窗外面关闭弹窗
            .hasStatusBar(false) //是否显示状态栏
            .isDestroyOnDismiss(true)
            .asCustom(
                LepSeriesDialog(
                    mContext,
                    object : LepSeriesDialog.OnLepSeriesDialogCallback {
                        override fun lepSeriesDialogCallback(pojo: LepMainLearnTag) {
                            setSeries(pojo)
                        }
                    },
                    seriesList
                )
            ).show()
    }

    private fun setSeries(providesItem: LepMainLearnTag) {
        seriesItem = providesItem

        // The label depends on the app language. Chinese uses name, the ft language uses ftName,
        // and any other language uses enName. An empty localized name falls back to name, and a
        // missing name falls back to the all-series string.
        requireView().findViewById<TextView>(R.id.tvActions).text = if (languageZh(mContext)) {
            seriesItem?.name ?: getString(R.string.suoyouxilie2)
        } else if (languageFt(mContext)) {
            val name = seriesItem?.ftName
            if (name.isNullOrEmpty()) {
                seriesItem?.name ?: getString(R.string.suoyouxilie2)
            } else {
                name
            }
        } else {
            val name = seriesItem?.enName
            if (name.isNullOrEmpty()) {
                seriesItem?.name ?: getString(R.string.suoyouxilie2)
            } else {
                name
            }
        }
        // Every series change reloads from page 1.
        getBookList(1)
    }

    /**
     * Reruns the full level load, which resets the level, the series and the list for the new
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUserEvent(event: ChangeUserEvent) {
        getLevel()
    }

    /**
     * Only events with type 1 trigger the reload; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        if (event.type == 1) {
            getLevel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setFragment so events stop after destruction.
        EventBus.getDefault().unregister(this)
    }
}
