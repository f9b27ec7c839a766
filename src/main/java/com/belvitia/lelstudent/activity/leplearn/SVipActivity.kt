/*
 * Hosts a set of nine study pages as fragments inside one container and switches between them from
 * a row of tab views, with a full-screen WebView overlay that can be laid over them. The position
 * of a view in btnTextArray is the page index used throughout: setSelectIndex creates or shows the
 * fragment in the same slot of fragments, records it in currentIndex, and saves it per student in
 * shared preferences. At startup the page comes from the intent or the saved index, and then the
 * overlay is shown unless the user's memType is 3 or page 8 was chosen. Closing the overlay goes
 * through resetBtn, which uses currentIndex == -1 to replay the saved tab. Header, star count and
 * navigation to sibling screens are refreshed through EventBus events and request callbacks.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.PdfLoadLanActivity
import com.belvitia.lelstudent.activity.leplearn.svipfragment.AiDialogueFragment
import com.belvitia.lelstudent.activity.leplearn.svipfragment.AiReadFragment
import com.belvitia.lelstudent.activity.leplearn.svipfragment.SVipCommonBookFragment
import com.belvitia.lelstudent.activity.leplearn.svipfragment.SVipExamControllerFragment
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.event.ChangeUserEvent
import com.belvitia.lelstudent.event.RefreshStarEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.setVipImgByType
import com.belvitia.lelstudent.utils.web.AppJs
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SVipActivity : BasisActivity() {

    override fun addLottieLoading(): Boolean = true

    override fun setlayoutResID(): Int = R.layout.activity_svip

    /**
     * Order matters: index n here selects slot n of fragments, is the value saved under
     * "<studentGuid>_index", and is the value accepted from the "SVip_IntoPage" extra; index 7
     * (tvAiKy) is the default page.
     */
    val btnTextArray: Array<View> by lazy {
        arrayOf(
            findViewById(R.id.tvZiRPD),
            findViewById(R.id.tvBanDGS),
            findViewById(R.id.tvChZGD),
            findViewById(R.id.tvYuYPD),
            findViewById(R.id.llXiTJJ),
            findViewById(R.id.tvJiXYD),
            findViewById(R.id.tvKaSRZ),
            findViewById(R.id.tvAiKy),
            findViewById(R.id.tvAiYd)
        )
    }
    /**
     * These properties are read only once, when the fragments array is first built; pages created
     * later are stored in the array slots, not written back here.
     */
    var oneFragment: SVipCommonBookFragment? = null
        private set
    var twoFragment: SVipCommonBookFragment? = null
        private set
    var treeFragment: SVipCommonBookFragment? = null
        private set
    var fourFragment: SVipCommonBookFragment? = null
        private set
    var fiveFragment: SVipCommonBookFragment? = null
        private set
    var sixFragment: SVipExamControllerFragment? = null
        private set
    var sevenFragment: SVipCommonBookFragment? = null
        private set
    var eightFragment: AiDialogueFragment? = null
        private set
    var nightFragment: AiReadFragment? = null
        private set

    /**
     * -1 when the extra is absent; any other value is used directly as an index into btnTextArray,
     * so it must be 0 to 8.
     */
    private val intoPage: Int by lazy { intent.getIntExtra("SVip_IntoPage", -1) }

    /**
     * Slot order follows btnTextArray, not the property names: slot 3 takes sevenFragment and slot
     * 4 takes fourFragment. setSelectIndex fills empty slots in place.
     */
    val fragments: Array<BasisFragment?> by lazy {
        arrayOf(
            oneFragment, twoFragment, treeFragment, sevenFragment,
            fourFragment, fiveFragment, sixFragment, eightFragment, nightFragment
        )
    }
    /**
     * -1 means no tab is selected, which is the state while the overlay opened by showAdPage or
     * ivShowInt is up; resetBtn checks for it.
     */
    var currentIndex = -1
    var infoUser: StudentInfo? = MyApplication.getInstance().pUserInfo

    /**
     * Registers with EventBus here and unregisters in onDestroy. setShowPage must run before
     * showAdPage, because showAdPage reads the currentIndex that the restored page click has just
     * set.
     */
    override fun setActivity() {
        EventBus.getDefault().register(this)
        for (textView in btnTextArray) {
            textView.setOnClickListener(this)
        }
        setUser()

        showGuidBigE()
        setListener()
        setShowPage()

        showAdPage()

        // Star total arrives through a callback; the same update runs again on every
        // RefreshStarEvent.
        getTotalStar(object : OnPathWayAllStarCallBack {
            override fun onStarNum(num: Int) {
                findViewById<TextView>(R.id.tvStageStar).text = "$num"
            }
        })
    }


    /**
     * 显示E图片
     */
    private fun showGuidBigE() {
        // Defaults to true, so the guide overlay shows until the flag is saved as false, either by
        // closing it or by switching to any page other than 7.
        val isShowGuidBE = SharedPrefStuUtils.getInstance(mContext).getBoolean("isShowGuidBE", true)
        findViewById<FrameLayout>(R.id.flSVipTip).visibility = if (isShowGuidBE) View.VISIBLE else View.GONE
    }

    /**
     * 显示广告
     */
    private fun showAdPage(){
        // No overlay for memType 3, or when the restored page is 8; otherwise the selected page
        // stays loaded underneath and only the tab highlight is cleared.
        if (infoUser?.memType == 3){
            return
        }
        if (currentIndex == 8){
            return
        }
        // Resetting to -1 lets a later resetBtn re-click the saved tab; without it setSelectIndex
        // would return early for the same index and the highlight would not come back.
        currentIndex = -1
        setWeb1(lelConsts.SVIP_INDEX)
        setBtnNotChoice()
    }

    private fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_head).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_explore).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pathway).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivShowInt).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_books).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flSVipTip).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSVipClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivWebViewClose).setOnClickListener(this)
    }

    private fun setShowPage() {
        // An intent page wins; otherwise the saved index is used, and a missing saved value falls
        // back to 7. Every branch ends in performClick, so selection always goes through onClick
        // and setSelectIndex.
        if (intoPage != -1) {
            //页面进入
            btnTextArray[intoPage].performClick()
        } else {
            //记录页面
            val currentIndex =
                SharedPrefStuUtils.getInstance(mContext).getInt("${mApplication.pUserInfo?.studentGuid}_index", 7)
            if (currentIndex != 7) {
                btnTextArray[currentIndex].performClick()
            } else {
                if (intoPage == -1) {
                    btnTextArray[7].performClick()
                } else {
                    btnTextArray[intoPage].performClick()
                }
            }
        }
    }

    /**
     * Re-selecting the current page does nothing. Otherwise every other non-null fragment is
     * hidden, the target is created if its slot is empty, added or shown, then the index is saved
     * and the tab highlights are refreshed.
     */
    fun setSelectIndex(index: Int) {
        if (this.currentIndex == index) {
            return
        }
        //切换到非7号页面时，需要关闭指导E
        if (index != 7) {
            findViewById<FrameLayout>(R.id.flSVipTip).visibility = View.GONE
            SharedPrefStuUtils.getInstance(mContext).putBoolean("isShowGuidBE", false)
        }

        supportFragmentManager.beginTransaction().let {
            val size = fragments.size
            // currentIndex is -1 while the overlay is open, so every other page is hidden instead.
            for (other in fragments) {
                if (other != null && other !== fragments[index]) {
                    it.hide(other)
                }
            }

            // Slot 6 gets the exam fragment, 7 the dialogue fragment, 8 the read fragment, and
            // every other slot a common book fragment.
            val fragment = fragments[index] ?: let {

                val createFragment = when (index) {
                    6 -> SVipExamControllerFragment()
                    7 -> AiDialogueFragment()
                    8 -> AiReadFragment()
                    else -> SVipCommonBookFragment()
                }
                createFragment.arguments = Bundle().also { bundle ->
                    val type = when (index) {
                        0 -> 10
                        1 -> 11
                        2 -> 12
                        4 -> 13
                        5 -> 14
                        3 -> 15
                        6 -> 16
                        else -> 17
                    }
                    bundle.putInt("data_type", type)
                }
                fragments[index] = createFragment
                createFragment
            }

            // Only a fragment that is not yet added is added to R.id.container, so a reused page
            // keeps its state and is just shown again.
            if (!fragment.isAdded) {
                it.add(R.id.container, fragment).show(fragment)
            } else {
                it.show(fragment)
            }
            // Allows the commit even after the activity state has been saved, as can happen when a
            // click is replayed late, instead of throwing; that state change can then be lost on
            // restore.
            it.commitAllowingStateLoss()
        }
        this.currentIndex = index
        // The key includes the student guid, so each child gets a separate saved page; a null guid
        // still forms a key ("null_index").
        SharedPrefStuUtils.getInstance(mContext).putInt("${mApplication.pUserInfo?.studentGuid}_index", index)
        resetBtn()
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ll_back -> onBackPressed()
            R.id.ll_head -> {
                //切换孩子
                mContext.getChildUser(-1, object : OnLepCommonCallback<ArrayList<ChildInfo>>() {
                    override fun onCommonSuccess(t: ArrayList<ChildInfo>) {
                        setUser()
                        EventBus.getDefault().post(ChangeUserEvent())
                    }

                    override fun onCommonComplete() {

                    }

                }, false, 2)
            }

            R.id.ll_pathway -> {
                //路径页面
                showLoading()
                // Shows loading and fetches the current pathway; onRequsetResultUI hides loading
                // again.
                createRequest(this).startRequest(
                    lelConsts.GET_PATHWAY, "",
                    object : lelCommonRequestCallback<String>() {
                        override fun onRequsetResultUI() {
                            dismissLoading()
                        }

                        override fun onSuccess(t: String) {
                            //获取所在路径
                            val missionId = JSONObject(t).getString("missionId")
                            // The server may send missionId as the literal text "null", so that is
                            // treated the same as an empty value and opens the first-route screen.
                            if (missionId.isNullOrEmpty() || missionId == "null") {
                                //无路径
                                LaunchUtil.getInstance(mContext, LepRouteFirstActivity::class.java).launch()
                            } else {
                                LaunchUtil.getInstance(mContext, StageActivity::class.java).put("missionId", missionId).launch()
                            }
                            // Transition animation is turned off and this screen is closed, so the
                            // new screen replaces it rather than stacking on it.
                            overridePendingTransition(0, 0)
                            finish()
                        }

                        override fun onFailures(e: Exception) {
                            StringTUtils.requestBackLogShow(mContext, "请求超时")
                        }

                        override fun onError(msg: String) {
                            StringTUtils.requestBackLogShow(mContext, msg)
                        }

                    })
            }
            R.id.ll_explore -> {
                //探索页面
                LaunchUtil.getInstance(mContext, ExploreActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }
            R.id.ll_books -> {
                //图书馆
                LaunchUtil.getInstance(mContext, PathwayBookActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }
            R.id.tvZiRPD,
            R.id.tvBanDGS,
            R.id.tvChZGD,
            R.id.tvYuYPD,
            R.id.tvKaSRZ,
            R.id.tvJiXYD,
            R.id.tvAiKy,
            R.id.tvAiYd,
            R.id.llXiTJJ -> {
                // Compares the clicked view with the array to find its index, which becomes the
                // page index.
                for ((index, textView) in btnTextArray.withIndex()) {
                    if (v == textView) {
                        setSelectIndex(index)
                        break
                    }
                }
            }
            R.id.flSVipTip, R.id.ivSVipClose -> {
                //关闭指导E
                findViewById<FrameLayout>(R.id.flSVipTip).visibility = View.GONE
                SharedPrefStuUtils.getInstance(mContext).putBoolean("isShowGuidBE", false)
            }
            R.id.ivShowInt -> {
                // Opens the overlay by hand, with the same steps as showAdPage but without its
                // membership check.
                currentIndex = -1
                setWeb1(lelConsts.SVIP_INDEX)
                setBtnNotChoice()
            }

            R.id.ivWebViewClose -> {
                //关闭web
                resetBtn()
            }
        }
    }

    override fun onBackPressed() {
        // Back does not exit directly: the activity finishes only when the dialog callback reports
        // false.
        XPopup.Builder(mContext).hasStatusBar(false).hasNavigationBar(false)
            .asCustom(
                LepComTextDialog(mContext, object : LepComTextDialog.OnLepComTextDialogCallback {
                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                        if (!comfirm) {
                            finish()
                        }
                    }
                }, getString(R.string.shifoutuichucjzq), getString(R.string.fou), getString(R.string.shi))
            ).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent){
        // Only types 0 and 1 reload infoUser from the application object and redraw the header;
        // other types are ignored.
        if (event.type == 0 || event.type == 1) {
            infoUser = MyApplication.getInstance().pUserInfo
            setUser()
        }
    }

    //刷新星星
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshStarEvent(event: RefreshStarEvent) {
        getTotalStar(object : OnPathWayAllStarCallBack {
            override fun onStarNum(num: Int) {
                findViewById<TextView>(R.id.tvStageStar).text = "$num"
            }
        })
    }

    /**
     * With currentIndex -1 it replays the saved tab (default 7). That click runs setSelectIndex,
     * which calls resetBtn again, this time with a real index.
     */
    private fun resetBtn() {
        if (currentIndex == -1) {
            btnTextArray[SharedPrefStuUtils.getInstance(mContext).getInt("${mApplication.pUserInfo?.studentGuid}_index", 7)].performClick()
        } else {
            btnTextArray.forEachIndexed { index, textView ->
                textView.isSelected = (index == currentIndex)
                if (index == currentIndex) {
                    // The selected tab gets a white background and all others a transparent one;
                    // isSelected drives the selected look of the view itself.
                    textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                } else {
                    textView.setBackgroundColor(Color.parseColor("#00000000"))
                }
                if (textView.id == R.id.tvXiTJJ) {
                    findViewById<TextView>(R.id.tvXiTJJSec).isSelected = (index == currentIndex)
                }
            }
        }
        // Whatever the branch, the full-screen WebView overlay ends up hidden.
        findViewById<RelativeLayout>(R.id.rlWebView).let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Clears every tab's selection without changing currentIndex.
     */
    private fun setBtnNotChoice() {
        btnTextArray.forEach { textView ->
            textView.isSelected = false
            textView.setBackgroundColor(Color.parseColor("#00000000"))
        }
    }

    // 整个页面的web
    fun setWeb1(strUrl: String) {
        // The WebView is set up only on the first call, with its client, progress bar and
        // MJavascriptInterface1. Later calls do not load strUrl again; they just show the overlay.
        if (mJavascriptInterface == null) {
            // 添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
            mJavascriptInterface = MJavascriptInterface1(this@SVipActivity)
            val webView = findViewById<WebView>(R.id.webView)
            AppUtils.setWebViewAtr(webView, strUrl, null, this@SVipActivity)
            webView.webChromeClient =
                MyWebChromeClient(findViewById<ProgressBar>(R.id.progressBar), webView, this@SVipActivity)
            // JavaScript in the page reaches MJavascriptInterface1 through the name
            // "JsCallAndroid".
            findViewById<WebView>(R.id.webView).addJavascriptInterface(mJavascriptInterface!!, "JsCallAndroid")
        }
        findViewById<RelativeLayout>(R.id.rlWebView).visibility = View.VISIBLE
    }

    var rlWebViewChild: RelativeLayout? = null

    /**
     * Sets up a WebView supplied by the caller with a new MJavascriptInterface, exposed under the
     * same name, and stores rl so closeWebPage can hide it too.
     */
    fun setWeb(rl: RelativeLayout, webView: WebView, progressBar: ProgressBar, strUrl: String) {
        val mJavascriptInterface = MJavascriptInterface(this@SVipActivity)
        AppUtils.setWebViewAtr(webView, strUrl, null, this@SVipActivity)
        webView.webChromeClient = MyWebChromeClient(progressBar, webView, this@SVipActivity)
        webView.addJavascriptInterface(mJavascriptInterface, "JsCallAndroid")
        rlWebViewChild = rl
    }

    private var mJavascriptInterface: MJavascriptInterface1? = null

    /**
     * Bridge for the full-screen overlay page; its close call hides both overlays and returns to
     * page 7.
     */
    inner class MJavascriptInterface1(mActivity: Activity) : AppJs(mActivity) {
        @JavascriptInterface
        fun closeWebPage() {
            // Methods marked @JavascriptInterface run on a WebView thread, so the view changes are
            // posted to the UI thread.
            mActivity.runOnUiThread(Runnable {
                val rlWebView1 = findViewById<RelativeLayout>(R.id.rlWebView)
                rlWebView1.visibility = View.GONE

                rlWebViewChild?.let {
                    if (it.visibility == View.VISIBLE) {
                        it.visibility = View.GONE
                    }
                }

                // Goes through the tab click, so it does nothing more if page 7 is already
                // current; after ivShowInt or showAdPage, currentIndex is -1, so page 7 is shown
                // again.
                btnTextArray[7].performClick()
            })
        }
    }

    // 供JS调用的接口类
    inner class MJavascriptInterface(mActivity: Activity) : AppJs(mActivity) {
        /**
         * 打开pdf
         * @param url url
         */
        @JavascriptInterface
        fun openPdfByUrl(url: String) {
            // Starts the PDF screen on the UI thread with the given url, the "svip/" resource
            // folder name and load type 0.
            mActivity.runOnUiThread(Runnable {
                val pdfActivity = Intent(mActivity, PdfLoadLanActivity::class.java)
                pdfActivity.putExtra("PDFLoadUrlData", url)
                pdfActivity.putExtra("PDFLoadFileResourcesName", "svip/")
                pdfActivity.putExtra("PDFLoadIntoType", 0)
                mActivity.startActivity(pdfActivity)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setActivity, so the events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    private fun setUser() {
        // Header image, nickname and VIP badge are all drawn from infoUser, which is reloaded only
        // by onRefreshUserInfoEvent.
        setVipImgByType(findViewById(R.id.ivHeard), findViewById(R.id.tvNickName), findViewById(R.id.iv_vip), infoUser)
    }

}
