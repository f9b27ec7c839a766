/*
 * Shows a paged grid of reading books for the learning module passed in the "pojo" extra, filtered
 * by a difficulty level and a series. At start it loads the levels: if the module has no series id
 * it preselects the last used level and loads books, otherwise it selects all levels and loads the
 * series to preselect the matching one before loading. Tapping the level or series label opens a
 * picker dialog, and confirming it updates levelId or seriesId and reloads page 1; a new level
 * also clears the series. getBookList keeps pageNum in step with the adapter's load-more and with
 * pull-to-refresh. Tapping a book uploads a read record and fetches its details before opening it,
 * and closing the screen uploads the time spent since setActivity.
 */
package com.belvitia.lelstudent.activity.lep

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.JurisdictionActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.LepReaderBookAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.entity.lep.LepReaderPojo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.addRandomBgAudio
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.belvitia.lelstudent.utils.upload.UploadUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepVideoDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every field the request methods read (tagPojo, adapter) is set in setActivity, so nothing that
 * touches them may run before it.
 */
class LearnMaterialsActivity : BasisActivity() {
    //上次浏览模块pojo
    lateinit var tagPojo: LepMainLearnClubPlusPojo
    //上次学习难度id
    var levelId: Int? = null
    //上次学习系列id
    var seriesId: Int? = null
    /**
     * Created together with the activity from this, so the same instance serves both the per-book
     * read upload and the session upload in onDestroy.
     */
    val uploadUtil: UploadUtil = createUploadUtil(this)
    /**
     * Column count for the grid: the window width minus a side margin, divided by one item width,
     * using integer division. For example, with a 1080 px window, dp_36 at 108 px and dp_156 at
     * 468 px, (1080 - 108) / 468 = 2 columns.
     */
    val lineCount: Int by lazy {
        val itemWidth = (WindowUtil.getRealWindowWidth(getMContext()) - px(R.dimen.dp_36)) / px(R.dimen.dp_156)
        itemWidth
    }
    /**
     * Set when setActivity starts and sent as the start time of the study upload in onDestroy.
     */
    var startime: Long = 0
    // 设置数据
    lateinit var adapter: LepReaderBookAdapter
    val common: GetBookCommon by lazy { GetBookCommon() }
    /**
     * Page size sent with each book request, and also the threshold that decides whether more
     * pages may exist.
     */
    val pageCount = 20
    /**
     * Starts at 0, so the first getBookList call without an argument asks for page 1.
     */
    var pageNum: Int = 0
    override fun setlayoutResID(): Int = R.layout.activity_learn_materials
    override fun isBaseOnWidth(): Boolean = false
    override fun getSizeInDp(): Float = 812f
    override fun addLottieLoading(): Boolean = true
    override fun setActivity() {
        startime = System.currentTimeMillis()
        // If the extra is missing, none of the setup below runs and the screen stays empty.
        val pojo = intent.getParcelableExtra<LepMainLearnClubPlusPojo>("pojo")
        if (pojo != null) {
            tagPojo = pojo
            findViewById<TextView>(R.id.tv_page_title).text = tagPojo.name
            EventBus.getDefault().register(this)
            setStatusBarTransparent()
            // The adapter must exist before getLevel, because getLevel's success path can call
            // getBookList, which writes into the adapter.
            setRecyclerView()
            getLevel(true)
            addRandomBgAudio()
            // Pull-to-refresh always restarts from page 1, which replaces the list instead of
            // appending to it.
            findViewById<SwipeRefreshLayout>(R.id.srfLearnM).setOnRefreshListener {
                // 监听下拉刷新动作
                getBookList(1)
            }
        }
    }

    private fun setRecyclerView() {
        // Uses the lazily computed column count, so the window width is read the first time the
        // grid is set up.
        findViewById<RecyclerView>(R.id.rvLearnMList).setGridManager(spanCount = lineCount)
        adapter = LepReaderBookAdapter(this, R.layout.item_lep_materials, isMaterials = true)
        // When the list is scrolled to its end, getBookList runs with its default argument, which
        // is the next page after pageNum.
        adapter.setOnLoadMoreListener({getBookList()},findViewById(R.id.rvLearnMList))
        findViewById<RecyclerView>(R.id.rvLearnMList).adapter = adapter
    }
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            /*右上角帮助*/
            com.melvivik.lelstudent.R.id.iv_help -> {
                startActivity(Intent(getMContext(), JurisdictionActivity::class.java))
            }
            /*左上角返回*/
            com.melvivik.lelstudent.R.id.v_finish -> {
                finish()
            }
            //加载难度数据
            com.melvivik.lelstudent.R.id.tv_levels -> {
                // Without the init flag, getLevel opens the level picker instead of preselecting a
                // level.
                getLevel()
            }
            //加载系列数据
            com.melvivik.lelstudent.R.id.tv_series -> {
                getSeries()
            }
            /*条目点击*/
            R.id.v_parent -> {
                //获取数据
                val list = v.getTag(R.id.positions) as ArrayList<Int>
                // The item view's tag holds a list of ints, and the entry at index 1 is used as
                // the adapter position of the tapped book.
                val book = adapter.data[list[1]].bookInfo
                if (book != null) {
                    // Marks the book as entered from this screen before it is passed to the detail
                    // fetch.
                    book.intoType = 1
                    //添加上传
                    uploadUtil.uploadRead(book.bookId, null, 5, tagPojo.tagId)
                    common.getBookDetail(
                        book, getMContext(), lelCommonRequest.getInstance(),
                        object : GetBookCommon.OnGetBookInfoCallBack {
                            override fun getCompelete() {
                                // Hides the loading overlay once the detail request finishes.
                                dismissLoading()
                            }

                            override fun getCompeletSuccess(`object`: Any) {
                                // Runs only on success and hands the fetched detail object to the
                                // next screen.
                                common.IntoCompleteActivity(getMContext(), book, `object`)
                            }
                        })
                }
            }
        }
    }

    /**
     * 获取 阅读列表
     */
    fun getBookList(pageNum: Int = this.pageNum + 1) {
        // The stored page number changes before the request is sent, so the next load-more call
        // asks for the page after this one. A failed later page steps it back.
        this.pageNum = pageNum
        showLoading()
        // Sends the fixed tagId 75, which is the same value sent as moduleCode in onDestroy; the
        // level and series filters come from the fields set by the pickers.
        createRequest(this)
            .addParameters(
                "pageCount", pageCount,
                "pageNum", pageNum,
                "tagId", 75,
                "seriesId", seriesId,
                "tagLevelId", levelId
            )
            .startRequest(
                lelConsts.QUERYREADERLIST, "data",
                object : lelRequestCallback<ArrayList<LepReaderPojo>>() {
                    // The callbacks use the pageNum argument captured for this request, not the
                    // field, so a later call cannot change which branch runs.
                    override fun onSuccess(t: ArrayList<LepReaderPojo>) {
                        // Page 1 scrolls to the top and replaces the whole list; any later page is
                        // appended.
                        if (pageNum == 1) {
                            findViewById<RecyclerView>(R.id.rvLearnMList).layoutManager?.scrollToPosition(0)
                            adapter.setNewData(t)
                        } else {
                            adapter.addData(t)
                        }
                        // A short page means the list is finished. For example, 7 items out of 20
                        // stops load-more, while exactly 20 keeps it enabled, even when the server
                        // has no more.
                        if (t.size < pageCount) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        // 错误
                        StringTUtils.requestBackLogShow(getMContext(), msg)
                        onBookListFailed(pageNum)
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                        onBookListFailed(pageNum)
                    }

                    // Clears both the loading overlay and the pull-to-refresh spinner.
                    override fun onRequsetResultUI() {
                        dismissLoading()
                        findViewById<SwipeRefreshLayout>(R.id.srfLearnM)?.isRefreshing = false
                    }
                }
            )
    }

    /**
     * Page 1 keeps pageNum at 1 and does not mark load-more as failed. For a later page, say page
     * 3, the field goes back to 2, so the next load-more asks for page 3 again.
     */
    private fun onBookListFailed(pageNum: Int) {
        if (pageNum > 1) {
            this.pageNum = pageNum - 1
            adapter.loadMoreFail()
        }
    }

    /**
     * 获取模块 学习难度
     */
    private fun getLevel(init: Boolean = false) {
        showLoading()
        createRequest(this)
            .addParameter("tagId", tagPojo.tagId)
            .startRequest(
                lelConsts.QUERYREADERLEVELS, "readerLevels",
                object : lelRequestCallback<ArrayList<LepMainLearnTag>>() {
                    // An "all levels" entry with a null id is put at index 0, so choosing it sets
                    // levelId to null.
                    override fun onSuccess(t: ArrayList<LepMainLearnTag>) {
                        // 成功
                        val tag = LepMainLearnTag(null, getString(R.string.suoyounandu), null)
                        t.add(0, tag)
                        if (init) {
                            if (tagPojo.serId.isEmpty()) {
                                // 选中上次选择的难度，没有则选第一个
                                refreshSelect(t[t.indexOfFirst { it.lastSelected == 1 }.coerceAtLeast(0)])
                                getBookList(1)
                            } else {
                                // When the module has a series id, every level is shown, and the
                                // series step decides which books load.
                                refreshSelect(t[0])
                                getSeries(true)
                            }
                        } else {
                            // The dialog is opened with the current levelId, so the present choice
                            // can be shown.
                            LepVideoDialog(
                                getMActivity() as Activity, getString(R.string.nanyiduxuanzhe),
                                levelId,
                                t,
                                object : LepVideoDialog.ConfirmListener {
                                    override fun onConfirm(tagId: LepMainLearnTag?) {
                                        levelId = tagId?.tagId
                                        findViewById<TextView>(R.id.tv_levels).text = tagId?.name ?: getString(R.string.suoyounandu)
                                        //清空系列
                                        seriesId = null
                                        findViewById<TextView>(R.id.tv_series).text = getString(R.string.suoyouxilie2)
                                        //有几个等级，图标显示仅对应的
                                        findViewById<TextView>(R.id.iv_recommended).visibility = if (tagId?.recommended == 1) View.VISIBLE else View.GONE
                                        getBookList(1)
                                    }
                                }
                            ).show()
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        // 错误
                        StringTUtils.requestBackLogShow(getMContext(), msg)
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                }
            )
    }

    /**
     * 刷新学习难度下方系列的选择
     */
    private fun refreshSelect(pojo: LepMainLearnTag?) {
        // A null pojo or the "all levels" entry sets levelId to null, which removes the level
        // filter from the book and series requests.
        levelId = pojo?.tagId
        findViewById<TextView>(R.id.tv_levels).text = pojo?.name
        //有几个等级，图标显示仅对应的
        findViewById<TextView>(R.id.iv_recommended).visibility = if (pojo?.recommended == 1) View.VISIBLE else View.GONE
    }

    /**
     * 获取模块 学习系列
     */
    private fun getSeries(init: Boolean = false) {
        showLoading()
        createRequest(this)
            .addParameters("tagLevelId", levelId, "tagId", 75)
            .startRequest(
                lelConsts.QUERYREADERSERIES, "seriesList",
                object : lelRequestCallback<ArrayList<LepMainLearnTag>>() {
                    override fun onSuccess(t: ArrayList<LepMainLearnTag>) {
                        // 成功
                        val tag = LepMainLearnTag(null, getString(R.string.suoyouxilie2), null)
                        t.add(0, tag)
                        if (init) {
                            if (tagPojo.serId.isNotEmpty()) {
                                t.forEach {
                                    // Series ids are matched as strings against serId. The first
                                    // match sets the filter, loads page 1 and returns, so only one
                                    // load runs. If no series matches, all series are loaded.
                                    if (it.tagId.toString() == tagPojo.serId) {
                                        seriesId = it.tagId
                                        findViewById<TextView>(R.id.tv_series).text = it.name ?: getString(R.string.suoyouxilie2)
                                        getBookList(1)
                                        return
                                    }
                                }
                                getBookList(1)
                            } else {
                                return
                            }
                        } else {
                            // The picker is opened with the current seriesId.
                            LepVideoDialog(
                                getMActivity() as Activity, resources.getString(R.string.xuliexuanzhe),
                                seriesId,
                                t,
                                object : LepVideoDialog.ConfirmListener {
                                    override fun onConfirm(tagId: LepMainLearnTag?) {
                                        seriesId = tagId?.tagId
                                        // The label is chosen by app language: Chinese uses name,
                                        // the ft language uses ftName, and any other language uses
                                        // enName. In both of the last two cases, name is used when
                                        // the localized name is empty, and "all series" is shown
                                        // when there is no name.
                                        findViewById<TextView>(R.id.tv_series).text =
                                            if (languageZh(getMContext())) tagId?.name ?: getString(R.string.suoyouxilie2)
                                            else if (languageFt(getMContext())) {
                                                if (tagId?.ftName.isNullOrEmpty()) tagId?.name ?: getString(R.string.suoyouxilie2)
                                                else tagId?.ftName!!
                                            } else {
                                                if (tagId?.enName.isNullOrEmpty()) tagId?.name ?: getString(R.string.suoyouxilie2)
                                                else tagId?.enName!!
                                            }
                                        // A new series keeps the current level filter and reloads
                                        // from page 1.
                                        getBookList(1)
                                    }
                                }
                            ).show()
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        // 错误
                        StringTUtils.requestBackLogShow(getMContext(), msg)
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                }
            )
    }

    /**
     * Delivered on the main thread, so the adapter can be redrawn directly; every visible item is
     * rebound to show the changed user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // 修改当前页面的用户信息显示
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消动画
        findViewById<LottieAnimationView>(R.id.lottieLearnMAnimation)?.cancelAnimation()
        EventBus.getDefault().unregister(this)
        // Uploads one study session for module "75", covering the time from startime to this
        // moment.
        uploadUtil.upLoad(
            studyType = 9,
            moduleCode = "75",
            studyStartTime = startime,
            studyEndTime = System.currentTimeMillis()
        )
    }
}
