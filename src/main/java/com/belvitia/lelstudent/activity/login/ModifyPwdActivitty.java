/*
 * Lets a user change their password using three text fields: old password, new password and a
 * confirmation. Every edit in any field re-runs a length check, which enables the submit button
 * and swaps its background only when all three trimmed entries reach six characters. Submitting
 * validates again and encodes both passwords with Des3Util. It then wraps them in the token
 * envelope from StringTUtils and posts it to MODIFY_PASSWORD through the shared lelCommonRequest.
 * Success shows a toast and closes the screen.
 */
package com.belvitia.lelstudent.activity.login;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivitty extends BaseActivity {

    @BindView(R.id.ivModifyPwdBack)
    ImageView ivModifyPwdBack;
    @BindView(R.id.etModifyPwdOldPwd)
    EditText etModifyPwdOldPwd;
    @BindView(R.id.etModifyPwdNewPwd)
    EditText etModifyPwdNewPwd;
    @BindView(R.id.etModifyPwdNewAgainPwd)
    EditText etModifyPwdNewAgainPwd;
    @BindView(R.id.tvModifyPwdSubmit)
    TextView tvModifyPwdSubmit;

    /**
     * newPwd and oldPwd are written both by the live length check and by ChangePassword, so they
     * hold whatever was read last. againPwd is set only on submit.
     */
    private String newPwd, oldPwd, againPwd;
    private Context context;

    /**
     * Filled lazily from lelCommonRequest.getInstance() on the first submit and reused afterwards.
     */
    private lelCommonRequest commonRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the orientation before the layout is inflated: landscape when the application
        // reports a pad, portrait otherwise.
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_modify_pwd);
        // Must come after setContentView and before initData, because the watchers added there
        // call methods on the bound EditTexts and the button.
        ButterKnife.bind(this);

        this.context = this;

        initData();
    }

    private void initData() {

        editListener();
    }

    /**
     * All three watchers do the same thing after each edit, so the button state follows the
     * current contents of every field. The before and during callbacks are required by TextWatcher
     * and are left empty.
     */
    private void editListener() {

        etModifyPwdOldPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnCanClick();

            }
        });
        etModifyPwdNewPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnCanClick();

            }
        });
        etModifyPwdNewAgainPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnCanClick();

            }
        });
    }

    /**
     * Checks the fields in the order confirmation, new, old, and stops at the first one shorter
     * than six characters after trimming. The local OldPwd reads the confirmation field. For
     * example, old "abc123", new "abcdef" and confirmation "abcde" stop at the confirmation (5 <
     * 6), which leaves bl false.
     */
    private void checkBtnCanClick() {

        boolean bl = false;
        String OldPwd = etModifyPwdNewAgainPwd.getText().toString().trim();
        if (OldPwd.length() >= 6) {
            newPwd = etModifyPwdNewPwd.getText().toString()
                    .trim();
            if (newPwd.length() >= 6) {
                oldPwd = etModifyPwdOldPwd.getText().toString().trim();
                if (oldPwd.length() >= 6) {
                    bl = true;
                }
            }
        }
        setSubmitBtnUi(bl);
    }

    /**
     * Returns early when the button is already in the requested state, so the background drawable
     * is reset only when the button actually switches between enabled and disabled.
     */
    private void setSubmitBtnUi(boolean bl) {
        if (bl) {
            if (tvModifyPwdSubmit.isEnabled())
                return;
            tvModifyPwdSubmit
                    .setBackgroundResource(R.drawable.green_corner_two);
            tvModifyPwdSubmit.setEnabled(true);
        } else {
            if (!tvModifyPwdSubmit.isEnabled())
                return;
            tvModifyPwdSubmit
                    .setBackgroundResource(R.drawable.rectangle_so_b8bcca_28);
            tvModifyPwdSubmit.setEnabled(false);
        }
    }

    /**
     * Re-reads all three fields instead of relying on the values cached by the length check. It
     * then validates in order: each field is non-empty, PwdFormat accepts the new password, and
     * the confirmation equals the new password. The first failure shows its toast and returns
     * without sending a request.
     */
    private void ChangePassword() {

        newPwd = etModifyPwdNewPwd.getText().toString().trim();
        oldPwd = etModifyPwdOldPwd.getText().toString().trim();
        againPwd = etModifyPwdNewAgainPwd.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort(context, getString(R.string.modify_password_hint_old_password));
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShort(context, getString(R.string.modify_password_hint_new_password));
            return;
        }
        if (TextUtils.isEmpty(againPwd)) {
            ToastUtils.showShort(context, getString(R.string.modify_password_hint_new_password_again));
            return;
        }
        if (!StringTUtils.PwdFormat(newPwd)) {
            ToastUtils.showShort(context, getString(R.string.new_pwd_error_format));
            return;
        }
        if (!newPwd.equals(againPwd)) {
            ToastUtils.showShort(context, getString(R.string.input_password_diff));
            return;
        }

        if (null == commonRequest)
            commonRequest = lelCommonRequest.getInstance();
        try {
            // The token object from OuterParametersTokenData is the outer request body. The
            // password payload goes under its "data" key, and only the old and new passwords are
            // sent, not the confirmation.
            JSONObject Token = StringTUtils.OuterParametersTokenData(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oldPwd", Des3Util.encode(oldPwd));
            jsonObject.put("appType", 2);
            jsonObject.put("pwd", Des3Util.encode(newPwd));

            Token.put("data", jsonObject);
            // The loading indicator is shown just before the call. onRequsetResultUI dismisses it
            // and hides the keyboard.
            showLoading();
            commonRequest.upLoadData(Token.toString(), lelConsts.MODIFY_PASSWORD, new lelCommonRequestCallback<String>() {

                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                    HideKeySebort();
                }

                @Override
                public void onSuccess(String t) throws JSONException {
                    ToastUtils.showShort(context, getString(R.string.modify_password_success));
                    finish();
                }

                @Override
                public void onFailures(Exception e) {
                    // A transport exception is reported with one fixed message string, while
                    // onError passes on the text it receives.
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String ex) {
                    StringTUtils.requestBackLogShow(context, ex);
                }
            });
        } catch (Exception e) {
            // Exceptions from building the JSON or encoding the passwords end up here and are only
            // printed. If one is thrown before upLoadData, no request is sent and the user sees no
            // message.
            e.printStackTrace();
        }

    }

    /**
     * Hides the soft keyboard using each of the three fields' window tokens. It skips all of this
     * when the input method manager reports that it is inactive.
     */
    private void HideKeySebort() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etModifyPwdOldPwd.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etModifyPwdNewPwd.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etModifyPwdNewAgainPwd.getWindowToken(), 0);
        }
    }

    /**
     * ButterKnife wires this one method to both views; the view id decides between leaving the
     * screen and submitting.
     */
    @OnClick({R.id.ivModifyPwdBack, R.id.tvModifyPwdSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivModifyPwdBack:
                finish();
                break;
            case R.id.tvModifyPwdSubmit:

                ChangePassword();
                break;
            default:
                break;
        }
    }

    /**
     * Answers true to BaseActivity's addLottieLoading hook.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
