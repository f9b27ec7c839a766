/*
 * Shows a book's detail page in a WebView inside a pull-to-refresh layout, with a title bar that
 * fades in as the page scrolls. onCreate picks a landscape layout on tablets and a portrait one
 * otherwise and registers with EventBus. It then calls initView to build the page URL and
 * setListener to wire the scroll, refresh and retry handling. An EvenBusMsg marks the page to be
 * rebuilt in the next onResume, and a ClosePetYlEvent finishes the activity. The page calls back
 * through the JsCallAndroid object to turn pull-to-refresh on or off.
 */
package com.belvitia.lelstudent.activity.book;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.event.ClosePetYlEvent;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.EvenBusMsg;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.MyWebChromeClient;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.web.AppJs;
import com.melvivik.lelstudent.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookDetailActivity extends BaseActivity {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.belvitia.lelstudent.R.id.webViewLibrary)
    WebView webView;
    @BindView(com.belvitia.lelstudent.R.id.reLoadLibrary)
    ImageView reLoadLibrary;
    @BindView(R.id.rlLibraryReload)
    RelativeLayout rlLibraryReload;
    @BindView(R.id.reLibraryWV)
    public SwipeRefreshLayout reLibraryWV;

    @BindView(com.belvitia.lelstudent.R.id.rlBg)
    RelativeLayout rlBg;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.belvitia.lelstudent.R.id.rlLibraryTopNotId)
    RelativeLayout rlLibraryTopNotId;
    @BindView(com.belvitia.lelstudent.R.id.rlHead)
    RelativeLayout rlHead;

    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;


    private Context context;
    private String url;
    private String tokenStr, token, bookId, productId, advertisementId;
    private SharedPreferences preferences;

    /**
     * Set by onReceiveMsg and cleared in onResume once initView has rebuilt the page.
     */
    private boolean needResume;//是否重新初始化页面

    @Override
    protected void onResume() {
        super.onResume();
        if (needResume) {
            initView();
            needResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.instance.isPad()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            //判断是横屏还是竖屏，如果是横屏，接下来按照横屏的形式显示界面
            setContentView(com.belvitia.lelstudent.R.layout.bookdetail_library_lan);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            setContentView(com.belvitia.lelstudent.R.layout.bookdetail_library);
        }

        ButterKnife.bind(this);
        // Registered after binding, so the event handlers can use the views; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        this.context = this;
        initView();
        setListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EvenBusMsg event) {
        needResume = true;
    }

    /**
     * 订阅ClosePetYlEvent
     * 关闭BookDetailActivity
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBookDetailEvent(ClosePetYlEvent event) {
        this.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public float getSizeInDp() {
        boolean isPad = MyApplication.instance.isPad();
        if (isPad) {
            return 800;
        } else {
            return 375;
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * Latest title fade level from the phone scroll handler, between 0 and 1.
     */
    private float percent;

    private void setListener() {
        ivBack.setOnClickListener(view -> finish());

        // View.setOnScrollChangeListener needs API 23; older devices get a fixed header instead of
        // the scroll-driven one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // On tablets pull-to-refresh is allowed only while the page is at its top.
                if (mApplication.isPad()) {
                    //如果是平板WebViewg纵向移动到顶部，下拉刷新就可用，如果不在顶部，下拉刷新就不可用
                    if (webView.getScrollY() == 0) {
                        reLibraryWV.setEnabled(true);//判断是否是顶部，如果是顶部，下拉刷新可用
                    } else {
                        reLibraryWV.setEnabled(false);
                    }
                } else {
                    // On phones the title and its background fade in over the first 100 px of
                    // scroll. For example, scrollY 40 gives alpha 0.4, and anything above 100 is
                    // fully opaque.
                    if (scrollY > 100) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setAlpha(1f);
                        rlBg.setAlpha(1f);
                        rlBg.setBackgroundResource(com.belvitia.lelstudent.R.color.white);
                    } else {
                        percent = scrollY / 100f;
                        LogUtil.e("WEBVIEW MOVE", scrollX + "--" + percent + "--" + scrollY + "--" + oldScrollY + percent);
                        tvTitle.setVisibility(View.VISIBLE);
                        rlBg.setBackgroundResource(com.belvitia.lelstudent.R.color.white);
                        tvTitle.setAlpha(percent);
                        rlBg.setAlpha(percent);
                    }
                }
            });
        } else {
            // Below API 23 the refresh layout slides 100 px down over 300 ms and stays there
            // because of setFillAfter, and the title is shown at once.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 100);
            translateAnimation.setDuration(300);
            translateAnimation.setFillAfter(true);
            reLibraryWV.startAnimation(translateAnimation);

            tvTitle.setVisibility(View.VISIBLE);
            rlBg.setBackgroundResource(com.belvitia.lelstudent.R.color.white);
        }


        //下拉刷新页面可用
        reLibraryWV.setOnChildScrollUpCallback((parent1, child1) -> {
            if (webView.getScrollY() > 0) {
                return true;
            } else {
                return false;
            }
        });


        // The spinner is stopped at once, not when the reload finishes.
        reLibraryWV.setOnRefreshListener(() -> {
            webView.reload();
            reLibraryWV.setRefreshing(false);
        });

        // The retry panel hides itself, shows the web view again and reloads it.
        rlLibraryReload.setOnClickListener(view -> {
            rlLibraryReload.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });
    }

    private void initView() {
        bookId = getIntent().getStringExtra("bookId");
        productId = getIntent().getStringExtra("productId");
        advertisementId = getIntent().getStringExtra("advertisementId");
        // A missing productId becomes an empty string. bookId and advertisementId stay null, and
        // string concatenation writes a null as the text "null" in the URL.
        if (productId == null) {
            productId = "";
        }
        // The "noTitle" extra hides the whole header.
        if (getIntent().getBooleanExtra("noTitle", false)) {
            rlHead.setVisibility(View.GONE);
        }

        preferences = getSharedPreferences("StudentUser", Activity.MODE_PRIVATE);
        tokenStr = preferences.getString("studentToken_v2", "");

        try {
            // An empty stored token leaves token null, which also appears as "null" in the URL.
            // Otherwise the token is encoded with Des3Util and every space is removed.
            if (TextUtils.isEmpty(tokenStr)) {
                token = null;
            } else {
                token = Des3Util.encode(tokenStr);
                token = token.replaceAll(" ", "");
            }

            // The result has the form base?token=T&bookId=B&productId=P&advertisementId=A&,
            // followed by the shared parameters from lelConsts.HtmlComParam.
            url = lelConsts.HTMLWEB_BOOKINFO + "?token=" + token + "&bookId=" + bookId + "&productId=" + productId + "&advertisementId=" + advertisementId + "&" + lelConsts.HtmlComParam(context);
            AppUtils.setWebViewBookDetailAtr(context, webView, url);
            webView.setWebChromeClient(new MyWebChromeClient(progressBar, mFrameLayout, webView, this, tvTitle));


            MJavascriptInterface mji = new MJavascriptInterface(mActivity);
            webView.addJavascriptInterface(mji, "JsCallAndroid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposed to the page's JavaScript as JsCallAndroid; it adds the refresh toggle to AppJs.
     */
    private class MJavascriptInterface extends AppJs {
        public MJavascriptInterface(Activity activity) {
            super(activity);
        }

        /**
         * 页面通知app下拉刷新是否可用："0"可用，其他不可用
         */
        @JavascriptInterface
        public void closeBookDetail(String type) {
            // WebView calls JavascriptInterface methods on a background thread, so the view change
            // is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type.equals("0")) {
                        reLibraryWV.setEnabled(true);
                    } else {
                        reLibraryWV.setEnabled(false);
                    }
                }
            });
        }
    }
}
