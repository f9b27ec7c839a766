/*
 * Shows the user help web page with reload and back handling, plus a button that requests customer
 * contact. onCreate fixes the orientation and binds views. initData then loads the page through
 * AppUtils.setWebViewAtr, installs MyWebChromeClient, and exposes a copy bridge to the page's
 * JavaScript as JsCallAndroid. The reload button swaps the reload panel for the WebView and runs
 * initData again. The back icon walks the WebView history first and closes the activity only when
 * there is none.
 */
package com.belvitia.lelstudent.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.MyWebChromeClient;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.WxUtilsKt;

public class UserHelpActivity extends BaseActivity {
    @BindView(R.id.preview_modify_head)
    ImageView previewModifyHead;
    @BindView(R.id.template_name)
    TextView templateName;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(com.melvivik.lelstudent.R.id.webView)
    WebView webView;
    @BindView(com.melvivik.lelstudent.R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @BindView(com.melvivik.lelstudent.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * This field hides the inherited mContext. It is set to this activity in onCreate and used by
     * the listeners and the JavaScript bridge.
     */
    private Activity mContext;
    @BindView(R.id.reLoad)
    ImageView reLoad;
    @BindView(R.id.ivHelpCustomer)
    ImageView ivHelpCustomer;
    @BindView(R.id.rlReload)
    RelativeLayout rlReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before setContentView: pads get landscape and other devices get
        // portrait.
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_user_help);
        ButterKnife.bind(this);
        mContext = this;
        initData();
        setListener();
    }

    private void setListener() {
//重新加载
        reLoad.setOnClickListener(view -> {
            rlReload.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            // initData runs again, so the URL is rebuilt and a new chrome client and JavaScript
            // bridge object are installed under the same name.
            initData();
        });
        //监听返回
        previewModifyHead.setOnClickListener(view -> {
            // Back steps through pages visited in the WebView before leaving the screen.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        ivHelpCustomer.setOnClickListener(view -> {
            WxUtilsKt.requestCustomer(mContext,"5,1",false);
        });

    }

    private void initData() {
        // The help URL always gets the common query parameters after a "?".
        String url = lelConsts.HTMLWEB_USERHELP()+"?"+lelConsts.HtmlComParam(mContext);
        AppUtils.setWebViewAtr(webView,url,rlReload,this);
        webView.setWebChromeClient(new MyWebChromeClient(progressBar, mFrameLayout, webView, this));
        MJavascriptInterface mji = new MJavascriptInterface(this);
        // Pages call methods of this object as JsCallAndroid.<method>.
        webView.addJavascriptInterface(mji, "JsCallAndroid");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused along with the activity, so its page work follows the
        // activity's state. The null check and catch keep a failure here from stopping the
        // lifecycle call.
        try {
            if (webView != null)
                webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null)
                webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When called from JavaScript, these methods run on a WebView thread. Each one copies the
     * string only when it is non-empty, using the outer activity's mContext rather than its own
     * context field.
     */
    private class MJavascriptInterface {
        private Context context;

        public MJavascriptInterface(Context context) {
            this.context = context;
        }


        /**
         * 与JS交互时用到的方法，在JS里直接调用的
         */
        @JavascriptInterface
        public void jsCallCopy(String str) {
            if (!TextUtils.isEmpty(str)) {
                AppUtils.copyStr(str, mContext);
            }

        }


        /**
         * JavaScript使用AndroidCopy调用的方法
         */
        @JavascriptInterface
        public void jsCallAndroidCopy(String str) {
            if (!TextUtils.isEmpty(str)) {
                AppUtils.copyStr(str, mContext);
            }

        }
    }

}
