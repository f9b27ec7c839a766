/*
 * Shows a permission and status screen: a list of rows for notifications, camera, audio recording,
 * media volume and storage, each marked open or closed, plus the app version and an update check.
 * onCreate binds the views, then initData loads the row list and builds the adapter, initView
 * reads the current states and requests the runtime permissions, and setListener wires the
 * buttons. The shared jsdList is read by position (0 notification, 1 camera, 2 record audio, 3
 * volume, 4 storage), so it must hold at least five rows in that order. Tapping a closed row opens
 * the system settings page for this app, and on return initView runs again to re-read every state.
 */
package com.belvitia.lelstudent.activity.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.VersionInfo;
import com.belvitia.lelstudent.entity.online.JurisdictionEnty;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.APKVersionCodeUtils;
import com.belvitia.lelstudent.utils.CommonCheckVerson;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.WxUtilsKt;
import com.belvitia.lelstudent.utils.onlinelesson.NotificationsUtils;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.List;

public class JurisdictionActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results carrying any
     * other code.
     */
    private static final int SETTING_CODE = 1;
    private Context context;
    @BindView(R.id.ivJurisdictionBack)
    ImageView ivJurisdictionBack;
    @BindView(R.id.ivJurisdictionSuggest)
    TextView ivJurisdictionSuggest;
    @BindView(R.id.rvJurisdiction)
    RecyclerView rvJurisdiction;
    @BindView(R.id.tvJurisdictionVersion)
    TextView tvJurisdictionVersion;
    @BindView(R.id.tvJurisdictionCheckBtn)
    TextView tvJurisdictionCheckBtn;
    @BindView(R.id.ivJSDLoadTip)
    ImageView ivJSDLoadTip;
    @BindView(R.id.rlJSDLoading)
    RelativeLayout rlJSDLoading;
    private JurisdictionAdapter jsdAdapter;
    /**
     * Row state shared by the permission callbacks, the key handler and the adapter, which is
     * given this same list.
     */
    private List<JurisdictionEnty> jsdList;
    private Animation animation;
    private AudioManager audioManager;
    /**
     * Last read STREAM_MUSIC volume; a value of 0 is shown as a closed volume row.
     */
    private int voce;
    private lelCommonRequest commonRequest;
    /**
     * Stays null until a version check reports a non-null result; the check button does nothing
     * while it is null.
     */
    private VersionInfo versionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jurisdiction);
        ButterKnife.bind(this);
        context = this;
        // initData must run before initView, because initView indexes jsdList and starts the
        // animation that initData loads, and both need the views bound just above.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        jsdList = StringTUtils.getListData(context);
        setAdapter();
        commonRequest = lelCommonRequest.getInstance();
        animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator makes the loading icon spin at a constant speed instead of easing
        // in and out.
        animation.setInterpolator(lin);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private void setListener() {
        ivJurisdictionBack.setOnClickListener(v -> finish());
        //意见反馈
        ivJurisdictionSuggest.setOnClickListener(v -> WxUtilsKt.requestCustomer(mActivity, "5,1", false));
        // The check button only opens the download page after a successful version check has
        // stored versionInfo.
        tvJurisdictionCheckBtn.setOnClickListener(v -> {
            if (null == versionInfo) {
                return;
            }
            ShowDelog();
        });
    }

    private void initView() {
        // The spinner stays visible until either version callback hides it.
        setLoading(true);
        //app版本
        tvJurisdictionVersion.setText(lelConsts.MarkVersion + APKVersionCodeUtils.getVerName(this));
        //通知权限
        boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(context);
        // Row 0 follows the system notification setting, which the app cannot request at runtime,
        // so tapping it leads to the settings page.
        jsdList.get(0).setOpen(notificationEnabled);
        //音量
        voce = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, a music volume of 0 marks the row closed and a volume of 7 marks it open.
        jsdList.get(3).setOpen(voce != 0);
        //获取照相机，录音，文件读写权限
        PermissionUtil.getInstance().request(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionResultCallBack() {
                    @Override
                    public void onRationalShow(String... strings) {
                    }

                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionGranted(String... strings) {
                        for (String permission : strings) {
                            // The text after the last dot is the short name, so
                            // "android.permission.CAMERA" becomes "CAMERA".
                            String permissionName = permission.substring(permission.lastIndexOf(".") + 1);
                            if (permissionName.equals("CAMERA")) {
                                // WRITE_EXTERNAL_STORAGE matches no branch, so only the read
                                // permission sets row 4.
                                jsdList.get(1).setOpen(true);
                            } else if (permissionName.equals("RECORD_AUDIO")) {
                                jsdList.get(2).setOpen(true);
                            } else if (permissionName.equals("READ_EXTERNAL_STORAGE")) {
                                jsdList.get(4).setOpen(true);
                            }
                        }
                        setAdapter();
                    }

                    @Override
                    public void onPermissionDenied(String... str) {
                        // Mirrors the granted branch, marking the same rows closed for every
                        // denied permission.
                        for (String permission : str) {
                            String permissionName = permission.substring(permission.lastIndexOf(".") + 1);
                            if (permissionName.equals("CAMERA")) {
                                jsdList.get(1).setOpen(false);
                            } else if (permissionName.equals("RECORD_AUDIO")) {
                                jsdList.get(2).setOpen(false);
                            } else if (permissionName.equals("READ_EXTERNAL_STORAGE")) {
                                jsdList.get(4).setOpen(false);
                            }
                        }
                        setAdapter();
                    }
                });
        new CommonCheckVerson(context).checkUpdata(true, new CommonCheckVerson.OnVersionCallBack() {
            @Override
            public void onVersionSuccess(VersionInfo info) {
                // A null info keeps any earlier versionInfo, but the button is still restyled as
                // an underlined update link.
                if (null != info) {
                    versionInfo = info;
                }
                tvJurisdictionCheckBtn.setTextColor(Color.parseColor("#ff6a10"));
                tvJurisdictionCheckBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvJurisdictionCheckBtn.setText(getString(R.string.jurisdiction_update_new_version));
                setLoading(false);
            }

            @Override
            public void onVersionError() {
                // On error the button shows plain text and versionInfo keeps its old value, so a
                // tap still does nothing if no earlier check succeeded.
                tvJurisdictionCheckBtn.setTextColor(Color.parseColor("#241a13"));
                tvJurisdictionCheckBtn.setText(getString(R.string.about_new_version_no));
                setLoading(false);
            }

            @Override
            public void onCompeleted() {
            }
        });

    }

    private void setLoading(boolean hasLoading) {
        // After onDestroy clears the animation this returns without touching the views, so a late
        // version callback does nothing here.
        if (null == animation) return;
        if (hasLoading) {
            ivJSDLoadTip.startAnimation(animation);
            rlJSDLoading.setVisibility(View.VISIBLE);
        } else {
            ivJSDLoadTip.clearAnimation();
            rlJSDLoading.setVisibility(View.GONE);
        }
    }

    //设置适配器
    private void setAdapter() {
        // The first call creates the adapter and sets up the list; later calls only hand the same
        // list back through setNewData.
        if (null == jsdAdapter) {
            jsdAdapter = new JurisdictionAdapter(R.layout.jurisdiction_item, jsdList);
            rvJurisdiction.setLayoutManager(new LinearLayoutManager(context));
            rvJurisdiction.setNestedScrollingEnabled(false);
            rvJurisdiction.setAdapter(jsdAdapter);
        } else {
            jsdAdapter.setNewData(jsdList);
        }
        //列表按钮点击
        jsdAdapter.setOnItemChildClickListener((adapter, view, item) -> {
            // The position is that of the clicked row; volume (row 3) cannot be granted through
            // settings, so it only shows a hint, while every other row opens the app settings
            // page.
            if (item == 3) {
                //音量
                ToastUtils.showShort(context, getString(R.string.jurisdiction_adjust_volume));
            } else {
                //通知，相机，录音，文件读写
                startAppSettings();
            }
        });
    }

    private class JurisdictionAdapter extends BaseQuickAdapter<JurisdictionEnty, BaseViewHolder> {
        public JurisdictionAdapter(int layoutResId, List<JurisdictionEnty> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JurisdictionEnty item) {
            // Only rows drawn closed register their button for child clicks, so open rows show
            // plain text and take no taps.
            if (null == item) return;
            helper.setText(R.id.tvJurisdictionItemTitle, item.getJsdTitle());
            helper.setText(R.id.tvJurisdictionItemIntradu, item.getJsdInttraductuon());
            TextView btn = helper.getView(R.id.tvJurisdictionItemBtn);
            if (item.isOpen()) {
                btn.setText(getString(R.string.jurisdiction_open));
                btn.getPaint().setFlags(0);
                btn.setTextColor(Color.parseColor("#241a13"));
            } else {
                btn.setText(getString(R.string.jurisdiction_close));
                btn.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
                btn.setTextColor(Color.parseColor("#ff6a10"));
                helper.addOnClickListener(R.id.tvJurisdictionItemBtn);
            }
        }
    }

    //打开应用设置界面
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the app details settings screen at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    //进入设置界面返回回调方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_CODE) {
            // initView re-reads the notification and volume states, requests the permissions again
            // and repeats the version check, so changes made in settings show up.
            initView(); //此处权限返回，如果用户在设置处更改了权限，则进行相关的UI操作。
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each read is posted so that it runs after this method and super.onKeyDown have returned
        // and the key has changed the volume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                rvJurisdiction.post(() -> {
                    voce = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Volume up only marks the row open once the level is above 0; for example,
                    // going from 0 to 1 turns it open.
                    if (voce != 0) {
                        jsdList.get(3).setOpen(true);
                        jsdAdapter.setData(3, jsdList.get(3));
                    }
                });
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                rvJurisdiction.post(() -> {
                    voce = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Volume down only marks the row closed when the level reaches 0; for example,
                    // going from 1 to 0 turns it closed.
                    if (voce == 0) {
                        jsdList.get(3).setOpen(false);
                        jsdAdapter.setData(3, jsdList.get(3));
                    }
                });
                break;
        }
        // Returning the super result lets the system still apply the volume change and show its
        // own control.
        return super.onKeyDown(keyCode, event);
    }

    private void ShowDelog() {
        Uri uri;
        // An empty link from the version info falls back to a fixed default web page.
        if (TextUtils.isEmpty(versionInfo.getLinkUrl())) {
            uri = Uri.parse("https://www.app-home.example/");
        } else {
            uri = Uri.parse(versionInfo.getLinkUrl());
        }
        if (null == uri) return;
        Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(localIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the animation turns later setLoading calls into no-ops.
        animation = null;
    }
}
