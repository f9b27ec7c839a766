/*
 * Shows the click-and-learn book web page inside a pull-to-refresh container and lets that page
 * call into the app through a JavaScript bridge named JsCallAndroid. Calls from the page move to
 * the UI thread and start one of two flows, each behind a verification dialog: binding, which
 * opens the intent from getSweepAddIntent, or unbinding, which opens an input screen carrying the
 * user's contact phone. The unbind request itself is sent only when an UnbindClickAndLearnEvent
 * arrives on the event bus, and it reloads the page when it succeeds. A RefreshBookEvent also
 * reloads the page.
 */
package com.belvitia.lelstudent.fragment.mainfragment

import android.app.Activity
import android.app.Dialog
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.login.BindPhInfo
import com.belvitia.lelstudent.event.RefreshBookEvent
import com.belvitia.lelstudent.event.UnbindClickAndLearnEvent
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.addEventBus
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getSweepAddIntent
import com.belvitia.lelstudent.utils.getUserInputIntent
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.runOnUiThread
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.web.AppJs
import com.belvitia.lelstudent.view.ScrollSwipeRefreshLayout
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 点读本h5
 */

class LibraryClickLeaH5Fragment : LibraryChildFragment() {

    override fun setLayoutId(): Int {
        return R.layout.fragment_library_clicklearnh5
    }

    /**
     * The fragment registers with the event bus before initData runs, so the two subscriber
     * methods at the end can receive events from then on; initData needs view to be non-null.
     */
    override fun setFragment() {
        super.setFragment()
        addEventBus(this)
        initData()
    }

    private fun initData() {
        // Pulling to refresh reloads the page and clears the spinner at once, so the indicator
        // does not wait for the page to finish loading.
        view!!.findViewById<ScrollSwipeRefreshLayout>(R.id.srfFinLibClh5Book).setOnRefreshListener {
            view!!.findViewById<WebView>(R.id.webViewFinLibClh5Book).reload()
            view!!.findViewById<ScrollSwipeRefreshLayout>(R.id.srfFinLibClh5Book).isRefreshing = false
        }
        // The bridge object must be created while the view exists, because its init block looks up
        // the WebView through view!!.
        val mji = MJavascriptInterface(mActivity)
        // The page constant depends on region and language: in the CN region CLICKLEARN is used;
        // otherwise English gives CLICKLEARN_EN and any other language gives CLICKLEARN_FT.
        AppUtils.setWebViewAtr(
            view!!.findViewById<WebView>(R.id.webViewFinLibClh5Book),
            if (areaIsCN()) lelConsts.CLICKLEARN else if (languageEn(mContext)) lelConsts.CLICKLEARN_EN else lelConsts.CLICKLEARN_FT,
            null,
            mActivity
        )
        view!!.findViewById<WebView>(R.id.webViewFinLibClh5Book).webChromeClient = MyWebChromeClient(
            view!!.findViewById<ProgressBar>(R.id.pbFinLibClh5),
            view!!.findViewById<FrameLayout>(R.id.mFrameLayout),
            view!!.findViewById<WebView>(R.id.webViewFinLibClh5Book),
            mActivity
        )
        // Page scripts reach the @JavascriptInterface methods of mji through the name
        // JsCallAndroid.
        view!!.findViewById<WebView>(R.id.webViewFinLibClh5Book).addJavascriptInterface(mji, "JsCallAndroid")

    }

    /**
     * This is an inner class, so the bridge can reach the fragment's view and its toBind and
     * unBindDialog methods.
     */
    inner class MJavascriptInterface(mActivity: Activity) : AppJs(mActivity) {
        init {
            mWebView = this@LibraryClickLeaH5Fragment.view!!.findViewById<WebView>(R.id.webViewFinLibClh5Book)
        }


        /**
         * Android calls bridge methods on a thread that is not the UI thread, so each method posts
         * its dialog or view work to the UI thread.
         */
        @JavascriptInterface
        fun unBindClickLearn() {
            runOnUiThread(this@LibraryClickLeaH5Fragment, Runnable {
                unBindDialog()
            })
        }

        @JavascriptInterface
        fun toBindClickLearn() {
            runOnUiThread(this@LibraryClickLeaH5Fragment, Runnable {
                toBind()
            })
        }

        /**
         * The type "0" enables pull-to-refresh; any other value, such as "1", disables it.
         */
        @JavascriptInterface
        fun closeBookDetail(type: String) {
            mActivity.runOnUiThread(Runnable {
                this@LibraryClickLeaH5Fragment.view!!
                    .findViewById<ScrollSwipeRefreshLayout>(R.id.srfFinLibClh5Book).isEnabled = type == "0"
            })
        }
    }

    fun toBind() {

        // The intent is started only after the verification dialog reports a pass.
        mActivity.startVerification(object : VerificationDialog.PassListener {
            override fun onPass() {
                startActivity(getSweepAddIntent(mContext))
            }
        })
    }

    /**
     * After verification passes, a confirm dialog asks whether to unbind. This flow only opens the
     * input screen; the request in unBind is sent when an UnbindClickAndLearnEvent arrives.
     */
    fun unBindDialog() {
        mActivity.startVerification(object : VerificationDialog.PassListener {
            override fun onPass() {
                CommomDialogText(
                    mContext,
                    R.style.Dialog_Fullscreen,
                    getString(R.string.ninquedingjiebang),
                    object : CommomDialogText.OnCloseListener {
                        override fun onClick(dialog: Dialog, confirm: Boolean) {
                            //确定按钮
                            if (confirm) {
                                val pUserInfo = mApplication.pUserInfo
                                pUserInfo ?: return
                                // A user with no contact phone sees a toast asking them to bind a
                                // phone, and the input screen is not opened.
                                if (pUserInfo.contactPhone.isNullOrEmpty()) {
                                    ToastUtils.showShort(
                                        context,
                                        getString(R.string.tobindphone)
                                    )
                                    return
                                } else {
                                    val it = getUserInputIntent(mContext)
                                    val data = BindPhInfo()
                                    data.bindType =
                                        if (pUserInfo.contactPhone.contains("@")) "email" else "phone"
                                    data.intputPhone = pUserInfo.contactPhone
                                    data.intoType = 12
                                    // The filled BindPhInfo, with intoType 12, travels to the
                                    // input screen under the key "BindPhData".
                                    it.putExtra("BindPhData", data)
                                    startActivity(it)
                                }
                            }
                            dialog.dismiss()
                        }
                    })
                    .setPositiveButton(getString(R.string.confirm))
                    .setNegativeButton(getString(R.string.cancel)).show()
            }
        })
    }

    /**
     * The request posts SCANNINGUNBOUND with an empty body. onRequsetResultUI hides the loading
     * view, success reloads the page, and an error shows the server message. A failure shows a
     * fixed message meaning "request timed out".
     */
    private fun unBind() {
        showLoading()
        createRequest(this).startRequest(
            lelConsts.SCANNINGUNBOUND,
            "",
            object : lelRequestCallback<Any>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: Any) {
                    this@LibraryClickLeaH5Fragment.view!!.findViewById<WebView>(R.id.webViewFinLibClh5Book).reload()
                }

                override fun onError(code: Int, msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnbindClickAndLearnEvent(event: UnbindClickAndLearnEvent) {
        unBind()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshBookListEvent(event: RefreshBookEvent) {
        // Reloading lets the page fetch the current book list after another screen posts a
        // RefreshBookEvent.
        view!!.findViewById<WebView>(R.id.webViewFinLibClh5Book).reload()
    }
}
