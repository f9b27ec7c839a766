/*
 * Lets the user type a new password twice and submit it with the account, code and send type
 * carried in the intent's "PasswordData" extra. setActivity reads that extra, picks a phone or
 * email tip, wires the listeners, then runs checkInputInfo so the submit button starts in the
 * right state. Every edit in either field re-runs checkInputInfo, which drives the button through
 * setBtnChangeUi. Pressing the button runs updatPwd, which checks that the entries match, sends
 * the encoded values to COMPLETE_BIND_USER and closes the screen on success.
 */
package com.belvitia.lelstudent.activity.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.Password
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.hintShowAndHide
import com.belvitia.lelstudent.utils.lelConsts
import kotlinx.android.synthetic.main.activity_find_password.*

/**
 * @Description: 重置密码
 */
open class FindPasswordActivity : BasisActivity() {
    // Filled once in setActivity; its user, code and sendType are read again when the new password
    // is submitted.
    private var pwdInfo: Password? = null
    override fun setlayoutResID(): Int {
        // Pads get a separate layout, which must supply the same view ids used below.
        return if(MyApplication.getInstance().isPad()){
            R.layout.activity_find_password_lan
        }else{
            R.layout.activity_find_password
        }
    }

    override fun setActivity() {
        // The caller must put a Password under "PasswordData"; the cast to a non-null type throws
        // if it is absent.
        pwdInfo = intent.getSerializableExtra("PasswordData") as Password
        val user = pwdInfo?.user
        // An 11-character value starting with "1" counts as a phone number; otherwise one holding
        // both "@" and "." counts as an email, and anything else keeps the layout's tip text. The
        // !! means user must not be null.
        if (user?.startsWith("1")!! && user?.length == 11) {//手机
            tvLepBindPwdTip.text = getString(R.string.shoujizhaohuimima)
        } else if (user?.contains("@")!! && user?.contains(".")!!) {//邮箱
            tvLepBindPwdTip.text = getString(R.string.youxiangzhaohuimima)
        }
        setListener()
        // Runs once at start so the button matches the current, usually empty, fields.
        checkInputInfo()
    }

    private fun setListener() {
        ivLepBindClose.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        tvLepBackPwdSubmit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                 updatPwd()
            }
        })
        etBackPwdUser.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    hintShowAndHide(etBackPwdUser, tvLepBackPwdTip, true)
                } else {
                    if (etBackPwdUser.text.toString().isEmpty())
                        hintShowAndHide(etBackPwdUser, tvLepBackPwdTip, false)
                }
            }
        }
        etBackPwdUser.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The flag is true whenever the field holds text, matching the focus-gained call;
                // it turns false only once the field is emptied.
                hintShowAndHide(etBackPwdUser, tvLepBackPwdTip, s == null || s.isNotEmpty())
                checkInputInfo()
            }
        })
        etLepBackPwdAgain.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    hintShowAndHide(etLepBackPwdAgain, tvLepBackPwdAgainTip, true)
                } else {
                    if (etLepBackPwdAgain.text.toString().isEmpty())
                        hintShowAndHide(etLepBackPwdAgain, tvLepBackPwdAgainTip, false)
                }
            }
        }
        etLepBackPwdAgain.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hintShowAndHide(etLepBackPwdAgain, tvLepBackPwdAgainTip, s == null || s.isNotEmpty())
                checkInputInfo()
            }
        })
    }
    /**
     * 提交新密码
     */
    private fun updatPwd(){
        val pwd = etBackPwdUser.text.toString().trim()
        val pwdAgain = etLepBackPwdAgain.text.toString().trim()
        // Length is not checked here; the button only becomes clickable once both entries reach
        // six characters.
        if (pwd.isEmpty() || pwdAgain.isEmpty()) {
            return
        }
        // Both entries are compared after trimming, so "abc123 " and "abc123" count as the same
        // password.
        if(pwd != pwdAgain){
            ToastUtils.showShort(mContext,getString(R.string.input_password_diff))
            return
        }
        showLoading()
        // Every value except sendType is encoded with Des3Util, and the account goes under
        // "phoneNumber" even when it is an email.
        val request = createRequest()
        request.addParameters("phoneNumber", Des3Util.encode(pwdInfo?.user),
            "vcode",Des3Util.encode(pwdInfo?.code),"pwd",Des3Util.encode(pwd),
            "sendType",pwdInfo?.sendType )
            .startRequest(lelConsts.COMPLETE_BIND_USER,"",object : lelCommonRequestCallback<String>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }
                override fun onSuccess(t: String) {
                    finish()
                }

                // Any exception, not only a timeout, shows the same fixed timeout message.
                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    // Leaves the button enabled only when both trimmed entries have at least 6 characters; "12345"
    // in the first field disables it at once, while "123456" and "abcdef" enable it even though
    // they differ, because updatPwd checks the match.
    private fun checkInputInfo() {
        val pwd = etBackPwdUser.text.toString().trim { it <= ' ' }
        if (pwd.isEmpty() || pwd.length < 6) {
            setBtnChangeUi(false)
            return
        } else {
            setBtnChangeUi(true)
        }
        val pwdAgain = etLepBackPwdAgain.text.toString().trim()
        if (pwdAgain.isEmpty() || pwdAgain.length < 6) {
            setBtnChangeUi(false)
        } else {
            setBtnChangeUi(true)
        }
    }

    // The enabled flag doubles as the record of the current look, so the background and the
    // enabled state must always change together.
    private fun setBtnChangeUi(isCanClick: Boolean) {
        if (isCanClick) {
            //避免多次刷新UI
            if (tvLepBackPwdSubmit.isEnabled)
                return
            tvLepBackPwdSubmit.isEnabled = true
            tvLepBackPwdSubmit.isClickable = true
            tvLepBackPwdSubmit.setBackgroundResource(R.drawable.green_corner_two)

        } else {
            //避免多次刷新UI
            if (!tvLepBackPwdSubmit.isEnabled)
                return
            tvLepBackPwdSubmit.setBackgroundResource(R.drawable.rectangle_so_b8bcca_28)
            tvLepBackPwdSubmit.isEnabled = false
            tvLepBackPwdSubmit.isClickable = false
        }
    }

    override fun isBaseOnWidth():Boolean{
        return !MyApplication.getInstance().isPad()
    }

    /**
     * 平板固定为800，其余按屏幕方向取设计宽度或高度
     */
    override fun getSizeInDp():Float{
        return if(MyApplication.getInstance().isPad()){
            800f
        }else{
             if (getActivityOrientation()) getDesignWidth() else getDesignHeight()
        }
    }

    // Empty because both buttons get their own listeners in setListener.
    override fun onClick(v: View, vid: Int) {
    }

    override fun addLottieLoading(): Boolean {
        return true
    }
}
