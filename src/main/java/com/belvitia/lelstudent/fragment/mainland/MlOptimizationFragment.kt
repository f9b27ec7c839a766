/*
 * Loads a list of tabs from the server, then builds one WebView page per tab inside a ViewPager,
 * with a MagicIndicator tab strip above it. Control runs from setFragment to getTab, and only a
 * successful response reaches initMagicIndicator, which builds the pages and the strip. dataList
 * and viewList stay parallel by index, and the strip's title views read the same indices.
 * currentIndex records the shown page so that stopVideo can reach the page being left. Every page
 * gets a JavaScript bridge named JsCallAndroid.
 */
package com.belvitia.lelstudent.fragment.mainland

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.webkit.WebView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.mainland.OptimizationTabPojo
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.belvitia.lelstudent.utils.web.AppJs
import com.belvitia.lelstudent.view.pageradapter.CommonViewPagerAdapter
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MlOptimizationFragment : BasisFragment() {
    /**
     * Tab entries from the last successful response; index i here is page i in viewList and title
     * i in the strip.
     */
    val dataList = ArrayList<OptimizationTabPojo>()
    /**
     * Inflated page roots, one per dataList entry and in the same order, each holding a WebView
     * and its SwipeRefreshLayout.
     */
    val viewList = ArrayList<View>()

    //当前项
    var currentIndex = 0

    override fun setLayoutId(): Int {
        return R.layout.fragment_ml_optimization
    }

    override fun onClick(v: View, vid: Int) {

    }

    /**
     * Only starts the request; the pager and strip are built later, on success.
     */
    override fun setFragment() {
        getTab()
    }

    private fun initMagicIndicator() {
        // Cleared first so a rebuild does not append pages on top of the old ones.
        viewList.clear()
        dataList.forEach {
            val webView = View.inflate(mContext, R.layout.webview_refresh, null)
            val wv = webView.findViewById<WebView>(R.id.webView)
            setWebView(wv)
            val refreshLayout = webView.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
            // Pull to refresh reloads the page's current URL and hides the spinner at once,
            // without waiting for the load to finish.
            refreshLayout.setOnRefreshListener {
                wv.reload()
                refreshLayout.isRefreshing = false
            }
            // A tab with a null tabUrl still gets a page, but that page loads nothing.
            it.tabUrl?.let { wv.loadUrl(it) }
            viewList.add(webView)
        }
        val adapter = CommonViewPagerAdapter(viewList)
        // A huge offscreen limit keeps every page created, so WebViews are not destroyed and
        // reloaded when swiped out of range.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = Integer.MAX_VALUE
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.scrollPivotX = 0.25f
        val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return dataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = CommonPagerTitleView(context)

                val customLayout = LayoutInflater.from(context).inflate(R.layout.tab_ml_optimization, null)
                val title = customLayout.findViewById<TextView>(R.id.tv_title)
                title.text = dataList[index].tabName
                // More than three tabs each get screen width / 2.5, so at 1080 px each is 432 px,
                // about 2.5 fit, and the strip scrolls. Otherwise the width is split evenly: 3
                // tabs get 360 px each. With no tabs, getCount returns 0 and this is not reached.
                title.layoutParams.width = if (dataList.size>3)(WindowUtil.getRealWindowWidth(mContext)/2.5).toInt()else WindowUtil.getRealWindowWidth(mContext)/dataList.size
                pagerTitleView.contentView = customLayout

                // Only the weight changes, bold when selected and normal otherwise; onLeave and
                // onEnter are empty, so there is no gradual transition while dragging.
                pagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                }

                // Clicking only moves the pager; the page-change listener below then moves the
                // indicator and stops video on the old page.
                pagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val viewPager = requireView().findViewById(R.id.viewPager) as ViewPager
                        viewPager.currentItem = index
                    }
                })
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)

                // MODE_EXACTLY draws the line at the fixed lineWidth below, not the full tab
                // width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                linePagerIndicator.lineWidth = px(mContext, R.dimen.dp_27)
                linePagerIndicator.lineHeight = px(mContext, R.dimen.dp_4)
                linePagerIndicator.setColors(Color.parseColor("#12b2a6"))
                return linePagerIndicator
            }
        }
        commonNavigator.adapter = commonNavigatorAdapter
        val magicIndicator = requireView().findViewById<View>(R.id.magic_indicator) as MagicIndicator
        // Animates the indicator with an overshoot over 300 ms when handlePageSelected is called.
        val fragmentContainerHelper = FragmentContainerHelper(magicIndicator)
        fragmentContainerHelper.setInterpolator(OvershootInterpolator(2.0f))
        fragmentContainerHelper.setDuration(300)
        val viewPager = requireView().findViewById(R.id.viewPager) as ViewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageScrollStateChanged(state: Int) {
            }


            // stopVideo must run before currentIndex changes, or it would stop the newly selected
            // page instead of the one being left.
            override fun onPageSelected(position: Int) {
                fragmentContainerHelper.handlePageSelected(position)
                stopVideo()
                currentIndex = position
            }
        })
        magicIndicator.setNavigator(commonNavigator)
        // Forwards the pager's scroll and selection events to the strip, so the indicator follows
        // a drag.
        ViewPagerHelper.bind(
            requireView().findViewById<View>(R.id.magic_indicator) as MagicIndicator,
            requireView().findViewById<View>(R.id.viewPager) as ViewPager
        )
        // With one tab the strip is hidden, but INVISIBLE still keeps its layout space.
        magicIndicator.visibility = if (dataList.size > 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 当切换页面时需要停止视频播放
     */
    fun stopVideo() {
        // Guards the lookup when viewList is empty, for example before tabs load, when
        // currentIndex is 0 and the size is 0.
        if (viewList.size > currentIndex) {
            val view = viewList[currentIndex]
            val webView = view.findViewById<WebView>(R.id.webView)
            // Runs the page's own stop_video function inside the WebView.
            val js = "javascript:stop_video()"
            webView.loadUrl(js)
        }
    }

    /*
   当普通Android功能被用在HTML5上时,就需要使用这个类来处理.
   */
    private fun setWebView(webView: WebView) {
        // Each WebView gets its own bridge, tied to that WebView.
        val mji: MJavascriptInterface =
            MJavascriptInterface(
                mActivity, webView
            )
        AppUtils.setWebViewAtr(webView,"",null,null)
        webView.setWebChromeClient(MyWebChromeClient(null,webView, mActivity,null))
        // Page scripts reach the bridge as window.JsCallAndroid; only methods annotated with
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(mji, "JsCallAndroid")
    }

    override fun getParameter(bundle: Bundle) {

    }


    /**
     * The constructor's webView is stored in the inherited mWebView, so the bridge acts on the
     * WebView it was created for.
     */
    private inner class MJavascriptInterface(mActivity: Activity, webView: WebView) : AppJs(mActivity) {
        init {
            mWebView = webView
        }

    }

    private fun getTab() {
        // The loading indicator is dismissed in onRequsetResultUI.
        showLoading()
        createRequest(this).startRequest(
            lelConsts.GETOPTIMIZATIONTAB,
            "",
            object : lelRequestCallback<java.util.ArrayList<OptimizationTabPojo>>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onFailures(e: Exception) {
                    ToastUtils.showShort(
                        context,
                        getString(R.string.msg_connection_timeout)
                    )
                }

                // The response replaces the whole tab list, then the pages and strip are rebuilt
                // from it.
                override fun onSuccess(t: ArrayList<OptimizationTabPojo>) {
                    dataList.clear()
                    dataList.addAll(t)
                    initMagicIndicator()
                }

                // Server-side errors show the returned message, while onFailures shows a fixed
                // connection-timeout text.
                override fun onError(code: Int, msg: String?) {
                    ToastUtils.showShort(context, msg)
                }

            })
    }

}
