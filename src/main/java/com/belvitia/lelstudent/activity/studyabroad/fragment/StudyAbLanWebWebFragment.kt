/*
 * Shows study-abroad content in two side-by-side WebViews hosted by a parent
 * StudyAbLanContrallFragment. setFragment reads the SAbDataInfo argument, loads its URLs through
 * initData and wires the back button and pull-to-refresh. setNewData later swaps in new data along
 * the same loading path. Each pane is set up once, on its first URL, with a chrome client and a
 * "JsCallAndroid" bridge, and later URLs only call loadUrl. Page script in either pane can send a
 * URL to the right pane through the bridges, which switch to the UI thread first.
 */
package com.belvitia.lelstudent.activity.studyabroad.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.studyab.SAbDataInfo
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.web.AppJs

import kotlinx.android.synthetic.main.studyab_lan_webweb.*

class StudyAbLanWebWebFragment : BasisFragment() {

    private var fragmentParent: StudyAbLanContrallFragment? = null
    private var intoData: SAbDataInfo? = null
    // Stays null until the left pane is first set up, so setLeftWeb uses it to tell first-time
    // setup from a plain loadUrl.
    private var myWebChromeClientLeft: MyWebChromeClient?= null
    // Plays the same role for the right pane in setRightWeb.
    private var myWebChromeClientRight: MyWebChromeClient?= null

    override fun setLayoutId(): Int {
        return R.layout.studyab_lan_webweb
    }

    override fun getParameter(bundle: Bundle) {
    }

    override fun setFragment() {
        fragmentParent = parentFragment as StudyAbLanContrallFragment
        intoData = arguments?.getSerializable("StudyAbLanConData") as SAbDataInfo
        //数据
        initData()
        //监听
        setListener()
    }

    fun setNewData(data: SAbDataInfo) {
        // Only the data is replaced; the listeners from setFragment stay in place, and an already
        // set-up pane just loads the new URL.
        intoData = data
        //数据
        initData()
    }

    private fun initData() {
        // Type 0 fills both panes, url1 on the left and url2 on the right; with any other type
        // only url1 is loaded on the left and the right pane keeps what it had. A null url is
        // skipped through the let.
        if (null != intoData && intoData!!.type == 0) {
            intoData?.url1?.let {
                setLeftWeb(it)
            }
            intoData?.url2?.let {
                setRightWeb(it)
            }
        }else {
            intoData?.url1?.let {
                setLeftWeb(it)
            }
        }
    }

    private fun setListener() {
        //返回
        ivWebWebLeftBack.setOnClickListener {
            // Both back-forward lists are dropped before the parent is told to show index 0 with
            // no data.
            webWebLeftWeb.clearHistory()
            webWebRightWeb.clearHistory()
            fragmentParent?.setIndexData(positon = 0, data = null)
        }
        //左侧
        srlStudyAbLeft.setViewGroup(webWebLeftWeb)
        srlStudyAbLeft.setOnRefreshListener {
            webWebLeftWeb.reload()
            // The spinner is stopped as soon as the reload is requested, not when the page
            // finishes loading.
            srlStudyAbLeft.isRefreshing = false
        }
        //右侧
        srlStudyAbRight.setViewGroup(webWebRightWeb)
        srlStudyAbRight.setOnRefreshListener {
            webWebRightWeb.reload()
            srlStudyAbRight.isRefreshing = false
        }
    }

    private fun setLeftWeb(urlLeft: String) {
        // On first use the URL goes to AppUtils.setWebViewAtr along with the chrome client and
        // bridge setup; loadUrl is used only after that.
        if (null == myWebChromeClientLeft) {
            val mJavascriptInterfaceLeft = MJavascriptInterfaceLeft(mActivity as Activity)
            AppUtils.setWebViewAtr(webWebLeftWeb, urlLeft, null, mActivity as Activity)
            myWebChromeClientLeft = MyWebChromeClient(progressBarLeft, mFrameLayoutLeft, webWebLeftWeb, mActivity as Activity, tvWebWebLeftTitle)
            webWebLeftWeb.webChromeClient = myWebChromeClientLeft
            // Page script reaches the bridge under this name.
            webWebLeftWeb.addJavascriptInterface(mJavascriptInterfaceLeft, "JsCallAndroid")
        } else {
            webWebLeftWeb.loadUrl(urlLeft)
        }
    }

    fun setRightWeb(urlRight: String) {
        if (null == myWebChromeClientRight) {
            // Also attaches a bridge named "JsCallAndroid"; its callback reloads this same right
            // pane.
            val mJavascriptInterfaceRight = MJavascriptInterfaceRight(mActivity as Activity)
            AppUtils.setWebViewAtr(webWebRightWeb, urlRight, null, mActivity as Activity)
            myWebChromeClientRight = MyWebChromeClient(progressBarRight, mFrameLayoutRight, webWebRightWeb, mActivity as Activity, tvWebWebRightTitle)
            webWebRightWeb.webChromeClient = myWebChromeClientRight
            webWebRightWeb.addJavascriptInterface(mJavascriptInterfaceRight, "JsCallAndroid")
        } else {
            webWebRightWeb.loadUrl(urlRight)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe calls are used because the synthetic views may already be gone at this point.
        webWebLeftWeb?.clearHistory()
        webWebRightWeb?.clearHistory()
    }

    override fun onClick(v: View, vid: Int) {
    }

    //-----js 回调约定函数-----
    inner class MJavascriptInterfaceLeft(mActivity: Activity) : AppJs(mActivity) {

        init {
            setMWebView(webWebLeftWeb)
            setTargetPageCallback(object : TargetPageCallback {
                override fun onTargetPageCallback(url: String) {
                    // The hop to the UI thread lets this callback be invoked from a non-UI thread,
                    // because WebView calls must run on the UI thread.
                    mActivity.runOnUiThread{
                        setRightWeb(url)
                    }
                }
            })
        }

        /**
         * 获得第一个URL
         */
        @JavascriptInterface
        fun getFirstUrl(url: String) {
            // Methods marked @JavascriptInterface are called on the JavaScript bridge thread, so
            // the right-pane load is posted to the UI thread.
            mActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    setRightWeb(url)
                }
            })
        }
    }

    inner class MJavascriptInterfaceRight(mActivity: Activity) : AppJs(mActivity) {
        init {
            setMWebView(webWebRightWeb)
            setTargetPageCallback(object : TargetPageCallback {
                override fun onTargetPageCallback(url: String) {
                    mActivity.runOnUiThread{
                        setRightWeb(url)
                    }
                }
            })
        }
    }

    //接口回调---跳转到指定的H5
    interface TargetPageCallback {
        /**
         * Both bridges here pass the received URL on to setRightWeb.
         */
        fun onTargetPageCallback(url: String)
    }
}
