/*
 * Hosts the web login page in a WebView and acts on what the page reports back through a
 * JavaScript bridge named JsCallAndroid. onCreate registers with EventBus and then runs three
 * steps in order: initView clears the stored unionid and opens the "StudentUser" preferences,
 * initData loads the login URL and installs the bridge, and setListener wires the WebViewClient
 * and buttons. When unionid is present on resume, the page is reloaded and its wechat_bindPhone
 * function is called once loading ends. LoginSuccess parses login JSON, stores the token and
 * company data, sets the user on the application and starts the main screen on a cleared task.
 * EventBus events either close this screen or finish a WeChat login.
 */
package com.belvitia.lelstudent.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.BaseActivity
import com.belvitia.lelstudent.entity.classbean.CorporationInfo
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.EvenBusMsg
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StatsConfig
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.getMainActivityIntent
import com.belvitia.lelstudent.utils.common.setLoginUserData
import com.belvitia.lelstudent.utils.intoMainActivity
import com.belvitia.lelstudent.utils.main.EventLogin
import com.belvitia.lelstudent.utils.wechatLogin
import com.belvitia.lelstudent.utils.web.AppJs
import com.belvitia.lelstudent.view.WebViewInSwipeRefresh
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class LoginWebActivity : BaseActivity() {

    lateinit var context: Context
    /**
     * Opened in initView; LoginSuccess writes the token through editor and caches company data
     * through preferences, so both must exist before any bridge callback runs.
     */
    lateinit var preferences: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    /**
     * Created and registered on the first WeChat login request, then reused for later requests.
     */
    private var api: IWXAPI? = null
    /**
     * Read back in onResume; it is cleared in initView, so a fresh screen skips the reload and
     * bind call until something writes a new unionid.
     */
    private var unionid: String? = null
    private var corporationInfo: CorporationInfo? = null
    private var CorporationonObj: JSONObject? = null
    private var urlLoad: String? = null
    /**
     * URL of the page most recently started; Login_GetAccountAndPwd checks it before returning
     * saved account data.
     */
    private var pageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_web)
        EventBus.getDefault().register(this)
        context = this
        // initView must come first because it opens the preferences. setListener runs after
        // initData, so its WebViewClient is the last one assigned to the WebView.
        initView()
        initData()
        setListener()
    }

    private fun initView() {
        // Runs on every creation; onResume, which follows onCreate, then finds no unionid and does
        // not reload.
        SharedPrefUtils.getInstance(context).putString("unionid", "")
        preferences = getSharedPreferences("StudentUser", Context.MODE_PRIVATE)
        editor = preferences.edit()
    }

    override fun onResume() {
        super.onResume()
        unionid = SharedPrefUtils.getInstance(context).getString("unionid")
        if (TextUtils.isEmpty(unionid)) {
            //如果为空不用执行
        } else {
            findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).reload()
        }
    }

    private fun setListener() {
        findViewById<TextView>(R.id.ivCloseLoginWeb).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivBackLoginWeb).setOnClickListener { back() }
        val mSwipeRefresh = findViewById<SwipeRefreshLayout>(R.id.srlLoginWeb)
        // Pull to refresh is off, but the scroll callback below is still installed.
        mSwipeRefresh.isEnabled = false
        findViewById<SwipeRefreshLayout>(R.id.srlLoginWeb).setOnChildScrollUpCallback(object :SwipeRefreshLayout.OnChildScrollUpCallback {
            override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?):Boolean {
                val webView = findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb)
                // Reports that the child can scroll up whenever the page is scrolled away from the
                // top, e.g. scrollY 40 gives true and scrollY 0 gives false.
                return webView.getScrollY() > 0
            }
        })
        val webView = findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb)
        webView!!.webViewClient = object : WebViewClient() {
            //请在自定义的WebViewClient加载资源时进行监听
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageUrl = url
                // Every new page hides the error overlay, so a retry that succeeds shows the
                // WebView again.
                findViewById<RelativeLayout>(R.id.rlLibraryReload).visibility = View.INVISIBLE
                findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // History may have changed, so the back icon is refreshed after each page load.
                checkBack()
                if (TextUtils.isEmpty(unionid)) {
                } else {
                    // A non-empty unionid triggers the bind call on every finished page, including
                    // the reload started in onResume.
                    callEvaluateJavascript(findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb))
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // This overload is also called for failed subresources, so any failed resource
                // swaps the page for the error overlay.
                super.onReceivedError(view, request, error)
                findViewById<RelativeLayout>(R.id.rlLibraryReload).visibility = View.VISIBLE
                // 隐藏原来的显示界面,显示错误页面
                findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).visibility = View.INVISIBLE
            }
        }
        findViewById<TextView>(R.id.reLoadLoginWeb).setOnClickListener {
            // Retry reloads the current page; onPageStarted then restores the WebView's
            // visibility.
            findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).reload()
        }
    }

    private fun initData() {
        // The login URL is LOGINWEB followed by "?appType=2&" and the shared parameters from
        // HtmlComParam.
        urlLoad = lelConsts.LOGINWEB + "?appType=2&" + lelConsts.HtmlComParam(context)
        //设置一般的浏览器属性
        AppUtils.setWebViewAtr(findViewById(R.id.webViewLoginWeb), urlLoad,
            findViewById(R.id.rlLibraryReload), this)
        //设置高级的浏览器属性
        findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).webChromeClient = MyWebChromeClient(
            findViewById(R.id.pbLoginWeb),
            findViewById(R.id.mFrameLayout),
            findViewById(R.id.webViewLoginWeb),
            this,
            findViewById(R.id.tvLoginWebTitle)
        )
        //Js交互
        findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).addJavascriptInterface(MJavascriptInterface(this),
            "JsCallAndroid")
        // Clears back history right after setup, so back() and checkBack start with nothing to go
        // back to.
        findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).clearHistory()
    }

    //处理登录成功后的动作
    private fun LoginSuccess(getJson: String?, isUM: Boolean) {
        // A null payload from the page is treated as a failed login.
        if (getJson == null) {
            ToastUtils.showShort(context, getString(R.string.msg_login_failed))
        } else {
            try {
                val result = JSONObject(getJson)
                // Only code 0 counts as success; any other code shows the server's msg. A missing
                // code, result, token, area or apiBsStudentOut field throws JSONException and ends
                // in the generic failure toast.
                val code = result.getInt("code")
                if (code == 0) {
                    val obj = result.getJSONObject("result")
                    val studentToken = obj.getString("token")
                    val areaTip = obj.getString("area")
                    if (!TextUtils.isEmpty(areaTip)) {
                        SharedPrefUtils.getInstance(context).putString("AREA_TIP", areaTip)
                    }
                    //返回的信息写到用户信息
                    editor.putString("studentToken_v2", studentToken)
                    // commit writes synchronously, so the token is stored before the main screen
                    // starts.
                    editor.commit()
                    val gson = Gson()
                    val dataObj = obj.getJSONObject("apiBsStudentOut")
                    //设置公司信息
                    CorporationonObj = JSONObject()
                    corporationInfo = CorporationInfo()
                    if (obj.isNull("studentCorporationon")) {
                        //登录成功后的返回值没有公司信息的字段，没有对公司信息修改
                    } else {
                        CorporationonObj = obj.getJSONObject("studentCorporationon")
                        corporationInfo =
                            gson.fromJson(CorporationonObj.toString(), CorporationInfo::class.java)
                        StringTUtils.putCachePrf("corporationInformation",
                            corporationInfo,
                            preferences)
                    }
                    val buser = gson.fromJson(dataObj.toString(), StudentInfo::class.java)
                    // If Gson yields null, nothing navigates and this screen stays open.
                    if (buser != null) {
                        val mapUser = HashMap<String, String>()
                        mapUser["学习界面"] = "登录界面"
                        StatsConfig.onCountEvent(this, "InUserPage", mapUser)
                        mApplication.setPUserInfo(buser)
                        val mainIntent = getMainActivityIntent(mContext)
                        if (isUM) {
                            // isUM is true only for Login_UnlockTheBook, which adds JumpFragment 2
                            // to the intent.
                            mainIntent.putExtra("JumpFragment", 2)
                        }
                        // NEW_TASK with CLEAR_TASK empties the back stack, so back from the main
                        // screen does not return here.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(mainIntent)
                        finish()
                    }
                } else {
                    val msg = result.getString("msg")
                    ToastUtils.showShort(context, msg)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                ToastUtils.showShort(context, getString(R.string.msg_login_failed))
            }
        }
    }

    //旧版调起调用JavaScript
    private fun callMethod(view: WebView?) {
        // The JSON is wrapped in single quotes, so the page function receives it as one string
        // argument.
        val value = "javascript:wechat_bindPhone('" + jsonJs() + "')"
        view?.loadUrl(value)
    }

    //新版调起调用JavaScript
    private fun callEvaluateJavascript(view: WebView?) {
        val value = "javascript:wechat_bindPhone('" + jsonJs() + "')"
        // The result of the script is ignored.
        view?.evaluateJavascript(value) { }
    }

    //定义传入的参数（json格式，按照规定好的字段传入）
    private fun jsonJs(): String {
        return try {
            // Starts from the shared outer parameters and adds data.unionid, e.g.
            // {...,"data":{"unionid":"abc"}}. A JSONException returns an empty string, so the call
            // becomes wechat_bindPhone('').
            val jsonObject = StringTUtils.OuterParameters(context)
            val dataObj = JSONObject()
            dataObj.put("unionid", unionid)
            jsonObject.put("data", dataObj)
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsg(event: EvenBusMsg) {
        // Any EvenBusMsg closes this screen, whatever it carries.
        finish()
    }

    // WeChat's answer to the login request (WXEntryActivity): type 0 carries WeChat's code.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogin(event: EventLogin) {
        // Other types are ignored. For type 0, the callback result is stored with setLoginUserData
        // before intoMainActivity(true) is called.
        if (event.msgLoginType == 0) {
            wechatLogin(event.loginMsg) {
                setLoginUserData(it)
                intoMainActivity(true)
            }
        }
    }

    override fun onBackPressed() {
        // The system back key first walks back through WebView history and leaves the activity
        // only when there is none.
        if (!back()) {
            super.onBackPressed()
        }
    }

    //控制返回键显示
    private fun checkBack() {
        val view = findViewById<ImageView>(R.id.ivBackLoginWeb)
        // The back icon is shown only while the WebView has history to go back to.
        view.visibility = if (findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).canGoBack()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    //返回点击事件
    private fun back(): Boolean {
        // Returns true when it navigated back, which tells onBackPressed that the key was used.
        return if (findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).canGoBack()) {
            findViewById<WebViewInSwipeRefresh>(R.id.webViewLoginWeb).goBack()
            true
        } else {
            false
        }
    }

    /**
     * Js交互
     */
    private inner class MJavascriptInterface internal constructor(mActivity: Activity) :
        AppJs(mActivity) {

        init {
            // Gives AppJs this screen's back icon and WebView.
            mBackView = findViewById(R.id.ivBackLoginWeb)
            mWebView = findViewById(R.id.webViewLoginWeb)
        }

        //解锁课程登录成功
        @JavascriptInterface
        fun Login_UnlockTheBook(getJson: String?) {
            // Of the three login callbacks, only this one passes isUM true.
            LoginSuccess(getJson, true)
        }

        //跳过登录
        @JavascriptInterface
        fun Login_LookAround(getJson: String?) {
            // Handled exactly like a normal login, with the same parsing and navigation.
            LoginSuccess(getJson, false)
        }

        //账号密码登录成功
        @JavascriptInterface
        fun Login_LoginSuccessful(getJson: String?) {
            LoginSuccess(getJson, false)
        }

        //微信登录
        @JavascriptInterface
        fun Login_LoginWinXins() {
            // The API object is created and registered once; later taps reuse it.
            if (api == null) {
                //获取APPID，IWXAPI是第三方app和微信通信的openApi接口
                api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true)
                // 将该app注册到微信
                api!!.registerApp("YOUR_WECHAT_APP_ID")
            }
            //先判断是否安装微信APP,按照微信的说明，如果未安装微信，当前WXAPI会检测出来 sendReq或sendResp会返回是失败
            if (!api!!.isWXAppInstalled) {
                Toast.makeText(context,
                    getString(R.string.msg_uninstall_wechat),
                    Toast.LENGTH_SHORT).show()
            } else {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_demo"
                // The answer comes back later as an EventLogin handled by onEventLogin, not as a
                // return value here.
                api!!.sendReq(req)
                LogUtil.e("lellogin000", "sendReq")
                // Written only when a request was actually sent.
                SharedPrefUtils.getInstance(context).putBoolean("fromShare", false)
            }
        }
        //记住密码
        /**
         * 保存账号和密码
         * @param accountInfo 账号和密码（json）
         */
        @JavascriptInterface
        fun Login_SaveAccountAndPwd(accountInfo: String?) {
            LogUtil.e("login", "H5调用了Login_SaveAccountAndPwd")
            // Stores the page's string as given, replacing any earlier value.
            SharedPrefUtils.getInstance(context).putString("accountInfo", accountInfo)
        }

        /**
         * 拿到账号和密码 并传到Js
         */
        @JavascriptInterface
        fun Login_GetAccountAndPwd(): String {
            // Saved account data is returned only while the current page URL starts with BASE_URL;
            // a null or other URL gets an empty string.
            if (pageUrl?.startsWith(lelConsts.BASE_URL) != true) return ""
            val accountInfo =
                SharedPrefUtils.getInstance(context).getString("accountInfo")
            return accountInfo
        }
    }
}
