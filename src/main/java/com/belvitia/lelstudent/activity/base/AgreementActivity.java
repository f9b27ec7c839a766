/*
 * Shows one web page in a WebView and titles the screen with the page's own title. The address is
 * picked in a fixed order: the "webview_data" flag selects the feedback page, then a non-empty
 * "UserPrivacPolicy" extra is used as given, and otherwise the agreement page is chosen by publish
 * flavor and, for the remaining flavors, by area code and system language. Every link the page
 * tries to follow is caught, and the same address is loaded again, so the user stays on the chosen
 * page.
 */
package com.belvitia.lelstudent.activity.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.melvivik.lelstudent.R;

/**
 *用户使用协议网页
 */
public class AgreementActivity extends BaseActivity {


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.belvitia.lelstudent.R.id.wv_agreement)
    WebView wvAgreement;
    @BindView(com.belvitia.lelstudent.R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(com.belvitia.lelstudent.R.id.rlLibraryTopNotId)
    RelativeLayout rlLibraryTopNotId;
    @BindView(com.belvitia.lelstudent.R.id.rlBg)
    RelativeLayout rlBg;
    @BindView(com.belvitia.lelstudent.R.id.tvCancel)
    TextView tvCancel;
    /**
     * The one address the WebView shows; it is set once in onCreate and reused by the link
     * override.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation is fixed before setContentView: landscape on tablets, portrait
        // otherwise.
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        setContentView(com.belvitia.lelstudent.R.layout.activity_agreement);
        ButterKnife.bind(this);
        // Clears the WebView cache so the page is fetched fresh each time the screen opens.
        wvAgreement.clearCache(true);
        //是否是帮助中心
        boolean webview_data = getIntent().getBooleanExtra("webview_data", false);
        //是否是用户协议
        String userPrivacPolicy = getIntent().getStringExtra("UserPrivacPolicy");
        if (webview_data) {
            url = lelConsts.HEAD_HTML + "wantFeedback/index.html?" + lelConsts.HtmlComParam(this);
        } else if (!TextUtils.isEmpty(userPrivacPolicy)) {
            url = userPrivacPolicy;
        } else {
            if (PublishUtilKt.publishIsFinger()) {
                url = lelConsts.HEAD_HTML + "ad/agreement.html?" + lelConsts.HtmlComParam(this);
            } else if (PublishUtilKt.publishIsXIAODI()) {
                url = lelConsts.HEAD_HTML + "xdad/agreement.html?" + lelConsts.HtmlComParam(this);
            } else {
                // Assumes getPAreaTip() is non-null on this path, unlike the null check in
                // SystemNotific.getNotice.
                String code = MyApplication.instance.getPAreaTip().getCode();
                String language = AppUtils.getSysTemLalanguage(mContext);

                    // For MO or HK, "ct" and "zh" both get the ft page and every other language
                    // gets the en page; in other areas "en" gives en, "ct" gives ft, and anything
                    // else, such as "zh" in CN, gives the agreement page with the common
                    // parameters.
                    if (code.equals("MO") || code.equals("HK")) {
                        if (language.equals("ct") ||language.equals("zh")) {
                            url = lelConsts.HEAD_HTML + "PTE_help/help/LEP_sytk_ft.html";
                        } else {
                            url = lelConsts.HEAD_HTML + "PTE_help/help/LEP_sytk_en.html";
                        }

                    } else {
                        if (language.equals("en")) {
                            url =  lelConsts.HEAD_HTML + "PTE_help/help/LEP_sytk_en.html";
                        } else if (language.equals("ct")) {
                            url = lelConsts.HEAD_HTML + "PTE_help/help/LEP_sytk_ft.html";
                        } else {
                            url = lelConsts.HEAD_HTML +  "PTE_help/agreement.html?" + lelConsts.HtmlComParam(this);
                        }
                    }

            }
        }

        // Logs the chosen address at error level, tagged "webview".
        Log.e("webview","url>>>"+url);
        initWebSettings();
        wvAgreement.setWebChromeClient(webChromeClient);
        wvAgreement.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true after reloading url means any link tap reloads the same page
                // instead of opening the link.
                wvAgreement.loadUrl(url);
                return true;
            }

        });
        wvAgreement.loadUrl(url);
        setListener();
    }

    private void initWebSettings() {
        // JavaScript is on; these are the only settings changed from the defaults.
        wvAgreement.getSettings().setJavaScriptEnabled(true);

    }


    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each title the page reports replaces the header text, so the header follows the
            // loaded document.
            tvTitle.setText(title);
        }


    };

    private void setListener() {
        ivBack.setOnClickListener(view -> finish());

    }


}
