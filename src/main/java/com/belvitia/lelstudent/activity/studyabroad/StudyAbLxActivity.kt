/*
 * Shows a paged list of type 3 study-abroad items, with a header list of type 4 recommendations
 * above it; both lists are fetched from GET_LEARNINGLIVE. setActivity wires the back and
 * customer-service buttons, builds both StudyAbAdapter instances, then starts both requests.
 * Pull-to-refresh resets pageNum to 1 and reloads both lists, while load-more advances only the
 * main list. getData's callbacks compare the shared pageNum with the page they asked for, so stale
 * responses are dropped and failed pages are rolled back. Taps on either list open a video player
 * or a web page and report the item's informationId.
 */
package com.belvitia.lelstudent.activity.studyabroad

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.WebActivity
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideoUpActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.studyab.StudyAbAdapter
import com.belvitia.lelstudent.entity.online.VideoInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbLive
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.common.uploadReadStudyAb
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import kotlinx.android.synthetic.main.activity_study_ab_lx.*
import java.io.Serializable

class StudyAbLxActivity : BasisActivity() {
    private var adapter: StudyAbAdapter? = null
    /**
     * Lives in the inflated header view rather than the activity layout, so setAdapter finds it
     * through that view.
     */
    private var rvLXTJList:RecyclerView? = null
    private var adapterTop: StudyAbAdapter? = null
    /**
     * Header container, shown only when the type 4 request returns at least one item.
     */
    private var  flTuiJian:FrameLayout? = null
    /**
     * The same list object is passed to both adapters' constructors.
     */
    private var dataList = ArrayList<StudyAbInfo>()
    private var sAbItem: StudyAbLive? = null
    override fun setlayoutResID(): Int {
        return R.layout.activity_study_ab_lx
    }

    /**
     * setAdapter runs before the requests so that rvLXTJList, flTuiJian and both adapters are
     * assigned when results arrive; the callbacks reach them only through safe calls.
     */
    override fun setActivity() {
        setStatusBarTransparent()
        this.setListener()
        this.setAdapter()
        // Passes only 8 here, whereas item taps below pass 9 together with the item's
        // informationId.
        uploadReadStudyAbClick(8)


        getData()
        getMidData()


    }

    override fun onClick(v: View, vid: Int) {

    }


    private fun setListener() {
        findViewById<ImageView>(R.id.ivSAdLxBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                finish()


            }

        })
        findViewById<ImageView>(R.id.ivSAdLxKf).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mActivity.requestCustomer("5,1")
            }

        })
    }


    private fun setAdapter() {

        var linearLayoutManager = LinearLayoutManager(mContext);
        rvSAdLxList.layoutManager = linearLayoutManager
        adapter = StudyAbAdapter(dataList)
        rvSAdLxList.adapter = adapter

        // Header holding the recommended list (type 4)
        var view =  View. inflate(mContext,R.layout.head_study_ab_lx,null)
        rvLXTJList = view.findViewById(R.id.rvLXTJList)
        flTuiJian = view.findViewById(R.id.flTuiJian)
        // As a header, the recommended list sits above the main rows and scrolls with them.
        adapter?.addHeaderView(view)
        // Needs rvLXTJList from the header, so it must follow the findViewById calls above.
        setTopAdapter()
        srfSAdLxRefresh.setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Resetting to 1 makes getData replace the list instead of appending to it, and
                // makes getMidData request page 1 as well.
                pageNum = 1
                getData()
                getMidData()

            }


        })

        adapter?.setOnLoadMoreListener(object :
            BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request, and onPageFailed undoes it on failure. For
                // example, pageNum 2 becomes 3, and a failed page 3 returns it to 2, so the next
                // load-more asks for page 3 again.
                pageNum += 1
                getData()
            }
        },rvSAdLxList)

        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = this.adapter?.data?.get(position)
            when (view.id) {
                com.melvivik.lelstudent.R.id.ivImg->{
                    // Tapping the image opens the video player, with the item's videoUrl wrapped
                    // in a VideoInfo and passed as a Serializable extra.
                    val intent = Intent(mContext, TeachVideoUpActivity::class.java)
                    intent.putExtra("VideoPlayInfo", VideoInfo(item?.videoUrl) as Serializable)
                    startActivity(intent)
                    if (item != null) {
                        uploadReadStudyAbClick(9, item.informationId)
                    }


                }
            }
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this.adapter?.data?.get(position)
            if(item != null){
                // A row tap on a type 4 item does nothing; other items open WebActivity with their
                // linkUrl and a red bar color.
                if(item!!.templateType == 4){return@setOnItemClickListener}
            }
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra("url",item?.linkUrl)
            intent.putExtra("colorBar",R.color.colorRed3)
            startActivity(intent)
            if (item != null) {
                uploadReadStudyAbClick(9, item.informationId)
            }


        }

    }
    private fun setTopAdapter() {
        rvLXTJList?.layoutManager = LinearLayoutManager(mContext)
        adapterTop = StudyAbAdapter(dataList)
        rvLXTJList?.adapter = adapterTop

        // Handles taps the same way as the main list, except that it reports clicks through
        // uploadReadStudyAb with this activity instead of uploadReadStudyAbClick(9, ...).
        adapterTop?.setOnItemChildClickListener { adapter, view, position ->
            val item = this.adapterTop?.data?.get(position)
            when (view.id) {
                com.melvivik.lelstudent.R.id.ivImg->{
                    val intent = Intent(mContext, TeachVideoUpActivity::class.java)
                    intent.putExtra("VideoPlayInfo", VideoInfo(item?.videoUrl) as Serializable)
                    startActivity(intent)
                    if (item != null) {
                        uploadReadStudyAb(this, item.informationId)
                    }

                }
            }
        }
        adapterTop?.setOnItemClickListener { adapter, view, position ->
            val item = this.adapterTop?.data?.get(position)
            if(item != null){
                if(item!!.templateType == 4){return@setOnItemClickListener}
            }
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra("url",item?.linkUrl)
            intent.putExtra("colorBar",R.color.colorRed3)
            startActivity(intent)
            if (item != null) {
                uploadReadStudyAb(this, item.informationId)
            }

        }
    }
    private var pageNum = 1
    private fun getData() {
        // Captured so the callback knows which page it is answering, because refresh or load-more
        // may change pageNum before the reply arrives.
        val requestPage = pageNum
        createRequest(this)
                .addParameters(  "pageNum",pageNum,"type", 3)
                .startRequest(lelConsts.GET_LEARNINGLIVE, "", object :
                    lelCommonRequestCallback<ArrayList<StudyAbInfo>>() {
                    override fun onSuccess(requestBean: ArrayList<StudyAbInfo>?) {
                        // Drops a stale reply. For example, a page 3 reply that arrives after a
                        // refresh has reset pageNum to 1 is never appended to the fresh list.
                        if (requestPage != pageNum) return
                        if(requestBean != null){
                        // Fewer than 10 items is treated as the last page: loadMoreEnd stops
                        // further load-more calls, and loadMoreComplete allows the next one. For
                        // example, 10 items on page 2 keeps paging, while 7 items ends it.
                        if(requestBean.size < 10){
                            adapter?.loadMoreEnd()
                        }else{
                            adapter?.loadMoreComplete()
                        }
                        // Page 1, from the first load or a refresh, replaces the list; later pages
                        // are appended.
                        if (requestPage != 1) {
                            adapter?.addData(requestBean!!)
                        } else {
                            adapter?.setNewData(requestBean)
                        }
                        }
                    }

                    override fun onFailures(msg:Exception) {
                        StringTUtils.requestBackLogShow(mContext,"请求超时")
                        onPageFailed(requestPage)

                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext,msg)
                        onPageFailed(requestPage)

                    }

                    override fun onRequsetResultUI() {
                        // Only getData turns off the pull-to-refresh indicator; getMidData's
                        // matching hook is empty.
                        srfSAdLxRefresh.setRefreshing(false)



                    }


                })
    }
    private fun onPageFailed(requestPage: Int) {
        // Rolls back only a load-more page that is still the current one. A failed page 1 leaves
        // pageNum at 1 and keeps the list as it was. For example, a failure at pageNum 4 sets it
        // to 3 and shows the adapter's load-more failure state.
        if (requestPage != 1 && requestPage == pageNum) {
            pageNum -= 1
            adapter?.loadMoreFail()
        }
    }
    private fun getMidData(){
        // Uses the shared pageNum, which is 1 whenever this runs from setActivity or a refresh.
        createRequest(this).addParameters("pageNum", pageNum,"type", 4)
                .startRequest(lelConsts.GET_LEARNINGLIVE,"",object: lelCommonRequestCallback<ArrayList<StudyAbInfo>>(){
                    override fun onSuccess(requestBean: ArrayList<StudyAbInfo>?) {
                        // A null or empty result hides the whole header section rather than
                        // showing an empty list.
                        if(requestBean != null && requestBean.size !=0 ){
                            adapterTop?.setNewData(requestBean)
                            flTuiJian?.visibility = View.VISIBLE
                        }else{
                            flTuiJian?.visibility = View.GONE
                        }
                    }

                    // A failure only shows a message, leaving adapterTop's data and flTuiJian's
                    // visibility as they were.
                    override fun onFailures(msg:Exception) {
                        StringTUtils.requestBackLogShow(mContext,"请求超时")

                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext,msg)

                    }

                    override fun onRequsetResultUI() {
                    }

                })
    }






}
