/*
 * Shows one book's detail page in a WebView. The page address carries an encoded user token, the
 * book and product ids and common parameters. setFragment first wires the listeners, then builds
 * the URL and configures the WebView, its chrome client and a JavaScript bridge named
 * "JsCallAndroid". Pull-to-refresh is enabled only while the page sits at its top, and the page
 * itself can also toggle it through closeBookDetail. Back asks the parent FingerLibraryLanFragment
 * to hide this detail.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.fragment.lep.lan.FingerLibraryLanFragment
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.web.AppJs

class BookDetailFragment : BasisFragment() {

    private var url: String = ""
    private var bookId: String = ""
    private var productId: String = ""
    /**
     * Never assigned here, so the URL always carries an empty advertisementId.
     */
    private var advertisementId: String = ""
    private var tokenStr: String = ""

    override fun getParameter(bundle: Bundle) {
        // The string template turns a missing key into the literal text "null", not an empty
        // value.
        bookId = "${bundle.getString("bookId")}"
        productId = "${bundle.getString("productId")}"
    }

    override fun setFragment() {
        setListener()
        // Any exception while encoding or configuring is printed and swallowed, which can leave
        // the page unloaded.
        try {
            tokenStr = Des3Util.encode(MyApplication.instance.pUserToken)
            // Every space is stripped from the encoded token before it goes unescaped into the
            // query string.
            tokenStr = tokenStr.replace(" ".toRegex(), "")
            url = "${lelConsts.HTMLWEB_BOOKINFO}?token=$tokenStr&bookId=$bookId&productId=$productId&advertisementId=$advertisementId&${lelConsts.HtmlComParam(context)}"
            AppUtils.setWebViewBookDetailAtr(context, requireView().findViewById(R.id.webViewFragLib), url)
            requireView().findViewById<WebView>(R.id.webViewFragLib).webChromeClient = MyWebChromeClient(
                requireView().findViewById(R.id.progressBar),
                requireView().findViewById(R.id.mFrameLayout),
                requireView().findViewById(R.id.webViewFragLib),
                mActivity as Activity, requireView().findViewById(R.id.tvTitle))
            requireView().findViewById<WebView>(R.id.webViewFragLib).addJavascriptInterface(MJavascriptInterface(mActivity as Activity, requireView().findViewById(R.id.reLibraryWV)),"JsCallAndroid")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (parentFragment as FingerLibraryLanFragment).setBookDetailGone()
            }
        })

        // View.setOnScrollChangeListener needs API 23; below that only the scroll-up callback
        // governs the pull gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<WebView>(R.id.webViewFragLib).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.reLibraryWV).isEnabled = requireView().findViewById<WebView>(R.id.webViewFragLib).scrollY == 0
            }
        }
        // Whenever the page is scrolled down (scrollY > 0) this reports that the child can still
        // scroll up, so a downward pull scrolls the page instead of refreshing.
        requireView().findViewById<SwipeRefreshLayout>(R.id.reLibraryWV).setOnChildScrollUpCallback { parent, child ->
            requireView().findViewById<WebView>(R.id.webViewFragLib).scrollY > 0
        }

        // The spinner is cleared right after reload starts, so it is not shown while the page
        // loads.
        requireView().findViewById<SwipeRefreshLayout>(R.id.reLibraryWV).setOnRefreshListener {
            requireView().findViewById<WebView>(R.id.webViewFragLib).reload()
            requireView().findViewById<SwipeRefreshLayout>(R.id.reLibraryWV).isRefreshing = false
        }
        // Tapping the reload panel hides it, shows the web view again and reloads the page.
        requireView().findViewById<RelativeLayout>(R.id.rlLibraryReload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requireView().findViewById<RelativeLayout>(R.id.rlLibraryReload).visibility = View.INVISIBLE
                requireView().findViewById<WebView>(R.id.webViewFragLib).visibility = View.VISIBLE
                requireView().findViewById<WebView>(R.id.webViewFragLib).reload()
            }
        })
    }

    private class MJavascriptInterface(mActivity: Activity, val reLibraryWV: SwipeRefreshLayout) : AppJs(mActivity) {
        // Pull-to-refresh stays enabled only while the page reports type "0"
        @JavascriptInterface
        fun closeBookDetail(type: String) {
            // JavaScript bridge calls arrive off the main thread, so the change is posted to the
            // UI thread; a later scroll event resets isEnabled from scrollY and can override it.
            mActivity.runOnUiThread(Runnable { reLibraryWV.setEnabled(type == "0") })
        }
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun setLayoutId(): Int {
        return R.layout.frag_bd_library_lan
    }

}
