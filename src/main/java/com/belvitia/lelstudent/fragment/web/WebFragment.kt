/*
 * Shows a web page for the given url inside a WebView, lets that page open app screens through a
 * JavaScript bridge, and reloads the page on pull-to-refresh or on a matching event. setFragment
 * must run before anything else: it registers with EventBus, sets up the view, its chrome client
 * and the bridge. onDestroy undoes the registration. Reloads come from two paths: the swipe
 * listener directly, and onRefusePathWayEvent through onRefreshWebView.
 */
package com.belvitia.lelstudent.fragment.web

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.leplearn.LepRouteFirstActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.web.AppJs

import kotlinx.android.synthetic.main.fragment_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebFragment(val url: String) : BasisFragment() {

    override fun setLayoutId(): Int {
        return R.layout.fragment_web
    }

    override fun setFragment() {
        // This registration is what lets onRefusePathWayEvent receive events, and it is matched by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this)
        AppUtils.setWebViewAtr(webView, url, null, activity)
        val mFrameLayout: FrameLayout = mActivity.findViewById(com.melvivik.lelstudent.R.id.mFrameLayout)
        webView.webChromeClient = MyWebChromeClient(mFrameLayout, webView, activity, null)
        // Exposed to page scripts under the name "JsCallAndroid"
        webView.addJavascriptInterface(MJavascriptInterface(mActivity), "JsCallAndroid")

        srfReportChild.setOnRefreshListener(object :    SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                webView.reload()
                // The spinner is cleared as soon as the reload starts, not when the page finishes
                // loading.
                srfReportChild.isRefreshing = false
            }
        })
    }

    override fun onClick(v: View, vId: Int) {

    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun getParameter(bundle: Bundle) {

    }

    fun onRefreshWebView() {
        // Returns without reloading when the view lookup gives null, such as an event arriving
        // once the fragment's view is gone.
        if (webView == null) {
            return
        }

        webView.reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefusePathWayEvent(event: RefusePathWayEvent) {
        // Only type 0 triggers a reload; any other type is ignored.
        if (event.type == 0) {
            onRefreshWebView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private inner class MJavascriptInterface(mActivity: Activity) : AppJs(mActivity) {

        @JavascriptInterface
        fun enterStageFirstPathway(url: String?) {
            LaunchUtil.getInstance(mActivity, LepRouteFirstActivity::class.java).launch()
        }

        @JavascriptInterface
        fun enterStagePathway(missionId: String?) {
            // The missionId from the script is passed on under the key "missionId", and it may be
            // null.
            LaunchUtil.getInstance(this@WebFragment.mContext, StageActivity::class.java)
                .put("missionId", missionId)
                .launch()
        }
    }


}
