/*
 * Lets the user enter the phone number or email address that an account flow needs, then passes it
 * on to a verification-code screen. onCreate fixes the orientation, registers with EventBus and
 * binds the views, then calls initData and editListener. initData reads the BindPhInfo extra and,
 * from its bind type and intoType, chooses the visible input panel, the title and any prefilled
 * read-only value. Text watchers keep the submit button enabled only while the input passes a
 * loose check. On submit the input is checked again and stored in bindPhInfo, and a ComSMSDialog
 * is shown whose callback opens the verification screen with that object.
 */
package com.belvitia.lelstudent.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.login.BindPhInfo;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.main.EventLogin;
import com.belvitia.lelstudent.view.dialog.ComSMSDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入验证方式
 */
public class UserInputActivity extends BaseActivity {

    @BindView(R.id.ivBingPhBack)
    ImageView ivBingPhBack;
    @BindView(R.id.tvBingPhTitle)
    TextView tvBingPhTitle;
    @BindView(R.id.tvBingPhTopTip)
    TextView tvBingPhTopTip;

    //--------------手机号绑定---------------
    @BindView(R.id.etBingPhPhone)
    EditText etBingPhPhone;//输入框
    @BindView(R.id.ivBingPhDelPhone)
    ImageView ivBingPhDelPhone;//删除按钮
    @BindView(R.id.llBingPhByUserBg)
    LinearLayout llBingPhByUserBg;

    //--------------邮箱绑定----------------
    @BindView(R.id.etBingPhEmail)
    EditText etBingPhEmail;//输入框
    @BindView(R.id.ivBingPhDelEmail)
    ImageView ivBingPhDelEmail;//删除按钮
    @BindView(R.id.llBingPhByEmailBg)
    LinearLayout llBingPhByEmailBg;

    @BindView(R.id.tvBingPhSubmit)
    TextView tvBingPhSubmit;//提交按钮
    @BindView(R.id.tvBingPhAreaCode)
    TextView tvBingPhAreaCode;//手机号区号
    @BindView(R.id.tvBingPhChangeBtn)
    TextView tvBingPhChangeBtn;//切换找回方式按钮

    /**
     * Read from the "BindPhData" extra; its bind type decides which field is shown and validated,
     * and it is changed here (bind type, input) before being passed to the verification screen.
     */
    private BindPhInfo bindPhInfo;//账号信息
    private Context context;
    /**
     * Trimmed input of the last submit attempt; the delete buttons reset it to empty.
     */
    private String inputStr = "";
    /**
     * Flipped by tvBingPhChangeBtn in onClick; setChangeBtnByType maps true to bind type "phone"
     * and false to "email".
     */
    private boolean isPhone = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads are locked to landscape and other devices to portrait; the same isPad check picks
        // the verification screen in setUserToNextActivity.
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//（强制横屏）
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_binding_tel);

        // Paired with the unregister in onDestroy so OnEvent is no longer called once the screen
        // is destroyed.
        EventBus.getDefault().register(this);
        // Views must be bound before initData and editListener touch them.
        ButterKnife.bind(this);
        context = this;

        initData();
        editListener();
    }

    /**
     * 根据界面传入进行进行界面显示处理
     */
    private void initData() {
        // When the extra is missing, only a toast is shown and the rest of initData is skipped.
        bindPhInfo = getIntent().getParcelableExtra("BindPhData");
        if (bindPhInfo == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        // Any bind type other than "email" shows the phone panel, with the area code filled in
        // when one is given.
        if (bindPhInfo.getBindType().equals("email")) {//邮箱绑定
            llBingPhByUserBg.setVisibility(View.GONE);
            llBingPhByEmailBg.setVisibility(View.VISIBLE);
        } else {//手机绑定
            if (!TextUtils.isEmpty(bindPhInfo.getPhoneAreaCode())) {
                tvBingPhAreaCode.setText(bindPhInfo.getPhoneAreaCode());
            }
            llBingPhByUserBg.setVisibility(View.VISIBLE);
            llBingPhByEmailBg.setVisibility(View.GONE);
        }

        // intoType chooses title, tip and prefill; a value with no case leaves the layout as it
        // is.
        int intoType = bindPhInfo.getIntoType();//进入类型
        switch (intoType) {
            case 2://忘记密码
                tvBingPhTitle.setText(R.string.logint_layout_forgetpwd);
                // For the areaIsHKAreaCode or areaIsMOAreaCode codes the switch button appears and
                // input is capped at 8 characters, matching the 8-digit rule isMatcherPhone
                // applies to those codes.
                if (bindPhInfo.getPhoneAreaCode().equals(AreaUtilKt.areaIsHKAreaCode())
                        || bindPhInfo.getPhoneAreaCode().equals(AreaUtilKt.areaIsMOAreaCode())) {
                    tvBingPhChangeBtn.setVisibility(View.VISIBLE);
                    etBingPhPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});//号码最大长度限制
                } else {
                    tvBingPhChangeBtn.setVisibility(View.GONE);
                }
                break;
            case 5://绑定手机5
                tvBingPhTitle.setText(R.string.binding_phone_title);
                tvBingPhTopTip.setVisibility(View.VISIBLE);
                break;
            case 7:
                tvBingPhTitle.setText(R.string.binding_phone_title);
                tvBingPhTopTip.setVisibility(View.VISIBLE);
                break;
            // Modes 8, 11 and 12 show the stored account value in a disabled field and enable
            // submit directly, because the watchers have not been added yet when this setText
            // runs.
            case 8://修改密码8
                tvBingPhTitle.setText(R.string.modify_password_title);
                if (bindPhInfo.getBindType().equals("email")) {
                    etBingPhEmail.setText(bindPhInfo.getIntputPhone());
                    etBingPhEmail.setEnabled(false);
                } else {
                    etBingPhPhone.setText(bindPhInfo.getIntputPhone());
                    etBingPhPhone.setEnabled(false);
                }
                setChangeSubmitBtn(true);
                break;
            case 9://绑定邮箱9
                tvBingPhTitle.setText(R.string.binding_email_title);
                tvBingPhTopTip.setVisibility(View.VISIBLE);
                // Submit is enabled here only when an email is prefilled; otherwise the email
                // watcher enables it as the user types.
                if (!TextUtils.isEmpty(bindPhInfo.getIntputPhone())) {
                    etBingPhEmail.setText(bindPhInfo.getIntputPhone());
                    setChangeSubmitBtn(true);
                }
                break;
            case 10:
                tvBingPhTitle.setText(R.string.binding_phone_title);
                tvBingPhTopTip.setVisibility(View.VISIBLE);
                break;
            case 11://注销账号
                tvBingPhTitle.setText(R.string.modify_zhuxiaozhanghao);
                if (bindPhInfo.getBindType().equals("email")) {
                    etBingPhEmail.setText(bindPhInfo.getIntputPhone());
                    etBingPhEmail.setEnabled(false);
                } else {
                    etBingPhPhone.setText(bindPhInfo.getIntputPhone());
                    etBingPhPhone.setEnabled(false);
                }
                setChangeSubmitBtn(true);
                break;
            case 12://解绑手机或邮箱
                tvBingPhTitle.setText(getString(R.string.jiebangdianbdubi));
                if (bindPhInfo.getBindType().equals("email")) {
                    etBingPhEmail.setText(bindPhInfo.getIntputPhone());
                    etBingPhEmail.setEnabled(false);
                } else {
                    etBingPhPhone.setText(bindPhInfo.getIntputPhone());
                    etBingPhPhone.setEnabled(false);
                }
                setChangeSubmitBtn(true);
                break;
        }
    }

    /**
     * 输入监听
     */
    private void editListener() {
        // Enables submit while the phone text passes isMatcherPhone; clearing the field with the
        // delete button also fires this and greys the button.
        etBingPhPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeSubmitBtn(isMatcherPhone(s.toString()));
            }
        });

        etBingPhEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeSubmitBtn(s.toString().contains("@") && s.toString().contains("."));
            }
        });
    }


    @OnClick({R.id.ivBingPhBack, R.id.ivBingPhDelEmail, R.id.ivBingPhDelPhone, R.id.tvBingPhSubmit, R.id.tvBingPhChangeBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBingPhBack:
                finish();
                break;
            case R.id.ivBingPhDelPhone:
                etBingPhPhone.setText("");
                // The cached input is cleared along with the field.
                inputStr = "";
                break;
            case R.id.ivBingPhDelEmail:
                etBingPhEmail.setText("");
                inputStr = "";
                break;
            // Switches between the phone and email panels; bindPhInfo's bind type follows, so
            // submit validates the field now shown.
            case R.id.tvBingPhChangeBtn:
                if (isPhone) {
                    isPhone = false;
                } else {
                    isPhone = true;
                }
                setChangeBtnByType();
                break;
            case R.id.tvBingPhSubmit:
                setUserToNextActivity();
                break;
        }
    }

    /**
     * 是否输入手机还是邮箱的按钮处理
     */
    private void setChangeBtnByType() {
        // Exactly one input panel stays visible, and the choice is written to bindPhInfo for
        // setUserToNextActivity to read.
        if (isPhone) {
            tvBingPhChangeBtn.setText(getString(R.string.youxiangzhaohuimima));
            llBingPhByUserBg.setVisibility(View.VISIBLE);
            llBingPhByEmailBg.setVisibility(View.GONE);
            bindPhInfo.setBindType("phone");
        } else {
            tvBingPhChangeBtn.setText(getString(R.string.shoujizhaohuimima));
            llBingPhByUserBg.setVisibility(View.GONE);
            llBingPhByEmailBg.setVisibility(View.VISIBLE);
            bindPhInfo.setBindType("email");
        }
    }

    /**
     * 下一步方式
     */
    private void setUserToNextActivity() {
        // intoType 9 always validates the email field, whatever the bind type says.
        if (bindPhInfo.getBindType().equals("email") || bindPhInfo.getIntoType() == 9) {
            inputStr = etBingPhEmail.getText().toString().trim();
            if (TextUtils.isEmpty(inputStr)) {
                ToastUtils.showShort(context, getString(R.string.modify_hint_email));
                return;
            }
            // The checks are repeated here because prefilled modes enable submit without the
            // watchers having run.
            if (!(inputStr.contains("@") && inputStr.contains("."))) {
                ToastUtils.showShort(context, getString(R.string.error_email));
                return;
            }
        } else {
            inputStr = etBingPhPhone.getText().toString().trim();
            if (TextUtils.isEmpty(inputStr)) {
                ToastUtils.showShort(context, getString(R.string.register_activity_empty_username));
                return;
            }
            if (!isMatcherPhone(inputStr)) {
                ToastUtils.showShort(context, getString(R.string.error_phone));
                return;
            }
        }

        if (bindPhInfo != null) {
            // The validated input reaches the verification screen inside bindPhInfo.
            bindPhInfo.setIntputPhone(inputStr);
        }

        // If isClose, the dialog is only dismissed; otherwise a true sag dismisses it and opens
        // the device's verification screen with bindPhInfo as "VerificationCodeData", and a false
        // sag keeps it showing.
        ComSMSDialog comSMSDialog = new ComSMSDialog(context, R.style.dialog, (dialog, sag, isClose) -> {
            if (isClose) {
                dialog.dismiss();
            } else {
                if (sag) {
                    dialog.dismiss();
                    Intent intent;
                    if (MyApplication.instance.isPad()) {
                        intent = new Intent(context, VerificationCodeLanActivity.class);
                    } else {
                        intent = new Intent(context, VerificationCodeActivity.class);
                    }
                    intent.putExtra("VerificationCodeData", bindPhInfo);
                    startActivity(intent);
                } else {
                    dialog.show();
                }
            }
        });
        // The back key and taps outside cannot cancel the dialog.
        comSMSDialog.setCancelable(false);
        comSMSDialog.show();
    }

    /**
     * 判断输入是否为手机号
     *
     * @param phone 输入的字符串
     */
    private boolean isMatcherPhone(String phone) {
        // With the areaIsCHAreaCode code a number must be 11 characters starting with "1"; the HK
        // and MO codes need exactly 8 digits; any other code accepts either form, so "12345678"
        // passes there.
        if (bindPhInfo.getPhoneAreaCode().equals(AreaUtilKt.areaIsCHAreaCode())) {//中国大陆手机号为11位且第一位必须为1开头
            return phone.length() == 11 && phone.startsWith("1");
        } else if (bindPhInfo.getPhoneAreaCode().equals(AreaUtilKt.areaIsHKAreaCode())
                || bindPhInfo.getPhoneAreaCode().equals(AreaUtilKt.areaIsMOAreaCode())) {
            return phone.matches("[0-9]+") && phone.length() == 8;
        } else {//其他手机号暂定
            return (phone.length() == 11 && phone.startsWith("1"))
                    || (phone.matches("[0-9]+") && phone.length() == 8);
        }
    }

    /**
     * 设置提交按钮状态
     *
     * @param isEnd true 绿色可点击  false 灰色不可点击
     */
    private void setChangeSubmitBtn(boolean isEnd) {
        // Background and enabled state change together, so the grey button never accepts clicks.
        if (isEnd) {
            tvBingPhSubmit.setBackgroundResource(R.drawable.rectangle_so_99ca30_25);
            tvBingPhSubmit.setEnabled(true);
        } else {
            tvBingPhSubmit.setBackgroundResource(R.drawable.rectangle_so_b8bcca_28);
            tvBingPhSubmit.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventLogin msgEvent) {
        // Login event types 1 and 2 close this screen; other types are ignored.
        if (msgEvent.getMsgLoginType() == 1 || msgEvent.getMsgLoginType() == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
