/*
 * Resets the student's learning pathway once a verification code sent to the account's contact has
 * been confirmed. On setup, it reads region and user data from application-wide state to show
 * either a phone number or an email, and it wires the close, get-code and submit buttons. Getting
 * a code first runs a verification dialog and then a code request. The response carries a hash of
 * the code, and that hash and the isGetCode flag together gate submission. Submission sends the
 * reset request, and on success it broadcasts a RefusePathWayEvent before closing the screen.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.AreaInfo
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.entity.request.GetCodeCommonRequest
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.hintShowAndHide
import com.belvitia.lelstudent.utils.isHkAndMo
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import kotlinx.android.synthetic.main.activity_reset_pathway.*
import org.greenrobot.eventbus.EventBus

open class ResetPathwayActivity : BasisActivity()
{
    /**
     * Region read from the application in setActivity; its code decides whether the phone number,
     * the email or either one is shown.
     */
    private var areaInfo: AreaInfo? = null
    private var request: GetCodeCommonRequest? = null
    /**
     * Hash of the last issued code, taken from the server response; while it is null or empty, the
     * local hash comparison on submit is skipped.
     */
    private var codeMd5: String? = null
    /**
     * Becomes true only after a code response arrives; submit refuses to continue while it is
     * false.
     */
    private var isGetCode = false

    override fun setlayoutResID(): Int {
        return R.layout.activity_reset_pathway
    }

    override fun setActivity() {
        // Listeners are wired before the early returns, so the buttons still respond when region
        // or user info is missing.
        setListener()
        areaInfo = MyApplication.getInstance().pAreaTip
        // Without region info, the contact label, icon and value keep their layout defaults.
        if(areaInfo == null) return
        val pUserInfo: StudentInfo? = MyApplication.getInstance().pUserInfo
        if (pUserInfo != null) {
            ivResetPathwayImg.setImageResource(
                    if(areaInfo?.code == "CN"){
                        tvResetPathwayUserTip.text = getString(R.string.lep_phone)
                        R.mipmap.input_phone
                    }else if(isHkAndMo(areaInfo?.code)){
                        tvResetPathwayUserTip.text = if (isNotNullOrEmpty(pUserInfo.email)) {getString(R.string.email)} else getString(R.string.lep_phone)
                        R.mipmap.input_user
                    }else {
                        tvResetPathwayUserTip.text = getString(R.string.email)
                        R.mipmap.input_email
                    }
            )

            tvResetPathwayUser.text = if(areaInfo?.code == "CN"){
                pUserInfo.contactPhone.toString()
            }else if(isHkAndMo(areaInfo?.code)){
                if(isNotNullOrEmpty(pUserInfo.email)) pUserInfo.email else pUserInfo.contactPhone
            } else {
                pUserInfo.email
            }
        }
    }

    /**
     * 设置监听
     */
    private fun setListener() {
        tvResetPathwayCode.setOnClickListener(this)
        tvResetPathwaySubmit.setOnClickListener(this)
        ivResetPathwayClose.setOnClickListener(this)

        etResetPathwayCode.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                hintShowAndHide(etResetPathwayCode,tvResetPathwayCodeTip,true)
            } else {
                // Losing focus hides the tip only when nothing was typed, so a filled field keeps
                // its label visible.
                if (etResetPathwayCode.text.toString().isEmpty()) {
                    hintShowAndHide(etResetPathwayCode,tvResetPathwayCodeTip,false)
                }
            }
        }

        etResetPathwayCode.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The tip is hidden only for empty text; each change also re-checks whether submit
                // should be enabled.
                tvResetPathwayCodeTip.visibility = if(s != null && s.isEmpty()) View.GONE else View.VISIBLE
                checkInputInfo()
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            com.melvivik.lelstudent.R.id.ivResetPathwayClose -> finish()
            com.melvivik.lelstudent.R.id.tvResetPathwayCode -> getCode()
            com.melvivik.lelstudent.R.id.tvResetPathwaySubmit -> {
                val code = etResetPathwayCode.text.toString().trim()
                // The server returns the MD5 of the code, so the input is checked locally
                if (!TextUtils.isEmpty(codeMd5) && !TextUtils.equals(AppUtils.md5(code), codeMd5)) {
                    ToastUtils.showShort(mContext, getString(R.string.register_activity_smscode_error))
                    return
                }

                // Example: submitting before requesting a code leaves codeMd5 null, so the hash
                // check is skipped and this check shows the get-code prompt.
                if (!isGetCode) {
                    ToastUtils.showShort(mContext, getString(R.string.register_activity_smscode_get))
                    return
                }
                resetPathway()
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun getCode() {
        // Holds whichever contact is displayed, phone or email, and is captured before the dialog
        // runs.
        val email = tvResetPathwayUser.text.toString().trim()
        // Created once and reused on later taps, bound to the get-code button.
        if (request == null) {
            request = GetCodeCommonRequest(
                    mContext,
                    tvResetPathwayCode
            )
        }

        (mActivity as Activity).startVerification(object : VerificationDialog.PassListener {
            override fun onPass() {
                showLoading()
                request?.getCode(email, "reset_pathway", object : GetCodeCommonRequest.CallBacks {
                    override fun onSumbit(result: String) {
                        // Each new response replaces the stored hash, so only the most recently
                        // issued code passes the submit check.
                        codeMd5 = JSON.parseObject(result).getString("code")
                        isGetCode = true
                    }

                    override fun onComplete() {
                        // Closes the loading indicator that was opened in onPass.
                        dismissLoading()
                    }
                })
            }
        })
    }

    /**
     * 重置学习路线
     */
    private fun resetPathway() {
        createRequest(this).startRequest(lelConsts.RESET_PATHWAY, "",object : lelCommonRequestCallback<String>(){
            override fun onSuccess(data: String) {
                toast(this@ResetPathwayActivity, getString(R.string.reset_pathway_succeed))
                // Posted on the default EventBus so subscribers learn of the reset before this
                // screen closes.
                EventBus.getDefault().post(RefusePathWayEvent())
                finish()
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(mContext, msg)
            }

            override fun onFailures(e: Exception) {
                // Any exception is reported with a fixed timeout message instead of its own
                // details.
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onRequsetResultUI() {}
        })
    }
    private fun checkInputInfo() {
        val code = etResetPathwayCode.text.toString().trim()
        // Example: "12345" or "1234567" disables submit; exactly six characters after trimming
        // enables it.
        if(TextUtils.isEmpty(code) || code.length != 6){
            setBtnChangeUi(false,tvResetPathwaySubmit)
        }else {
            setBtnChangeUi(true,tvResetPathwaySubmit)
        }
    }
    private fun setBtnChangeUi(isCanClick: Boolean, tvBtn: TextView) {
        if (isCanClick) {
            // Returns early when the button is already in the requested state, so the background
            // is not reset on every keystroke.
            if (tvBtn.isEnabled) return
            tvBtn.setBackgroundResource(R.drawable.green_corner_two)
            tvBtn.isEnabled = true
        } else {
            if (!tvBtn.isEnabled) return
            tvBtn.setBackgroundResource(R.drawable.rectangle_so_b8bcca_28)
            tvBtn.isEnabled = false
        }
    }
}
