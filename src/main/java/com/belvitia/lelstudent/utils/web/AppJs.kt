/*
 * Bridges a web page shown in a WebView with the Android app: the page calls these methods by name
 * through the WebView's JavaScript interface and gets back strings, numbers or booleans, or
 * triggers native screens, dialogs, requests and event-bus posts. The host screen creates one
 * instance around its Activity and then hands in the WebView, back button, title bar and an
 * optional target-page callback; methods that touch those views do nothing until they are set.
 * Bridge calls arrive off the main thread, so any method that changes views or shows dialogs wraps
 * its work in runOnUiThread. Many entry points first pass a login check, a verification dialog or
 * a runtime-permission request, and only continue from its callback.
 */
package com.belvitia.lelstudent.utils.web

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.BaseActivity
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.lep.CurrencysActivity
import com.belvitia.lelstudent.activity.lep.PetSignupActivity
import com.belvitia.lelstudent.activity.leplearn.LepPtTestActivity
import com.belvitia.lelstudent.activity.leplearn.LepRouteFirstActivity
import com.belvitia.lelstudent.activity.leplearn.SVipActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.activity.notice.SingleClassMsg
import com.belvitia.lelstudent.activity.onlinelesson.StoryDubbingActivity
import com.belvitia.lelstudent.activity.practiceday.ClassInfoDetailActivity
import com.belvitia.lelstudent.activity.practiceday.ClassInfoDetailLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.activity.studyabroad.StudyAbMainActivity
import com.belvitia.lelstudent.activity.studyabroad.fragment.StudyAbLanWebWebFragment
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.classbean.ClassInfo
import com.belvitia.lelstudent.entity.lep.DubbShow
import com.belvitia.lelstudent.entity.online.LepBuyInfo
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.SharePojo
import com.belvitia.lelstudent.event.MainLanTabEvent
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.fragment.opwlesson.OpwRecordActivity
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.APKVersionCodeUtils
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.LoginOutAndClear
import com.belvitia.lelstudent.utils.PermissionInfo
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.checkAliPayInstalled
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.checkAndToLoginWithRefreshEvent
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.createShareDialog
import com.belvitia.lelstudent.utils.getBookDetailIntent
import com.belvitia.lelstudent.utils.getMainActivityIntent
import com.belvitia.lelstudent.utils.getPayDetailIntent
import com.belvitia.lelstudent.utils.getSweepAddIntent
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.lengthenToken
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.publishIsLEP
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.belvitia.lelstudent.view.dialog.LepComTextTitleDialog
import com.belvitia.lelstudent.view.dialog.LepResetPtPathwayDialog
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

/**
 * Open so that a host can subclass it and override the open bridge methods; every path through it
 * needs mActivity, which is used as the Context for intents, dialogs, requests and preferences.
 */
open class AppJs(val mActivity: Activity) {

    /**
     * The setter is renamed on the JVM because the explicit setMWebView below has the same JVM
     * signature as the property's generated setter, and the two would clash without it.
     */
    @set:JvmName("mWebViewValue")
    var mWebView: WebView? = null
    fun setMWebView(webView: WebView?) { mWebView = webView }
    /**
     * Back control shown or hidden by setBackVisible, setBackVisibleWeb and clearHistory; while
     * null, those calls change nothing.
     */
    var mBackView: View? = null
    /**
     * Only when this is set does setTitleBackgroundColor recolor anything, including the status
     * bar.
     */
    var mTitleBar: View? = null

    /**
     * Same renaming as mWebView, so that setTargetPageCallback can exist alongside the property.
     */
    @set:JvmName("targetPageCallbackValue")
    var targetPageCallback: StudyAbLanWebWebFragment.TargetPageCallback? = null
    fun setTargetPageCallback(callback: StudyAbLanWebWebFragment.TargetPageCallback?) { targetPageCallback = callback }

    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    @JavascriptInterface
    fun getAppVersion():String{
        // Falls back to an empty string when no version name is available, so the page always
        // receives a string.
        return APKVersionCodeUtils.getVerName(mActivity) ?: ""
    }
    //当前系统语言
    @JavascriptInterface
    fun getLanguage():String{
        // Empty string when the system language cannot be read.
        return AppUtils.getSysTemLalanguage(mActivity) ?: ""
    }
    //获取区域号
    @JavascriptInterface
    fun getArea():String{
        // Empty when either the stored area or its code is null.
        return MyApplication.instance.pAreaTip?.code?:""
    }
    // 用户token使用DES加密，并去掉空格
    @JavascriptInterface
    fun getToken():String{
      // An empty or null token gives an empty string, so the page can tell that no one is logged
      // in without running the encoder.
      return if(TextUtils.isEmpty(MyApplication.instance.pUserToken)){
            ""
        }else{
            Des3Util.encode(MyApplication.instance.pUserToken).replace(" ","")
        }
    }
    //js call copy to android
    @JavascriptInterface
    open fun jsCallAndroidCopy(copyStr: String?) {
        // Runs on the main thread; a null or empty string is ignored and nothing is copied.
        mActivity.runOnUiThread {
            copyStr?.let {
                if (!TextUtils.isEmpty(copyStr)) {
                    AppUtils.copyStr(copyStr, mActivity)
                }
            }
        }
    }

    /**
     * Fires a request and returns to the page at once, with no result; the outcome acts only
     * through onError. Success and network failure are deliberately empty.
     */
    @JavascriptInterface
    fun checkTokenValidation() {
        //检查Token的有效性
        mActivity.createRequest().startRequest(lelConsts.CHECK_TOKEN, null, object : lelCommonRequestCallback<String>() {

            override fun onRequsetResultUI() {
            }

            override fun onSuccess(t: String?) {
            }

            override fun onFailures(e: java.lang.Exception?) {
            }

            override fun onError(msg: String?) {
                // The error codes are told apart as strings: -6006 clears data and logs out, -8018
                // and -7004 both ask to extend the token, -8022 shows a dialog, and any other code
                // is ignored.
                if (msg.equals("-6006")) {
                    //清除数据，退出登录
                    mActivity.LoginOutAndClear()
                } else if (msg.equals("-8018")) {
                    mActivity.lengthenToken()
                } else if (msg.equals("-7004")) {
                    mActivity.lengthenToken()
                } else if (msg.equals("-8022")) {
                    // The dialog callback logs out whatever button was pressed, because it never
                    // reads comfirm.
                    XPopup.Builder(mActivity).asCustom(LepComTextDialog(mActivity, object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                            mActivity.LoginOutAndClear()
                        }
                    }, mActivity.getString(R.string.day7), mActivity.getString(R.string.queren), "", false)).show()
                }
            }

        })
    }
    @JavascriptInterface
    fun getVersionCode():Int{
        return APKVersionCodeUtils.getVersionCode(mActivity)
    }
    @JavascriptInterface
    fun getOuterParametersToken():String{
        // Stays empty if building the token throws JSONException, which is caught and dropped
        // here.
        var OuterParametersToken = ""
        try {
            OuterParametersToken = StringTUtils.OuterParametersToken(mActivity).toString()
        } catch (e: JSONException) {
        }
        return OuterParametersToken
    }
    /**
     * 进入其他浏览器
     */
    fun intoOtherWeb(url: String) {
        // Not annotated, so the page cannot call it; it can only be used from native code, and the
        // system picks the app that handles the URI.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        mActivity.startActivity(intent)
    }
    // 班级消息
    @JavascriptInterface
    open fun getThisClassAnnouncement(classJson: String?) {
        // Null or empty JSON does nothing; otherwise Gson turns it into a ClassInfo, which is
        // passed under the key classInfo to the class message screen.
        if (!TextUtils.isEmpty(classJson)) {
            val info = Gson().fromJson(classJson,ClassInfo::class.java)
            val intentAn = Intent(mActivity, SingleClassMsg::class.java)
            intentAn.putExtra("classInfo", info as Serializable)
            mActivity.startActivity(intentAn)
        }
    }
    @JavascriptInterface
    open fun enterClassInfo(url: String?){
        // Tablets get the landscape detail screen and phones the normal one.
        val intent= Intent(mActivity,if (MyApplication.instance.isPad)ClassInfoDetailLanActivity::class.java else ClassInfoDetailActivity::class.java)
        // The common HTML parameters are appended with a plain ampersand, so the incoming URL is
        // expected to carry a query string already; a URL ending in ?id=1 becomes ?id=1&<common
        // parameters>.
        intent.putExtra("openurl",url+"&"+lelConsts.HtmlComParam(mActivity))
        mActivity.startActivity(intent)
    }
    @JavascriptInterface
    open fun enterStudyAb(){
        // On a tablet, nothing is started; an event is posted so the main screen can switch tabs
        // itself, while phones open the dedicated study-abroad activity.
        if (MyApplication.instance.isPad) {
            EventBus.getDefault().post(MainLanTabEvent(6, 0, "main"))
        } else {
            val intent = Intent(mActivity, StudyAbMainActivity::class.java)
            mActivity.startActivity(intent)
        }
    }

    @JavascriptInterface
    open fun setBackVisible(visible: Boolean) {
        mActivity.runOnUiThread {
            // INVISIBLE keeps the back view's space in the layout, unlike GONE in
            // setBackVisibleWeb.
            mBackView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }
    @JavascriptInterface
    open fun setBackVisibleWeb(str: String) {
        mActivity.runOnUiThread {
            // Only the string "0" shows the back view; any other value removes it from the layout.
            mBackView?.visibility = if (str == "0") View.VISIBLE else View.GONE
        }
    }
    @JavascriptInterface
    fun clearHistory() {
        mActivity.runOnUiThread {
            // The WebView's back stack is wiped, and the back view is hidden in the same step, so
            // the page is left with no history to go back to.
            mWebView?.clearHistory()
            mBackView?.visibility = View.INVISIBLE
        }
    }

    @JavascriptInterface
    fun setTitleBackgroundColor(hex: String) {
        mActivity.runOnUiThread {
            // Only with a title bar set; Color.parseColor needs a form such as #RRGGBB and throws
            // IllegalArgumentException on anything else. The same hex also tints the status bar,
            // with dark status icons.
            mTitleBar?.run {
                setBackgroundColor(Color.parseColor(hex))
                ImmersionBar.with(mActivity)
                        .statusBarColor(hex)
                        .statusBarDarkFont(true)
                        .init()
            }
        }
    }

    @JavascriptInterface
    fun openBookDetails(bookId: String?) {
        // The login check runs first and short-circuits, so a logged-out user is sent to log in
        // even when bookId is blank, and a blank id opens nothing.
        if (checkAndToLogin() && bookId.isNotNullOrBlank()) {
            val intent = mActivity.getBookDetailIntent()
            intent.putExtra("bookId", bookId)
            mActivity.startActivity(intent)
        }
    }
    @JavascriptInterface
    fun openCurrencyPage(){
        mActivity.runOnUiThread {
            if (checkAndToLogin()) {
                val intent = Intent(mActivity, CurrencysActivity::class.java)
                mActivity.startActivity(intent)
            }
        }
    }

    @JavascriptInterface
    fun openSVipActivityPage(){
        mActivity.runOnUiThread {
            val intent = Intent(mActivity, SVipActivity::class.java)
            mActivity.startActivity(intent)
        }
    }
    @JavascriptInterface
    fun intoSignUp(){
        if (checkAndToLogin()){
            mActivity.startActivity(Intent(mActivity,PetSignupActivity::class.java))
        }
    }
    @JavascriptInterface
    fun go_LearningPathway(missionId: String?) {
        // The screens are opened only inside the permission callback and only when the request
        // succeeds, so a denial leaves the page where it is.
        val mCheckPermission = GetCheckPermission()
        mCheckPermission.listener = (object : GetCheckPermission.PermissionCallBack {
            override fun onResult(result: PermissionInfo) {
                if (result.success) {
                    // No missionId opens the first-route screen; any other value opens the stage
                    // screen carrying it under missionId.
                    if (missionId.isNullOrEmpty()) {
                        LaunchUtil.getInstance(mActivity, LepRouteFirstActivity::class.java).launch()
                    } else {
                        LaunchUtil.getInstance(mActivity, StageActivity::class.java)
                                .put("missionId", missionId)
                                .launch()
                    }
                }
            }
        })
        // Requires mActivity to be an AppCompatActivity; for any other Activity the cast throws
        // ClassCastException.
        mCheckPermission.checkPermission(mActivity as AppCompatActivity, false, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    //lel 重置学路
    @JavascriptInterface
    fun resetPathWay() {
        mActivity.runOnUiThread {
            // Nothing is sent until the user confirms in the dialog; cancelling just closes it.
            val mPopupView = XPopup.Builder(mActivity).asCustom(LepComTextTitleDialog(mActivity, object : LepComTextTitleDialog.OnLepComTextDialogCallback {
                override fun lepComTextDialogCallback(comfirm: Boolean) {
                    if (comfirm) {
                        mActivity.createRequest().startRequest(lelConsts.RESET_PATHWAY, "", object : lelCommonRequestCallback<String>() {
                            override fun onRequsetResultUI() {
                            }

                            // On success the user is told, and RefusePathWayEvent is posted so any
                            // subscriber can reload the pathway; failures and error codes are
                            // silently dropped.
                            override fun onSuccess(t: String?) {
                                toast(mActivity.getString(R.string.reset_pathway_succeed))
                                EventBus.getDefault().post(RefusePathWayEvent())
                            }

                            override fun onFailures(e: Exception?) {
                            }

                            override fun onError(msg: String?) {
                            }

                        })

                    }
                }
            }))
            mPopupView.show()
        }
    }

    //重新测评定级
    @JavascriptInterface
    fun resetPtPathway() {
        mActivity.runOnUiThread {
            val mPopupView = XPopup.Builder(mActivity).asCustom(LepResetPtPathwayDialog(mActivity, object : LepResetPtPathwayDialog.OnLepComTextDialogCallback {
                override fun lepComTextDialogCallback(comfirm: Boolean) {
                    if (comfirm) {
                        // The flag isStageReset is written right after the test screen is
                        // launched, marking that the stage was reset by this route.
                        LaunchUtil.getInstance(mActivity, LepPtTestActivity::class.java).launch()
                        SharedPrefUtils.getInstance(mActivity).putBoolean("isStageReset", true)
                    }
                }
            }))
            mPopupView.show()
        }
    }
    @JavascriptInterface
    fun enterBookDetail(bookInfo: String?) {
        mActivity.runOnUiThread {
            // Needs a login and non-empty JSON; the parsed MyBook then goes to enterBook, which
            // loads its details before opening anything.
            if (checkAndToLogin() && !TextUtils.isEmpty(bookInfo)) {
                val book = Gson().fromJson(bookInfo,MyBook::class.java)
                book?.apply {
                    enterBook(book)
                }
            }
        }
    }
    @JavascriptInterface
    fun dubbingShow(json: String) {
        mActivity.runOnUiThread {
            // Non-empty JSON is parsed into DubbShow and handed to getDubbShowInfo, which fetches
            // the template and opens the dubbing screen.
            if (json.isNotNullOrEmpty()) {
                val show = Gson().fromJson(json,DubbShow::class.java)
                show?.apply {
                    getDubbShowInfo(show)
                }
            }
        }
    }

    private fun getDubbShowInfo(dubbShow: DubbShow) {
        // The loading indicator is shown only for these two base activity types; for any other
        // host the request runs with no indicator.
        if (mActivity is BasisActivity) {
            mActivity.showLoading()
        } else if (mActivity is BaseActivity) {
            mActivity.showLoading()
        }
        // Asks for the template of this module and book, reading the response under the key
        // templateOut.
        mActivity.createRequest()
                .addParameters("moduleCode", dubbShow.moduleCode, "bookId", dubbShow.bookId)
                .startRequest(lelConsts.GET_QUERYDATA, "templateOut", object : lelCommonRequestCallback<QueryTemplateOut>() {
                    override fun onRequsetResultUI() {
                        // Hides the indicator shown before the request, matching the same two
                        // activity types.
                        if (mActivity is BasisActivity) {
                            mActivity.dismissLoading()
                        } else if (mActivity is BaseActivity) {
                            mActivity.dismissLoading()
                        }
                    }

                    override fun onSuccess(queryDataOut: QueryTemplateOut?) {
                        queryDataOut?.apply {
                            // With a bookId 12 and moduleCode M1 this yields 12_M1; without a
                            // bookId it becomes DubbingShowM1.
                            keyPath = if (!TextUtils.isEmpty(dubbShow.bookId?.toString())) "${dubbShow.bookId}_${dubbShow.moduleCode}" else "DubbingShow${dubbShow.moduleCode}"
                            moduleCode = dubbShow.moduleCode
                            staus = -1
                            // Book fields are filled only when the show carries a bookId.
                            dubbShow.bookId?.let { id ->
                                boolI = id
                                book = MyBook().apply { bookId = id }
                            }
                            lepActivityInfoType = 3
                            lepActivityInfoId = dubbShow.id
                            queryTempTitle = dubbShow.resourceEnName
                            val intent = Intent(mActivity, StoryDubbingActivity::class.java)
                            // The whole filled-in template object travels as the extra named
                            // moduleCode.
                            intent.putExtra("moduleCode", this)
                            mActivity.startActivity(intent)
                        } ?: let {
                            ToastUtils.showShort(mActivity, mActivity.getString(R.string.msg_data_error))
                        }
                    }

                    override fun onFailures(e: Exception?) {
                        // A failed request reports a timeout message, while a server error passes
                        // its own message to the same display helper.
                        StringTUtils.requestBackLogShow(mActivity, "请求超时")
                    }
                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mActivity, msg)
                    }
                })
    }
    private fun enterBook(book: MyBook) {
        // Loads the book's details; the success callback may arrive off the main thread, so
        // opening the result screen is posted back to it.
        val common = GetBookCommon()
        common.getBookDetail(book, mActivity, lelCommonRequest.getInstance(), object : GetBookCommon.OnGetBookInfoCallBack {
            override fun getCompelete() {
            }

            override fun getCompeletSuccess(`object`: Any) {
                mActivity.runOnUiThread { common.IntoCompleteActivity(mActivity, book, `object`) }
            }
        })
    }

    @JavascriptInterface
    /**
     * 改用checkAndToLoginWithRefreshEvent
     */
    @Deprecated(message = "会回到首页，建议用checkAndToLoginWithRefreshEvent再对接刷新")
    fun checkAndToLogin(): Boolean {
        return mActivity.checkAndToLogin()
    }

    @JavascriptInterface
    fun checkAndToLoginWithRefreshEvent(): Boolean {
        // Same check, but the page is expected to refresh through an event after login instead of
        // being sent home.
        return mActivity.checkAndToLoginWithRefreshEvent()
    }

    @JavascriptInterface
    open fun tokenFail(){
        // Passes the fixed code -8018 to the same display helper that handles server error
        // messages.
        StringTUtils.requestBackLogShow(mActivity,"-8018")
    }

    @JavascriptInterface
    //测试口语
    fun testAgainOPW() {
        // The login check comes first, then permissions, and the recording screen opens only if
        // both pass.
        if (checkAndToLogin()) {
            val mCheckPermission = GetCheckPermission()
            mCheckPermission.listener = (object : GetCheckPermission.PermissionCallBack {
                override fun onResult(result: PermissionInfo) {
                    if (result.success) {
                        val intent = Intent(mActivity, OpwRecordActivity::class.java)
                        // parttest_type 1 selects the test mode on the recording screen.
                        intent.putExtra("parttest_type", 1)
                        mActivity.startActivity(intent)
                    }
                }
            })
            mCheckPermission.checkPermission(mActivity as AppCompatActivity, false, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        }
    }

    @JavascriptInterface
    fun share(shareJsonString: String?) {
        mActivity.runOnUiThread {
            // A null string, a null parse result and a parse exception from either JSON library
            // all end in the same share-error toast.
            try {
                shareJsonString?.let {
                    val pojo = JSONObject.parseObject(shareJsonString, SharePojo::class.java)
                    pojo?.apply {
                        mActivity.createShareDialog(this).showDialog()
                    } ?: let {
                        mActivity.toast(mActivity.getString(R.string.msg_share_error))
                    }
                } ?: let {
                    mActivity.toast(mActivity.getString(R.string.msg_share_error))
                }

            } catch (e: com.alibaba.fastjson.JSONException) {
                e.printStackTrace()
                mActivity.toast(mActivity.getString(R.string.msg_share_error))
            } catch (e: JSONException) {
                e.printStackTrace()
                mActivity.toast(mActivity.getString(R.string.msg_share_error))
            }
        }
    }

    @JavascriptInterface
    fun toast(msg: String) {
        mActivity.runOnUiThread {
            mActivity.toast(msg)
        }
    }

    /**
     * 微信客服
     */
    @JavascriptInterface
    open fun wxCustomerService(serviceType: String) {
        // The service type from the page is forwarded unchanged.
        mActivity.requestCustomer(serviceType)
    }

    @JavascriptInterface
    open fun OpenBookBuy(url: String?) {
        // Null or empty URLs are ignored; otherwise the pay screen opens only after the
        // verification dialog reports a pass.
        url?.let {
            if (!TextUtils.isEmpty(url)) {
                mActivity.startVerification(object : VerificationDialog.PassListener {
                    override fun onPass() {
                        val intent = mActivity.getPayDetailIntent()
                        intent.putExtra("url", url)
                        mActivity.startActivity(intent)
                    }
                })
            }
        }
    }
    @JavascriptInterface
    open fun targetPage(url: String){
        // When a callback is set the URL goes to it, and the activity helper is not used;
        // otherwise getWebActivityIntent is called on the activity.
        targetPageCallback?.apply {
            onTargetPageCallback(url)
        }?:let {
            mActivity.getWebActivityIntent(url)
        }
    }

    @JavascriptInterface
    open fun Detection_program_installation(data:Array<String>):String{
        // Builds a JSON-like array of 1 or 0 per requested app, in input order; abc counts entries
        // so the last one closes the bracket instead of adding a comma. For ["alipays","weixin"]
        // with only WeChat installed the result is [0,1].
        var value = "["
        var abc = 0
        data.forEach{
            abc += 1
            when(it){
                "alipays" -> {
                    value += if (mActivity.checkAliPayInstalled()){
                        if (data.size != abc) "1," else "1]"
                    }else{
                        if (data.size != abc) "0," else "0]"
                    }
                }
                "weixin" -> {
                    val iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false)
                    value += if (iwxapi.isWXAppInstalled) {
                        if (data.size != abc) "1," else "1]"
                    } else {
                        if (data.size != abc) "0," else "0]"
                    }
                }
            }
        }
        return value
    }
    @JavascriptInterface
    open fun targetPageSecond(url: String){
        // Always uses the activity helper, bypassing targetPageCallback.
        mActivity.getWebActivityIntent(url)
    }
    @JavascriptInterface
    open fun ShowVipFunction(data: String?) {
        mActivity.runOnUiThread{
            // Null input, a null parse result and parse exceptions all give the same data-error
            // toast.
            try {
                data?.let {
                    val info = JSONObject.parseObject(data,LepBuyInfo::class.java)
                    info?.apply {
                        // Only a LEP build whose book_type is exactly 1 shows the buy dialog; a
                        // missing book_type, any other type or a non-LEP build goes straight to
                        // getBuyOrder.
                        if (publishIsLEP()) {
                            book_type?.let {
                                if (it == 1) {
                                    mActivity.showBuyDialog(this)
                                } else {
                                    mActivity.getBuyOrder(info)
                                }
                            } ?: let {
                                mActivity.getBuyOrder(info)
                            }
                        } else {
                            mActivity.getBuyOrder(info)
                        }
                    } ?: let {
                        mActivity.toast(mActivity.getString(R.string.msg_get_data_error))
                    }
                } ?: let {
                    mActivity.toast(mActivity.getString(R.string.msg_get_data_error))
                }
            }catch (e: com.alibaba.fastjson.JSONException) {
                e.printStackTrace()
                mActivity.toast(mActivity.getString(R.string.msg_get_data_error))
            }catch (e: JSONException) {
                e.printStackTrace()
                mActivity.toast(mActivity.getString(R.string.msg_get_data_error))
            }
        }
    }

    /**
     * 添加书本
     */
    @JavascriptInterface
    open fun addBook() {
        // The add screen opens only after the verification dialog passes.
        mActivity.startVerification(object : VerificationDialog.PassListener {
            override fun onPass() {
                val intent = mActivity.getSweepAddIntent()
                mActivity.startActivity(intent)
            }
        })
    }

    @JavascriptInterface
    open fun addExpired() {
        // Warns that the e-book access has expired; confirming goes through the same
        // verification-then-add flow as addBook, and the dialog is dismissed for either button.
        val text = CommomDialogText(mActivity, R.style.dialog, "电子书使用权限已到期，如需\n继续使用，请使用新的解锁码", object : CommomDialogText.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                if (confirm) {
                    mActivity.startVerification(object : VerificationDialog.PassListener {
                        override fun onPass() {
                            val intent = mActivity.getSweepAddIntent()
                            mActivity.startActivity(intent)
                        }
                    })
                }
                dialog.dismiss()
            }
        })
        text.setPositiveButton(mActivity.getString(R.string.ok))
        text.show()
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    open fun jsToOcWitGoBackLirbray() {
        // Closes the whole hosting activity, not just the page.
        mActivity.finish()
    }
    /**
     *  弹窗
     */
    @JavascriptInterface
    open fun openBookPop(strAlert: String?){
        // Null or blank text shows nothing.
        if (strAlert.isNotNullOrBlank()){
            val text = CommomDialogText(mActivity,R.style.dialog_bottom_full,true,strAlert,object : CommomDialogText.OnCloseListener{
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm){
                        val intent = mActivity.getMainActivityIntent()
                        // Both flags are written before the main screen is started, so it sees
                        // them when it opens; cancelling leaves them untouched.
                        SharedPrefUtils.getInstance(mActivity).putBoolean("IsOutBookExp",true)
                        SharedPrefUtils.getInstance(mActivity).putBoolean("FocusUpdateLibrary", true)
                        mActivity.startActivity(intent)
                    }
                    dialog.dismiss()
                }
            })
            text.setMidPositiveButton(mActivity.resources.getString(R.string.ok))
            text.show()
        }
    }
    @JavascriptInterface
    fun getAppType(): String {
        // Fixed values returned the same on every call; nothing in this class changes them.
        return "2"
    }

    @JavascriptInterface
    fun getPublishId(): String {
        return "4480604578595840"
    }

    @JavascriptInterface
    fun getSource(): String {
        return "ANDROID"
    }

}
