/*
 * Shows a hosted feedback page in a WebView. When the cached student has a nickname, avatar and
 * guid, it sends those, with app version and device details, to the page as a form POST. The
 * hardware back key and the header back button step back through the WebView's pages before
 * closing, while ivBack closes at once. For file requests, the chrome client starts a picker for
 * result and stores the page's callback, which onActivityResult answers: a single-Uri callback
 * below Android 5.0, a Uri-array callback from 5.0 on.
 */
package com.belvitia.lelstudent.activity.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.belvitia.lelstudent.utils.lelConsts;
import com.melvivik.lelstudent.R;

/**
 * 意见反馈 web
 */
public class FeedBackRabbitActivity extends BaseActivity {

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
    @BindView(R.id.ivBack)
    ImageView ivBack;

    private Context context;
    private String token;
    private SharedPreferences preferences;
    private String tokenStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(com.belvitia.lelstudent.R.layout.activity_feed_back_rabbit);
        // Status and navigation bars are made translucent, so the layout draws beneath them.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        AndroidBug5497Workaround.assistActivity(this );

        // Must follow setContentView, since each required view is looked up in the window.
        ButterKnife.bind(this);
        preferences = getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        context = this;

        initView();

        previewPage();
    }


    /**
     * Resumes the WebView with the activity; any exception is printed and ignored.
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

    /**
     * With page history, back goes one page back and switches the cache mode to LOAD_NO_CACHE,
     * which stays in effect for later loads; with no history, or for other keys, the default
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void previewPage(){
        //返回
        ivBack.setOnClickListener(view -> FeedBackRabbitActivity.this.finish());
        // The header button steps back through the page history and only finishes on the first
        // page, unlike ivBack, which finishes at once.
        previewModifyHead.setOnClickListener(view -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }

    /**
     * When no user is cached, this returns before any settings, load or chrome client are set,
     * leaving the page blank.
     */
    private void initView() {
        String feedId = getIntent().getStringExtra("feedId");
        templateName.setText(getString(com.belvitia.lelstudent.R.string.feedback_rabbit_want));
        tokenStr = preferences.getString("studentToken_v2", "");

        StudentInfo userInfo = mApplication.getPUserInfo();
        if (userInfo == null) {
            return;
        }
        // JavaScript and DOM storage are turned on before the first load so the page's scripts and
        // local storage work.
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDomStorageEnabled(true);//本地存储权限

        String feedBackUrl = "https://support.qq.com/product/YOUR_PRODUCT_ID";
        webView.loadUrl(feedBackUrl);


        //设置webview属性
        AppUtils.setWebViewAtr(webView, feedBackUrl, rlReload, progressBar, true);


        String nowVersion = APKVersionCodeUtils.getVerName(this);
        String nickName = userInfo.getNickName();
        String header = userInfo.getHeadPortrait();
        String openid = userInfo.getStudentGuid();
        // Version text is lelConsts.MarkVersion, then the app's version name, then a fixed suffix.
        String version = lelConsts.MarkVersion + nowVersion + ".20260813";
        String model = android.os.Build.MODEL; // 手机型号
        String sdkVersion = android.os.Build.VERSION.RELEASE; // Android系统版本号
        // Example: model "X1" and release "13" give "手机型号：X1-系统版本：Android 13".
        String osStr = "手机型号：" + model + "-系统版本：" + "Android " + sdkVersion;

        // 用户资料齐全时才提交给反馈页
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(header) && !TextUtils.isEmpty(openid)) {
            String htmlUrl = "https://support.qq.com/product/YOUR_PRODUCT_ID";
            // Fields are URL-encoded as UTF-8 and joined as form data, so getBytes only sees
            // ASCII.
            String postData = "nickname=" + Uri.encode(nickName) +
                    "&avatar=" + Uri.encode(header) +
                    "&openid=" + Uri.encode(openid) +
                    "&clientVersion=" + Uri.encode(version) +
                    "&os=" + "Android" +
                    "&osVersion=" + Uri.encode(osStr);
            // Starts a second navigation to the same address, this time a POST whose body is the
            // form fields above, so the page receives the user details.
            webView.postUrl(htmlUrl, postData.getBytes());
        }

        // Installs a chrome client that routes the page's file requests to a system picker.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            /********************************兼容5.0以下************************************/
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // These overloads carry no @Override; older WebViews look them up by signature.
                // The callback waits in mUploadMessage until onActivityResult answers it under
                // FILECHOOSER_RESULTCODE, and the picker offers images only.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                FeedBackRabbitActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // acceptType is ignored, so the picker still asks for images.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }
            //5.0以上
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // A still-open earlier request is answered with null before it is replaced, so the
                // page is not left waiting on it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = valueCallback;
                // The picker intent is built from the page's own request, such as its accepted
                // types.
                Intent intent = fileChooserParams.createIntent();
                try {
                    FeedBackRabbitActivity.this.startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    return false;
                }
                // Returning true promises that the callback will be answered later, in
                // onActivityResult.
                return true;
            }
        });
    }
    /**
     * Pre-5.0 callback, set by openFileChooser and answered once in onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 2;
   /***********************5.0以上**************************************/
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code for the 5.0+ picker; FILECHOOSER_RESULTCODE (2) belongs to the older path.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The branch is chosen by the device's SDK level; each branch then acts only on its own
        // request code.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives the picked Uris, or null when the user cancels; clearing the
                // field afterwards makes a repeated result a no-op.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        }else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) return;
                // Example: RESULT_CANCELED, or a result with no intent, delivers null to the page.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Counterpart of onResume, pausing the WebView while the activity is not in front.
     */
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
