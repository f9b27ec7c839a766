/*
 * Runs two login modes, password and code, from one flag, isCodeLogin: showLoginType turns the
 * flag into visible fields, and login reads it to choose the parameters and the endpoint. getCode
 * shows a verification dialog before asking the server for a code, and it keeps the code hash the
 * server returns so that login can compare the typed code against it. Password, code and WeChat
 * logins all end in loginSuccess, which saves the account and user data, posts a login event and
 * leaves the screen. The activity registers on EventBus in setActivity and unregisters in
 * onDestroy, so WeChat's answer reaches onEventLogin only while this screen exists.
 */
package com.belvitia.lelstudent.activity.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.AreaChoiceActivity
import com.belvitia.lelstudent.activity.base.AreaChoiceLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.login.UserInfo
import com.belvitia.lelstudent.entity.request.GetCodeCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.EvenBusMsg
import com.belvitia.lelstudent.utils.LOGIN_REFRESH_EVENT
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.setLoginUserData
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getMainActivityIntent
import com.belvitia.lelstudent.utils.isHkAndMo
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.EventLogin
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.wechatLogin
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The login screen: account (phone number or e-mail) with password, or with a code sent to it, or
 * WeChat. It also leads to registration and to finding a forgotten password. After login the user
 * and token are stored and the main screen opens, or, when opened to refresh a screen, it goes back.
 */
open class PasswordActivity : BasisActivity() {
    /**
     * True while the code mode is shown. The switch button flips it, and showLoginType and login
     * both read it.
     */
    private var isCodeLogin = false
    /**
     * Created in setActivity together with the get-code button; before that it is null, and the ?.
     * call in getCode sends nothing.
     */
    private var request: GetCodeCommonRequest? = null
    /**
     * Becomes true only after the server answers a code request. Login by code refuses to go on
     * until then, even if a code has been typed.
     */
    private var isGetCode = false
    /**
     * The hash of the sent code, taken from the "code" field of the server's answer and compared
     * with AppUtils.md5 of the typed code. When it is null or empty, that comparison is skipped.
     */
    private var codeMd5: String? = null

    /**
     * Each view is looked up once, on first access, so none of them may be read before the layout
     * is set.
     */
    private val etUser by lazy { findViewById<EditText>(R.id.etLoginUser) }
    private val etPwd by lazy { findViewById<EditText>(R.id.etLoginPwd) }
    private val etCode by lazy { findViewById<EditText>(R.id.etLoginCode) }

    override fun setlayoutResID(): Int {
        return R.layout.activity_password
    }

    override fun setActivity() {
        request = GetCodeCommonRequest(mContext, findViewById(R.id.tvLoginGetCode))
        // Prefills the account that loginSuccess saved under "remember_phone", so the last account
        // used to log in appears again.
        etUser.setText(SharedPrefStuUtils.getInstance(mContext).getString("remember_phone"))
        for (id in intArrayOf(R.id.ivLoginClose, R.id.llLoginCountry, R.id.tvLoginGetCode, R.id.tvLoginSubmit,
            R.id.tvLoginSwitch, R.id.tvLoginForget, R.id.tvLoginRegister, R.id.tvLoginWechat)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // Applies the starting mode, password login, before any click can change it.
        showLoginType()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** WeChat's answer to the login request (WXEntryActivity): type 0 carries WeChat's code. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogin(event: EventLogin) {
        // VerificationCodeActivity posts this same event type with msgLoginType 1 or 2 when it
        // closes. This check keeps those posts from starting a WeChat login.
        if (event.msgLoginType == 0) {
            // Passes whatever is in the account field at this moment. That field may be empty for
            // a WeChat login, and loginSuccess then stores that value as the remembered account.
            wechatLogin(event.loginMsg) { loginSuccess(it, etUser.text.toString().trim()) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the chosen area on every resume, so a choice made in the area picker shows up on
        // return. With no area chosen, the label and the hint keep their layout values.
        val areaInfo = MyApplication.instance.pAreaTip ?: return
        // languageZh selects name, languageFt selects ftName, and any other language selects
        // enName.
        findViewById<TextView>(R.id.tvLoginCountry).text =
            if (languageZh()) areaInfo.name else if (languageFt()) areaInfo.ftName else areaInfo.enName
        // CN asks for a phone number, codes that isHkAndMo accepts ask for a phone number or an
        // e-mail, and every other area asks for an e-mail.
        etUser.hint = getString(
            if (areaInfo.code == "CN") R.string.lep_phone
            else if (isHkAndMo(areaInfo.code)) R.string.phoneoremail
            else R.string.email
        )
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivLoginClose -> onBackPressed()
            // isPad decides which of the two picker activities opens. onResume reads the area
            // chosen there.
            R.id.llLoginCountry -> LaunchUtil.getInstance(mContext,
                if (MyApplication.instance.isPad) AreaChoiceLanActivity::class.java else AreaChoiceActivity::class.java)
                .put("AreaChoiceData", true)
                .launch()
            R.id.tvLoginSwitch -> {
                // Only the visibility changes. Text typed into the hidden field is kept and
                // reappears when the user switches back.
                isCodeLogin = !isCodeLogin
                showLoginType()
            }
            R.id.tvLoginGetCode -> getCode()
            R.id.tvLoginSubmit -> login()
            // A forgotten password is found again by a code sent to the account typed here.
            R.id.tvLoginForget -> LaunchUtil.getInstance(mContext,
                if (MyApplication.instance.isPad) BindAccountLanActivity::class.java else BindAccountActivity::class.java)
                .put("isFindPwd_data", true)
                .put("bindType_data", "password_for_lep")
                .put("bindUnionid_data", etUser.text.toString().trim())
                .launch()
            R.id.tvLoginRegister -> startActivity(Intent(mContext, LepRegisterActivity::class.java))
            R.id.tvLoginWechat -> {
                val api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true)
                api.registerApp("YOUR_WECHAT_APP_ID")
                // Without the WeChat app nothing is sent. With it, WeChat's answer comes back
                // later as an EventLogin, which onEventLogin handles.
                if (!api.isWXAppInstalled) {
                    toast(getString(R.string.msg_uninstall_wechat))
                } else {
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo"
                    api.sendReq(req)
                }
            }
        }
    }

    private fun showLoginType() {
        // The password field and the code row are never shown together, and the switch label names
        // the mode the switch leads to.
        etPwd.visibility = if (isCodeLogin) View.GONE else View.VISIBLE
        findViewById<View>(R.id.llLoginCode).visibility = if (isCodeLogin) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvLoginSwitch).setText(
            if (isCodeLogin) R.string.login_by_password else R.string.login_by_code)
    }

    private fun getCode() {
        val account = etUser.text.toString().trim()
        // An empty account stops here, before the verification dialog opens, so no code request is
        // made.
        if (account.isEmpty()) {
            toast(getString(R.string.register_activity_empty_username))
            return
        }
        // The code is requested only after the dialog reports a pass through onPass.
        startVerification(mActivity, object : VerificationDialog.PassListener {
            override fun onPass() {
                showLoading()
                request?.getCode(account, "login", object : GetCodeCommonRequest.CallBacks {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSumbit(result: String) {
                        // A null parse result or a missing "code" field leaves codeMd5 null, which
                        // skips the local comparison in login. isGetCode is set in every case.
                        codeMd5 = JSON.parseObject(result)?.getString("code")
                        isGetCode = true
                    }
                })
            }
        })
    }

    private fun login() {
        val account = etUser.text.toString().trim()
        if (account.isEmpty()) {
            toast(getString(R.string.register_activity_empty_username))
            return
        }
        val url: String
        // The request is built before the branch, so each mode adds only its own parameters. The
        // account and the secret are both passed through Des3Util.encode.
        val request = createRequest(this)
        if (isCodeLogin) {
            val code = etCode.text.toString().trim()
            // This is checked before the typed code itself: without a code request in this
            // session, any typed code is refused, including an empty one.
            if (!isGetCode) {
                toast(getString(R.string.register_activity_smscode_get))
                return
            }
            // For example, if the server returned hash H and md5 of the typed code is not H, the
            // login stops here without a network call.
            if (!codeMd5.isNullOrEmpty() && AppUtils.md5(code) != codeMd5) {
                toast(getString(R.string.register_activity_smscode_error))
                return
            }
            request.addParameters("account", Des3Util.encode(account), "vcode", Des3Util.encode(code))
            url = lelConsts.LOGIN_BY_CODE
        } else {
            val pwd = etPwd.text.toString().trim()
            if (pwd.isEmpty()) {
                toast(getString(R.string.login_empty_password))
                return
            }
            request.addParameters("account", Des3Util.encode(account), "pwd", Des3Util.encode(pwd))
            url = lelConsts.LOGIN_BYPWD
        }
        // Loading appears only after every local check has passed, and onRequsetResultUI hides it
        // again.
        showLoading()
        request.startRequest(url, "", object : lelCommonRequestCallback<UserInfo>() {
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(userInfo: UserInfo?) {
                // This is the same exit that the WeChat path in onEventLogin uses.
                loginSuccess(userInfo, account)
            }

            override fun onFailures(e: Exception?) {
                // A failed request shows a fixed message, while a server error shows the message
                // the server sent.
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mContext, msg)
            }
        })
    }

    /**
     * Stores the login as the web login page does, then opens the main screen in a new task, or
     * only goes back when this screen was opened to refresh the one behind it.
     */
    private fun loginSuccess(userInfo: UserInfo?, account: String) {
        // An answer without apiBsStudentOut counts as a failed login, and nothing is stored.
        if (userInfo?.apiBsStudentOut == null) {
            toast(getString(R.string.msg_login_failed))
            return
        }
        SharedPrefStuUtils.getInstance(mContext).putString("remember_phone", account)
        if (!userInfo.area.isNullOrEmpty()) {
            // The area is written only when the server sent one, so an empty area does not
            // overwrite the area stored before.
            SharedPrefUtils.getInstance(mContext).putString("AREA_TIP", userInfo.area)
        }
        setLoginUserData(userInfo)
        // Subscribers to EvenBusMsg learn of the login before this screen closes.
        EventBus.getDefault().post(EvenBusMsg(true))
        // When LOGIN_REFRESH_EVENT is set, the main screen is not started again, and finish()
        // alone returns to the screen that opened this one.
        if (!intent.getBooleanExtra(LOGIN_REFRESH_EVENT, false)) {
            val mainIntent = getMainActivityIntent(mContext)
            // NEW_TASK together with CLEAR_TASK removes every activity of the old task, so Back
            // from the main screen cannot return to login.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(mainIntent)
        }
        // Runs on both branches, so this screen always closes after a stored login.
        finish()
    }

    /**
     * Opened from the start of the app there is nothing to go back to, so leaving closes the app.
     */
    override fun onBackPressed() {
        // finishAffinity also closes the activities below this one that share its affinity.
        if (intent.getBooleanExtra("LOGINBACKBYOUT", false)) {
            finishAffinity()
        } else {
            super.onBackPressed()
        }
    }

    override fun addLottieLoading(): Boolean {
        return true
    }
}
