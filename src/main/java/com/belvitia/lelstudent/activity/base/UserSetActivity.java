/*
 * Settings screen with a push-notification switch, a password-edit row and an account-cancellation
 * row. onCreate inflates the layout, binds the views and calls initData. initData sets the switch
 * from the application's cached StudentInfo before it attaches the change listener. Toggling the
 * switch sends pushStatus to the server through UploadMessage, and the isFail flag lets a failed
 * upload flip the switch back without sending a second request. Both rows build a BindPhInfo from
 * the cached user's phone or email and open the intent from ExtKt.getUserInputIntent; only
 * intoType differs, 8 for the password row and 11 for cancellation.
 */
package com.belvitia.lelstudent.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.lep.AreaInfo;
import com.belvitia.lelstudent.entity.login.BindPhInfo;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.RequestUtilsKt;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

/**
 * 功能说明：设置页面
 */
public class UserSetActivity extends BaseActivity {

    @BindView(R.id.ivUserSetBack)
    ImageView ivUserSetBack;
    @BindView(com.melvivik.lelstudent.R.id.rlUserSetPwdEdit)
    LinearLayout rlUserSetPwdEdit;
    @BindView(com.melvivik.lelstudent.R.id.rlUserSetCancellation)
    LinearLayout rlUserSetCancellation;
    @BindView(com.melvivik.lelstudent.R.id.swhChoose)
    Switch swhChoose;
    /**
     * Kept so the inner listeners and callbacks can pass this activity as a Context.
     */
    private Context context;
    /**
     * Cached user, read from mApplication on the first row click and reused afterwards without
     * being read again.
     */
    private StudentInfo info;
    private int pushStatus;//接收通知switch
    /**
     * Set true by a failed upload. The next switch change, caused by the revert in
     * onRequsetResultUI, sees it, skips the upload and clears it back to false.
     */
    private boolean isFail = false;//是否接收通知上传状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cancellation);

        ButterKnife.bind(this);
        this.context = this;

        initData();
    }

    private void initData() {
        StudentInfo userInfo = mApplication.getPUserInfo();
        // With no cached user the switch never gets a listener, so toggling it sends nothing.
        if (userInfo == null) {
            return;
        }
        if (userInfo.getPushStatus() == 1) {
            //接受消息
            swhChoose.setChecked(true);
        } else {
            swhChoose.setChecked(false);
        }
        // The listener is attached only after the initial setChecked, so restoring the saved state
        // does not fire an upload.
        swhChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //拒绝接受消息，上传接口，状态0拒绝消息，1接收消息
                if (isChecked) {
                    pushStatus = 1;
                } else {
                    pushStatus = 0;
                }
                // Example: the user turns the switch on, pushStatus becomes 1 and the upload
                // fails, so isFail becomes true. When the callback then unchecks the switch, this
                // branch is skipped, no request is sent and isFail resets.
                if (!isFail) {
                    UploadMessage();
                }
                isFail = false;
            }
        });
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @OnClick({R.id.ivUserSetBack, com.melvivik.lelstudent.R.id.rlUserSetPwdEdit, com.melvivik.lelstudent.R.id.rlUserSetCancellation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivUserSetBack:
                onBackPressed();
                break;
            case com.melvivik.lelstudent.R.id.rlUserSetCancellation:
                ShowDialogCancellation();
                break;
            case com.melvivik.lelstudent.R.id.rlUserSetPwdEdit:
                // The user is read from the application only if it is not cached yet; a null user
                // ends the click without feedback.
                if (info == null) {
                    info = mApplication.getPUserInfo();
                }
                if (info == null) {
                    return;
                }
                // A contact phone is required on both paths; without one a toast asks the user to
                // bind a phone and nothing is opened.
                if (TextUtils.isEmpty(info.getContactPhone())) {
                    ToastUtils.showShort(context, getString(R.string.tobindphone));
                    return;
                }
                AreaInfo area = MyApplication.instance.getPAreaTip();
                Intent intent = ExtKt.getUserInputIntent(context);
                BindPhInfo bindPhInfo = new BindPhInfo();
                bindPhInfo.setIntoType(8);
                // Area code CN always uses the phone flow. Elsewhere a stored email is preferred
                // and the phone is the fallback, and the zone is set only for the phone flow.
                if (area.getCode().equals("CN")) {
                    bindPhInfo.setBindType("phone");
                    bindPhInfo.setPhoneAreaCode(area.getZone());
                    bindPhInfo.setIntputPhone(info.getContactPhone());
                } else {
                    if (TextUtils.isEmpty(info.getEmail())) {
                        bindPhInfo.setPhoneAreaCode(area.getZone());
                        bindPhInfo.setBindType("phone");
                        bindPhInfo.setIntputPhone(info.getContactPhone());
                    } else {
                        bindPhInfo.setBindType("email");
                        bindPhInfo.setIntputPhone(info.getEmail());
                    }
                }
                // The opened activity receives the BindPhInfo under the "BindPhData" extra.
                intent.putExtra("BindPhData", bindPhInfo);
                startActivity(intent);
                break;
        }
    }

    private void ShowDialogCancellation() {
        // The listener dismisses the dialog on either button and continues only when confirm is
        // true.
        CommomDialogText commomDialog = new CommomDialogText(context, R.style.dialog, getString(R.string.msg_cancellation_account), new CommomDialogText.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm) {
                    if (info == null) {
                        info = mApplication.getPUserInfo();
                    }
                    if (info == null) {
                        return;
                    }
                    // Same null check, phone requirement and phone/email choice as the password
                    // row, but intoType 11 selects the cancellation flow.
                    if (TextUtils.isEmpty(info.getContactPhone())) {
                        ToastUtils.showShort(context, getString(R.string.tobindphone));
                        return;
                    }
                    Intent intent = ExtKt.getUserInputIntent(context);
                    BindPhInfo bindPhInfo = new BindPhInfo();
                    AreaInfo area = MyApplication.instance.getPAreaTip();
                    if (area.getCode().equals("CN")) {
                        bindPhInfo.setBindType("phone");
                        bindPhInfo.setPhoneAreaCode(area.getZone());
                        bindPhInfo.setIntputPhone(info.getContactPhone());
                    } else {
                        if (TextUtils.isEmpty(info.getEmail())) {
                            bindPhInfo.setPhoneAreaCode(area.getZone());
                            bindPhInfo.setBindType("phone");
                            bindPhInfo.setIntputPhone(info.getContactPhone());
                        } else {
                            bindPhInfo.setBindType("email");
                            bindPhInfo.setIntputPhone(info.getEmail());
                        }
                    }
                    bindPhInfo.setIntoType(11);
                    intent.putExtra("BindPhData", bindPhInfo);
                    startActivity(intent);
                }
            }
        });
        commomDialog.setPositiveButton(getString(R.string.ok));
        commomDialog.show();
        // The message view is looked up after show() and its text is colored red.
        TextView tMsg = commomDialog.findViewById(R.id.tvSubmitResultDalog);
        tMsg.setTextColor(Color.parseColor("#FF0000"));
    }

    //上传通知
    private void UploadMessage() {
        // Loading shown here is hidden again in onRequsetResultUI.
        showLoading();
        RequestUtilsKt.createRequest(this)
                .addParameters("pushStatus", pushStatus)
                .startRequest(lelConsts.UPLOAD_PUSH, "", new lelCommonRequestCallback<String>() {
                    @Override
                    public void onRequsetResultUI() {
                        dismissLoading();
                        // After a failure the switch is set to the opposite of the value just
                        // sent, so pushStatus 1 sets it unchecked. This setChecked re-enters the
                        // listener, where isFail stops a second upload.
                        if (isFail) {
                            if (pushStatus == 1) {
                                swhChoose.setChecked(false);
                            } else {
                                swhChoose.setChecked(true);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String res) throws Exception {
                        // Stores the accepted status in the cached user so initData shows it the
                        // next time the screen opens.
                        StudentInfo userInfo = mApplication.getPUserInfo();
                        if (userInfo != null) {
                            userInfo.setPushStatus(pushStatus);
                        }
                        mApplication.setPUserInfo(userInfo);
                    }

                    @Override
                    public void onFailures(Exception e) {
                        // Both failure paths only set the flag; the switch itself is reverted in
                        // onRequsetResultUI.
                        isFail = true;
                    }

                    @Override
                    public void onError(String msg) {
                        isFail = true;
                    }
                });
    }
}
