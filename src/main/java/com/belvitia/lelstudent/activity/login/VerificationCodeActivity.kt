/*
 * Carries one BindPhInfo from the intent through the whole screen. setActivity sets the title and
 * sends the first code at once, tvVerCodeGet sends it again, and submit checks the typed code and
 * then branches on intoType. The hash of the latest code is kept in codeMd5 and compared before
 * any branch runs. Each branch calls done, either at once or after the server answers, which posts
 * an EventLogin with type 1 or 2 and closes the screen.
 */
package com.belvitia.lelstudent.activity.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.Password
import com.belvitia.lelstudent.entity.login.BindPhInfo
import com.belvitia.lelstudent.entity.login.UserInfo
import com.belvitia.lelstudent.entity.request.GetCodeCommonRequest
import com.belvitia.lelstudent.event.UnbindClickAndLearnEvent
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.LoginOutAndClear
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.setLoginUserData
import com.belvitia.lelstudent.utils.intoMainActivity
import com.belvitia.lelstudent.utils.main.EventLogin
import com.belvitia.lelstudent.utils.toast
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * Checks the code sent to the phone number or e-mail entered in UserInputActivity, then does
 * what the user came for (intoType): 2 and 8 set a new password, 11 deletes the account, 12
 * unbinds the click-and-learn pen, the others bind the phone number or e-mail to the account.
 */
open class VerificationCodeActivity : BasisActivity() {
    /**
     * Stays null when the intent has no "VerificationCodeData". In that case sendCode and submit
     * both return at once.
     */
    private var info: BindPhInfo? = null
    private var request: GetCodeCommonRequest? = null
    private var codeMd5: String? = null

    override fun setlayoutResID(): Int {
        return R.layout.activity_verification_code
    }

    override fun setActivity() {
        findViewById<View>(R.id.ivVerCodeBack).setOnClickListener(this)
        findViewById<View>(R.id.tvVerCodeGet).setOnClickListener(this)
        findViewById<View>(R.id.tvVerCodeSubmit).setOnClickListener(this)
        info = intent.getParcelableExtra("VerificationCodeData")
        // A read-only local copy, so the null check below holds for the rest of this method.
        val info = info
        if (info == null) {
            toast(getString(R.string.msg_data_error))
            // Returning here leaves request null and sends no code. The buttons still respond, but
            // every action stops on the null info.
            return
        }
        request = GetCodeCommonRequest(mContext, findViewById(R.id.tvVerCodeGet))
        findViewById<TextView>(R.id.tvVerCodeTitle).setText(
            when (info.intoType) {
                2 -> R.string.logint_layout_forgetpwd
                8 -> R.string.modify_password_title
                // Type 9 changes only the title; in submit it binds like the default case.
                9 -> R.string.binding_email_title
                11 -> R.string.modify_zhuxiaozhanghao
                12 -> R.string.jiebangdianbdubi
                else -> R.string.binding_phone_title
            }
        )
        findViewById<TextView>(R.id.tvVerCodeTip).text = getString(R.string.vercode_sent_to, info.intputPhone)
        // The first code goes out as soon as the screen opens, without any press.
        sendCode()
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivVerCodeBack -> finish()
            R.id.tvVerCodeGet -> sendCode()
            R.id.tvVerCodeSubmit -> submit()
        }
    }

    private fun sendCode() {
        val info = info ?: return
        showLoading()
        request?.getCode(info, object : GetCodeCommonRequest.CallBacks {
            override fun onComplete() {
                dismissLoading()
            }

            override fun onSumbit(result: String) {
                // Each resend replaces the hash, so only the latest code is accepted by the check
                // in submit.
                codeMd5 = JSON.parseObject(result)?.getString("code")
            }
        })
    }

    private fun submit() {
        val info = info ?: return
        val code = findViewById<EditText>(R.id.etVerCode).text.toString().trim()
        if (code.isEmpty()) {
            toast(getString(R.string.vercode_hint))
            return
        }
        // A code that does not match stops here. When no hash was returned, any non-empty code
        // passes this step.
        if (!codeMd5.isNullOrEmpty() && AppUtils.md5(code) != codeMd5) {
            toast(getString(R.string.register_activity_smscode_error))
            return
        }
        // Stored on info, so the BindPhone call that takes the whole BindPhInfo carries the code.
        info.vCode = code
        when (info.intoType) {
            2, 8 -> {
                // The new password is set in FindPasswordActivity. This screen only hands over the
                // account, the code and sendType, with an empty string in place of a missing
                // value.
                val password = Password()
                password.user = info.intputPhone ?: ""
                password.code = code
                password.sendType = info.sendType ?: ""
                LaunchUtil.getInstance(mContext,
                    if (MyApplication.instance.isPad) FindPasswordLanActivity::class.java else FindPasswordActivity::class.java)
                    .put("PasswordData", password as Serializable)
                    .launch()
                done(2)
            }
            11 -> {
                showLoading()
                // Deleting the account goes through BindPhone with the account, sendType and code.
                // Nothing happens here until the server answers in onSumbit.
                request?.BindPhone(info.intputPhone, info.sendType, code, null, object : GetCodeCommonRequest.CallBacks {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSumbit(result: String) {
                        done(2)
                        // After success the user is logged out and the local data is cleared,
                        // because the account has been deleted.
                        mContext.LoginOutAndClear()
                    }
                })
            }
            12 -> {
                // Only posts the event; the actual unbinding is done by whichever subscriber
                // receives UnbindClickAndLearnEvent.
                EventBus.getDefault().post(UnbindClickAndLearnEvent())
                done(2)
            }
            else -> {
                showLoading()
                request?.BindPhone(info, object : GetCodeCommonRequest.CallBacks {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSumbit(result: String) {
                        toast(getString(R.string.bindsuccess))
                        // The answer is the account as it is now bound.
                        val userInfo = try {
                            Gson().fromJson(result, UserInfo::class.java)
                        } catch (e: Exception) {
                            // An answer that cannot be read as a UserInfo still counts as a
                            // success: the toast has already shown and done(1) still runs, and
                            // only the stored user data stays as it was.
                            null
                        }
                        if (userInfo?.apiBsStudentOut != null) {
                            setLoginUserData(userInfo)
                            // A WeChat account bound here is logged in: the main screen replaces the login screens.
                            if (!info.unionId.isNullOrEmpty()) intoMainActivity(true)
                        }
                        // Only this branch posts type 1; the others post type 2.
                        // PasswordActivity's onEventLogin ignores both, since it acts only on type
                        // 0.
                        done(1)
                    }
                })
            }
        }
    }

    /**
     * Closes this screen and the input screen behind it.
     */
    private fun done(type: Int) {
        val event = EventLogin()
        event.msgLoginType = type
        EventBus.getDefault().post(event)
        finish()
    }

    override fun addLottieLoading(): Boolean {
        return true
    }
}
