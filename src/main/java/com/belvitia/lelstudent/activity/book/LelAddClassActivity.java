/*
 * Shows the join-class web page in a WebView, with the student's stored token encoded into the
 * URL, plus pull-to-refresh, retry, back and customer-service controls. onCreate fixes the
 * orientation and binds the views. initWebView then builds the URL and attaches the chrome client
 * and a JavaScript bridge, and setListener wires the controls. The page talks back through the
 * bridge, either closing this screen after a join or opening the scan screen in its place.
 * onResume and onPause pass the lifecycle on to the WebView.
 */
package com.belvitia.lelstudent.activity.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.AndroidBug5497Workaround;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.MyWebChromeClient;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.WxUtilsKt;
import com.belvitia.lelstudent.utils.web.AppJs;

//lel 加入班级页面
public class LelAddClassActivity extends BaseActivity {

    private Context mContext;
    private boolean isCanAddBook = false;
    private String sweepMsg = "当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。";
    private String locMsg = "为了今后每日阅读排行榜更好体验，建议开启定位权限。如若需要，请单击【确定】按钮前往设置中心进行权限授权。";
    private static final int REQUESTCODE = 12354;

    @BindView(R.id.llAddBookBack)
    LinearLayout llAddBookBack;

    @BindView(R.id.llAddClassBg)
    LinearLayout llAddClassBg;

    @BindView(com.melvivik.lelstudent.R.id.webView)
    WebView webView;

    @BindView(com.melvivik.lelstudent.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.reLoad)
    ImageView reLoad;

    @BindView(R.id.rlReload)
    RelativeLayout rlReload;

    @BindView(R.id.reWV)
    SwipeRefreshLayout reWV;

    @BindView(com.melvivik.lelstudent.R.id.mFrameLayout)
    FrameLayout mFrameLayout;

    @BindView(R.id.ivWebCustomer)
    ImageView ivWebCustomer;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private boolean hasReqLoca = false;

    private lelCommonRequest commonRequest;

    private String token;
    private String result;
    private String urlStr;
    private String tokenStr;
    private SharedPreferences preferencesToken;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is fixed before the layout is set: landscape on a pad, portrait
        // otherwise.
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_lel_add_class);
        // Binding must follow setContentView so the @BindView fields can be found, and every later
        // step uses them.
        ButterKnife.bind(this);

        AndroidBug5497Workaround.assistActivity(this);

        LelAddClassActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        mContext = this;
        // The flag lives in a preferences file and a key both named hasReqLoca, and it reads false
        // when nothing was stored.
        preferences = getSharedPreferences("hasReqLoca", MODE_PRIVATE);
        editor = preferences.edit();
        hasReqLoca = preferences.getBoolean("hasReqLoca", false);

        commonRequest = lelCommonRequest.getInstance();

        initWebView();


        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            // The page is reloaded on every resume, including the first one right after onCreate
            // loaded it, so returning from another screen shows fresh content.
            webView.reload();
        }
        try {
            if (webView != null) webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {

        preferencesToken = getSharedPreferences("StudentUser", MODE_PRIVATE);
        tokenStr = preferencesToken.getString("studentToken_v2", "");
        try {
            // With no stored token, token stays null and concatenation writes it as the text null,
            // giving a query like ?token=null&... .
            if (TextUtils.isEmpty(tokenStr)) {
                token = null;
            } else {
                token = Des3Util.encode(tokenStr);
                // Spaces are stripped from the encoded token before it goes into the query string.
                token = token.replaceAll(" ", "");
            }
            urlStr = lelConsts.HTMLWEB_JIOINCLASS
                    + "?token=" + token + "&" + lelConsts.HtmlComParam(mContext);

            AppUtils.setWebViewAtr(webView, urlStr, rlReload, this);
            webView.setWebChromeClient(new MyWebChromeClient(progressBar, mFrameLayout, webView, this));

            MJavascriptInterface addX = new MJavascriptInterface(this);
            // Methods marked @JavascriptInterface on this object become callable from page scripts
            // as JsCallAndroid.methodName().
            webView.addJavascriptInterface(addX, "JsCallAndroid");

            if (MyApplication.instance.isPad()) {
                llAddClassBg.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {

        // Pull-to-refresh is blocked while the page is scrolled down, so the gesture can start a
        // refresh only at scroll position 0.
        reWV.setOnChildScrollUpCallback((swipeRefreshLayout, view1) -> webView.getScrollY() > 0);

        // 刷新监听。
        reWV.setOnRefreshListener(() -> {
            // 刷新动画的监听。
            reWV.setRefreshing(false);
            // The spinner is stopped at once, and the reload itself is not awaited.
            webView.reload();
        });

        reLoad.setOnClickListener(v -> {
            rlReload.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            // Retrying reruns the whole setup, so the token is read again and the URL rebuilt.
            initWebView();
        });

        llAddBookBack.setOnClickListener(v -> {
            // Back walks the WebView's history first and closes the screen only when there is
            // none.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        ivWebCustomer.setOnClickListener(view -> {
            WxUtilsKt.requestCustomer(mActivity, "5,1", true);
        });
    }

    /**
     * Bridge handed to the page, adding the two callbacks below on top of what AppJs offers.
     */
    private class MJavascriptInterface extends AppJs {
        private Activity context;

        public MJavascriptInterface(Activity context) {
            super(context);
            this.context = context;
        }

        @JavascriptInterface
        public void joinClassSuccessBackClassList(){
            LelAddClassActivity.this.finish();
        }

        @JavascriptInterface
        public void clickScanJojnClass() {
            // Bridge calls arrive off the main thread, so starting the scan screen is posted to
            // the UI thread. This screen closes right after, so back does not return to it.
            LelAddClassActivity.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = ExtKt.getSweepAddIntent(MJavascriptInterface.this.context);
                    LelAddClassActivity.this.startActivity(intent);
                    LelAddClassActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pausing the WebView here pairs with webView.onResume in onResume.
            if (webView != null) webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
