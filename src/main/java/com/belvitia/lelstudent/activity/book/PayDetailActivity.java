/*
 * Shows an order's payment page in a WebView and connects it to native payment, address, coupon
 * and currency screens through a JavaScript bridge registered as "JsCallAndroid". The page calls
 * commodityPayment to start an Alipay or WeChat payment, and other bridge calls to open native
 * screens whose results reload or re-point the page in onActivityResult. Payment completion is
 * detected in three ways: the Alipay SDK result posted to mHandler, a single order query on resume
 * after a WeChat request, or repeated order queries run by mTimer. A success status or a non-null
 * order-query reply leads to paySuccess, which opens the success screen with routing extras taken
 * from fromActivity and urlStr and then finishes this screen. The flags isWechat, isAli, isUpdate
 * and isLoadLoop carry state from the bridge callbacks to onResume and the timer.
 */
package com.belvitia.lelstudent.activity.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.base.WebActivity;
import com.belvitia.lelstudent.activity.base.WebLanActivity;
import com.belvitia.lelstudent.activity.lep.CurrencyChooseActivity;
import com.belvitia.lelstudent.activity.lep.CurrencyChooseLanActivity;
import com.belvitia.lelstudent.activity.lep.coupon.CouponChoiceActivity;
import com.belvitia.lelstudent.activity.lep.coupon.CouponChoiceLanActivity;
import com.belvitia.lelstudent.entity.RespPay;
import com.belvitia.lelstudent.entity.WXAdvanceBean;
import com.belvitia.lelstudent.entity.alipay.PayResult;
import com.belvitia.lelstudent.entity.book.CouponData;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.request.lelRequestCallback;
import com.belvitia.lelstudent.utils.ActivityManager;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.MyWebChromeClient;
import com.belvitia.lelstudent.utils.RequestUtilsKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.WxUtilsKt;
import com.belvitia.lelstudent.utils.web.AppJs;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.melvivik.lelstudent.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：支付详情页
 */
public class PayDetailActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate fills these views after setContentView, so the pad and phone
     * layouts must both contain every id bound here.
     */
    @BindView(com.belvitia.lelstudent.R.id.webViewLibrary)
    WebView webView;
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.rlLibraryReload)
    RelativeLayout rlLibraryReload;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.belvitia.lelstudent.R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.belvitia.lelstudent.R.id.rlBg)
    RelativeLayout rlBg;
    @BindView(com.belvitia.lelstudent.R.id.tvCancel)
    TextView tvCancel;
    @BindView(com.belvitia.lelstudent.R.id.rlLibraryTopNotId)
    RelativeLayout rlLibraryTopNotId;
    @BindView(com.belvitia.lelstudent.R.id.reLoadLibrary)
    ImageView reLoadLibrary;
    private Context context;
    /**
     * url is read from the intent once and replaced when a coupon is chosen; orderId is parsed
     * from that url or overwritten by commodityPayment; token is the Des3-encoded user token with
     * spaces removed, used in coupon page urls.
     */
    private String url, fromActivity = "", orderId, tokenStr, token;
    /**
     * isUpdate makes onResume reload the page, isWechat and isAli make the next onResume check the
     * order once or start polling, and isLoadLoop stops beginOrderStatusInquire from scheduling
     * the timer task again.
     */
    private boolean isUpdate = false, isWechat = false, isAli = false, isLoadLoop = false, fromLibraryFragment;
    /**
     * REQ_GETADD is matched together with a result code of 1, not RESULT_OK, in onActivityResult.
     */
    private static final int REQ_GETADD = 1;//收货地址
    private static final int RESULT_BACK_CODE = 11;//优惠券返回
    private static final int RESULT_CURRENCY_BACK_CODE = 12;//乐币提交返回
    private static final int SDK_ALI_PAY_FLAG = 2;//阿里支付返回码
    private lelCommonRequest commonRequest;
    private JSONObject dataObj;
    private JSONObject obj;
    private CommomDialogText dialog;
    private Gson gson;
    private RespPay respPay;
    /**
     * Success page url forwarded to the success screen when fromActivity is "StudyAbActivity".
     */
    private String urlStr = "";

    /**
     * The Handler binds to the looper of the thread that builds the activity, so the Alipay result
     * posted from the background pay thread is handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG:
                    // msg.obj is the map returned by PayTask.payV2; only a result status of
                    // exactly "9000" opens the success screen, and any other status leaves this
                    // page as it is.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    }
                    break;
            }
        }
    };
    /**
     * A TimerTask instance can be scheduled only once, and a cancelled Timer rejects new tasks, so
     * this pair supports a single polling run per screen.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread; setting isLoadLoop here blocks a later page request
            // from scheduling the task a second time.
            isLoadLoop = true;
            getOrderByOrderId();
        }
    };

    /**
     * Routing: fromActivity "StudyAbActivity" adds urlStr and finishes the open WebActivity on
     * phones or WebLanActivity on pads; any other non-empty value routes to "MyOrderListActivity";
     * a null or empty value adds no FROM extra.
     */
    private void paySuccess() {
        Intent intent = ExtKt.getPaySuccessIntent(mContext);
        intent.putExtra("FromLibraryFragment", fromLibraryFragment);
        if (!TextUtils.isEmpty(fromActivity)) {
            if (fromActivity.equals("StudyAbActivity")) {
                intent.putExtra("FROM", "StudyAbActivity");
                intent.putExtra("urlStr", urlStr);
                if (MyApplication.instance.isPad()) {
                    ActivityUtils.finishActivity(WebLanActivity.class);
                } else {
                    ActivityUtils.finishActivity(WebActivity.class);
                }
            } else {
                intent.putExtra("FROM", "MyOrderListActivity");
            }
        }
        startActivity(intent);
        // Finishing removes the paid order page from the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("payDetail", "onResume");
        // isUpdate is not cleared here, so once set every later resume also reloads the page.
        if (isUpdate) {
            webView.reload();
        }
        // Set after a WeChat request is sent; the flag is cleared before the query so returning to
        // this screen checks the order only once.
        if (isWechat) {
            isWechat = false;
            getOrderByOrderId();
        }
        if (isAli) {
            isAli = false;
            try {
                // Starts polling immediately and then every 1000 ms; Timer.schedule throws
                // IllegalStateException when this task was already scheduled or the timer was
                // cancelled, and that case is swallowed here.
                mTimer.schedule(mTimerTask, 0, 1000);
            } catch (IllegalStateException e) {
            }
        }
        if (webView != null) {
            webView.onResume();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads get landscape and the comom_html_lan layout, phones portrait and comom_html;
        // ButterKnife.bind must come after this so the views exist.
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(com.belvitia.lelstudent.R.layout.comom_html_lan);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(com.belvitia.lelstudent.R.layout.comom_html);
        }
        ButterKnife.bind(this);
        context = this;
        commonRequest = lelCommonRequest.getInstance();
        ActivityManager.addActivity(this, "PayDetailActivity");
        // fromActivity is null when the extra is missing; commodityPayment and
        // setupPaymentSuccessPage can overwrite it later.
        fromActivity = getIntent().getStringExtra("fromActivity");
        gson = new Gson();
        // initDialog must run before setListener, because the cancel and back listeners show this
        // dialog.
        initDialog();
        initView();
        setListener();
    }

    private void initDialog() {
        dialog = new CommomDialogText(context, com.belvitia.lelstudent.R.style.dialog, false, getString(com.belvitia.lelstudent.R.string.order_list_dialog_content), new CommomDialogText.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only the positive button cancels the order; the dialog is dismissed in both
                // cases.
                if (confirm) {
                    cancelOrder();
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(com.belvitia.lelstudent.R.string.order_list_dialog_neg));
        dialog.setPositiveButton(getString(com.belvitia.lelstudent.R.string.order_list_dialog_pos));
    }


    /**
     * Called once from onResume after a WeChat request and on each tick from the timer thread;
     * errors and failures are ignored, so polling just tries again on the next tick.
     */
    private void getOrderByOrderId() {
        RequestUtilsKt.createRequest(mActivity)
                .addParameters("orderId", orderId)
                .startRequest(lelConsts.SENDMSG, "order", new lelRequestCallback<String>() {
                    @Override
                    public void onRequsetResultUI() {
                    }

                    @Override
                    public void onSuccess(String backData) throws Exception {
                        // mTimer is null once a reply was handled or the screen was destroyed,
                        // so later replies do not open the success screen again.
                        if (backData == null || mTimer == null)
                            return;
                        // Any non-null reply opens the success screen; the reply's content is not
                        // examined.
                        paySuccess();
                        isLoadLoop = false;
                        mTimer.cancel();
                        mTimer = null;
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onFailures(Exception e) {

                    }
                });
    }

    private void setListener() {
        tvCancel.setOnClickListener(v -> {
            dialog.show();
        });
        // On pads the back icon closes the page at once; on phones it asks whether to cancel the
        // order first.
        ivBack.setOnClickListener(v -> {
            if (MyApplication.instance.isPad()) {
                finish();
            } else {
                dialog.show();
            }
        });
        // Hides the reload overlay and shows the WebView again before reloading the current page.
        rlLibraryReload.setOnClickListener(view -> {
            rlLibraryReload.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });
    }

    /**
     * Does nothing without an orderId; otherwise builds the common token envelope and puts
     * {"orderId": orderId} under its "data" key, e.g. orderId "42" gives data {"orderId":"42"}.
     */
    private void cancelOrder() {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        showLoading();
        try {
            obj = StringTUtils.OuterParametersTokenData(context);
            dataObj = new JSONObject();
            if (!TextUtils.isEmpty(orderId))
                dataObj.put("orderId", orderId);
            obj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonRequest.upLoadData(obj.toString(), lelConsts.CANCEL_MY_ORDER, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onRequsetResultUI() {
                // Ends the loading view opened by showLoading above.
                dismissLoading();
            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject backData) throws JSONException {
                // A non-null reply hides the cancel button and closes the page; error codes are
                // shown through requestBackLogShow.
                if (backData != null) {
                    tvCancel.setVisibility(View.GONE);
                    finish();
                }
            }

            @Override
            public void onError(String code) {
                StringTUtils.requestBackLogShow(context, code);
            }

            @Override
            public void onFailures(Exception e) {
            }
        }, "Common");
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    private void initView() {
        isUpdate = false;
        // Forwarded to the success screen and to WeChat as "FromLibraryFragmentPay" routing data.
        fromLibraryFragment = getIntent().getBooleanExtra("FromLibraryFragment", false);
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
            // orderId is everything after "orderId=", e.g. "pay?x=1&orderId=42" gives "42", while
            // "pay?orderId=42&y=2" gives "42&y=2"; an index of 0 is not parsed.
            if (url.indexOf("orderId=") > 0) {
                orderId = url.substring(url.indexOf("orderId=")).replace("orderId=", "").trim();
            }
            // The cancel button is shown only on phones and only when an orderId was found.
            if (!TextUtils.isEmpty(orderId)) {
                if (mApplication.isPad()) {
                    tvCancel.setVisibility(View.GONE);
                } else {
                    tvCancel.setVisibility(View.VISIBLE);
                }

            }
        }
        boolean noTitle = getIntent().getBooleanExtra("noTitle", false);
        tokenStr = MyApplication.instance.getPUserToken();
        if (noTitle) {
            rlHead.setVisibility(View.GONE);
        }

        // Without a url the WebView is left unconfigured, but setListener still runs afterwards.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // With no user token, token stays null; otherwise it is the Des3-encoded token with
            // spaces removed.
            if (TextUtils.isEmpty(tokenStr)) {
                token = null;
            } else {
                token = Des3Util.encode(tokenStr);
                token = token.replaceAll(" ", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // AppUtils.setWebViewPayDetailAtr receives the url and reload overlay; the chrome
            // client drives the progress bar and title.
            AppUtils.setWebViewPayDetailAtr(webView, url, rlLibraryReload, context);
            webView.setWebChromeClient(new MyWebChromeClient(progressBar, mFrameLayout, webView, this, tvTitle));
            Object mji = new MJavascriptInterface(mActivity);
            // Page scripts reach the bridge through the name "JsCallAndroid", and only methods
            // marked @JavascriptInterface are exposed.
            webView.addJavascriptInterface(mji, "JsCallAndroid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setOnKeyListener((v, keyCode, event) -> {
            // When the page has history the back key closes this screen instead of going back in
            // the page; otherwise false passes the key on to onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                finish();
                return true;
            }
            return false;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed, so the page is left only through the back icon, the
        // cancel flow, a payment result or the WebView key listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge methods are called on a WebView background thread, so methods that touch views or
     * timers post their work with runOnUiThread.
     */
    private class MJavascriptInterface extends AppJs {
        private Activity context;

        public MJavascriptInterface(Activity context) {
            super(context);
            this.context = context;
        }

        /**
         * 设置完成数据后  需要更新页面
         */
        @JavascriptInterface
        public void updateAddress(String orderNo) {
            // Set before the address screen opens, so the page reloads on return whatever that
            // screen returns.
            isUpdate = true;
            Intent intent = null;
            if (MyApplication.instance.isPad()) {
                intent = new Intent(PayDetailActivity.this, MyHarvestAddressLanActivity.class);
            } else {
                intent = new Intent(PayDetailActivity.this, MyHarvestAddressActivity.class);
            }
            intent.putExtra("orderId", orderNo);
            startActivityForResult(intent, REQ_GETADD);

        }

        @Override
        @JavascriptInterface
        public void wxCustomerService(String url) {
            WxUtilsKt.requestCustomer(context, url, true);
        }

        @JavascriptInterface
        public void beginOrderStatusInquire() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isLoadLoop) {
                        // Polls every 1500 ms from now, only if no polling run has started.
                        mTimer.schedule(mTimerTask, 0, 1500);
                    }
                }
            });
        }

        /**
         * 调用android原生的优惠券列表
         *
         * @param backJson 优惠券数据（CouponData）
         */
        @JavascriptInterface
        public void OpenCouponList(String backJson) {
            // An empty string is ignored; otherwise the JSON is parsed into CouponData and handed
            // to the coupon chooser, whose answer arrives with RESULT_BACK_CODE.
            if (!backJson.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CouponData couponData = gson.fromJson(backJson, CouponData.class);
                        Intent intent = null;
                        if (MyApplication.instance.isPad()) {
                            intent = new Intent(mContext, CouponChoiceLanActivity.class);
                        } else {
                            intent = new Intent(mContext, CouponChoiceActivity.class);
                        }
                        intent.putExtra("CouponChoiceData", couponData);
                        startActivityForResult(intent, RESULT_BACK_CODE);
                    }
                });
            }
        }

        /**
         * 传入订单信息，进入乐币
         *
         * @param backJson //{"orderId":"","use":100}
         */
        @JavascriptInterface
        public void OpenCurrencyInfo(String backJson) {
            if (!backJson.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expects {"orderId":..., "use":int}; a missing or wrong key throws
                            // JSONException, which is logged, and no screen opens; the local
                            // orderId does not change the field.
                            JSONObject jsonObject = new JSONObject(backJson);
                            String orderId = jsonObject.getString("orderId");
                            int use = jsonObject.getInt("use");
                            Intent intent = null;
                            if (MyApplication.instance.isPad()) {
                                intent = new Intent(mContext, CurrencyChooseLanActivity.class);
                            } else {
                                intent = new Intent(mContext, CurrencyChooseActivity.class);
                            }
                            intent.putExtra("CurrencyOrderId", orderId);
                            intent.putExtra("CurrencyOrderUse", use);
                            startActivityForResult(intent, RESULT_CURRENCY_BACK_CODE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }

        @Override
        @JavascriptInterface
        public void tokenFail() {
            // Reports the token failure through requestBackLogShow with the same code that
            // commodityPayment checks for.
            StringTUtils.requestBackLogShow(context, "-8018");
        }

        @JavascriptInterface
        public void setupPaymentSuccessPage(String url) {
            fromActivity = "StudyAbActivity";
            // On pads orderNumber is appended with "&" if the url already has a query and "?" if
            // not, e.g. page and 42 give page?orderNumber=42, page?a=1 gives
            // page?a=1&orderNumber=42; phones keep the url unchanged.
            if (MyApplication.instance.isPad()) {
                if (url.contains("?")) {
                    urlStr = url + "&orderNumber=" + orderId;
                } else {
                    urlStr = url + "?orderNumber=" + orderId;
                }
            } else {
                urlStr = url;
            }
        }

        @JavascriptInterface
        public void commodityPayment(String str) {
            runOnUiThread(() -> {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        // On code 0 the result's pay field is Des3-decoded into a WXAdvanceBean;
                        // codes -6006 and -8018 go to ExtKt.lengthenToken; other codes show the
                        // message; any exception from parsing or decoding is logged and the
                        // payment is not started.
                        respPay = gson.fromJson(str, RespPay.class);
                        if (respPay.getCode() == 0) {
                            String dncode = Des3Util.decode(respPay.getResult().getPay());
                            WXAdvanceBean bean = gson.fromJson(dncode, WXAdvanceBean.class);
                            // Appending "" turns the order id into text, e.g. 42 becomes "42", for
                            // later queries and success urls.
                            orderId = respPay.getResult().getOrderId() + "";
                            // Category 10 routes to the study page with its success url, other
                            // categories besides 1 to the order list, and category 1 to the order
                            // list only for book types 2 and 3; other book types keep the earlier
                            // fromActivity.
                            if (respPay.getResult().getCategoryId() != 1) {
                                if (respPay.getResult().getCategoryId() == 10) {
                                    urlStr = respPay.getResult().getPaymentSuccessPage();
                                    fromActivity = "StudyAbActivity";
                                } else {
                                    fromActivity = "MyOrderListActivity";
                                }
                            } else {
                                if (respPay.getResult().getBookType() == 2 || respPay.getResult().getBookType() == 3) {
                                    fromActivity = "MyOrderListActivity";
                                }
                            }
                            // Channel 3 starts Alipay and channel 6 WeChat; any other channel
                            // starts nothing.
                            if (bean.getPayChannel() == 3) {
                                runOnUiThread(() -> reqAliPay(bean));
                            } else if (bean.getPayChannel() == 6) {
                                reqWXPay(bean);
                            }
                        } else if (respPay.getCode() == -6006 || respPay.getCode() == -8018) {
                            ExtKt.lengthenToken(context);
                        } else {
                            StringTUtils.requestBackLogShow(context, respPay.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void reqWXPay(WXAdvanceBean data) {
        // A null payload is ignored, and the method returns without a message when the WeChat app
        // is not installed.
        if (data != null) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
            if (!msgApi.isWXAppInstalled()) {
                return;
            }
            PayReq request = new PayReq();
            request.appId = data.getAppid();
            request.partnerId = data.getPartnerid();
            request.prepayId = data.getPrepayid();
            request.packageValue = data.getPackageValue();
            request.nonceStr = data.getNoncestr();
            request.timeStamp = data.getTimestamp();
            // extData carries routing for the WeChat result: "FromLibraryFragmentPay",
            // "RechargePay" when fromActivity is empty, "StudyAbActivity_" plus the success page
            // url, or "MyOrderListActivity".
            if (fromLibraryFragment) {
                request.extData = "FromLibraryFragmentPay";
            } else {
                if (TextUtils.isEmpty(fromActivity)) {
                    request.extData = "RechargePay";
                } else {
                    if (fromActivity == "StudyAbActivity") {
                        // Uses the success page from the last commodityPayment reply, e.g. on a
                        // pad page with orderId 42 gives "StudyAbActivity_page?orderNumber=42".
                        String pageUrl = respPay.getResult().getPaymentSuccessPage();
                        if (MyApplication.instance.isPad()) {
                            if (pageUrl.contains("?")) {
                                pageUrl = pageUrl + "&orderNumber=" + orderId;
                            } else {
                                pageUrl = pageUrl + "?orderNumber=" + orderId;
                            }
                        }
                        request.extData = "StudyAbActivity" + "_" + pageUrl;
                    } else {
                        request.extData = "MyOrderListActivity";
                    }
                }

            }
            request.sign = data.getSign();
            msgApi.sendReq(request);
            // Set only after the request is sent, so the next onResume queries the order once.
            isWechat = true;

        }
    }

    private void reqAliPay(WXAdvanceBean bean) {
        if (bean.getOrderString().startsWith("alipays://")) {
            if (!StringTUtils.isPackageExisted(mActivity, "com.eg.android.AlipayGphone")) {
                Toast.makeText(context, getString(com.belvitia.lelstudent.R.string.msg_uninstall_alipay), Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getOrderString())));
            isAli = true;
        } else {
            // payV2 blocks until the payment finishes, so it runs on its own thread and its result
            // map is posted to mHandler.
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(PayDetailActivity.this);
                Map<String, String> result = alipay.payV2(bean.getOrderString(), true);
                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };
            new Thread(payRunnable).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address screen signals a change with result code 1, which makes onResume reload the
        // page.
        if (requestCode == REQ_GETADD && resultCode == 1) {
            isUpdate = true;
        } else if (resultCode == RESULT_OK && requestCode == RESULT_BACK_CODE) { //优惠券页面返回
            String backData = data.getStringExtra("couponChoiceBackData");
            // No chosen coupon loads the plain busy-info page; a coupon adds myCouponId; both urls
            // carry the token, the common parameters and orderId.
            if (backData.isEmpty()) {
                url = lelConsts.HTMLWEB_BUSYINFO + "?token=" + token + "&" + lelConsts.HtmlComParam(context) + "&orderId=" + orderId;
            } else {
                url = lelConsts.HTMLWEB_BUSYINFO_COUPON + "?token=" + token + "&myCouponId=" + backData + "&" + lelConsts.HtmlComParam(context) + "&orderId=" + orderId;
            }
            webView.loadUrl(url);
        } else if (resultCode == RESULT_OK && requestCode == RESULT_CURRENCY_BACK_CODE) { //乐币结束返回
            // After the currency screen returns RESULT_OK the page reloads to show the new amount.
            webView.reload();
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return !MyApplication.instance.isPad();
    }

    @Override
    public float getSizeInDp() {
        if (MyApplication.instance.isPad()) {
            return 800;
        }
        return 375;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread, purge drops its cancelled task, and nulling the field
        // makes a late order-query reply return early.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

    }
}
