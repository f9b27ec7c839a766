/*
 * Settings screen with a push-notification switch, a password-change entry and an
 * account-cancellation entry. The switch starts from the cached user's pushStatus, and each toggle
 * uploads the new value. On success the value is copied into the cached user info; on error or
 * failure the switch is flipped back without a second upload. Both entries require a contact
 * phone, build a BindPhInfo from the area tip and the user's phone or email, and start the
 * user-input activity with intoType 8 (password) or 11 (cancellation). With no cached user at
 * setup, no listener is attached at all.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.login.BindPhInfo
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getUserInputIntent
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.CommomDialogText

import kotlinx.android.synthetic.main.fragment_set_child.*

class SetChildFragment : BasisFragment() {
    // Last value chosen on the switch, 1 for on and 0 for off; it is sent as the "pushStatus"
    // parameter and stored into the user info on success.
    private var pushStatus: Int = 0
    // Set by onError and onFailures and read in two places: onRequsetResultUI uses it to revert
    // the switch, and the switch listener uses it to skip one upload. The listener then resets it.
    private var isFail: Boolean = false
    override fun setLayoutId(): Int = R.layout.fragment_set_child
    override fun getParameter(bundle: Bundle) {}

    override fun setFragment() {
        val mUserInfo = mApplication.pUserInfo
        if (mUserInfo != null) {
            setListener()
            // The checked state is set before the listener is attached, so the initial value
            // triggers no upload.
            swhChoose.isChecked = mUserInfo.pushStatus==1

            swhChoose.setOnCheckedChangeListener { _, isChecked ->
                pushStatus = if(isChecked){
                    1
                } else{
                    0
                }
                // A failed upload reverts the switch; that revert must not upload again
                if(!isFail){
                    uploadMessage()
                }
                // Example: turning the switch on sets pushStatus to 1 and the upload fails, so
                // isFail becomes true. onRequsetResultUI then sets isChecked = !(1==1) = false,
                // the listener runs with pushStatus 0 and skips the upload, and isFail goes back
                // to false.
                isFail = false
            }
        }


    }

    private fun setListener() {
        rlUserSetPwdEdit.setOnClickListener(this)
        rlUserSetCancellation.setOnClickListener(this)
    }


    // Password edit returns silently without cached user info, and shows a toast when no contact
    // phone is bound.
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.rlUserSetPwdEdit -> {

                val mUserInfo = mApplication.pUserInfo
                if (mUserInfo==null) return
                if(TextUtils.isEmpty(mUserInfo.contactPhone)){
                    ToastUtils.showShort(context, getString(R.string.tobindphone))
                    return
                }
                val mAreaTipCode  = MyApplication.getInstance().pAreaTip
                val mIntent = getUserInputIntent(mContext)
                val bindPhData = BindPhInfo()

                bindPhData.intoType = 8
                // The !! throws a NullPointerException when pAreaTip is null. Region "CN" always
                // uses phone with its zone. Other regions use email when present, e.g. a non-CN
                // user with an email gets bindType "email" with the email in intputPhone and no
                // phoneAreaCode; without an email they fall back to phone plus zone.
                if(mAreaTipCode!!.code == "CN"){
                    bindPhData.bindType = "phone"
                    bindPhData.phoneAreaCode = mAreaTipCode.zone

                    bindPhData.intputPhone = mUserInfo.contactPhone
                }
                else{
                    if(TextUtils.isEmpty(mUserInfo.email)){
                        bindPhData.phoneAreaCode = mAreaTipCode.zone

                        bindPhData.bindType = "phone"
                        bindPhData.intputPhone = mUserInfo.contactPhone
                    }
                    else{
                        bindPhData.bindType =  "email"
                        bindPhData.intputPhone = mUserInfo.email
                    }
                }
                // putExtra accepts the object only because BindPhInfo is Serializable or
                // Parcelable.
                mIntent.putExtra("BindPhData",bindPhData)
                startActivity(mIntent)
            }
            R.id.rlUserSetCancellation -> {
                showDialogCancellation()
            }
        }
    }
    // The loading indicator stays up until onRequsetResultUI dismisses it.
    private fun uploadMessage(){
        showLoading()
        createRequest().addParameters("pushStatus", pushStatus)
            .startRequest(lelConsts.UPLOAD_PUSH,"",object : lelCommonRequestCallback<String>() {
                // The response body is ignored. If pUserInfo is null, null is assigned back
                // unchanged.
                override fun onSuccess(t: String?) {
                    val mUserInfo = mApplication.pUserInfo
                    if(mUserInfo != null){

                        mUserInfo.pushStatus = pushStatus
                    }
                    mApplication.pUserInfo = mUserInfo
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                    // The switch is reverted only if onError or onFailures has already set isFail
                    // when this callback runs.
                    if(isFail){
                        swhChoose.isChecked =!(pushStatus==1)
                    }
                }

                override fun onError(msg: String) {
                    isFail = true

                }

                override fun onFailures( e: Exception) {
                    isFail = true
                }

            })
    }

    // Shows a confirmation dialog for account cancellation with a red message. The dialog is
    // dismissed for either button. On confirm, it runs the same phone check and bind-type choice
    // as the password entry, then starts the activity with intoType 11.
    private fun showDialogCancellation(){
        val mCommomDialog = CommomDialogText(
            context,
            R.style.dialog,
            getString(R.string.msg_cancellation_account),

            object : CommomDialogText.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    dialog!!.dismiss()
                    if (confirm) {
                        val mUserInfo =  mApplication.pUserInfo
                        mUserInfo?.let {
                            if(TextUtils.isEmpty(mUserInfo.contactPhone)){
                                ToastUtils.showShort(context, getString(R.string.tobindphone))
                                // Because let is inline, this return exits onClick itself, and no
                                // activity starts.
                                return
                            }
                            val mIntent = getUserInputIntent(mContext)
                            val bindPhData = BindPhInfo()

                            val mAreaTipCode  = MyApplication.getInstance().pAreaTip
                            if(mAreaTipCode!!.code == "CN"){
                                bindPhData.bindType = "phone"
                                bindPhData.phoneAreaCode = mAreaTipCode.zone

                                bindPhData.intputPhone = mUserInfo.contactPhone
                            }
                            else{
                                if(TextUtils.isEmpty(mUserInfo.email)){
                                    bindPhData.phoneAreaCode = mAreaTipCode.zone

                                    bindPhData.bindType = "phone"
                                    bindPhData.intputPhone = mUserInfo.contactPhone
                                }
                                else{
                                    bindPhData.bindType =  "email"
                                    bindPhData.intputPhone = mUserInfo.email
                                }
                            }
                            bindPhData.intoType = 11
                            mIntent.putExtra("BindPhData",bindPhData)
                            startActivity(mIntent)
                        }
                    }
                }
            })

        mCommomDialog.setPositiveButton(getString(R.string.ok))
        mCommomDialog.show()
        // The message view is looked up after show(), once the dialog's content exists, and its
        // text is then colored red.
        val dialogMessage = mCommomDialog.findViewById<TextView>(R.id.tvSubmitResultDalog)
        dialogMessage.setTextColor(Color.parseColor("#FF0000"))
    }
}
