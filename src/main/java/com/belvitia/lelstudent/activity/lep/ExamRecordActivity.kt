/*
 * Shows a paged list of exam registration orders. Each row can start payment, cancel the order,
 * register again, open the review screen, open a result PDF, look up a certificate or claim an
 * electronic certificate. setActivity builds the adapter, loads page one, and wires
 * pull-to-refresh and the back button. The shared pageNum counter is raised by load-more, reset to
 * 1 by refresh or a RefreshPetYlEvent, and stepped back when a fetch fails. initData uses pageNum
 * to decide whether to replace or append rows. Cancelling goes through uploadOrderById, which
 * patches the single row in place.
 */
package com.belvitia.lelstudent.activity.lep

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.PdfLoadActivity
import com.belvitia.lelstudent.activity.book.PayDetailActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.ExamRecordAdapter
import com.belvitia.lelstudent.entity.lep.ExamList
import com.belvitia.lelstudent.event.RefreshPetYlEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//考级记录
class ExamRecordActivity : BasisActivity() {
    lateinit var adapter: ExamRecordAdapter
    /**
     * This is a 1-based page index sent with each request. Load-more, refresh and the event
     * handler all read and change it.
     */
    var pageNum = 1
    override fun setActivity() {
        setStatusBarLight(R.color.grayBar)
        // Registration here is paired with the unregister in onDestroy, so onRefuseExamRecordEvent
        // only receives events while the activity exists.
        EventBus.getDefault().register(this)
        // setAdapter must run before initData, because the request callbacks use the lateinit
        // adapter.
        setAdapter()
        initData()
        setListener()
    }

    private fun initData() {
        showLoading()
        // Each request asks for 10 rows. The same 10 is the threshold onSuccess uses to detect the
        // last page.
        createRequest(this)
            .addParameters("pageCount", 10, "pageNum", pageNum)
            .startRequest(lelConsts.MY_ORDER_LIST, "", object : lelCommonRequestCallback<List<ExamList>>() {
                override fun onSuccess(t: List<ExamList>) {
                    // Page 1, from the first load or a refresh, replaces the list. Later pages are
                    // appended.
                    if (pageNum == 1) {
                        adapter.setNewData(t)
                    } else {
                        adapter.addData(t)
                    }
                    if (adapter.data.size == 0) {
                        findViewById<TextView>(R.id.tvExamRecNoData).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvExamRecNoData).visibility = View.GONE
                        // A short page ends load-more. For example, 7 rows calls loadMoreEnd,
                        // while exactly 10 calls loadMoreComplete, so one more page is still
                        // requested. When the list is empty, neither call is made.
                        if (t.size < 10) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                    }
                }

                override fun onFailures(e: Exception) {
                    // This undoes the increment made by load-more, so the next attempt asks for
                    // the same page again. pageNum never drops below 1.
                    if (pageNum > 1) pageNum -= 1
                    adapter.loadMoreFail()
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    if (pageNum > 1) pageNum -= 1
                    adapter.loadMoreFail()
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                // Hides the loading view and stops the pull-to-refresh spinner started for this
                // request.
                override fun onRequsetResultUI() {
                    dismissLoading()
                    findViewById<SwipeRefreshLayout>(R.id.srfExamRecList).isRefreshing = false
                }
            })
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivExamRecBack).setOnClickListener(this)
        // The empty-state text starts visible. onSuccess hides it once rows arrive.
        findViewById<TextView>(R.id.tvExamRecNoData).visibility = View.VISIBLE
        findViewById<SwipeRefreshLayout>(R.id.srfExamRecList).run {
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Resetting to page 1 makes onSuccess replace the list instead of appending to
                    // it.
                    pageNum = 1
                    initData()
                }
            })
        }

    }

    private fun setAdapter() {
        adapter = ExamRecordAdapter(R.layout.examrecord_item)
        findViewById<RecyclerView>(R.id.rvExamRecList).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@ExamRecordActivity.adapter
        }
        //条目加载更多监听
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page is advanced before the fetch. The failure handlers in initData step it
                // back.
                pageNum += 1
                initData()
            }
        }, findViewById(R.id.rvExamRecList))
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The row is read from the adapter's current data at the clicked position. The
                // dialog callbacks below capture it.
                var item = adapter.data[position] as ExamList
                when (view.id) {
                    //支付
                    R.id.tvExamRecItemPayment -> {
                        //去支付
                        startVerification(mActivity as Activity, object : VerificationDialog.PassListener {
                            // Runs only after verification passes. A confirmation dialog must then
                            // be accepted before the payment page opens.
                            override fun onPass() {
                                CommomDialogText(mContext, R.style.dialog, getString(R.string.issurepay), object : CommomDialogText.OnCloseListener {
                                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                                        dialog.dismiss()
                                        if (confirm) {
                                            // The payment page URL carries the user token, the
                                            // common parameters and this row's orderId as query
                                            // parameters.
                                            var html =
                                                lelConsts.HTMLWEB_BUSYINFO + "?token=" + MyApplication.getInstance().pUserToken + "&" + lelConsts.HtmlComParam(mContext) + "&orderId=" + item.orderId
                                            val intent = Intent(mContext, PayDetailActivity::class.java)
                                            intent.putExtra("url", html)
                                            startActivity(intent)
                                        }
                                    }
                                }).show()
                            }
                        })

                    }
                    //取消订单
                    R.id.tvExamRecItemCancel -> {
                        CommomDialogText(mContext, R.style.dialog, getString(R.string.isCancleOrder), object :
                            CommomDialogText.OnCloseListener {
                            override fun onClick(dialog: Dialog, confirm: Boolean) {
                                dialog.dismiss()
                                if (confirm) {
                                    // Sends status 5 from the cancel branch. uploadOrderById
                                    // treats 5 as an in-place row update instead of a full reload.
                                    uploadOrderById(item, 5, position)
                                }

                            }
                        }).show()
                    }
                    //再次报名
                    R.id.tvExamRecItemAgain -> {
                        val intent = Intent(mContext, PetSignupActivity::class.java)
                        intent.putExtra("isExamListIntoReset", true)
                        // ExamList is cast to Parcelable so it can travel in the intent. The
                        // review and electronic certificate branches do the same.
                        intent.putExtra("ExamRecordAgain", item as Parcelable)
                        startActivity(intent)
                    }
                    //进入审核中 页面
                    R.id.tvExamRecItemCheck -> {
                        val intent = Intent(mContext, PetSignSuccessActivity::class.java)
                        intent.putExtra("petInfoToSuccess", item as Parcelable)
                        startActivity(intent)
                    }
                    //考试结果
                    R.id.tvExamRecItemCheckRes -> {
                        val intent = Intent(mContext, PdfLoadActivity::class.java)
                        intent.putExtra("PDFLoadUrlData", item.pdfUrl)           // 考试结果PDF网络url
                        intent.putExtra("PDFLoadFileResourcesName", "ExamRecord/")
                        intent.putExtra("PDFLoadIntoType", 0)
                        intent.putExtra("PDFLoadTitleData", getString(R.string.kaoshijieguo))   // 考试结果
                        startActivity(intent)
                    }
                    //证书查询
                    R.id.tvExamRecItemCert -> {
                        //拼接字符串
                        var name = item.surname + item.name
                        // The name is surname followed directly by given name, with no separator.
                        // For example, surname "Li" and name "Ming" gives name=LiMing.
                        var webSite = lelConsts.CERTIFICATE +
                                "?testScore=" + item.testScore +
                                "&examinationLevelEn=" + item.examinationLevelEn +
                                "&name=" + name
                        getWebActivityIntent(this@ExamRecordActivity, webSite)
                    }
                    //领取电子证
                    R.id.tvExamRecItemCer -> {
                        val intent = Intent(mContext, PetVoucherActivity::class.java)
                        intent.putExtra("PetVoucher_examList", item as Parcelable)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    //改变订单状态
    fun uploadOrderById(examList: ExamList, status: Int, position: Int) {
        showLoading()
        createRequest(this@ExamRecordActivity)
            .addParameters("infoId", examList.infoId, "status", status)
            .startRequest(lelConsts.CHANGE_ORDER_STUAS, "", object : lelCommonRequestCallback<String>() {
                override fun onSuccess(t: String) {
                    // Any status other than 5 reloads using the current pageNum. For 5, the status
                    // is written onto the same object and the row at position is replaced.
                    if (status != 5) {
                        initData()
                    } else {
                        examList.status = 5
                        adapter.setData(position, examList)
                    }
                }

                // A failure only shows a message. The row keeps its old status.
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

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivExamRecBack -> finish()
        }
    }

    /**
     * Delivered on the main thread, so it can touch the adapter safely. It resets to page 1 and
     * reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefuseExamRecordEvent(event: RefreshPetYlEvent) {
        pageNum = 1
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_exam_record
    }
}
