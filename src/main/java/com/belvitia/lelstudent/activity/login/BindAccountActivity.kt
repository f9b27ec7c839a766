/*
 * Drives one screen in two modes chosen by the launching intent: binding an account to an existing
 * identifier, or starting password recovery. The user enters an account and a six-digit code.
 * getCode passes a verification dialog and then asks the server for a code, storing the returned
 * hash in codeMd5 and setting isGetCode. Submit needs isGetCode and compares the MD5 of the typed
 * code with that hash. Recovery then hands off to the find-password screen, while binding calls
 * BindPhone and then LoginSuccessIntoMain. The area read in onResume decides the input hints and
 * the account format that checkInputCode accepts.
 */
package com.belvitia.lelstudent.activity.login

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.AreaChoiceActivity
import com.belvitia.lelstudent.activity.base.AreaChoiceLanActivity
import com.belvitia.lelstudent.activity.lep.LepMainActivity
import com.belvitia.lelstudent.activity.lep.LepMainLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.Password
import com.belvitia.lelstudent.entity.lep.AreaInfo
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.entity.login.UserInfo
import com.belvitia.lelstudent.entity.request.GetCodeCommonRequest
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.StatsConfig
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.common.setLoginUserData
import com.belvitia.lelstudent.utils.hintShowAndHide
import com.belvitia.lelstudent.utils.isHkAndMo
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import kotlinx.android.synthetic.main.activity_bind_account.*
import java.io.Serializable

/**
 * Declared open, so another class may extend it. All button clicks arrive through the base class's
 * onClick(view, vid).
 */
open class BindAccountActivity : BasisActivity() {

    /**
     * True for password recovery, false for binding. Set once in setActivity and used to branch in
     * onResume and onClick.
     */
    private var isFindPwd = false
    /**
     * Null until onResume finds an area in MyApplication.instance.pAreaTip. While null, the "CN"
     * and HK/MO checks below do not match it.
     */
    private var areaInfo: AreaInfo? = null
    /**
     * Passed as the type argument to getCode and BindPhone, and stored as Password.sendType in
     * recovery mode.
     */
    var bindType = ""
    private var unionid: String? = null
    var request: GetCodeCommonRequest? = null
    /**
     * Set only in getCode's success callback. Submit shows a toast and returns while it is false.
     */
    var isGetCode = false
    /**
     * The "code" field of the getCode response. When empty or null, both submit paths skip the
     * local code check.
     */
    var codeMd5: String? = null

    /**
     * Pads get the landscape layout; both layouts must declare the same view ids, since the
     * synthetic views are used without checks.
     */
    override fun setlayoutResID(): Int {
        return if (MyApplication.instance.isPad) {
            R.layout.activity_bind_account_lan
        } else {
            R.layout.activity_bind_account
        }

    }

    override fun setActivity() {
        bindType = intent.getStringExtra("bindType_data").toString()
        unionid = intent.getStringExtra("bindUnionid_data")
        isFindPwd = intent.getBooleanExtra("isFindPwd_data", false)
        // The request helper is given the code button view, tvLepBindCode.
        request = GetCodeCommonRequest(mContext,tvLepBindCode)
        // Recovery mode shows the recovery title and the dropdown arrow; bind mode hides the
        // arrow.
        tvLepBindPwdTip.text = if (isFindPwd){
            ivTipXiaLa.visibility = View.VISIBLE
            getString(R.string.zhaohui)
        } else {
            ivTipXiaLa.visibility = View.GONE
            getString(R.string.binduser)
        }
        setListener()
        // Runs once with an empty code field, so a submit button that starts enabled is turned
        // off.
        checkInputInfo()
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so an area picked in the area-choice screen shows up on
        // return.
        areaInfo = MyApplication.instance.pAreaTip
        // With no area stored, the title and hints from the layout stay as they are.
        areaInfo ?: return
        // Chinese locale uses name, the other locale checked uses ftName, and every other language
        // uses enName.
        tvLepRegCountry.text =
            if (languageZh(this)) areaInfo?.name else if (languageFt(this)) areaInfo?.ftName else areaInfo?.enName
        tvLepRegCountryTip.visibility = View.VISIBLE
        // The branch sets the hint and tip as side effects, and its value is the icon: "CN" gives
        // phone, HK/MO gives phone-or-email, and anything else gives email.
        ivLepBindImg.setImageResource(
            if (areaInfo?.code == "CN") {
                etLepBindUser.hint = getString(R.string.lep_phone)
                tvLepBindUserTip.text = getString(R.string.lep_phone)
                R.mipmap.input_phone
            } else if (isHkAndMo(areaInfo?.code)){
                etLepBindUser.hint = getString(R.string.phoneoremail)
                tvLepBindUserTip.text = getString(R.string.phoneoremail)
                R.mipmap.input_user
            }else {
                etLepBindUser.hint = getString(R.string.email)
                tvLepBindUserTip.text = getString(R.string.email)
                R.mipmap.input_email
            }
        )
        // Only recovery mode pre-fills the account, and only with a non-empty unionid. This runs
        // again on each resume.
        if (isFindPwd){
            if (!unionid.isNullOrEmpty()){
                etLepBindUser.setText(unionid)
            }
        }
    }

    override fun onClick(view: View, vid: Int) {
        when(vid){
            ivLLoginKuFu.id -> {
                mActivity.requestCustomer("5,1")
            }
            ivLepBindClose.id -> finish()
            llLepBindCountry.id -> {
                // The area can be changed only in recovery mode; the flag is passed under
                // "AreaChoiceData".
                if (isFindPwd) {
                    LaunchUtil.getInstance(mContext, if (MyApplication.instance.isPad) AreaChoiceLanActivity::class.java else AreaChoiceActivity::class.java)
                        .put("AreaChoiceData", true)
                        .launch()
                }
            }
            tvLepBindCode.id -> {
                getCode()
            }
            tvLepBindSubmit.id -> {
                if (!isGetCode) {
                    ToastUtils.showShort(mContext, getString(R.string.register_activity_smscode_get))
                    return
                }
                if (isFindPwd){
                    val vaccount = etLepBindUser.text.toString().trim()
                    val code = etLepBindCode.text.toString().trim()
                    // Same check as in bindUser. For example, typing 654321 when codeMd5 holds the
                    // MD5 of 123456 shows the error toast and stops.
                    if (!TextUtils.isEmpty(codeMd5)) {
                        if (!TextUtils.equals(AppUtils.md5(code),codeMd5)) {
                            ToastUtils.showShort(mContext, getString(R.string.register_activity_smscode_error))
                            return
                        }
                    }
                    // The account, code and bindType go to the next screen as one Serializable
                    // object.
                    val lb = Password()
                    lb.user = vaccount
                    lb.code = code
                    lb.sendType = bindType
                    LaunchUtil.getInstance(mContext, if (MyApplication.instance.isPad) FindPasswordLanActivity::class.java else FindPasswordActivity::class.java)
                        .put("PasswordData", lb as Serializable)
                        .launch()
                    // Finishing removes this screen from the back stack once the find-password
                    // screen is started.
                    finish()
                } else {
                    bindUser()
                }
            }
        }
    }

    private fun bindUser() {
        val vaccount = etLepBindUser.text.toString().trim()
        val code = etLepBindCode.text.toString().trim()
        if (!TextUtils.isEmpty(codeMd5)) {
            if (!TextUtils.equals(AppUtils.md5(code),codeMd5)) {
                ToastUtils.showShort(mContext, getString(R.string.register_activity_smscode_error))
                return
            }
        }

        // The loading view is dismissed in onComplete, not in onSumbit.
        showLoading()
        request?.BindPhone(vaccount,bindType,code,unionid,object : GetCodeCommonRequest.CallBacks{
            override fun onComplete() {
                dismissLoading()
            }

            override fun onSumbit(result: String) {
                ToastUtils.showShort(mContext, getString(R.string.bindsuccess))
                // Runs before parsing, so firstInto is set even when the parsed user is null.
                mApplication.firstInto = true
                val userInfo = Gson().fromJson(result, UserInfo::class.java)
                val eventMap: MutableMap<String?, String?> = HashMap()
                eventMap["bind-FingerABC"] = "绑定事件"
                StatsConfig.getInstance().onRegisterEvent(mContext, true)
                if (userInfo != null) {
                    // Passes the parsed user on; LoginSuccessIntoMain checks apiBsStudentOut
                    // before storing anything.
                    LoginSuccessIntoMain(userInfo)
                }
            }
        })
    }

    private fun LoginSuccessIntoMain(userInfo: UserInfo?) {
        // Without the student record, nothing is stored and the screen stays open.
        if (userInfo?.apiBsStudentOut == null) {
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
            return
        }
        setLoginUserData(this, userInfo)
        getChildUser(1, object : OnLepCommonCallback<ArrayList<ChildInfo>>(){
            override fun onCommonSuccess(child: java.util.ArrayList<ChildInfo>) {
                // The main screen opens only for two or more children. With zero or one child the
                // screen just finishes, with no new activity started here.
                if (child.size > 1) {
                    val it = if (mApplication.isPad) {
                        Intent(mContext, LepMainLanActivity::class.java)
                    } else {
                        Intent(mContext, LepMainActivity::class.java)
                    }
                    startActivity(it);
                }
                finish()
            }
            override fun onCommonComplete() {}
        }, noHaveAdd = true)

    }

    private fun setListener() {
        llLepBindCountry.setOnClickListener(this)
        ivLLoginKuFu.setOnClickListener(this)
        tvLepBindCode.setOnClickListener(this)
        tvLepBindSubmit.setOnClickListener(this)
        ivLepBindClose.setOnClickListener(this)
        // Focus shows the floating tip. Losing focus hides it only when the field is empty, so
        // typed text keeps its label.
        etLepBindUser.setOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (p1) {
                    hintShowAndHide(etLepBindUser,tvLepBindUserTip,true)
                }else {
                    if (etLepBindUser.text.toString().isEmpty()) {
                        hintShowAndHide(etLepBindUser,tvLepBindUserTip,false)
                    }
                }
            }
        })
        etLepBindUser.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The tip is hidden only for a non-null empty text. Each change then re-checks
                // both the submit button and the code button.
                hintShowAndHide(etLepBindUser, tvLepBindUserTip, !(s != null && s.isEmpty()))
                checkInputInfo()
                checkInputCode(tvLepBindCode)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        etLepBindCode.setOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (p1) {
                    hintShowAndHide(etLepBindCode,tvLepBindCodeTip,true)
                }else {
                    if (etLepBindCode.text.toString().isEmpty()) {
                        hintShowAndHide(etLepBindCode,tvLepBindCodeTip,false)
                    }
                }
            }
        })
        etLepBindCode.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the code tip whenever the field has text; only the submit button depends
                // on the code.
                tvLepBindCodeTip.visibility = if (s != null && s.isEmpty()){
                    View.GONE
                } else{
                    View.VISIBLE
                }
                checkInputInfo()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun isBaseOnWidth(): Boolean {
        // Phones scale by width and pads do not; getSizeInDp supplies the size used with this
        // choice.
        return !MyApplication.instance.isPad
    }

    override fun getSizeInDp(): Float {
        return if (MyApplication.instance.isPad) {
            800f
        } else {
            // On phones the size is getDesignWidth when getActivityOrientation() is true, and
            // getDesignHeight otherwise.
            if (getActivityOrientation()) getDesignWidth() else getDesignHeight()
        }
    }

    private fun getCode() {
        val vaccount = etLepBindUser.text.toString().trim()
        // An empty account stops before the verification dialog is shown.
        if (vaccount.isEmpty()) {
            toast(getString(R.string.register_activity_empty_username))
            return
        }
        startVerification(mActivity, object :VerificationDialog.PassListener{
            override fun onPass() {
                showLoading()
                request?.getCode(vaccount,bindType,object : GetCodeCommonRequest.CallBacks{
                    override fun onComplete() {
                        dismissLoading()
                    }
                    override fun onSumbit(result: String) {
                        // Overwritten on each successful request, so only the latest code's hash
                        // is compared. A response without "code" stores null, which turns the
                        // local check off.
                        codeMd5 = JSON.parseObject(result).getString("code")
                        isGetCode = true
                    }
                })
            }
        })
    }

    private fun checkInputInfo() {
        val code = etLepBindCode.text.toString().trim()
        // The submit button needs a six-character code and an account that checkInputCode accepts.
        // For example, code "12345" disables it; "123456" with area "CN" and an 11-character
        // account starting with "1" enables it.
        if (!TextUtils.isEmpty(code) && code.length == 6) {
            checkInputCode(tvLepBindSubmit)
        }else {
            setBtnChangeUi(false,tvLepBindSubmit)
        }
    }

    // Enables the button when the account matches the format expected for the selected area
    private fun checkInputCode(tvBtn: TextView) {
        val vaccount = etLepBindUser.text.toString().trim()
        if (areaInfo?.code == "CN") {
            // Only the length and the first character are checked, not whether all characters are
            // digits.
            if (vaccount.length == 11 && vaccount.startsWith("1")) {
                setBtnChangeUi(true,tvBtn)
            }else {
                setBtnChangeUi(false,tvBtn)
            }
        } else {
            if (isHkAndMo(areaInfo?.code)) {
                // && binds tighter than ||, so this accepts either a value holding both "@" and
                // ".", or exactly eight digits.
                if (vaccount.contains("@") && vaccount.contains(".") || vaccount.length ==8 && vaccount.matches("[0-9]+".toRegex())) {
                    setBtnChangeUi(true,tvBtn)
                }else {
                    setBtnChangeUi(false,tvBtn)
                }
            } else {
                // Other areas accept only a value holding both "@" and ".".
                if (vaccount.contains("@") && vaccount.contains(".")) {
                    setBtnChangeUi(true,tvBtn)
                }else {
                    setBtnChangeUi(false,tvBtn)
                }
            }
        }
    }

    private fun setBtnChangeUi(isCanClick: Boolean, tvBtn:TextView) {
        if (isCanClick) {
            // Returns early when the button is already in the wanted state, so the background is
            // set only on a change.
            if (tvBtn.isEnabled) return
            tvBtn.isEnabled = true
            tvBtn.setBackgroundResource(R.drawable.green_corner_two)
        }else {
            if (!tvBtn.isEnabled) return
            // The grey background is applied before the button is disabled; enabling does the
            // reverse, switching on first and then setting green.
            tvBtn.setBackgroundResource(R.drawable.rectangle_so_b8bcca_28)
            tvBtn.isEnabled = false
        }
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

}
