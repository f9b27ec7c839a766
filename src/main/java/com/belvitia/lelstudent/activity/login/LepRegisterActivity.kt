/*
 * Runs a sign-up screen where the user picks an area, enters an account, a password and a
 * verification code, and creates an account. onResume reads the selected area from MyApplication
 * and adapts the account hint, icon and format check to it. Text watchers re-run checkInputCode
 * and checkInputInfo on every edit to enable or disable the code and submit buttons. Tapping the
 * code button builds one GetCodeCommonRequest and, after a verification dialog passes, stores the
 * returned code digest. register compares the typed code against that digest and then submits
 * through the same request object; on success it saves the user and opens a child-creation screen
 * in a fresh task.
 */
package com.belvitia.lelstudent.activity.login

import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.AreaChoiceActivity
import com.belvitia.lelstudent.activity.base.AreaChoiceLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.AreaInfo
import com.belvitia.lelstudent.entity.login.UserInfo
import com.belvitia.lelstudent.entity.request.GetCodeCommonRequest
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.StatsConfig
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.hintShowAndHide
import com.belvitia.lelstudent.utils.isHkAndMo
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.showMsgTip
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.common.setLoginUserData
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification

import java.util.HashMap

class LepRegisterActivity : BasisActivity() {
    /**
     * The area last read from MyApplication.pAreaTip in onResume; its code decides which account
     * format checkInputCode accepts.
     */
    private var areaInfo: AreaInfo? = null
    /**
     * The code of the area last applied to the UI. It is null until the first onResume that finds
     * an area, and it is compared on each later onResume to detect an area switch.
     */
    private var areaCode: String? = null
    /**
     * Created lazily in getCode and reused by register, so submitting needs a code request to have
     * been built first; onDestroy calls removeCallBack on it.
     */
    var request: GetCodeCommonRequest? = null
    /**
     * The "code" field of the get-code response. register compares the MD5 of the typed code with
     * it; while it is null or empty, that local check is skipped.
     */
    var codeMd5: String? = null
    /**
     * Becomes true on the first tap of the code button, even if that attempt stops early; register
     * refuses to submit until it is set.
     */
    private var isGetCode = false

    /**
     * Pads get the _lan layout. Both layouts must contain every view id looked up below.
     */
    override fun setlayoutResID(): Int {
        return if (MyApplication.getInstance().isPad) {
            R.layout.activity_lep_register_lan
        } else {
            R.layout.activity_lep_register
        }
    }

    /**
     * Listeners are attached once here. Area-dependent text is applied in onResume instead,
     * because the area can change while another screen is on top.
     */
    override fun setActivity() {
        setListener()
    }

    override fun onResume() {
        super.onResume()
        areaInfo = MyApplication.getInstance().pAreaTip
        // With no area chosen yet, the layout defaults stay and areaCode remains null.
        if (areaInfo == null) return
        // Example: areaCode is "CN" and the picker now holds another code, so all three inputs are
        // cleared, since an account typed for one area format no longer fits. If the code is the
        // same, the method returns early with nothing to update.
        if (areaCode != null) {
            if (areaCode == areaInfo!!.code) {
                return
            } else {
                findViewById<EditText>(R.id.etLepRegUser).setText("")
                findViewById<EditText>(R.id.etLepRegCode).setText("")
                findViewById<EditText>(R.id.etLepRegPwd).setText("")
            }
        }
        // Chooses the name for the current language: name for Chinese, ftName when languageFt,
        // enName otherwise.
        findViewById<TextView>(R.id.tvLepRegCountry).text = if (languageZh()) {
            areaInfo?.name
        } else if (languageFt()) {
            areaInfo?.ftName
        } else {
            areaInfo?.enName
        }
        if (languageEn()) {
            findViewById<EditText>(R.id.etLepRegCode).setTextSize(14F)
        }
        findViewById<TextView>(R.id.tvLepRegCountryTip).visibility = View.VISIBLE
        val ivImg = findViewById<ImageView>(R.id.ivLepRegImg)

        // The when picks the icon and, as a side effect, sets the account hint and tip text: phone
        // for "CN", phone-or-email when isHkAndMo, and email otherwise.
        ivImg.setImageResource(
            when {
                areaInfo?.code == "CN" -> {
                    findViewById<EditText>(R.id.etLepRegUser).hint =
                        getString(R.string.lep_phone)
                    findViewById<TextView>(R.id.tvLepRegUserTip).text =
                        getString(R.string.lep_phone)
                    R.mipmap.input_phone
                }
                isHkAndMo(areaInfo?.code) -> {
                    findViewById<EditText>(R.id.etLepRegUser).hint =
                        getString(R.string.phoneoremail)
                    findViewById<TextView>(R.id.tvLepRegUserTip).text =
                        getString(R.string.phoneoremail)
                    R.mipmap.input_user
                }
                else -> {
                    findViewById<EditText>(R.id.etLepRegUser).hint =
                        getString(R.string.email)
                    findViewById<TextView>(R.id.tvLepRegUserTip).text =
                        getString(R.string.email)
                    R.mipmap.input_email
                }
            }
        )

        // Runs only after an area switch, when the field was just emptied and its hint changed.
        // The field's isFocusable is passed as the show flag.
        if (areaCode != null && areaCode != areaInfo?.code) {
            findViewById<EditText>(R.id.etLepRegUser)
                .hintShowAndHide(findViewById(R.id.tvLepRegUserTip), findViewById<EditText>(R.id.etLepRegUser).isFocusable)
        }
        // Recorded last so the next onResume compares against the area now shown.
        areaCode = areaInfo?.code
    }

    override fun isBaseOnWidth(): Boolean {
        return !MyApplication.getInstance().isPad
    }

    /**
     * Pads use a fixed 800. Phones use the design width or height depending on
     * getActivityOrientation().
     */
    override fun getSizeInDp(): Float {
        return if (MyApplication.getInstance().isPad) {
            800f
        } else {
            if (getActivityOrientation()) {
                getDesignWidth()
            } else {
                getDesignHeight()
            }
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.ivLepRegClose, com.melvivik.lelstudent.R.id.tvLLoginIn -> {
                finish()
            }
            com.melvivik.lelstudent.R.id.ivLLoginKuFu -> {
                mActivity.requestCustomer("5,1")
            }
            com.melvivik.lelstudent.R.id.llLepRegCountry -> {
                // No result is read here. onResume reads the area from MyApplication.pAreaTip when
                // this screen comes back.
                LaunchUtil.getInstance(
                    mContext,
                    if (MyApplication.getInstance().isPad) {
                        AreaChoiceLanActivity::class.java
                    } else {
                        AreaChoiceActivity::class.java
                    }
                ).put("AreaChoiceData", true)
                    .launch()
            }
            com.melvivik.lelstudent.R.id.tvLepRegCode -> {
                // The flag is set before getCode checks anything, so an empty account or a
                // dismissed verification still counts as having asked for a code.
                isGetCode = true
                getCode()
            }
            com.melvivik.lelstudent.R.id.tvLepRegSubmit -> {
                register()
            }
        }
    }

    /**
     * Does nothing if the account or the password is empty after trimming. Otherwise it checks the
     * code digest, then whether a code was requested, and only then calls the server.
     */
    private fun register() {
        // trim { it <= ' ' } strips spaces and control characters below space from both ends.
        val regUserStr = findViewById<EditText>(R.id.etLepRegUser).text.toString()
            .trim { it <= ' ' }
        val s1 = findViewById<EditText>(R.id.etLepRegPwd).text.toString()
            .trim { it <= ' ' }
        val s2 = findViewById<EditText>(R.id.etLepRegCode).text.toString()
            .trim { it <= ' ' }
        if (regUserStr.isNotEmpty() && s1.isNotEmpty()) {
            // Skipped when no digest has arrived yet; the typed code then goes to the server
            // unchecked, as long as a request exists.
            if (!TextUtils.isEmpty(codeMd5)) {
                // Example: the user types "123456" and codeMd5 equals AppUtils.md5("123456"), so
                // the check passes. Any other input shows the code-error tip and stops.
                if (!TextUtils.equals(AppUtils.md5(s2), codeMd5)) {
                    showMsgTip(this, getString(R.string.register_activity_smscode_error))
                    return
                }
            }

            // request stays null only if getCode never got past its empty-account check.
            if (!isGetCode || request == null) {
                showMsgTip(this, getString(R.string.register_activity_smscode_get))
                return
            }

            showLoading()
            // Uses the same "register_for_lep" type string as getCode, and the same request object
            // that sent the code.
            request?.completeGet(regUserStr, s1, s2, "register_for_lep", object : GetCodeCommonRequest.CallBacks {
                override fun onComplete() {
                    dismissLoading()
                }

                override fun onSumbit(result: String) {
                    // firstInto is set before parsing, so it stays true even when the response is
                    // rejected below.
                    mApplication.firstInto = true
                    val userInfo = Gson().fromJson(result, UserInfo::class.java)
                    // A response without apiBsStudentOut counts as bad data; the user stays on
                    // this screen with the inputs intact.
                    if (userInfo?.apiBsStudentOut == null) {
                        ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                        return
                    }
                    // The account is stored under "remember_phone" whatever its format, email
                    // included.
                    SharedPrefStuUtils.getInstance(mContext).putString("remember_phone", regUserStr)
                    setLoginUserData(this@LepRegisterActivity, userInfo)
                    // CLEAR_TASK together with NEW_TASK empties the task, so back cannot return to
                    // this screen. isEnterType 0 is passed to the child screen.
                    startActivity(
                        Intent(
                            mContext,
                            if (MyApplication.getInstance().isPad) {
                                CreatChildLanActivity::class.java
                            } else {
                                CreatChildActivity::class.java
                            }
                        ).putExtra(
                            "isEnterType",
                            0
                        ).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                    finish()
                }
            })
        }
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    /**
     * Only a non-empty account is required here; its format is enforced only through the code
     * button's enabled state.
     */
    private fun getCode() {
        val str = findViewById<EditText>(R.id.etLepRegUser).text.toString()
            .trim()
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showShort(mContext, getString(R.string.qingshuruzhanghao))
            return
        }
        // Built once and bound to tvLepRegCode. register and later code taps reuse this instance.
        if (request == null) {
            request = GetCodeCommonRequest(mContext, findViewById<TextView>(R.id.tvLepRegCode))
        }

        // The code request is sent only after VerificationDialog calls onPass; cancelling sends
        // nothing.
        startVerification(mActivity, object : VerificationDialog.PassListener {
            override fun onPass() {
                showLoading()
                request?.getCode(str, "register_for_lep", object : GetCodeCommonRequest.CallBacks {
                    override fun onComplete() {
                        dismissLoading()
                    }

                    override fun onSumbit(result: String) {
                        // Kept as the expected MD5 that register checks the typed code against.
                        codeMd5 = JSON.parseObject(result).getString("code")
                        // Logs a stats event with a one-entry map under "register_code_button_01".
                        val map: MutableMap<String, String> = HashMap()
                        map["注册获取验证码按键"] = "获取短信验证码"
                        StatsConfig.onCountEvent(mContext, "register_code_button_01", map)
                    }
                })
            }
        })

    }


    /**
     * Every click target routes to onClick. Each of the three inputs gets the same pair of
     * handlers: focus shows its tip, and losing focus hides the tip only when the field is empty.
     */
    private fun setListener() {
        findViewById<LinearLayout>(R.id.llLepRegCountry).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLLoginIn).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivLLoginKuFu).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLepRegSubmit).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivLepRegClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLepRegCode).setOnClickListener(this)
        findViewById<EditText>(R.id.etLepRegUser).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    findViewById<EditText>(R.id.etLepRegUser)
                        .hintShowAndHide(findViewById<TextView>(R.id.tvLepRegUserTip), true)
                } else {
                    if (findViewById<EditText>(R.id.etLepRegUser).text.toString().isEmpty()) {
                        findViewById<EditText>(R.id.etLepRegUser).hintShowAndHide(
                            findViewById<TextView>(R.id.tvLepRegUserTip),
                            false
                        )
                    }
                }
            }
        findViewById<EditText>(R.id.etLepRegUser).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The flag is true whenever the text is non-empty or s is null.
                findViewById<EditText>(R.id.etLepRegUser).hintShowAndHide(
                    findViewById<TextView>(R.id.tvLepRegUserTip),
                    s == null || s.isNotEmpty()
                )
                // Account edits re-check the code button first, then the submit button through
                // checkInputInfo.
                checkInputCode(findViewById<TextView>(R.id.tvLepRegCode))
                checkInputInfo()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText>(R.id.etLepRegPwd).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    findViewById<EditText>(R.id.etLepRegPwd)
                        .hintShowAndHide(findViewById<TextView>(R.id.tvLepRegPwdTip), true)
                } else {
                    if (findViewById<EditText>(R.id.etLepRegPwd).text.toString().isEmpty()) {
                        findViewById<EditText>(R.id.etLepRegPwd).hintShowAndHide(
                            findViewById<TextView>(R.id.tvLepRegPwdTip),
                            false
                        )
                    }
                }
            }
        findViewById<EditText>(R.id.etLepRegPwd).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<EditText>(R.id.etLepRegPwd).hintShowAndHide(
                    findViewById<TextView>(R.id.tvLepRegPwdTip),
                    s == null || s.isNotEmpty()
                )
                // Password and code edits only re-check submit; the code button depends on the
                // account alone.
                checkInputInfo()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<EditText>(R.id.etLepRegCode).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    findViewById<EditText>(R.id.etLepRegCode)
                        .hintShowAndHide(findViewById<TextView>(R.id.tvLepRegCodeTip), true)
                } else {
                    if (findViewById<EditText>(R.id.etLepRegCode).text.toString().isEmpty()) {
                        findViewById<EditText>(R.id.etLepRegCode).hintShowAndHide(
                            findViewById<TextView>(R.id.tvLepRegCodeTip),
                            false
                        )
                    }
                }
            }
        findViewById<EditText>(R.id.etLepRegCode).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<EditText>(R.id.etLepRegCode).hintShowAndHide(
                    findViewById<TextView>(R.id.tvLepRegCodeTip),
                    s == null || s.isNotEmpty()
                )
                checkInputInfo()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Underlines the login link. Assigning flags replaces the paint's other flags with the
        // underline flag alone.
        val tv = findViewById<TextView>(R.id.tvLLoginIn)
        val paint = tv.paint
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Submit is enabled only if the password has at least 6 characters, the code has exactly 6,
     * and the account fits the area. Example: password "abc12" disables it; "abc123" with code
     * "12345" disables it; code "123456" then depends on checkInputCode.
     */
    private fun checkInputInfo() {
        val s1 = findViewById<EditText>(R.id.etLepRegPwd).text.toString()
            .trim()
        if (s1.isEmpty() || s1.length < 6) {
            findViewById<TextView>(R.id.tvLepRegSubmit).setBtnChangeUi(false)
            return
        }

        val s2 = findViewById<EditText>(R.id.etLepRegCode).text.toString()
            .trim()
        if (s2.isEmpty() || s2.length != 6) {
            findViewById<TextView>(R.id.tvLepRegSubmit).setBtnChangeUi(false)
            return
        }

        // The last gate reuses the account check, applied to the submit button.
        checkInputCode(findViewById<TextView>(R.id.tvLepRegSubmit))
    }

    // Enables the button when the account looks valid for the chosen area:
    // a mainland phone number, an email, or (Hong Kong / Macau) an 8-digit number
    private fun checkInputCode(tvBtn: TextView) {
        // Used with matches, so the whole string must be digits.
        val regex = "[0-9]+".toRegex()
        val s = findViewById<EditText>(R.id.etLepRegUser).text.toString()
            .trim()
        if (areaInfo?.code == "CN") {
            // Only length and the first character are checked. Example: "1" followed by ten
            // characters of any kind enables the button.
            if (s.length == 11 && s.startsWith("1")) {
                tvBtn.setBtnChangeUi(true)
            } else {
                tvBtn.setBtnChangeUi(false)
            }
        } else if (isHkAndMo(areaInfo?.code)) {
            // The email test only needs an '@' and a '.' somewhere, so "a@b." passes; the other
            // form needs exactly 8 digits.
            if ((s.contains("@") && s.contains(".")) || (s.length == 8 && s.matches(regex))) {
                tvBtn.setBtnChangeUi(true)
            } else {
                tvBtn.setBtnChangeUi(false)
            }
        } else {
            if (s.contains("@") && s.contains(".")) {
                tvBtn.setBtnChangeUi(true)
            } else {
                tvBtn.setBtnChangeUi(false)
            }
        }
    }

    /**
     * Returns early when the state is unchanged, so repeated calls from the watchers do not reset
     * the background. Enabling sets the green drawable, and disabling sets the grey one.
     */
    private fun TextView.setBtnChangeUi(isCanClick: Boolean) {
        if (isCanClick) {
            if (isEnabled) return
            isEnabled = true
            setBackgroundResource(R.drawable.green_corner_two)
        } else {
            if (!isEnabled) return
            setBackgroundResource(R.drawable.rectangle_so_b8bcca_28)
            isEnabled = false
        }
    }

    /**
     * The request may still be in use by getCode's or register's callbacks, so its callback is
     * removed when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        request?.removeCallBack()
    }
}
