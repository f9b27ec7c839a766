/*
 * Shows a paged grid of reader books, filtered by a difficulty level and a series, and opens a
 * chosen book or a VIP dialog. setActivity reads the passed tag pojo and starts getLevel(true),
 * which picks a starting level and then loads page 1 directly or first goes through
 * getSeries(true) to match a preset series. The level and series dialogs reset paging through
 * getReaderList(1), and the adapter's load-more calls getReaderList() for the next page. Flat
 * server results are regrouped by convertData into rows of lineCount items, so adapter data is a
 * list of rows.
 */
package com.belvitia.lelstudent.activity.lep

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.LepReaderAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.entity.lep.LepReaderPojo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.addRandomBgAudio
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.showVipDialog
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepVideoDialog

import kotlinx.android.synthetic.main.activity_lep_reader.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LepReaderActivity : BasisActivity() {

    // 每行可显示的数量
    val lineCount by lazy { (WindowUtil.getRealWindowWidth(mContext) - px(R.dimen.dp_42)) / px(R.dimen.dp_153) }
    val uploadUtil = createUploadUtil()
    /**
     * One page holds ten rows, for example 30 items when lineCount is 3.
     */
    val pageCount by lazy {(lineCount) * 10}

    lateinit var tagPojo: LepMainLearnClubPlusPojo
    /**
     * Null means no level filter; the prepended "all levels" entry carries a null id.
     */
    var levelId: Int? = null
    var seriesId: Int? = null
    /**
     * Last page number requested, used to work out the next page for load-more.
     */
    var pageNum: Int = 0
    lateinit var adapter: LepReaderAdapter
    /**
     * Start time of the visit, sent with the study upload in onDestroy.
     */
    var startime = 0L
    override fun setActivity() {
        startime = System.currentTimeMillis()
        // Without the "pojo" extra the screen is left unset: no views configured and no requests
        // made.
        if (intent.getParcelableExtra<LepMainLearnClubPlusPojo>("pojo") != null) {
            tagPojo = intent.getParcelableExtra("pojo")
        } else {
            return
        }
        EventBus.getDefault().register(this)

        setStatusBarTransparent()
        setRecyclerView()
        addRandomBgAudio()
        getLevel(true)
    }

    private fun setRecyclerView() {
        recyclerView.setVerticalManager()

        adapter = LepReaderAdapter(this, R.layout.item_lep_reader,lineCount)
        // Load-more always fetches pageNum + 1 through the default argument of getReaderList.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                getReaderList()
            }
        }, recyclerView)
        recyclerView.adapter = adapter
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.v_finish -> finish()
            R.id.v_levels -> getLevel()
            R.id.v_parent -> {
                // The clicked view's tag holds [row index, column index] into the nested adapter
                // data.
                val arr = (v.getTag(R.id.positions)) as ArrayList<Int>
                val list = adapter.data[arr[0]]
                val item = list[arr[1]]
                // Items behind the limit show the VIP dialog instead of opening the book.
                if (item.intoLimit()){
                    showVipDialog(4)
                } else{
                    val intent = Intent(mContext,LelReaderChildActivity::class.java)
                    val bookInfo = item.bookInfo
                    intent.putExtra("bookInfo",bookInfo as Parcelable)
                    intent.putExtra("lessonCode",item.lessonCode)
                    // Passes the book info and lesson code on, with sourceFlag set to true.
                    intent.putExtra("sourceFlag",true)
                    startActivity(intent)
                }
            }
            R.id.v_series -> getSeries()
        }
    }

    /**
     * 获取阅读列表
     * */
    fun getReaderList(page: Int = pageNum + 1){
        // pageNum is stored before the request is sent, so the next load-more asks for the page
        // after this one.
        pageNum = page
        showLoading()
        createRequest().addParameters(
            "pageCount", pageCount,
            "pageNum", page,
            "seriesId", seriesId,
            "tagLevelId", levelId
        ).startRequest(
            lelConsts.QUERYREADERLIST,
            "data",
            object : lelRequestCallback<ArrayList<LepReaderPojo>>(){
                override fun onSuccess(t: ArrayList<LepReaderPojo>) {
                    // 需要将获取到的数据转换为 双重集合
                    val list = convertData(t)
                    // Page 1 means a new filter: scroll to the top and replace the rows; any other
                    // page appends its rows.
                    if (page == 1){
                        recyclerView.layoutManager?.scrollToPosition(0)
                        adapter.setNewData(list)
                    } else{
                        adapter.addData(list)
                    }
                    // Compares the raw item count, not the row count: fewer than pageCount items
                    // means the server has no more pages and load-more stops.
                    if (t.size < pageCount){
                        adapter.loadMoreEnd()
                    } else{
                        adapter.loadMoreComplete()
                    }
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onError(code: Int, msg: String?) {
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

            }
        )
    }

    /**
     * 将原本集合,按每行数量转换为一个新的双重集合
     * */
    fun convertData(t: ArrayList<LepReaderPojo>): ArrayList<ArrayList<LepReaderPojo>>{
        // Example with 7 items and lineCount 3: (7 - 1) / 3 = 2, so j runs 0..2 and gives rows
        // [0,1,2], [3,4,5] and [6].
        val arrayList = arrayListOf<ArrayList<LepReaderPojo>>()
        //看看需要几个集合
        for (j in 0..(t.size - 1) / lineCount){
            val list = arrayListOf<LepReaderPojo>()
            // 循环向集合中添加元素
            for (i in 0 until lineCount){
                // Bounds check that lets the last row be shorter than lineCount.
                if (t.size > (j * lineCount + i)){
                    list.add(t[j * lineCount + i])
                }
            }
            // Keeps empty rows out of the result.
            if (list.isNotEmpty()){
                arrayList.add(list)
            }
        }
        return arrayList
    }

    /**
     * 获取难度列表
     * */

    private fun getLevel(init: Boolean =false){
        showLoading()
        createRequest().addParameter("tagId",tagPojo.tagId).startRequest(
            lelConsts.QUERYREADERLEVELS,
            "readerLevels",
            object : lelRequestCallback<ArrayList<LepMainLearnTag>>(){
                override fun onSuccess(t: ArrayList<LepMainLearnTag>) {
                    // Prepends an "all levels" choice with a null id, so index 0 always exists and
                    // selecting it clears the level filter.
                    t.add(0, LepMainLearnTag(null, getString(R.string.suoyounandu), null))
                    if (init){
                        if (tagPojo.serId.isEmpty()){
                            // Uses the level marked lastSelected == 1; indexOfFirst returns -1
                            // when none is marked, and coerceAtLeast(0) turns that into the "all
                            // levels" entry.
                            val pojo = t[t.indexOfFirst { i -> i.lastSelected == 1 }.coerceAtLeast(0)]
                            refreshSelect(pojo)
                            getReaderList(1)
                        } else{
                            // When a series is preset, starts from "all levels" and lets getSeries
                            // find the series and load the list.
                            val pojo = t[0]
                            refreshSelect(pojo)
                            getSeries(init)
                        }
                    } else{
                        LepVideoDialog(mActivity as Activity,getString(R.string.nanyiduxuanzhe), levelId,t,object :
                            LepVideoDialog.ConfirmListener{
                            override fun onConfirm(tagId: LepMainLearnTag?) {
                                // A new level clears the series filter and its label before page 1
                                // is reloaded.
                                levelId = tagId?.tagId
                                tv_levels.text = tagId?.name ?: getString(R.string.suoyounandu)
                                seriesId = null
                                tv_series.text = getString(R.string.suoyouxilie2)
                                iv_recommended.visibility = if (tagId?.recommended == 1) View.VISIBLE else View.GONE
                                getReaderList(1)
                            }

                        }).show()
                    }
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onError(code: Int, msg: String?) {
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

            }
        )
    }

    /**
     * 刷新选择的tag
     * */
    fun refreshSelect(pojo: LepMainLearnTag?){
        levelId = pojo?.tagId
        // A null pojo leaves the text null and hides the recommended icon.
        tv_levels.text = pojo?.name
        iv_recommended.visibility = if (pojo?.recommended == 1) View.VISIBLE else View.GONE
    }

    /**
     * 获取系列列表
     * */
    fun getSeries(init: Boolean =false){
        showLoading()
        // Series are requested for the current levelId, so the level has to be set before this
        // call.
        createRequest().addParameters("tagLevelId", levelId).startRequest(
            lelConsts.QUERYREADERSERIES,"seriesList",
            object : lelRequestCallback<ArrayList<LepMainLearnTag>>(){
                override fun onSuccess(t: ArrayList<LepMainLearnTag>) {
                    // Prepends an "all series" choice with a null id for clearing the series
                    // filter.
                    t.add(0, LepMainLearnTag(null, getString(R.string.suoyouxilie2), null))
                    if (init){
                        if (tagPojo.serId.isNotEmpty()){
                            for (tag in t){
                                // Matches the preset serId against each id's string form; the list
                                // loads only when a match is found, and the loop stops at the
                                // first one.
                                if (tag.tagId.toString() == tagPojo.serId){
                                    seriesId = tag.tagId
                                    tv_series.text =tag.name ?: getString(R.string.suoyouxilie2)
                                    getReaderList(1)
                                    break
                                }
                            }
                        }
                    } else{
                        LepVideoDialog(mActivity as Activity,getString(R.string.xuliexuanzhe), seriesId,t,object :
                            LepVideoDialog.ConfirmListener{
                            override fun onConfirm(tagId: LepMainLearnTag?) {
                                seriesId = tagId?.tagId
                                // The label uses the Chinese name, or the traditional or English
                                // name when the language is set to one of those. An empty
                                // translated name falls back to name, then to the "all series"
                                // string.
                                tv_series.text = if (languageZh()){
                                    tagId?.name ?: getString(R.string.suoyouxilie2)
                                } else{
                                    if (languageFt()){
                                        if (tagId?.ftName.isNullOrEmpty()){ tagId?.name ?: getString(R.string.suoyouxilie2) }
                                        else{ tagId?.ftName
                                        }
                                    } else{
                                        if (tagId?.enName.isNullOrEmpty()){
                                            tagId?.name ?: getString(R.string.suoyouxilie2)
                                        } else{ tagId?.enName }
                                    }
                                }
                                getReaderList(1)
                            }

                        }).show()
                    }

                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onError(code: Int, msg: String?) {
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

            }
        )
    }

    override fun addLottieLoading(): Boolean {
        return true
    }
    /**
     * 刷新用户信息
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent){
        // Rebinds all rows after user info changes, so anything the adapter shows that depends on
        // the user is redrawn.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()

        lavLepReader.cancelAnimation()
        // Unregisters the subscriber registered in setActivity.
        EventBus.getDefault().unregister(this)
        val endtime = System.currentTimeMillis()
        // Sends the study record with the visit's start and end times.
        uploadUtil.upLoad(9,null,"64",studyStartTime = startime,studyEndTime = endtime)
    }

    override fun getSizeInDp(): Float {
        // Size value paired with isBaseOnWidth below.
        return 812f
    }

    override fun isBaseOnWidth(): Boolean {
        // False selects the non-width basis for the size from getSizeInDp.
        return false
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_lep_reader
    }

}
