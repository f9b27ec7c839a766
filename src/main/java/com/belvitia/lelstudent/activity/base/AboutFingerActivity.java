/*
 * The About screen: it shows the installed version name and the newest known version, adjusts
 * labels and visibility by publish flavor and region, and links to other screens. The newest
 * version comes from the Serializable intent extra "VersionInformation"; a missing extra means no
 * newer version is known. initData runs before setListener because the version click handler reads
 * info. ShowDelog opens an update dialog only for the LEP flavor; on confirm it opens the
 * version's link, or a fixed fallback address, with ACTION_VIEW.
 */
package com.belvitia.lelstudent.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.VersionInfo;
import com.belvitia.lelstudent.utils.APKVersionCodeUtils;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil;
import com.belvitia.lelstudent.utils.main.WxUtilsKt;
import com.belvitia.lelstudent.view.dialog.UpdateDialog;

/**
 * 关于手指点读
 */
public class AboutFingerActivity extends BaseActivity {
    @BindView(R.id.ivAboutFingerBack)
    ImageView ivAboutFingerBack;
    @BindView(com.melvivik.lelstudent.R.id.tvAboutfingerLocation)
    TextView tvAboutfingerLocation;
    @BindView(com.melvivik.lelstudent.R.id.tvAboutfingerNew)
    TextView tvAboutfingerNew;
    @BindView(R.id.tvAboutFingerName)
    TextView tvAboutFingerName;
    @BindView(R.id.ivAboutFingerLog)
    ImageView ivAboutFingerLog;
    @BindView(R.id.llAboutfingerWx)
    LinearLayout llAboutfingerWx;
    @BindView(R.id.tvAboutfingerTip)
    TextView tvAboutfingerTip;


    /**
     * Kept so the dialog and its callback can cast it to Activity and start activities from it.
     */
    private Context context;
    /**
     * Null when the caller passed no version extra; the version label is then grey and does
     * nothing when tapped.
     */
    private VersionInfo info;
    @BindView(R.id.llZZ)
    LinearLayout llZZ;
    @BindView(R.id.ivThisHezuo)
    TextView ivThisHezuo;
    @BindView(com.melvivik.lelstudent.R.id.tvICPBtn)
    TextView tvICPBtn;
    @BindView(R.id.tvAboutHezuoName)
    TextView tvAboutHezuoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_finger);
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();
    }

    //======================初始化数据=======================//
    private void initData() {
        info = (VersionInfo) getIntent().getSerializableExtra("VersionInformation");
        tvAboutfingerLocation.setText(APKVersionCodeUtils.getVerName(this));
        if (info == null) {
            tvAboutfingerNew.setText(getString(R.string.about_new_version_no));
            tvAboutfingerNew.setTextColor(Color.parseColor("#b8bcca"));
        } else {
            // A known newer version is shown in green, and tapping it opens the update dialog.
            tvAboutfingerNew.setText(info.getVersion());
            tvAboutfingerNew.setTextColor(Color.parseColor("#99ca30"));
        }

        // The XIAODI and LEP flavors each get their own name and hide the tip, the partner label
        // and the partner-name link; XIAODI also hides the llAboutfingerWx row, and every other
        // flavor keeps all of these visible.
        if (PublishUtilKt.publishIsXIAODI()) {
            tvAboutFingerName.setText(getString(R.string.about_small_d));
            llAboutfingerWx.setVisibility(View.GONE);
            tvAboutfingerTip.setVisibility(View.GONE);
            ivThisHezuo.setVisibility(View.GONE);
            tvAboutHezuoName.setVisibility(View.GONE);
        } else if (PublishUtilKt.publishIsLEP()) {
            tvAboutFingerName.setText(getString(R.string.about_lep));
            tvAboutfingerTip.setVisibility(View.GONE);
            llAboutfingerWx.setVisibility(View.GONE);
            ivThisHezuo.setVisibility(View.GONE);
            tvAboutHezuoName.setVisibility(View.GONE);
        }

        // The llZZ row, which opens PhotoCanActivity, is shown only when the area check reports
        // CN.
        if(AreaUtilKt.areaIsCN()){
            llZZ.setVisibility(View.VISIBLE);
        }else {
            llZZ.setVisibility(View.GONE);
        }
    }

    //======================设置监听=======================//
    private void setListener() {
        ivAboutFingerBack.setOnClickListener(view -> finish());
        tvAboutfingerNew.setOnClickListener(view -> {
            // With no version info the tap is ignored, so ShowDelog always receives a non-null
            // info.
            if (info == null) {
                return;
            }
            ShowDelog(info);
        });
        llZZ.setOnClickListener(view -> LaunchUtil.getInstance(mContext,
                PhotoCanActivity.class).launch());
        // Passes the fixed arguments "5" and false to requestCustomer.
        tvAboutHezuoName.setOnClickListener(view -> WxUtilsKt.requestCustomer(this,"5",false));
        tvICPBtn.setOnClickListener(view -> {
            String url = "https://beian.miit.gov.cn/#/home";
            // Opens the fixed address inside the app's WebActivity through the "url" extra, not in
            // an external browser.
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url",url );
            startActivity(intent);
        });
    }

    /**
     * 版本更新弹窗
     *
     * @param info
     */
    private void ShowDelog(VersionInfo info) {
        // For any flavor other than LEP the tap shows nothing.
        if (PublishUtilKt.publishIsLEP()) {
            UpdateDialog dialog = new UpdateDialog((Activity) context, R.style.dialog, info, (dialog1, confirm) -> {
                if (confirm) {

                    Uri uri = null;
                    // The version's own link wins; the fixed address is used only when that link
                    // is empty or null.
                    if (!TextUtils.isEmpty(info.getLinkUrl())) {
                        uri = Uri.parse(info.getLinkUrl());
                    } else {
                        uri = Uri.parse("https://updates.example/LEP/index.html?location=CN&channel=UPDATE");
                    }


                    // Both branches assign uri, so this check always passes.
                    if (uri != null) {
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);
                    }

                }
            });
            // The dialog can't be dismissed with back, so it closes only through its own buttons.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * This screen reports 400 as its value for the base activity's getSizeInDp.
     */
    @Override
    public float getSizeInDp() {
        return 400f;
    }
}
