/*
 * Shows a paged list of study-abroad items on the left and a web view on the right that loads the
 * link of whichever item is tapped. setFragment reads the SAbDataInfo argument, builds the list
 * and its listeners through initData, then loads the item's link and, for non-zero types, fetches
 * a recommendation list via getTopData. For type 1 that recommendation list sits in a header
 * RecyclerView inside the main list. The isClick flag on each item marks the highlighted row, and
 * isRecClick records whether the last highlight was in the recommendation list. The parent calls
 * setNewData to reuse the same view for another argument.
 */
package com.belvitia.lelstudent.activity.studyabroad.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideoLanActivity
import com.belvitia.lelstudent.adapter.studyab.StudyAbAdapter
import com.belvitia.lelstudent.entity.online.VideoInfo
import com.belvitia.lelstudent.entity.studyab.SAbDataInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbInfo
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.ShareModule
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getShareInfo
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.web.AppJs

import kotlinx.android.synthetic.main.studyab_lan_anweb.*

class StudyAbLanAnWebFragment: BasisFragment() {
    // The argument's type picks the request type in getData, whether the recommendation header
    // exists, and whether rows get highlighted at all.
    private var intoData: SAbDataInfo? = null
    private var adapter: StudyAbAdapter? = null
    private var adapterRec: StudyAbAdapter? = null
    // Passed to both adapters as their starting list.
    private var dataList: ArrayList<StudyAbInfo> = ArrayList()
    // Page of the main list: load-more increments it, refresh and setNewData reset it to 1, and a
    // failed load-more steps it back so a retry asks for the same page.
    private var pageNum = 1
    private var rvLXTJList: RecyclerView? = null
    private var flTuiJian: FrameLayout? = null
    // True when the last highlighted row was in the recommendation list, so clickItem clears the
    // highlight there instead of in the main list.
    private var isRecClick = false

    // Stays null until the first setWebView call and serves as the marker that the web view is
    // already configured.
    private var myWebChromeClient: MyWebChromeClient? = null
    //分享
    private var shareModule: ShareModule? = null
    private var fragmentParent: StudyAbLanContrallFragment? = null

    override fun setLayoutId(): Int {
        return R.layout.studyab_lan_anweb
    }

    override fun setFragment() {
        // The cast throws unless this fragment is hosted inside a StudyAbLanContrallFragment.
        fragmentParent = parentFragment as StudyAbLanContrallFragment

        // The cast is to a non-null type, so a missing argument throws here.
        intoData = arguments?.getSerializable("StudyAbLanConData") as SAbDataInfo
        // Must run before getTopData, because setAdapter creates the header list and adapterRec
        // that getTopData's callback fills.
        initData()

        if (intoData?.type == 0){
            intoData?.item?.let {
                it.linkUrl?.let { it1 -> setWebView(it1) }
            }
        }else{
            // The callback of this request loads the first recommendation only when the argument
            // carries no item.
            getTopData()
            val data = intoData?.item
            if (intoData?.type == 0){
                data?.let {
                    it.linkUrl?.let { it1 -> setWebView(it1) }
                }
            }else{
                getTopData()
                data?.let {
                    it.linkUrl?.let { it1 -> setWebView(it1) }
                }
            }

        }

        // Pull-to-refresh on the right reloads the current page and stops the spinner at once
        // instead of waiting for the load.
        srlStudyAbRight.setViewGroup(anWebRightWeb)
        srlStudyAbRight.setOnRefreshListener {
            anWebRightWeb.reload()
            srlStudyAbRight.isRefreshing = false
        }
    }

    // History is cleared so back navigation cannot return to pages of the previous section;
    // pageNum goes to 1 so getData replaces the list rather than appending.
    fun setNewData(data: SAbDataInfo){
        anWebRightWeb.clearHistory()
        intoData = data
        pageNum = 1
        // Rebuilds the adapter and listeners; the recommendation header is added only if the new
        // data has type 1.
        initData()
        val dataInfo = intoData?.item
        if (intoData?.type == 0){
            intoData?.item?.let {
                it.linkUrl?.let { it1 -> setWebView(it1) }
            }
        }else{
            dataInfo?.let {
                it.linkUrl?.let { it1 -> setWebView(it1) }
            }
            getTopData()
        }
    }

    // The placeholder is hidden so the page is visible. On the first call the URL goes to
    // AppUtils.setWebViewAtr with the view and the chrome client is attached; later calls only
    // call loadUrl.
    private fun setWebView(url: String) {
        if (llNoDataBg.visibility == View.VISIBLE){
            llNoDataBg.visibility = View.GONE
        }
        if (myWebChromeClient == null){
            // Exposed to page scripts under the name JsCallAndroid.
            val mji = MJavascriptInterface(mActivity)
            AppUtils.setWebViewAtr(anWebRightWeb,url,null,mActivity)
            myWebChromeClient =
                MyWebChromeClient(progressBar, mFrameLayout, anWebRightWeb, mActivity,tvAnWebRightTitle)
            anWebRightWeb.webChromeClient = myWebChromeClient
            anWebRightWeb.addJavascriptInterface(mji, "JsCallAndroid")
        }else{
            anWebRightWeb.loadUrl(url)
        }
    }

    private fun initData() {
        setAdapter()
        getData()

        // The back icon asks the parent to switch to index 0 with no data.
        ivAnWebLeftBack.setOnClickListener {
            fragmentParent?.setIndexData(0,null)
        }

        tvAnWebLeftTitle.text = intoData?.title

        // The share module is created once and reused; the URL and title are read from the web
        // view at tap time, so they match the page currently shown.
        ivShareIconFrag.setOnClickListener {
            if (shareModule == null) {
                shareModule = ShareModule(mContext)
            }
            shareModule?.let {
                it.setSharePojo_2(getShareInfo(mActivity as Context, anWebRightWeb.url, anWebRightWeb.title))
            }
            shareModule?.showDialog()
        }
    }

    private fun setAdapter() {
        rvListAnWebLeft.layoutManager = LinearLayoutManager(mContext)
        adapter = StudyAbAdapter(dataList)
        rvListAnWebLeft.adapter = adapter

        // Refresh restarts at page 1, which makes getData replace the list.
        srfRefreshAnWebLeft.setOnRefreshListener {
            pageNum = 1
            getData()
        }

        // Each load-more asks for the next page; onFailures and onError undo the increment.
        adapter?.setOnLoadMoreListener({
            pageNum++
            getData()
        }, rvListAnWebLeft)

        adapter?.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter?.data?.get(i) as StudyAbInfo?
            when (view.id){
                // Tapping the image opens the video screen with the item's videoUrl, shows the
                // placeholder on the right with a blank title, highlights the row and reports the
                // read with code 9.
                com.melvivik.lelstudent.R.id.ivImg -> {
                    val intent = Intent(mContext, TeachVideoLanActivity::class.java)
                    val video = VideoInfo(item?.videoUrl)
                    intent.putExtra("VideoPlayInfo",video)
                    startActivity(intent)
                    llNoDataBg.visibility = View.VISIBLE
                    tvAnWebRightTitle.text = ""
                    item?.let { it1 ->
                        clickItem(it1,i)
                        item.let { it1 ->
                            uploadReadStudyAbClick(mContext,9,
                                it1.informationId)
                        }
                    }
                }
            }
        }

        // Rows with templateType 4 do nothing on tap; others load their link and become
        // highlighted.
        adapter?.setOnItemClickListener { adapter, view, i ->
            val item = adapter?.data?.get(i) as StudyAbInfo?
            if (item != null && item.templateType == 4){
            }else{
                item?.linkUrl?.let { setWebView(it) }
                item?.let { it1 -> clickItem(it1,i) }
            }
        }

        // Only type 1 gets the recommendation header; otherwise rvLXTJList and adapterRec stay
        // null and every ?. call on them does nothing.
        if (intoData?.type == 1){
            val header = View.inflate(mContext, R.layout.head_study_ab_lx,null)
            rvLXTJList  = header.findViewById<RecyclerView>(R.id.rvLXTJList)
            flTuiJian = header.findViewById<FrameLayout>(R.id.flTuiJian)
            adapter?.addHeaderView(header)

            setRecAdapter()
        }
    }

    private fun setRecAdapter(){
        rvLXTJList?.layoutManager = LinearLayoutManager(mContext)
        adapterRec = StudyAbAdapter(dataList)
        rvLXTJList?.adapter = adapterRec

        adapterRec?.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter?.data?.get(i) as StudyAbInfo?
            when (view.id){
                com.melvivik.lelstudent.R.id.ivImg -> {
                    val intent = Intent(mContext, TeachVideoLanActivity::class.java)
                    val video = VideoInfo(item?.videoUrl)
                    intent.putExtra("VideoPlayInfo",video)
                    startActivity(intent)
                    item?.let { it1 -> clickRec(it1, i) }
                }
            }
        }

        adapterRec?.setOnItemClickListener { adapter, view, i ->
            val item = adapter?.data?.get(i) as StudyAbInfo?
            if (item != null && item.templateType == 4){
            }else{
                item?.let { setWebView(it.linkUrl) }
                item?.let { it1 -> clickRec(it1, i) }
            }
        }
    }

    // Clears the first highlighted recommendation row, marks the tapped one, then clears the first
    // highlighted main row, so one row across both lists stays marked. Example: main row 3 marked,
    // tap recommendation row 1 → main row 3 unmarked, recommendation row 1 marked. Type 0 does
    // nothing.
    private fun clickRec(item: StudyAbInfo, position: Int) {
        if (intoData?.type == 0){
            return
        }
        isRecClick = true
        run breaking@{
            adapterRec?.data?.forEachIndexed { index, information ->
                if (information.isClick){
                    information.isClick = false
                    adapterRec?.setData(index,information)
                    return@breaking
                }
            }
        }
        item.isClick = true
        adapterRec?.setData(position,item)

        adapter?.data?.forEachIndexed { index, information ->
            if (information.isClick){
                information.isClick = false
                adapter?.setData(index,information)
                return
            }
        }
    }

    // Clears the previous highlight in whichever list isRecClick names, resets the flag, then
    // marks the row at position; a null item leaves no row marked. Type 0 does nothing.
    private fun clickItem(item: StudyAbInfo?, position: Int) {
        if (intoData?.type == 0){
            return
        }
        if (!isRecClick){
            run breaking@{
                adapter?.data?.forEachIndexed { index, information ->
                    if (information.isClick){
                        information.isClick = false
                        adapter?.setData(index,information)
                        return@breaking
                    }
                }
            }
        }else{
            run breaking@{
                adapterRec?.data?.forEachIndexed { index, information ->
                    if (information.isClick){
                        information.isClick = false
                        adapterRec?.setData(index,information)
                        return@breaking
                    }
                }
            }
            isRecClick = false
        }
        item?.let {
            it.isClick = true
            adapter?.setData(position,it)
        }
    }

    // The request type is 1 when the argument type is 0, and 3 for any other type.
    private fun getData() {
        createRequest(this)
            .addParameters("pageNum", pageNum,"type",
                if (intoData?.type == 0){
                    1
                }else{
                    3
                })
            .startRequest(lelConsts.GET_LEARNINGLIVE, "",
                object : lelCommonRequestCallback<ArrayList<StudyAbInfo>>() {
                    override fun onRequsetResultUI() {
                        srfRefreshAnWebLeft.isRefreshing = false
                    }

                    override fun onSuccess(t: ArrayList<StudyAbInfo>?) {
                        if (t != null) {
                            // A page with fewer than 10 rows ends load-more; e.g. 7 rows call
                            // loadMoreEnd, 10 rows keep it enabled.
                            if (t.size < 10){
                                adapter?.loadMoreEnd()
                            }else{
                                adapter?.loadMoreComplete()
                            }
                            // Page 1 replaces the list, later pages append.
                            if (pageNum != 1){
                                adapter?.addData(t)
                            }else{
                                adapter?.setNewData(t)
                            }
                        }
                    }

                    override fun onFailures(e: Exception) {
                        // Only load-more pages are rolled back; a failed refresh stays at page 1.
                        if (pageNum > 1) {
                            pageNum--
                            adapter?.loadMoreFail()
                        }
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        if (pageNum > 1) {
                            pageNum--
                            adapter?.loadMoreFail()
                        }
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })
    }


    // Requests type 4 using the current pageNum of the main list.
    private fun getTopData() {
        createRequest(this)
            .addParameters("pageNum", pageNum,"type",4)
            .startRequest(lelConsts.GET_LEARNINGLIVE, "",
                object : lelCommonRequestCallback<ArrayList<StudyAbInfo>>() {
                    override fun onRequsetResultUI() {
                        srfRefreshAnWebLeft.isRefreshing = false
                    }

                    override fun onSuccess(t: ArrayList<StudyAbInfo>?) {
                        // A null or empty result leaves the recommendation list unchanged.
                        if (t != null && t.size != 0) {
                            adapterRec?.setNewData(t)
                            // With no item in the argument, the first recommendation decides the
                            // right pane: templateType 4 shows the placeholder, anything else
                            // loads its link.
                            if (intoData?.item == null){
                                if (adapterRec?.data?.get(0)?.templateType == 4){
                                    llNoDataBg.visibility = View.VISIBLE
                                    tvAnWebRightTitle.text = ""
                                }else{
                                    adapterRec?.data?.get(0)?.linkUrl?.let { setWebView(it) }
                                }
                            }
                        }
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Safe-call because the view may already be gone when the fragment is destroyed.
        anWebRightWeb?.clearHistory()
    }

    override fun getParameter(bundle: Bundle) {
    }

    override fun onClick(v: View, vid: Int) {
    }

    // Binds the bridge to this fragment's web view in init so AppJs works against it.
    private inner class MJavascriptInterface(mActivity: Activity) : AppJs(mActivity) {
        init {
            this.mWebView = this@StudyAbLanAnWebFragment.anWebRightWeb
        }
    }


}
