/*
 * Shows one notice's HTML content in a WebView and tells the server that the student has read it.
 * onCreate binds the views first. initView then loads the URL from the intent and installs the
 * chrome client, pull-to-refresh and a JavaScript bridge. Next, setReadItem sends the read mark,
 * and previewPage makes the head image close the screen. The read request is sent only when a
 * NoticeForSchOut arrives in the intent, and its result is used only to show errors. WebView pause
 * and resume follow the activity's lifecycle.
 */
package com.belvitia.lelstudent.activity.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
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
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.notice.NoticeForSchOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.MyWebChromeClient;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.web.AppJs;
import com.melvivik.lelstudent.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeHtmlActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.belvitia.lelstudent.R.id.template_name)
    TextView templateName;
    private String urlContent;
    @BindView(com.belvitia.lelstudent.R.id.preview_modify_head)
    ImageView previewModifyHead;
    @BindView(com.belvitia.lelstudent.R.id.rl_head)
    RelativeLayout rlHead;
    /**
     * Starts at 1, but setReadItem overwrites it with the intent extra, which falls back to 0 when
     * absent.
     */
    private int rangeType = 1;
    private CorporationInfo corporationInfo;

    private NoticeForSchOut noticeStu;
    private String token;
    private SharedPreferences preferences;
    private lelCommonRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_notice_html);
        // Binding must come before initView and previewPage, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        context = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initView();
        setReadItem();
        previewPage();
    }
    private void setReadItem() {
        Intent intent = getIntent();
        preferences = getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        intent.getStringExtra("NoticeDetailItem");
        // Reads the cached corporation record from the StudentUser preferences; it may be null,
        // and the request body handles that case below.
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", preferences);
        CorporationInfo corporationInfo = this.corporationInfo;
        noticeStu = (NoticeForSchOut) intent.getSerializableExtra("NoticeStu");
        rangeType = intent.getIntExtra("rangeType", 0);
        request = lelCommonRequest.getInstance();
        if (noticeStu != null) {
            try {
                // The token-bearing outer parameters form the envelope, and the notice fields are
                // nested under its data key.
                JSONObject jsonToken = StringTUtils.OuterParametersToken(this);
                JSONObject jsonTime = new JSONObject();
                if(corporationInfo == null){
                    // org.json's put with a null value removes the mapping, so without a cached
                    // corporation the body simply has no corporationGuid key.
                    jsonTime.put("corporationGuid",null);
                }else{
                    jsonTime.put("corporationGuid",corporationInfo.getCorporationGuid());
                }
                jsonTime.put("noticeId", noticeStu.getNoticeId());
                // Sends back the rangeType read from the intent, so with no extra the server
                // receives 0.
                jsonTime.put("rangeType", rangeType);
                jsonToken.put("data", jsonTime);
                // Marks the notice as read on the server
                request.upLoadData(jsonToken.toString(), lelConsts.GET_NOTICEITEM_HAVEREAD, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onRequsetResultUI() {
                    }

                    @Override
                    public void onError(String error) {
                        StringTUtils.requestBackLogShow(NoticeHtmlActivity.this, error);
                    }

                    @Override
                    public void onFailures(Exception e) {
                        // Exceptions show a fixed timeout message rather than the exception's own
                        // text.
                        StringTUtils.requestBackLogShow(NoticeHtmlActivity.this, "请求超时");
                    }

                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject object) throws JSONException {
                    }
                }, "Common");
            } catch (JSONException e) {
                // A JSON error is only printed, so in that case no read mark is sent and the page
                // still loads.
                e.printStackTrace();
            }
        }
    }

    private void previewPage() {
        previewModifyHead.setOnClickListener(v -> {
            finish();
        });
    }

    private void initView() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The refresh spinner is stopped as soon as the reload starts, not when loading
            // completes.
            webView.reload();
            swipeRefreshLayout.setRefreshing(false);
        });
        urlContent = getIntent().getStringExtra("noticeContent");
        AppUtils.setWebViewAtr(webView, urlContent, null, this);
        webView.setWebChromeClient(new MyWebChromeClient(progressBar,mFrameLayout,webView,this,templateName));
        MJavascriptInterface mji = new MJavascriptInterface(mActivity);
        // Page scripts reach the bridge under the name JsCallAndroid, so renaming it breaks any
        // page that calls it.
        webView.addJavascriptInterface(mji, "JsCallAndroid");
    }

    /**
     * An inner class so its constructor can hand the outer activity's bound webView to AppJs; it
     * must be built after binding, or setMWebView would receive null.
     */
    class MJavascriptInterface extends AppJs {
        public MJavascriptInterface(Activity activity) {
            super(activity);
            setMWebView(webView);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The null check and catch keep a missing or failing WebView from breaking the activity's
        // resume.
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
            // Pausing the WebView along with the activity mirrors onResume, so the two calls stay
            // paired.
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
