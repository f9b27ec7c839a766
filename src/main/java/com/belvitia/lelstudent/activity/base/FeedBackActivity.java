/*
 * Shows the feedback web page for the logged-in student. onCreate fixes the orientation by device
 * kind, sets the layout, binds the views and calls initView. initView builds the page address from
 * the cached user, device details, an encoded login token and shared parameters. It then hands the
 * address to AppUtils.setWebViewAtr and installs a progress-tracking chrome client. Without cached
 * user info nothing is loaded, and the WebView is paused and resumed with the activity.
 */
package com.belvitia.lelstudent.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.utils.APKVersionCodeUtils;
import com.belvitia.lelstudent.utils.AndroidBug5497Workaround;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.MyWebChromeClient;
import com.belvitia.lelstudent.utils.lelConsts;
import com.melvivik.lelstudent.R;

/**
 * 意见反馈 web
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(com.belvitia.lelstudent.R.id.preview_modify_head)
    ImageView previewModifyHead;//返回
    @BindView(com.belvitia.lelstudent.R.id.template_name)
    TextView templateName;//标题
    @BindView(com.belvitia.lelstudent.R.id.rl_head)
    RelativeLayout rlHead;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.webView)
    WebView webView;
    @BindView(com.belvitia.lelstudent.R.id.reLoad)
    ImageView reLoad;//重新加载
    @BindView(com.belvitia.lelstudent.R.id.rlReload)
    RelativeLayout rlReload;//重新加载布局

    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;

    private Context context;
    private String token;
    private SharedPreferences preferences;
    private String tokenStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are held in landscape, phones in portrait.
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(com.belvitia.lelstudent.R.layout.activity_feed_back);
        AndroidBug5497Workaround.assistActivity(this );

        // Binding needs the layout set above; run any earlier, the required-view lookups would
        // throw.
        ButterKnife.bind(this);
        preferences = getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        context = this;

        initView();

        previewPage();
    }

    /**
     * The back icon closes the screen at once, without stepping back through the page history.
     */
    private void previewPage(){
        //返回
        previewModifyHead.setOnClickListener(view -> FeedBackActivity.this.finish());
    }

    /**
     * The address carries the nickname, phone model, OS release, token and source and colour
     * flags, joined after a "?&" prefix and followed by the output of lelConsts.HtmlComParam.
     */
    private void initView() {
        templateName.setText(getString(com.belvitia.lelstudent.R.string.feedback_title));
        String nowVersion = APKVersionCodeUtils.getVerName(context);
        // An empty string when no token is stored.
        tokenStr = preferences.getString("studentToken_v2", "");
        StudentInfo cache = mApplication.getPUserInfo();
        // Returning here leaves the WebView with no address and no chrome client.
        if (cache == null){
            return;
        }
        String nickName = cache.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            // A missing nickname falls back to the first six characters of the student guid, e.g.
            // "a1b2c3d4" gives "a1b2c3"; a guid shorter than six characters throws.
            nickName = cache.getStudentGuid().substring(0, 6);
        }

        String model = android.os.Build.MODEL; // 手机型号
        String sdkVersion = android.os.Build.VERSION.RELEASE; // Android系统版本号
        // If encoding fails, the token field stays null and the address carries the text "null" as
        // its token; spaces are stripped from the encoded output.
        try {
            token = Des3Util.encode(tokenStr);
            token = token.replaceAll(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The nickname and model are URL encoded; the other values are appended as they are.
        String feedBackUrl = lelConsts.HTMLWEB_FEEDBACK + "?" +
                "&createName=" + Uri.encode(nickName) +
                "&phoneModel=" + Uri.encode(model) +
                "&phoneSystem=" + sdkVersion +
                "&source=ANDROID" +
                "&token=" + token +
                "&typeColor=student&" +//学生端
                lelConsts.HtmlComParam(context);

        //设置webview属性
        AppUtils.setWebViewAtr(webView, feedBackUrl, rlReload,this );
        //监听进度
        webView.setWebChromeClient(new MyWebChromeClient(progressBar, mFrameLayout, webView,this ));
    }

    /**
     * The WebView's onResume and onPause are forwarded so it pauses and resumes with the activity;
     * any exception here is printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
