@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.login.BindPhInfo
import com.belvitia.lelstudent.entity.login.UserInfo
import com.belvitia.lelstudent.request.lelCommonRequestCallback

/** Extra on the login intent: after logging in, post a refresh and go back instead of opening the main screen. */
const val LOGIN_REFRESH_EVENT = "isRefreshEvent"

/**
 * The account and password login screen, PasswordActivity (PasswordLanActivity on a pad).
 *
 * It is named, not linked: logout is reached from every request's error path
 * (StringTUtils.requestBackLogShow), and those helpers must not wait for the login screens.
 */
fun getLoginIntent(context: Context): Intent {
    val screen = if (MyApplication.instance.isPad()) "PasswordLanActivity" else "PasswordActivity"
    return Intent().setClassName(context, "com.belvitia.lelstudent.activity.login.$screen")
}

/**
 * True when logged in. Otherwise opens the login screen and returns false. [context] is a
 * context or a fragment; without one the login screen starts from the application in a new task.
 */
fun checkAndToLogin(context: Any? = null): Boolean {
    if (checkLogin()) return true
    startLogin(context, false)
    return false
}

@JvmName("checkAndToLoginExt")
fun Context.checkAndToLogin(): Boolean = checkAndToLogin(this)

/** As [checkAndToLogin]; the login screen then posts a refresh and returns here. */
fun checkAndToLoginWithRefreshEvent(context: Any? = null): Boolean {
    if (checkLogin()) return true
    startLogin(context, true)
    return false
}

@JvmName("checkAndToLoginWithRefreshEventExt")
fun Context.checkAndToLoginWithRefreshEvent(): Boolean = checkAndToLoginWithRefreshEvent(this)

private fun startLogin(owner: Any?, refreshEvent: Boolean) {
    val ctx = (owner as? Context) ?: (owner as? Fragment)?.context ?: MyApplication.instance
    val intent = getLoginIntent(ctx).putExtra(LOGIN_REFRESH_EVENT, refreshEvent)
    if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ctx.startActivity(intent)
}

/**
 * WeChat's login code (EventLogin type 0 from WXEntryActivity) sent to the backend: the account
 * bound to that WeChat account logs in through [loggedIn]; one not bound yet opens the bind screen,
 * for a phone number where the login is by phone (CN, HK, MO), for an e-mail elsewhere.
 */
fun Activity.wechatLogin(code: String?, loggedIn: (UserInfo) -> Unit) {
    val activity = this
    createRequest(this).addParameter("code", code).startRequest(lelConsts.LOGIN_BY_WECHAT, "", object : lelCommonRequestCallback<UserInfo>() {
        override fun onRequsetResultUI() {}

        override fun onSuccess(userInfo: UserInfo?) {
            if (userInfo?.apiBsStudentOut != null) return loggedIn(userInfo)
            if (userInfo?.unionid.isNullOrEmpty()) return activity.toast(getString(R.string.wxcannotlogin))
            val bind = BindPhInfo(unionId = userInfo!!.unionid, phoneAreaCode = getArea()?.zone ?: "")
            bind.intoType = if (areaIsCNAndHKAndMO()) 7 else 9
            bind.bindType = if (areaIsCNAndHKAndMO()) "phone" else "email"
            startActivity(getUserInputIntent(activity).putExtra("BindPhData", bind))
        }

        override fun onFailures(e: Exception?) {
            StringTUtils.requestBackLogShow(activity, "请求超时")
        }

        override fun onError(msg: String?) {
            StringTUtils.requestBackLogShow(activity, msg)
        }
    })
}

/**
 * Clears the stored login (token, user, school) and opens the login screen in a fresh task. Used
 * when the server no longer accepts the token.
 */
fun Context.LoginOutAndClear() {
    val app = MyApplication.instance
    app.pUserToken = ""
    app.pUserInfo = null
    app.isLoginOut = true
    getSharedPreferences(Preference.FILE_NAME, Context.MODE_PRIVATE).edit()
        .remove("corporationInformation").remove("BsCorporation").apply()
    startActivity(getLoginIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
}

/** The user's own logout: the same as [LoginOutAndClear]. */
fun Logout(context: Context?) {
    (context ?: MyApplication.instance).LoginOutAndClear()
}

/**
 * Asks the server for a fresh token for the expired one (the envelope carries it; the reply is
 * {"token": ...}) and stores it;
 * when the server refuses, the user is logged out.
 */
fun Context.lengthenToken() {
    val context = this
    createRequest(this).startRequest(lelConsts.LENGTHEN_TOKEN, "token", object : lelCommonRequestCallback<String>() {
        override fun onRequsetResultUI() {}

        override fun onSuccess(token: String?) {
            if (!token.isNullOrEmpty()) MyApplication.instance.pUserToken = token else context.LoginOutAndClear()
        }

        override fun onError(msg: String?) {
            context.LoginOutAndClear()
        }

        override fun onFailures(e: Exception?) {}
    })
}
