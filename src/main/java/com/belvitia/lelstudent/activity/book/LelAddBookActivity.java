/*
 * Hosts the web page used to add a book by its serial code, and handles the calls that page makes
 * back into the app through the "jsCallAndroid" bridge. When the page submits a code, checkBook
 * sends it, 3DES-encoded, to the server. It then branches on the codeType of the reply: it may
 * open a list or choice dialog, open another screen, show coupons or offer a coupon exchange.
 * Choosing a book from the list leads through a confirm dialog to activationBook, which uploads
 * the activation and shows a success dialog. The selected list position and the phone list dialog
 * are kept in fields shared by these steps. The screen is registered on EventBus from onCreate to
 * onDestroy, and it closes itself on any MainTabEvent.
 */
package com.belvitia.lelstudent.activity.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.base.FeedBackActivity;
import com.belvitia.lelstudent.activity.base.FeedBackRabbitActivity;
import com.belvitia.lelstudent.entity.book.ApiBookInfo;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.SnBookInfo;
import com.belvitia.lelstudent.event.MainTabEvent;
import com.belvitia.lelstudent.event.RefreshBookEvent;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AndroidBug5497Workaround;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.MyWebChromeClient;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.RequestUtilsKt;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.baidu.AddBookReq;
import com.belvitia.lelstudent.utils.book.GetBookCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.EventBusMsgs;
import com.belvitia.lelstudent.utils.main.WxUtilsKt;
import com.belvitia.lelstudent.utils.web.AppJs;
import com.belvitia.lelstudent.view.DialogSNBookList;
import com.belvitia.lelstudent.view.dialog.BookChoiceDialog;
import com.belvitia.lelstudent.view.dialog.ComDialogTextBook;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.dialog.CouponDialog;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class LelAddBookActivity extends BaseActivity {

    /**
     * Panel handed to AppUtils.setWebViewAtr along with the page URL; the reload click handler
     * hides it again and shows the WebView.
     */
    @BindView(R.id.rlReload)
    RelativeLayout rlReload;
    @BindView(R.id.reLoad)
    ImageView reLoad;
    @BindView(R.id.llAddBookBack)
    LinearLayout llAddBookBack;
    @BindView(R.id.ivAddBookHelp)
    ImageView ivAddBookHelp;
    @BindView(R.id.ivAddBookKeFu)
    ImageView ivAddBookKeFu;
    /**
     * Passed to MyWebChromeClient together with the frame layout and the WebView.
     */
    @BindView(com.melvivik.lelstudent.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.melvivik.lelstudent.R.id.webView)
    WebView webView;

    @BindView(com.melvivik.lelstudent.R.id.mFrameLayout)
    FrameLayout mFrameLayout;

    /**
     * Set to this activity in onCreate before initWebView runs, because the URL builder and the
     * dialogs need it.
     */
    private Context mContext;
    /**
     * Shared request singleton used for the lookup and activation uploads.
     */
    private lelCommonRequest commonRequest;

    /**
     * Holds the last confirm dialog built by showSureDialog, so it is replaced each time a book is
     * confirmed on phones.
     */
    private ComDialogTextBook comDialogTextBook;

    /**
     * Position of the chosen entry in the server's book list. checkBook resets it to 0, closing or
     * cancelling a list sets it to -1, and a confirm click uses it to index getApiBookOutList.
     */
    private int indexBook;
    /**
     * Phone-only list dialog. It is kept so that a new lookup can dismiss the previous one and a
     * successful activation can close it.
     */
    private DialogSNBookList dialogSN;

    /**
     * Optional code from the "AddBookData" intent extra, passed to the page as its text parameter.
     */
    private String codeStr;
    private static final int REQUESTCODE = 12354;
    /**
     * Last URL built by initWebView, including the encoded token.
     */
    private String intoUrl;

    /**
     * The layout must be set and ButterKnife bound before initWebView and setListener, since both
     * use the bound views. mContext and codeStr are also set first because the URL depends on
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get the landscape layout variant; phones are fixed to portrait with the other
        // layout.
        if(MyApplication.instance.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_lel_add_book_lan);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_lel_add_book);
        }
        // Paired with the unregister in onDestroy so that onEvenBusMsgMainTable receives
        // MainTabEvent only while this screen exists.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mContext = this;
        commonRequest = lelCommonRequest.getInstance();
        codeStr = getIntent().getStringExtra("AddBookData");
        initWebView();
        setListener();
    }

    /**
     * Forwards the activity resume to the WebView; pairs with onPause below. Any exception is only
     * printed, so a failure here does not stop the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            if(webView != null){
                webView.onResume();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            if(webView != null){
                webView.onPause();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops the WebView back history every time the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        webView.clearHistory();
    }

    /**
     * Builds the page URL from the current user token, the common parameters and the optional
     * code, then attaches the chrome client and the JS bridge. It runs again on every reload
     * click, so the token is read fresh each time.
     */
    private void initWebView() {
        String userToken = mApplication.getPUserToken();
        String sToken = null;
        // When no token is stored, sToken stays null and string concatenation writes the text null
        // into the token parameter. If Des3Util.encode throws, the unencoded token is used with
        // its spaces removed.
        if(!TextUtils.isEmpty(userToken)){
            try {
                userToken = Des3Util.encode(userToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sToken = userToken.replaceAll(" ","");
        }
        String strCode = "";
        // For a codeStr of ABC123 the URL ends in "&text=ABC123"; with no code the suffix is
        // empty.
        if(!TextUtils.isEmpty(codeStr)){
            strCode = "&text=" + codeStr;
        }
        intoUrl = lelConsts.HTMLWEB_HELP + "?token=" + sToken + "&" + lelConsts.HtmlComParam(mContext)+strCode;

        AppUtils.setWebViewAtr(webView,intoUrl,rlReload, this);
        webView.setWebChromeClient(new MyWebChromeClient(progressBar,mFrameLayout,webView,this));

        // The bridge is re-registered under the same name on each call, so the page always reaches
        // a fresh MJavascriptInterface after a reload.
        MJavascriptInterface jsInterface = new MJavascriptInterface(mActivity);
        webView.addJavascriptInterface(jsInterface,"jsCallAndroid");
    }

    private void setListener() {
        // Retry: hides the error panel, shows the WebView again and rebuilds the whole URL and
        // bridge through initWebView.
        reLoad.setOnClickListener(view -> {
            rlReload.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            initWebView();
        });
        llAddBookBack.setOnClickListener(view -> finish());

        ivAddBookHelp.setOnClickListener(view -> ExtKt.getWebActivityIntent(mContext,lelConsts.AUTHENTICATION_HELP));
        // Opens customer service through WxUtilsKt.requestCustomer with a fixed argument string.
        ivAddBookKeFu.setOnClickListener(view -> WxUtilsKt.requestCustomer(mActivity,"5,1",false));

    }

    /**
     * Activates one chosen book. The trimmed serial code is 3DES-encoded and placed in an IpInfo
     * payload with the book id as text, and that payload is wrapped under "data" in the common
     * token parameters. On success, the phone list dialog is closed and the success dialog
     * appears. Any exception while building the request, such as from encoding, is printed and no
     * request is sent.
     */
    public void activationBook(ApiBookInfo apiBookInfo) {
        try {
            String strBookSN = apiBookInfo.getSnCode().trim();
            if (TextUtils.isEmpty(strBookSN)) {
                ToastUtils.showShort(mContext, getString(R.string.add_book_tip_input_book_sn));
                return;
            }
            // City and province are both filled with the same unknown-area string from resources,
            // not read from the device.
            AddBookReq.IpInfo mIpInfo = new AddBookReq.IpInfo();
            mIpInfo.setCity(getString(R.string.add_book_area_unknow));
            mIpInfo.setProvince(getString(R.string.add_book_area_unknow));
            // A fixed coordinate pair is always sent; no location lookup happens here.
            Double[] lon = {121.47, 31.23};
            mIpInfo.setLongitudeAndLatitude(lon);
            mIpInfo.setSNCode(Des3Util.encode(strBookSN));
            mIpInfo.setBookId(apiBookInfo.getBookId() + "");

            // A fastjson object that already carries the common token parameters; the activation
            // payload is added under the key "data".
            JSONObject qo = StringTUtils.OuterParametersTokenFast(this);
            qo.put("data", mIpInfo);

            // Gson serializes the fastjson object as a map, writing mIpInfo through its fields.
            Gson gson = new Gson();
            commonRequest.upLoadData(gson.toJson(qo), lelConsts.STUDENT_BOOKID_GETBOOK, new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                }

                @Override
                public void onSuccess(String data) throws JSONException {
                    // dialogSN is only set on phones, so on tablets nothing is dismissed here.
                    if (dialogSN != null) {
                        dialogSN.dismiss();
                    }
                    alertDialog();
                }

                @Override
                public void onFailures(Exception error) {
                    ToastUtils.showShort(mContext, "请求超时");
                }

                // The three listed error codes are passed to StringTUtils.requestBackLogShow; any
                // other error text is shown as a short toast unchanged.
                @Override
                public void onError(String error) {
                    if (error.equals("-6006") || error.equals("-8018") || error.equals("-8022")) {
                        StringTUtils.requestBackLogShow(mContext, error);
                    } else {
                        ToastUtils.showShort(mContext, error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success dialog after activation. Only the negative button, which reports confirm as false,
     * navigates; the positive button just closes the dialog.
     */
    private void alertDialog() {
        CommomDialogText commomDialogText = new CommomDialogText(mContext, R.style.dialog, getString(R.string.add_book_success), (dialog, confirm) -> {
            dialog.dismiss();
            if (!confirm) {
                // In this branch, posting MainTabEvent also reaches this activity's own
                // subscriber, which finishes it, and finish is called explicitly too. The other
                // branch opens the main screen with "FocusUpdateLibrary" set to true and posts
                // EventBusMsgs of type 1 without finishing here.
                if(PublishUtilKt.publishIsLEP()){
                    EventBus.getDefault().post(new MainTabEvent(1,1,""));
                    EventBus.getDefault().post(new RefreshBookEvent());
                    finish();
                }else{
                    Intent intent1 = PublishUtilKt.getMainActivityIntent(mContext);
                    SharedPrefUtils.getInstance(mContext).putBoolean("FocusUpdateLibrary", true);
                    startActivity(intent1);
                    EventBusMsgs msgs = new EventBusMsgs();
                    msgs.setMsgTyple(1);
                    EventBus.getDefault().post(msgs);
                }
            }
        });
        commomDialogText.setNegativeButton(getString(R.string.chakanshuben));
        commomDialogText.setPositiveButton(getString(R.string.guanbi));
        commomDialogText.show();
    }


    /**
     * Looks up what a serial code gives access to and reacts to the reply's codeType. Types 0, 1,
     * 2, 3, 5, 7, 8 and 9 are handled; any other type does nothing.
     */
    private void checkBook(String s) {
        indexBook = 0;
        try {
            // Input is trimmed first. An empty code shows one toast, and one longer than 16
            // characters shows another; a 17-character code is rejected here, while a 16-character
            // one is sent.
            String strBookSN = s.trim();
            if (TextUtils.isEmpty(strBookSN)) {
                ToastUtils.showShort(mContext, getString(R.string.add_book_tip_input_book_sn));
                return;
            } else if (strBookSN.length() > 16) {
                ToastUtils.showShort(mContext, getString(R.string.add_book_tip_input_currect_book_sn));
                return;
            }
            // Request body is the common token parameters plus data.SNCode holding the
            // 3DES-encoded code.
            JSONObject qo = StringTUtils.OuterParametersTokenFast(this);
            JSONObject qoData = new JSONObject();
            qoData.put("SNCode", Des3Util.encode(strBookSN));
            qo.put("data", qoData);

            // The loading view shown here is hidden in onRequsetResultUI.
            showLoading();
            commonRequest.upLoadData(qo.toString(), lelConsts.STUDENT_SN_GETBOOKS, new lelCommonRequestCallback<JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(JSONObject data) {

                    // A null reply does nothing. Otherwise the "result" object is converted back
                    // to JSON text and parsed by Gson into SnBookInfo.
                    if (data != null) {
                        Gson gson = new Gson();
                        SnBookInfo snBookInfo = gson.fromJson(data.getJSONObject("result").toJSONString(), SnBookInfo.class);

                        if (snBookInfo.getCodeType() == 2) {//已经激活过绑定自己的书籍
                            // The reply carries the user's shelf entry, which enterBookAci opens
                            // directly.
                            enterBookAci(snBookInfo.getApiMyBookshelf());
                        } else if (snBookInfo.getCodeType() == 1) {
                            // Shows the reply's getFlagShip text. On confirm it posts EventBusMsgs
                            // type 0, sets "FocusUpdateLibrary", and opens the main screen with
                            // JumpFragment 2 and the reply's publishId. This screen is not
                            // finished.
                            CommomDialogText dialogText = new CommomDialogText(mContext, R.style.dialog, true, snBookInfo.getFlagShip(), (dialog, confirm) -> {
                                if (confirm) {
                                    EventBusMsgs msgs = new EventBusMsgs();
                                    msgs.setMsgTyple(0);
                                    EventBus.getDefault().post(msgs);
                                    Intent intent = PublishUtilKt.getMainActivityIntent(mContext);
                                    SharedPrefUtils.getInstance(mContext).putBoolean("FocusUpdateLibrary", true);
                                    intent.putExtra("JumpFragment", 2);
                                    intent.putExtra("publishId", snBookInfo.getPublishId());
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                            });
                            dialogText.setPositiveButton(getResources().getString(com.belvitia.lelstudent.R.string.confirm));
                            dialogText.show();
                        } else if (snBookInfo.getCodeType() == 0) {//正常情况
                            if(mApplication.isPad()){
                                // Tablet path: the choice dialog cannot be closed by an outside
                                // touch, the back key or dragging, so it closes only through its
                                // own buttons.
                                new XPopup.Builder(mContext)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .enableDrag(false)
                                        .asCustom(new BookChoiceDialog(mContext, snBookInfo, (dialog, type, postiong) -> {
                                            // Callback types: 0 records a selection, 1 and 3 clear
                                            // it to -1, and 2 confirms using the position it
                                            // passes in.
                                            switch (type) {
                                                case 0:
                                                    indexBook = postiong;
                                                    break;
                                                case 1:
                                                case 3:
                                                    indexBook = -1;
                                                    break;
                                                case 2:
                                                    indexBook = postiong;
                                                    // A confirm position of -1 means nothing is
                                                    // selected, so only a long toast is shown and the
                                                    // dialog stays.
                                                    if (indexBook == -1) {
                                                        ToastUtils.show(mContext, getResources().getString(R.string.scan_add_book_msg_unselect), Toast.LENGTH_LONG);
                                                        return;
                                                    }
                                                    ApiBookInfo apiBookInfo = snBookInfo.getApiBookOutList().get(indexBook);
                                                    ComDialogTextBook comDialogTextBook = new ComDialogTextBook(mContext, R.style.dialog_bottom_full, apiBookInfo, (dialog1, confirm) -> {
                                                        if (confirm) {
                                                            activationBook(apiBookInfo);
                                                        }
                                                        dialog1.dismiss();
                                                    });
                                                    comDialogTextBook.show();
                                                    break;
                                            }
                                        }))
                                        .show();
                            }else{
                                // Any earlier list dialog is closed before the new one replaces
                                // it, so only one list is open at a time.
                                if(dialogSN != null){
                                    dialogSN.dismiss();
                                    dialogSN = null;
                                }
                                dialogSN = new DialogSNBookList(mContext, snBookInfo, R.style.dialog_bottom_full, new DialogSNBookList.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int type, int postiong) {
                                        switch (type){
                                            case 0:
                                                indexBook = postiong;
                                                LogUtil.e("LelAddBookActivityINdex",postiong);
                                                break;
                                            case 1:
                                            case 3:
                                                indexBook = -1;
                                                // Unlike the tablet path, cancelling here also
                                                // closes the list dialog directly.
                                                dialogSN.dismiss();
                                                break;
                                            case 2:
                                                indexBook = postiong;
                                                if (indexBook == -1) {
                                                    ToastUtils.show(mContext, getResources().getString(R.string.scan_add_book_msg_unselect), Toast.LENGTH_LONG);
                                                    return;
                                                }
                                                ApiBookInfo apiBookInfo = snBookInfo.getApiBookOutList().get(indexBook);
                                                // Uses the same confirm-then-activate flow as the
                                                // tablet path, but through showSureDialog, which
                                                // keeps the dialog in a field.
                                                showSureDialog(apiBookInfo);
                                                break;
                                        }
                                    }
                                });
                                dialogSN.show();
                            }
                        } else if (snBookInfo.getCodeType() == 3) {//是否是已经结课的学生
                            // Opens the landscape or portrait book info screen with the whole
                            // reply as the "BookInfoDataTo" extra.
                            if (snBookInfo != null) {
                                Intent intentInfo;
                                if(MyApplication.instance.isPad()){
                                    intentInfo = new Intent(mContext, BookInfoLanActivity.class);
                                }else{
                                    intentInfo = new Intent(mContext, BookInfoActivity.class);
                                }
                                intentInfo.putExtra("BookInfoDataTo", snBookInfo);
                                startActivity(intentInfo);
                            }
                        } else if (snBookInfo.getCodeType() == 5) {
                            // Coupons are shown only when the reply's list is present and not
                            // empty; otherwise nothing happens.
                            if (snBookInfo.getApiCouponOutList() != null && snBookInfo.getApiCouponOutList().size() != 0) {
                                new CouponDialog(mActivity, snBookInfo.getApiCouponOutList(), null, true, false).show();
                            }
                        } else if (snBookInfo.getCodeType() == 7) {
                            // On confirm, posting MainTabEvent(0, -1, "") also closes this screen
                            // through its own subscriber.
                            new CommomDialogText(mActivity, R.style.dialog, true, snBookInfo.getFlagShip(), (dialog, confirm) -> {
                                dialog.dismiss();
                                if (confirm) EventBus.getDefault().post(new MainTabEvent(0, -1, ""));
                            }).show();
                        } else if (snBookInfo.getCodeType() == 8) {
                            // Passes the serial code along so that confirming the dialog can call
                            // exchangeCoupon with it.
                            alertDialogError(snBookInfo.getFlagShip(), 8, strBookSN);
                        } else if (snBookInfo.getCodeType() == 9) {
                            // When the count is above 1, a message is built from the reply's date
                            // and the count. A count of 1 or less opens the book info screen with
                            // "isBackHomeData" set to true.
                            if (snBookInfo.getCount() > 1) {
                                String dateStr = snBookInfo.getDate();
                                // The date must contain a space. The part before it is split on
                                // '-' into three pieces, and the part after it is split on ':'
                                // into at least two pieces. If there is no space, nothing is
                                // shown.
                                if (!TextUtils.isEmpty(dateStr) && dateStr.contains(" ")) {
                                    String[] startTimeSplit = dateStr.split(" ");
                                    if (startTimeSplit.length > 1) {
                                        String strStartDate = startTimeSplit[0];
                                        String strStartTime = startTimeSplit[1];
                                        //   yyyy-MM-dd HH:mm 格式
                                        String[] DateSplit = strStartDate.split("-");
                                        String[] TimeSplit = strStartTime.split(":");
                                        // Joins resource strings with the three date pieces, the
                                        // hour and minute pieces and the count, in that order,
                                        // into one message.
                                        String text = getString(R.string.grzmy) + DateSplit[0] + getString(R.string.nians) + DateSplit[1] + getString(R.string.yues) + DateSplit[2] + getString(R.string.ri) + TimeSplit[0] + getString(R.string.shis) + TimeSplit[1] + getString(R.string.fen) + getString(R.string.brzscrz) + snBookInfo.getCount() + getString(R.string.cirenz);
                                        alertDialogError(text, 9, strBookSN);
                                    }
                                }
                            } else {
                                Intent intentInfo;
                                if(MyApplication.instance.isPad()){
                                    intentInfo = new Intent(mContext, BookInfoLanActivity.class);
                                }else{
                                    intentInfo = new Intent(mContext, BookInfoActivity.class);
                                }
                                intentInfo.putExtra("BookInfoDataTo", snBookInfo);
                                intentInfo.putExtra("isBackHomeData", true);
                                startActivity(intentInfo);
                            }
                        }
                    }
                }

                @Override
                public void onFailures(Exception error) {
                    ToastUtils.showShort(mContext, "请求超时");
                }

                @Override
                public void onError(String error) {
                    if (error.equals("-6006") || error.equals("-8018") || error.equals("-8022")) {
                        StringTUtils.requestBackLogShow(mContext, error);
                    } else {
                        ToastUtils.showShort(mContext, error);
                    }
                }

            }, "Common");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a message whose confirm action depends on type: 8 exchanges a coupon for bookSN, and 7
     * posts MainTabEvent, which also closes this screen. Any other type, such as the 0 used for
     * exchange errors, only closes the dialog. The isCon flag passed to the dialog is false only
     * for type 8.
     */
    private void alertDialogError(String text, int type, String bookSN) {
        boolean isCon;
        if (type == 8) {
            isCon = false;
        } else {
            isCon = true;
        }
        CommomDialogText commomDialogText = new CommomDialogText(mContext, R.style.dialog, isCon, text, (dialog, confirm) -> {
            dialog.dismiss();
            if (confirm) {
                if (type == 8) {
                    exchangeCoupon(bookSN);
                } else if (type == 7) {
                    EventBus.getDefault().post(new MainTabEvent(0, -1, ""));
                }
            }
        });
        commomDialogText.show();
    }

    /**
     * 兑换优惠券
     */
    private void exchangeCoupon(String bookSN) {
        try {
            showLoading();
            // Sends the 3DES-encoded code through the request builder. Success shows the reply's
            // message with type 7, so confirming it leaves the screen. A server error is shown
            // with type 0, and a transport failure shows nothing.
            RequestUtilsKt.createRequest(mActivity).addParameter("SNCode", Des3Util.encode(bookSN))
                    .startRequest(lelConsts.EXCHANGE_COUPON, "", new lelCommonRequestCallback<SnBookInfo>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(SnBookInfo data) {
                            alertDialogError(data.getFlagShip(), 7, "");
                        }

                        @Override
                        public void onFailures(Exception error) {

                        }

                        @Override
                        public void onError(String error) {
                            alertDialogError(error, 0, "");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the book from the user's shelf. The loading view is shown and hidden through
     * runOnUiThread, so it works from whichever thread GetBookCommon calls back on. On success,
     * this screen finishes after the next one is started.
     */
    private void enterBookAci(MyBook myBook){
        runOnUiThread(() -> showLoading());
        GetBookCommon common = new GetBookCommon();
        common.getBookDetail(myBook, mContext, lelCommonRequest.getInstance(), new GetBookCommon.OnGetBookInfoCallBack() {
            @Override
            public void getCompelete() {
               runOnUiThread(() -> dismissLoading());
            }

            @Override
            public void getCompeletSuccess(Object Data) {
                common.IntoCompleteActivity(mContext,myBook,Data);
                finish();
            }
        });
    }

    /**
     * Confirm dialog for one book; only a confirm click sends the activation, and the dialog
     * closes either way.
     */
    private void showSureDialog(ApiBookInfo apiBookInfo) {
        comDialogTextBook = new ComDialogTextBook(mContext, R.style.dialog_bottom_full, apiBookInfo, (dialog, confirm) -> {
            if (confirm) {
                activationBook(apiBookInfo);
            }
            dialog.dismiss();
        });
        comDialogTextBook.show();

    }

    /**
     * Any MainTabEvent closes this screen on the main thread, including the events this activity
     * posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBusMsgMainTable(MainTabEvent msgs) {
        finish();
    }


    /**
     * Phones report a width-based size of 375 dp; tablets report 800 dp and are not width-based.
     */
    @Override
    public boolean isBaseOnWidth() {
        return !MyApplication.instance.isPad();
    }

    @Override
    public float getSizeInDp() {
        if(MyApplication.instance.isPad()){
            return 800;
        }else{
            return 375;
        }
    }

    /**
     * Unregisters the subscriber that onCreate registered, so no events reach this screen after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * 对象映射到 js 的 API
     */
    private class MJavascriptInterface extends AppJs {

        private Activity activity;

        public MJavascriptInterface(Activity mActivity){
            super(mActivity);
        }

        @Override
        @JavascriptInterface
        public void jsCallAndroidCopy(String text){
            // Empty text is ignored; otherwise the text is placed on the clipboard through
            // AppUtils.copyStr.
            if(!TextUtils.isEmpty(text)){
                AppUtils.copyStr(text,LelAddBookActivity.this.mContext);
            }
        }

        @JavascriptInterface
        public void jsCallAndroidImmediately(String bookSN){
            LelAddBookActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(bookSN)) {
                        checkBook(bookSN);
                    }
                }
            });
        }

        @JavascriptInterface
        public void skipToRabbit(){
            VerificationDialogKt.startVerification(LelAddBookActivity.this.mActivity, () -> {
                Intent intentInfo = new Intent(LelAddBookActivity.this.mContext, FeedBackRabbitActivity.class);
                startActivity(intentInfo);
            });
        }

        @JavascriptInterface
        public void jsCallAndroidScanCode(String text){
           finish();
        }

        @JavascriptInterface
        public void jsCallAndroidProblem(String text){
            if (!TextUtils.isEmpty(text)) {
                Intent intentInfo = new Intent(LelAddBookActivity.this.mContext, FeedBackActivity.class);
                startActivity(intentInfo);
            }
        }

    }
}
