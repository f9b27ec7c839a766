/*
 * Lets a student enter or edit a nickname, birth year, sex and, in the CN area, a region, then
 * posts them to the server. onCreate binds the views, registers with EventBus and attaches
 * listeners. It then fills the form from the application's stored StudentInfo, but only when the
 * "mycenter" extra is true. Edits collect in the fields nickName, birthday, sex and cityInfo,
 * which saveRegistInfo checks and sends. A RefuseCityChoiceEdit event from the city pickers
 * refreshes cityInfo. On success the stored user is updated and a RefreshUserInfoEvent is posted;
 * the screen then either finishes or, after a dialog, opens the main screen.
 */
package com.belvitia.lelstudent.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.base.ChoiceCityActivity;
import com.belvitia.lelstudent.activity.base.ChoiceCityLanActivity;
import com.belvitia.lelstudent.entity.lep.AreaCityInfo;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.event.RefreshUserInfoEvent;
import com.belvitia.lelstudent.event.RefuseCityChoice;
import com.belvitia.lelstudent.event.RefuseCityChoiceEdit;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ViewChild;
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopupext.listener.TimePickerListener;
import com.lxj.xpopupext.popup.TimePickerPopup;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UpadateUserInfoActivity extends BaseActivity {
    @BindView(R.id.tvMidName)
    TextView tvMidName;
    @BindView(R.id.tvSaveRegistInfo)
    TextView tvSaveRegistInfo;
    @BindView(R.id.llComRegistBack)
    RelativeLayout llComRegistBack;
    @BindView(R.id.etInputName)
    EditText etInputName;
    @BindView(R.id.tvInputBirthday)
    TextView tvInputBirthday;
    @BindView(R.id.rbBoy)
    RadioButton rbBoy;
    @BindView(R.id.rbGirl)
    RadioButton rbGirl;
    @BindView(R.id.rgSexChose)
    RadioGroup rgSexChose;
    /**
     * Single message line for every validation error on save; most input actions clear it again.
     */
    @BindView(R.id.tvComSexError)
    TextView tvComSexError;
    @BindView(R.id.rlInputBirthday)
    RelativeLayout rlInputBirthday;
    @BindView(R.id.tvInputSex)
    TextView tvInputSex;
    @BindView(R.id.rlInputSex)
    RelativeLayout rlInputSex;
    @BindView(R.id.llUserInfo)
    LinearLayout llUserInfo;
    @BindView(R.id.tvBoy)
    TextView tvBoy;
    @BindView(R.id.tvGirl)
    TextView tvGirl;
    /**
     * Sex choice panel; while it is VISIBLE the screen under rlAll is disabled, and tvBoy, tvGirl
     * or tvCancle hide it again.
     */
    @BindView(R.id.rlCheckSex)
    RelativeLayout rlCheckSex;
    @BindView(R.id.tvInputCity)
    TextView tvInputCity;
    @BindView(R.id.rlInputCity)
    RelativeLayout rlInputCity;
    @BindView(R.id.rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.tvCancle)
    TextView tvCancle;
    private lelCommonRequest commonRequest;
    private String nickName;
    /**
     * Sex code sent to the server: "0" means none chosen yet and blocks saving, "1" is set by the
     * boy/prince choices, "2" by the girl/princess ones.
     */
    private String sex = "0";
    private Context context;
    private StudentInfo info;
    /**
     * True when opened with the "mycenter" extra. It selects pre-filling the form and the
     * finish-on-success path instead of the success dialog.
     */
    private boolean iscenter = false;
    private String corporationName;
    /**
     * Value sent as childBirthday: the stored date string as loaded, or just a four-digit year
     * once the picker confirms; stays null if neither happened.
     */
    private String birthday;
    private String sexStr;
    private String dateTime;
    /**
     * Region to send. It is set only from the application's stored area tip, in initInfo when
     * iscenter or on a RefuseCityChoiceEdit event, and saving requires it when areaIsCN.
     */
    private AreaCityInfo cityInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lel_update_userinfo);
        ButterKnife.bind(this);
        // Registered before any city picker can be launched, so the RefuseCityChoiceEdit event is
        // received; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        commonRequest = lelCommonRequest.getInstance();

        // Listeners are attached before initInfo fills the views, so the rgSexChose listener also
        // runs for the check() calls made there and sets sex to the same value.
        setListener();
        initInfo();
    }

    private void initInfo() {
        Intent intent = getIntent();
        info = mApplication.getPUserInfo();
        iscenter = intent.getBooleanExtra("mycenter", false);
        // Outside the personal centre the title changes and the form stays empty, so sex stays "0"
        // until one is chosen.
        if (!iscenter) {
            tvMidName.setText(getString(R.string.update_userinfo_complete_info));
        }
        if (iscenter && info != null) {
            etInputName.setText(info.getNickName());
            // Only the year of a full date is shown
            if (info.getBirthday() != null && info.getBirthday().length() > 4) {
                Long aLong = ExtKt.toDateLong(info.getBirthday(), "yyyy-MM-dd");
                String s = ExtKt.toDateString(aLong, "yyyy");
                tvInputBirthday.setText(s);
            } else {
                // A null birthday is turned into "" on the stored object itself, so both the view
                // and the birthday field get an empty string.
                if (info.getBirthday() == null) {
                    info.setBirthday("");
                }
                tvInputBirthday.setText(info.getBirthday());
            }
            birthday = info.getBirthday();
            // Sex codes other than 1 or 2 leave sex at "0" with nothing selected, so the user must
            // choose before saving.
            if (info.getSex() == 1) {
                rgSexChose.check(rbBoy.getId());
                tvInputSex.setText(getString(R.string.update_userinfo_prince));
                sex = "1";
            } else if (info.getSex() == 2) {
                rgSexChose.check(rbGirl.getId());
                sex = "2";
                tvInputSex.setText(getString(R.string.update_userinfo_princess));
            }
        }
        if (iscenter) {
            // The shown name follows the app language: Chinese first, then the languageFt check,
            // else English. Save always sends the Chinese name.
            if ((cityInfo = MyApplication.instance.getPAreaCityTip()) != null) {
                String placeName = "";
                if (AreaUtilKt.languageZh(context)) placeName = cityInfo.getCnName();
                else if (AreaUtilKt.languageFt(context)) placeName = cityInfo.getFtName();
                else placeName = cityInfo.getEnName();
                tvInputCity.setText(placeName);
            } else {
                tvInputCity.setText("");
            }
        }
        // The city row is made visible only for the CN area; saveRegistInfo requires a city under
        // the same condition.
        if (AreaUtilKt.areaIsCN())
            rlInputCity.setVisibility(View.VISIBLE);

    }

    private void setListener() {
        etInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs the shared length check on each edit, with a limit of 10 and the
                // nickname-length message.
                StringTUtils.lengthFilterUtils(UpadateUserInfoActivity.this, etInputName, 10, getString(R.string.complete_regist_nickname_length));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error once any characters are inserted or removed.
                if ((count != 0) | (before != 0)) {
                    tvComSexError.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        llComRegistBack.setOnClickListener(v -> finish());
        rlInputBirthday.setOnClickListener(v -> {
            tvComSexError.setText("");
            getTime();
        });
        rlInputSex.setOnClickListener(v -> {
            tvComSexError.setText("");
            // Disables the screen behind the sex panel; each of the three panel buttons re-enables
            // it.
            ViewChild.setEnabled(rlAll, false);
            rlCheckSex.setVisibility(View.VISIBLE);
        });
        tvBoy.setOnClickListener(v -> {
            tvInputSex.setText(getString(R.string.update_userinfo_prince));
            sex = "1";
            rlCheckSex.setVisibility(View.INVISIBLE);
            ViewChild.setEnabled(rlAll, true);
            // Recolours the save text now that a sex label is set.
            checkCanSave();
        });
        tvGirl.setOnClickListener(v -> {
            tvInputSex.setText(getString(R.string.update_userinfo_princess));
            sex = "2";
            rlCheckSex.setVisibility(View.INVISIBLE);
            ViewChild.setEnabled(rlAll, true);
            checkCanSave();
        });
        tvCancle.setOnClickListener(v -> {
            rlCheckSex.setVisibility(View.INVISIBLE);
            ViewChild.setEnabled(rlAll, true);
        });
        rgSexChose.setOnCheckedChangeListener((group, checkedId) -> {
            tvComSexError.setText("");
            if (checkedId == rbBoy.getId()) {
                sex = "1";
            }
            if (checkedId == rbGirl.getId()) {
                sex = "2";
            }
        });
        tvSaveRegistInfo.setOnClickListener(v -> {
            saveRegistInfo();

        });

        // isPad() selects ChoiceCityLanActivity, otherwise ChoiceCityActivity. No result is read
        // from the launch; onEvent picks the chosen area up from MyApplication.
        rlInputCity.setOnClickListener(view -> {
            if (MyApplication.instance.isPad()) {
                LaunchUtil.getInstance(context, ChoiceCityLanActivity.class)
                        .launch();
            } else {
                LaunchUtil.getInstance(context, ChoiceCityActivity.class)
                        .launch();
            }
        });

    }

    /**
     * Checks the nickname, then sex, then region, and shows only the first failure. Birthday is
     * not required; a null birthday makes JSONObject.put drop the childBirthday key.
     */
    private void saveRegistInfo() {
        nickName = etInputName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            tvComSexError.setText(getString(R.string.complete_regist_hint_nickname) + "！");
            return;
        }
        if (sex.equals("0")) {
            tvComSexError.setText(getString(R.string.complete_regist_hint_sex) + "！");
            return;
        }
        if (AreaUtilKt.areaIsCN() && cityInfo == null) {
            tvComSexError.setText(getString(R.string.qingxuanzdiqu) + "！");
            return;
        }
        try {
            // The profile fields are nested under "data" inside the token parameters object, and
            // the whole object is sent as a string.
            JSONObject tokenParams = StringTUtils.OuterParametersToken(this);
            JSONObject data = new JSONObject();
            data.put("nickName", nickName);
            data.put("childBirthday", birthday);
            data.put("sex", sex);
            // The Chinese name is sent as province whatever the display language; with no city the
            // key is left out.
            if (cityInfo != null) data.put("province", cityInfo.getCnName());
            tokenParams.put("data", data);
            commonRequest.upLoadData(tokenParams.toString(), lelConsts.UPDATA_COMPELTE_SAVE, "apiBsStudentOut", new lelCommonRequestCallback<StudentInfo>() {
                @Override
                public void onRequsetResultUI() {
                }

                @Override
                public void onSuccess(StudentInfo resultList) {
                    // A null result is ignored: no message, no state change, and the screen stays
                    // open.
                    if (resultList != null) {
                        if (iscenter) {
                            // Updates the stored user in place from the form values rather than
                            // from the server's object; the region is not copied into it.
                            StudentInfo info = mApplication.getPUserInfo();
                            info.setNickName(nickName);
                            info.setSex(Integer.parseInt(sex));
                            info.setBirthday(birthday);
                            mApplication.setPUserInfo(info);
                            EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                            EventBus.getDefault().post(new RefuseCityChoice());
                            finish();
                        } else {
                            CommomDialogText saveSuccess = new CommomDialogText(context, R.style.dialog, true, getString(R.string.update_userinfo_save_success_msg), (dialogInterface, b) -> {
                                dialogInterface.dismiss();
                                // Only when the dialog callback passes true is the server's object
                                // stored and the main screen opened.
                                if (b) {
                                    mApplication.setPUserInfo(resultList);
                                    EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                                    Intent intent = PublishUtilKt.getMainActivityIntent(mContext).
                                            putExtra("corporationName", corporationName);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            saveSuccess.setMidPositiveButton(getString(R.string.confirm));
                            saveSuccess.show();
                        }
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    // Network failures show a fixed message instead of the exception's text.
                    StringTUtils.requestBackLogShow(UpadateUserInfoActivity.this, "请求超时");
                }

                @Override
                public void onError(String msgReminder) {
                    StringTUtils.requestBackLogShow(UpadateUserInfoActivity.this, msgReminder);
                }
            });
        } catch (JSONException e) {
            // A JSON error only prints the stack trace; nothing is sent and no message is shown.
            e.printStackTrace();
        }
    }

    /**
     * Opens a year-mode picker limited to the range from 2000 to now, defaulting to now.
     * Confirming keeps only the year, e.g. a date in 2015 gives birthday "2015".
     */
    private void getTime() {

        Calendar mincalendar = Calendar.getInstance();
        // Calendar months are zero-based, so this lower bound is 1 February 2000.
        mincalendar.set(2000, 1, 1);
        Calendar maxcalendar = Calendar.getInstance();
        TimePickerPopup timePickerPopup = new TimePickerPopup(mContext)
                .setMode(TimePickerPopup.Mode.Y)
                .setDefaultDate(maxcalendar)
                .setDateRange(mincalendar, maxcalendar)
                .setTimePickerListener(new TimePickerListener() {
                    @Override
                    public void onTimeChanged(Date date) {
                    }

                    @Override
                    public void onTimeConfirm(Date date, View view) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        String format2 = String.valueOf(calendar.get(Calendar.YEAR));
                        // Unlike a date loaded in initInfo, a picked birthday is always just the
                        // year.
                        birthday = format2;
                        tvInputBirthday.setText(format2);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        new XPopup.Builder(mContext)
                .borderRadius(30)
                .asCustom(timePickerPopup)
                .show();
    }

    /**
     * Changes only the save text colour: textTwo while the nickname, birthday text or sex label is
     * empty, waveTop when all three are filled. It does not block saving.
     */
    private void checkCanSave() {
        nickName = etInputName.getText().toString().trim();
        dateTime = tvInputBirthday.getText().toString().trim();
        sexStr = tvInputSex.getText().toString().trim();
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(dateTime) || TextUtils.isEmpty(sexStr)) {
            tvSaveRegistInfo.setTextColor(context.getResources().getColor(R.color.textTwo));
        } else {
            tvSaveRegistInfo.setTextColor(context.getResources().getColor(R.color.waveTop));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//这是在主线程的注解
    public void onEvent(RefuseCityChoiceEdit data) {
        // Re-reads the area from MyApplication rather than from the event. cityInfo is assigned
        // even when that value is null, in which case only the city text stays unchanged.
        if ((cityInfo = MyApplication.instance.getPAreaCityTip()) != null) {
            String placeName = "";
            if (AreaUtilKt.languageZh(context)) placeName = cityInfo.getCnName();
            else if (AreaUtilKt.languageFt(context)) placeName = cityInfo.getFtName();
            else placeName = cityInfo.getEnName();
            tvInputCity.setText(placeName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this);

    }
}
