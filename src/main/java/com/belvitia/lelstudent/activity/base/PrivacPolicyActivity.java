/*
 * Shows a privacy-policy web page inside the activity's WebView. The page is chosen first by the
 * publish flavor checks, then by the area code and the system language. onCreate builds the URL,
 * configures the WebView through initWebSettings, starts the load, and installs a WebViewClient
 * that drives the loading indicator and keeps all navigation in the same view. The chrome client
 * copies each page title into the header text, and the back icon closes the activity.
 */
package com.belvitia.lelstudent.activity.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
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
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.melvivik.lelstudent.R;

public class PrivacPolicyActivity extends BaseActivity {
    @BindView(com.belvitia.lelstudent.R.id.wv_policy)
    WebView wvPolicy;
    @BindView(com.belvitia.lelstudent.R.id.rlBg)
    RelativeLayout rlBg;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.belvitia.lelstudent.R.id.tvCancel)
    TextView tvCancel;
    @BindView(com.belvitia.lelstudent.R.id.rlLibraryTopNotId)
    RelativeLayout rlLibraryTopNotId;
    @BindView(com.belvitia.lelstudent.R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    /**
     * Starts empty; every branch below assigns it before it is loaded.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_privac_policy);
        ButterKnife.bind(this);
        // The finger check wins over the XIAODI check, and area and language matching runs only
        // when both are false. Both flavor pages carry the common query parameters from
        // HtmlComParam.
        boolean isFinger = PublishUtilKt.publishIsFinger();
        if (isFinger) {
            url = lelConsts.HEAD_HTML + "ad/privacy.html?" + lelConsts.HtmlComParam(this);
        } else if (PublishUtilKt.publishIsXIAODI()) {
            url = lelConsts.HEAD_HTML + "xdad/privacy.html?" + lelConsts.HtmlComParam(this);
        } else {
            String mStrCountry = MyApplication.instance.getPAreaTip().getCode();
            String lang = AppUtils.getSysTemLalanguage(mContext);
            // For MO or HK areas only ct and zh pick the ft page, and any other language falls
            // back to the en page. For example, area "HK" with language "fr" loads
            // LEP_en_ysxy.html.
            if (mStrCountry.equals("MO") || mStrCountry.equals("HK")) {
                if (lang.equals("ct") || lang.equals("zh")) {
                    url = lelConsts.HEAD_HTML + "PTE_help/help/LEP_ft_ysxy.html";
                } else {
                    url = lelConsts.HEAD_HTML + "PTE_help/help/LEP_en_ysxy.html";
                }
            } else {
                // In other areas en and ct map to their static pages, and every other language
                // gets privacy.html with the common parameters. For example, area "US" with
                // language "zh" loads PTE_help/privacy.html? followed by those parameters.
                if (lang.equals("en")) {
                    url = lelConsts.HEAD_HTML + "PTE_help/help/LEP_en_ysxy.html";
                } else if (lang.equals("ct")) {
                    url = lelConsts.HEAD_HTML + "PTE_help/help/LEP_ft_ysxy.html";
                } else {
                    url = lelConsts.HEAD_HTML + "PTE_help/privacy.html?" + lelConsts.HtmlComParam(this);
                }
            }
        }
        Log.e("webview", "url>>>" + url);
        // Passing true also drops cached files on disk, so together with LOAD_NO_CACHE in
        // initWebSettings the page is fetched fresh.
        wvPolicy.clearCache(true);
        initWebSettings();
        wvPolicy.loadUrl(url);
        wvPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Do not load pages whose certificate failed validation
                sslErrorHandler.cancel();
            }

            // When a visit is a reload, the back/forward list is emptied so earlier entries can no
            // longer be reached.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (isReload) {
                    wvPolicy.clearHistory();
                }
            }

            // Every link is loaded into this same WebView. Returning true tells the WebView the
            // load was handled here, so no other app is asked to open it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                LogUtil.e("AppUtils_webView", "加载OverrideUrlLoading>>>" + url);
                return true;
            }

            // A resource error hides the loading indicator shown in onPageStarted, the same as
            // onPageFinished does.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dismissLoading();
                LogUtil.e("AppUtils_webView", "状态:加载失败");
            }

            // showLoading here pairs with dismissLoading in onPageFinished or onReceivedError;
            // both are inherited.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
                LogUtil.e("AppUtils_webView", "onPageStarted>>>" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
                LogUtil.e("AppUtils_webView", "状态:加载结束");
                // The hardware layer set in initWebSettings is applied again after each page
                // finishes.
                wvPolicy.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }


        });
        // webChromeClient is created by a field initializer, so it already exists when onCreate
        // runs.
        wvPolicy.setWebChromeClient(webChromeClient);

        setListener();
    }

    /**
     * Called before loadUrl so the settings apply to the first load. Text zoom is pinned at 100
     * percent so the system font size does not rescale the page, and wide viewport with overview
     * mode fits the page width to the screen. Mixed-content mode is set only from Lollipop, the
     * level where that setter first exists.
     */
    private void initWebSettings() {
        WebSettings settings = wvPolicy.getSettings();
        wvPolicy.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    private void setListener() {
//监听返回
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * Puts each received page title into the header text view.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            tvTitle.setText(title);
        }
    };

    /**
     * Returns true unconditionally; what that enables is decided by the base class.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
