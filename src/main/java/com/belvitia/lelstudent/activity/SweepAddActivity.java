/*
 * Runs a camera QR scanner and turns each decoded text into one action: QR-login codes sign the
 * user in, URLs and plain serial codes are checked against the book service, and JSON payloads
 * with a type field join a class or an institution or add a book. Both ZXingView camera results
 * and album image decodes arrive in onScanQRCodeSuccess, which sends them to checkBook,
 * loginByScandCode, AddClassUpLoad or AddCorpUpLoad. Those post requests and answer with dialogs,
 * EventBus posts or new activities. When a handled result leaves the screen open, startSpot is
 * called to resume recognition. The camera preview runs from onResume to onStop, and the EventBus
 * registration made in onCreate is released in onDestroy.
 */
package com.belvitia.lelstudent.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.book.BookInfoActivity;
import com.belvitia.lelstudent.activity.book.BookInfoLanActivity;
import com.belvitia.lelstudent.activity.book.LelAddBookActivity;
import com.belvitia.lelstudent.activity.book.LelAddBookLanActivity;
import com.belvitia.lelstudent.activity.lep.LepMainActivity;
import com.belvitia.lelstudent.activity.lep.LepMainLanActivity;
import com.belvitia.lelstudent.entity.ScanBean;
import com.belvitia.lelstudent.entity.book.ApiBookInfo;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.SnBookInfo;
import com.belvitia.lelstudent.entity.classbean.AddClass;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.lep.MyCouponOutList;
import com.belvitia.lelstudent.entity.login.BsCorporation;
import com.belvitia.lelstudent.entity.login.ChildInfo;
import com.belvitia.lelstudent.entity.login.UserInfo;
import com.belvitia.lelstudent.entity.online.LepBuyInfo;
import com.belvitia.lelstudent.event.MainTabEvent;
import com.belvitia.lelstudent.event.RefreshBookEvent;
import com.belvitia.lelstudent.event.RefreshOptionEvent;
import com.belvitia.lelstudent.request.OnLepCommonCallback;
import com.belvitia.lelstudent.request.OnPermissionListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.GlideEngine;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.PermissionUtilKt;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.RequestUtilsKt;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.baidu.AddBookReq;
import com.belvitia.lelstudent.utils.book.GetBookCommon;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.imageUtils.CommSharedUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.EventBusMsgs;
import com.belvitia.lelstudent.utils.web.WebBuyKt;
import com.belvitia.lelstudent.view.DialogSNBookList;
import com.belvitia.lelstudent.view.dialog.BookChoiceDialog;
import com.belvitia.lelstudent.view.dialog.ComDialogTextBook;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.dialog.CouponDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.constant.Type;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lxj.xpopup.XPopup;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫界面
 **/
public class SweepAddActivity extends BaseActivity implements QRCodeView.Delegate {

    //    扫码控件
    @BindView(R.id.zvScanView)
    ZXingView zvScanView;
    //    存储
    private SharedPreferences preferences;
    //    用户数据存储
    private SharedPreferences preferencesUser;

    //    上下文
    private Context context;


    //    请求类
    private Gson gson;
    /**
     * Shared request singleton, assigned in setDate during onCreate, so it exists before any scan
     * callback can reach checkBook, addBookFun, addStudentClass, AddClassUpLoad or AddCorpUpLoad.
     */
    private lelCommonRequest request;

    /**
     * Request code for the app-settings screen opened by startAppSettings; onActivityResult
     * matches it to request the permissions again.
     */
    private final static int SETTING_CODE = 1;


    /**
     * Hidden by setDate when nobody is logged in, together with the add-book title and the
     * authentication entry.
     */
    @BindView(R.id.llBtnNotID)
    LinearLayout llBtnNotID;//未登录按钮区
    //    扫书号
    @BindView(R.id.tvSweepATxt)
     TextView tvSweepATxt;
//    相册打开
    @BindView(com.melvivik.lelstudent.R.id.tvPhoto)
    TextView tvPhoto;
//    布局返回
    @BindView(com.melvivik.lelstudent.R.id.llSweepBack)
    LinearLayout llSweepBack;
//        标题加书
    @BindView(com.melvivik.lelstudent.R.id.tvAddTitleInfo)
     TextView tvAddTitleInfo;
//    认证
    @BindView(com.melvivik.lelstudent.R.id.tvAuthentication)
    TextView tvAuthentication;

    //    添加班级传输 类

    private AddClass addClasses;

    //    展示图书列表
    private DialogSNBookList dialogSN;

    //    选定书在SN请求返回的书籍中位置：
    private int indexBook;

    /**
     * The order matters: the layout must be set before ButterKnife.bind, and context must be
     * assigned before setDate, because ExtKt.checkLogin reads context there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get the landscape layout. Both layouts are bound to the same @BindView fields,
        // so each must contain every bound id.
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_sweep_add_lan);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_sweep_add);
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // preferencesUser in initLoc opens the same "StudentUser" file. AddCorpUpLoad writes
        // through this field and addStudentClass through the other, so both caches end up in one
        // file.
        preferences = getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        context = this;
        initLoc();
        setDate();
        setListener();
        // Shows a rationale built from permissiontip2 for storage and camera. On acceptance the
        // system request follows in getMustPermission. On refusal the delegate is still set,
        // because onScanQRCodeSuccess and the camera error callback are only reached through it.
        PermissionUtilKt.isShowDialog(SweepAddActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, getString(R.string.permissiontip2), new OnPermissionListener() {
            @Override
            public void onPermissionApply(Boolean aBoolean) {
                if (aBoolean) {
                    getMustPermission();
                } else {
                    zvScanView.setDelegate(SweepAddActivity.this);
                }
            }
        });

    }

    /**
     * Only the all-granted callback wires the scanner delegate. The per-permission, denied and
     * rationale callbacks build a space-separated list of short names and take no further action.
     */
    private void getMustPermission() {
        PermissionUtil.getInstance().request(SweepAddActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                // From here on, camera and album decode results are delivered to this activity.
                zvScanView.setDelegate(SweepAddActivity.this);

            }

            @Override
            public void onPermissionGranted(String... permissions) {
                StringBuilder pers = new StringBuilder();
                for (String permission : permissions) {
                    // Keeps the text after the last dot, so "android.permission.CAMERA" adds
                    // "CAMERA ".
                    pers.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                }
            }

            @Override
            public void onPermissionDenied(String... per) {
                StringBuilder pers = new StringBuilder();
                for (String permission : per) {
                    pers.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                }
            }

            @Override
            public void onRationalShow(String... per) {
                StringBuilder pers = new StringBuilder();
                for (String permission : per) {
                    pers.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                }

            }
        });
    }

    // 提示跳转去设置页自行开启权限
    private void startAppSettings() {
        // Opens this app's system details page, where the user can grant permissions by hand. The
        // return is handled under SETTING_CODE.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. Returning from settings under SETTING_CODE always re-runs the
        // permission request, which wires the delegate if everything is now granted.
        switch (requestCode) {
            case SETTING_CODE:
                getMustPermission();
                break;
        }
    }

    /**
     * 存储初始化
     */
    private void initLoc() {
        preferencesUser = getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
    }





    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Because onStop stops the camera, each return to the foreground restarts the preview.
     * startSpotAndShowRect then begins recognition and draws the scan frame.
     */
    @Override
    protected void onResume() {
        super.onResume();

//        显示扫描框
        zvScanView.startCamera();
        zvScanView.startSpotAndShowRect();
    }

    /**
     * 数据赋值
     */
    private void setDate() {
        request = lelCommonRequest.getInstance();

        // The authentication entry is hidden for the publishing variant checked by
        // publishIsFinger.
        if (PublishUtilKt.publishIsFinger()){
            tvAuthentication.setVisibility(View.GONE);
        }

    //        判断允许不登录进行扫描
        if (!ExtKt.checkLogin(context)) {
            // Guests keep the scanner but lose the add-book, authentication and button-row
            // entries. onScanQRCodeSuccess then lets only QR-login codes through for them.
            tvAddTitleInfo.setVisibility(View.GONE);
            tvAuthentication.setVisibility(View.GONE);
            llBtnNotID.setVisibility(View.GONE);
        }
    }
    /**
     * 监听事件
     */
    private void setListener() {
//        扫描书号
        tvSweepATxt.setOnClickListener(v -> {
            // Switches to the manual serial-entry screen. finish keeps only one of the two entry
            // screens on the back stack, and overridePendingTransition(0, 0) turns off the
            // transition animation.
            if (MyApplication.instance.isPad()) {
                startActivity(new Intent(context, ScanTxtLanActivity.class));
            } else {
                startActivity(new Intent(context, ScanTxtActivity.class));
            }
            overridePendingTransition(0, 0);
            finish();
        });
//        打开相册
        tvPhoto.setOnClickListener(v -> {
            enterAlbum();
        });
//        布局返回点击
        llSweepBack.setOnClickListener(v->{
            // When opened from registration, back starts the main activity with
            // NEW_TASK|CLEAR_TASK, which clears every earlier activity in the task. Otherwise back
            // simply finishes.
            if (getIntent().getBooleanExtra("AddBookIsFromRegist",false)){
                Intent intent = PublishUtilKt.getMainActivityIntent(mContext);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();

        });

        // Opens the add-book screen without finishing, so back returns to the scanner.
        tvAddTitleInfo.setOnClickListener(v -> {
            if (MyApplication.instance.isPad()) {
                startActivity(new Intent(context, LelAddBookLanActivity.class));
            }else{
                startActivity(new Intent(context, LelAddBookActivity.class));
            }

        });
        tvAuthentication.setOnClickListener(v -> {
            ExtKt.getWebActivityIntent(context,lelConsts.AUTHENTICATION);
        });
    }



    /**
     * 打开相册
     */
    private void enterAlbum() {
        // Opens the EasyPhotos album limited to images, with the puzzle and clean menus turned
        // off. The chosen path goes to zvScanView.decodeQRCode, which reports through the same
        // delegate as the camera, so album and camera results share one handler.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .filter(Type.image())
                .setCapture("IMAGE")
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                        // An empty selection returns without any message. When several paths come
                        // back, only the first is decoded.
                        if (paths.isEmpty()) {
                            return;
                        }

                        String picturePath = paths.get(0);
                        if (!TextUtils.isEmpty(picturePath)) {
                            LogUtil.e(context.getClass().getName(), "图片地址：" + picturePath);
                            zvScanView.decodeQRCode(picturePath);
                        } else {
                            ToastUtils.showShort(context, getString(R.string.msg_error_img_url));
                        }
                    }
                });
    }

    @Override
    protected void onStop() {

        // The camera stops before super.onStop, pairing with startCamera in onResume.
        zvScanView.stopCamera();

        super.onStop();
    }

    /**
     * Any MainTabEvent closes this screen. Several handlers here post MainTabEvent themselves
     * (codeType 1, alertDialog, alertDialogError code 7), and with MAIN delivery those posts also
     * finish this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBusMsgMainTable(MainTabEvent msg) {
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scanner view. The unregister pairs with the register in onCreate.
        zvScanView.onDestroy();

        EventBus.getDefault().unregister(this);
    }





    //    ---------------------------扫码相关----------------------------------------->>>>>>>>>>
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Dispatch order: an empty result resumes scanning. QR-login codes are handled before the
        // login check, so a guest can sign in by scanning. Every other kind of result needs a
        // logged-in user.
        if (!TextUtils.isEmpty(result)) {
            // Both tests must pass: "QR&abc" starts a login, while "QRabc" lacks "QR&" and falls
            // through to the other rules.
            if (result.startsWith("QR") && result.contains("QR&")) {
                loginByScandCode(result);
                return;
            }
            // Requestcode 0 means both buttons of the resulting dialog resume scanning.
            if (!ExtKt.checkLogin(context)) {
                alertDialogError(getString(R.string.ninxuyaodenglu),0,"");
                return;
            }
            String classCode = "";
            String toClass = "";
            // Results of five characters or fewer skip parsing. classCode and toClass stay empty,
            // so the final else sends the whole text to checkBook; "12345" becomes
            // checkBook("12345").
            if (result.length() > 5) {
                try {
                    // For a URL, the text after the last '&' is the serial code, so a result
                    // ending in "&SN123" sends "SN123". Without any '&', lastIndexOf gives -1, and
                    // substring(0) sends the whole URL.
                    if (result.substring(0, 4).equals("http")) {
                        classCode = result.substring(result.lastIndexOf("&") + 1);
                        checkBook(classCode);
                        return;
                    }
                    // Text that is not JSON throws JSONException, which is caught here. Both
                    // fields stay empty, and the raw result then goes to checkBook, which is how
                    // plain serial codes reach the book check.
                    JSONObject jsonObject = new JSONObject(result);
                    gson = new Gson();
                    ScanBean scanBean=gson.fromJson(jsonObject.toString(),ScanBean.class);
                    classCode = scanBean.getInvitationCode();
                    toClass = scanBean.getType();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The literal-first equals works when ScanBean has no type. For types 2, 1 and 4 an
            // empty code does nothing, and scanning is not resumed.
            if ("2".equals(toClass)){//加班
                if (!TextUtils.isEmpty(classCode)) {
                    AddClassUpLoad(classCode);
                }
            }else if ("1".equals(toClass)) {//加机构
                if (!TextUtils.isEmpty(classCode)) {
                    AddCorpUpLoad(classCode);
                }
            }else if ("4".equals(toClass)) {//扫码添加图书
                if (!TextUtils.isEmpty(classCode)) {
                    checkBook(classCode);
                }
            }else if ("5".equals(toClass)) {
                // Type 5 only shows a toast pointing to the teacher client. Recognition is not
                // restarted here.
                ToastUtils.showShort(context,getString(R.string.msg_to_teacher_client));
            }else {
                // The raw text is only checked as a book when the code or the type is missing. A
                // JSON payload with both fields and an unlisted type, such as "3", is ignored.
                if (TextUtils.isEmpty(classCode)||TextUtils.isEmpty(toClass)){
                    checkBook(result);
                }

            }


        } else {
            // An empty result restarts recognition before the toast, so the user can try again at
            // once.
            zvScanView.startSpot();
            ToastUtils.showShort(context, getString(R.string.msg_error_qr_code_cant_scan));

        }
    }


    /**
     * 校验图书
     *
     * @param code
     */
    private void checkBook(String code) {
        // Sends the trimmed code, encoded with Des3Util, as "SNCode" inside "data" of the token
        // wrapper. The SnBookInfo reply then branches on getCodeType. Errors thrown while building
        // the request are caught and only printed.
        try {

            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort(context, getString(R.string.add_book_tip_input_book_sn));
                return;
            }
            // The same trimmed text is passed to alertDialogError for codeTypes 7, 8 and 9, so a
            // later coupon exchange sends exactly this code.
            final String trim = code.trim();


            com.alibaba.fastjson.JSONObject jsonObject = StringTUtils.OuterParametersTokenFast(this);
            com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
            jsonObject1.put("SNCode", Des3Util.encode(trim));

//        data对象
            jsonObject.put("data", jsonObject1);//向wrapper对象中添加键对值
            request.upLoadData(jsonObject.toString(), lelConsts.STUDENT_SN_GETBOOKS, "", new lelCommonRequestCallback<SnBookInfo>() {
                @Override
                public void onRequsetResultUI() {
                }

                @Override
                public void onSuccess(SnBookInfo mSnBookOuts) throws JSONException {

                    // A null reply returns without a message and without restarting recognition.
                    if (mSnBookOuts == null) {
                        return;
                    }

                    // codeType 2 carries a bookshelf entry, which enterBookAci opens directly.
                    if (mSnBookOuts.getCodeType() == 2) {

                        enterBookAci(mSnBookOuts.getApiMyBookshelf());

                    } else if (mSnBookOuts.getCodeType() == 1) {
                        // codeType 1 shows the server's flagShip text. On confirm, LEP builds post
                        // MainTabEvent(1,1,""), which also closes this screen. Other builds post
                        // EventBusMsgs type 0, set FocusUpdateLibrary, and open main with
                        // publishId and JumpFragment 2.
                        CommomDialogText dialogAddBook = new CommomDialogText(context, R.style.dialog, true, mSnBookOuts.getFlagShip(), new CommomDialogText.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {

                                if (confirm) {
                                    if (PublishUtilKt.publishIsLEP()){
                                        EventBus.getDefault().post(new MainTabEvent(1,1,""));
                                    }else {
                                        // 回到首页
                                        EventBusMsgs msg = new EventBusMsgs();
                                        msg.setMsgTyple(0);
                                        EventBus.getDefault().post(msg);

                                        Intent intentMain = PublishUtilKt.getMainActivityIntent(mContext);
                                        SharedPrefUtils.getInstance(context).putBoolean("FocusUpdateLibrary",true);
                                        intentMain.putExtra("publishId", mSnBookOuts.getPublishId());
                                        intentMain.putExtra("JumpFragment", 2);
                                        startActivity(intentMain);
                                    }
                                }

                                dialog.dismiss();
                            }
                        });
                        dialogAddBook.setPositiveButton(getString(R.string.ok));
                        dialogAddBook.show();
                    } else if (mSnBookOuts.getCodeType() == 0) {
                        // codeType 0 offers a list of candidate books. Tablets use an XPopup
                        // BookChoiceDialog and phones a DialogSNBookList, and both callbacks share
                        // one protocol. Position 0 records the selection. Positions 1 and 3 clear
                        // it to -1 and resume scanning. Position 2 confirms the given index: -1
                        // gives a "not selected" toast, and any other index opens
                        // ComDialogTextBook, whose confirm calls addBookFun.
                        if (mApplication.isPad()) {
                            // Outside taps, back and drag cannot close this popup, so it only
                            // closes through its own callback positions.
                            new XPopup.Builder(context)
                                    .dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(false)
                                    .enableDrag(false)
                                    .asCustom(new BookChoiceDialog(context, mSnBookOuts, (dialog, position, index) -> {
                                        switch (position) {
                                            case 0:
                                                // indexBook is a field, so the choice recorded at
                                                // position 0 outlives the callback. Position 2 still
                                                // overwrites it with the index it receives.
                                                indexBook = index;
                                                break;
                                            case 1:
                                            case 3:
                                                indexBook = -1;
                                                zvScanView.startSpot();
                                                break;
                                            case 2:
                                                indexBook = index;
                                                // -1 is the "nothing chosen" marker that positions 1
                                                // and 3 set. Any other value is used directly as an
                                                // index into getApiBookOutList.
                                                if (indexBook == -1) {
                                                    ToastUtils.show(context, getResources().getString(R.string.scan_add_book_msg_unselect), Toast.LENGTH_LONG);
                                                } else {
                                                    ApiBookInfo bookInfo = mSnBookOuts.getApiBookOutList().get(indexBook);

                                                    ComDialogTextBook comDialogTextBook = new ComDialogTextBook(context, R.style.dialog_bottom_full, bookInfo, (dialog1, confirm) -> {
                                                        if (confirm) {
                                                            addBookFun(bookInfo);
                                                        }
                                                        dialog1.dismiss();
                                                    });
                                                    comDialogTextBook.show();
                                                }
                                                break;

                                        }
                                    })).show();

                        } else {
//                            先判断是否有缓存的未关闭 如果有就关闭 释放内存
                            if (dialogSN != null) {
                                // Any earlier phone list is dismissed and dropped first, so at
                                // most one DialogSNBookList from this activity is showing. That
                                // one is the dialog addBookFun dismisses on success.
                                dialogSN.dismiss();
                                dialogSN = null;
                            }
                            dialogSN = new DialogSNBookList(context, mSnBookOuts, R.style.dialog_bottom_full, (dialog, position, index) -> {
                                switch (position) {
                                    case 0:
                                        indexBook = index;
                                        LogUtil.e("LelAddBookActivityINdex", indexBook);
                                        break;
                                    case 1:

                                    case 3:
                                        indexBook = -1;
                                        // Unlike the tablet popup, the phone list is dismissed
                                        // here by this code.
                                        dialogSN.dismiss();
                                        zvScanView.startSpot();
                                        break;
                                    case 2:
                                        indexBook = index;

                                        if (indexBook == -1) {
                                            ToastUtils.show(context, getResources().getString(R.string.scan_add_book_msg_unselect), Toast.LENGTH_LONG);
                                        } else {
                                            ApiBookInfo bookInfo = mSnBookOuts.getApiBookOutList().get(indexBook);

                                            ComDialogTextBook comDialogTextBook = new ComDialogTextBook(context, R.style.dialog_bottom_full, bookInfo, (dialog1, confirm) -> {
                                                if (confirm) {
                                                    addBookFun(bookInfo);

                                                }
                                                dialog1.dismiss();
                                            });
                                            comDialogTextBook.show();
                                        }
                                        break;
                                }
                            });
                            dialogSN.show();
                        }
                    } else if (mSnBookOuts.getCodeType() == 3) {
                        // codeType 3 opens book details with the whole SnBookInfo as the
                        // "BookInfoDataTo" extra. putExtra requires it to be Serializable or
                        // Parcelable. Recognition is restarted, so scanning continues after the
                        // user comes back.
                        if (mSnBookOuts != null) {
                            Intent intent;
                            if (MyApplication.instance.isPad()) {
                                intent = new Intent(mContext, BookInfoLanActivity.class);
                            } else {
                                intent = new Intent(mContext, BookInfoActivity.class);
                            }
                            intent.putExtra("BookInfoDataTo",mSnBookOuts);
                            startActivity(intent);
                        }
                        zvScanView.startSpot();
                    } else if (mSnBookOuts.getCodeType() == 4) {
                        // codeType 4 shows flagShip. On confirm, LEP builds post
                        // MainTabEvent(1,-1,""), every build posts RefreshBookEvent so shelves
                        // reload, and the screen finishes.
                        CommomDialogText closeDialog = new CommomDialogText(context, R.style.dialog, true, mSnBookOuts.getFlagShip(), new CommomDialogText.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {

                                if (confirm) {
                                    dialog.dismiss();

                                    if (PublishUtilKt.publishIsLEP()) {
                                        EventBus.getDefault().post(new MainTabEvent(1, -1, ""));
                                    }
                                    //刷新书架
                                    EventBus.getDefault().post(new RefreshBookEvent());
                                    finish();
                                }
                            }
                        });
                        closeDialog.setPositiveButton(getString(R.string.ok));
                        closeDialog.show();
                    } else if (mSnBookOuts.getCodeType() == 5) {

                        // With isPlaceOrder 1, an order is built from the first coupon with
                        // consumerType 1, productNumber "1" and book_type 2. Otherwise the whole
                        // coupon list is shown for choosing. A null or empty list does nothing and
                        // leaves recognition stopped.
                        if (mSnBookOuts.getIsPlaceOrder() == 1) {//直接下单
                            if (mSnBookOuts.getApiCouponOutList() != null && mSnBookOuts.getApiCouponOutList().size() != 0) {
                                MyCouponOutList mCouponIdOut = mSnBookOuts.getApiCouponOutList().get(0);
                                LepBuyInfo couponInfo = new LepBuyInfo();

                                couponInfo.setConsumerType(1);
                                couponInfo.setProductNumber("1");
                                couponInfo.setBook_type(2);
                                couponInfo.setMyCouponId(mCouponIdOut.getMyCouponId());
                                WebBuyKt.getBuyOrder(mActivity,couponInfo,false);
                            }
                        } else {//选择
                            if (mSnBookOuts.getApiCouponOutList() != null && mSnBookOuts.getApiCouponOutList().size() != 0) {
                                new CouponDialog(mActivity, mSnBookOuts.getApiCouponOutList(), null, true, true).show();
                            }
                        }
                    } else if (mSnBookOuts.getCodeType() == 7) {

                        // codeTypes 7 and 8 differ only in what confirm does in alertDialogError:
                        // 7 posts MainTabEvent(0,-1,""), and 8 exchanges a coupon with this same
                        // trimmed code.
                        alertDialogError(mSnBookOuts.getFlagShip(), 7,trim);
                    } else if (mSnBookOuts.getCodeType() == 8) {

                        alertDialogError(mSnBookOuts.getFlagShip(), 8,trim);
                    } else if (mSnBookOuts.getCodeType() == 9) {
                        // codeType 9 with a count above 1 builds a message from getDate and the
                        // count. A date missing a space returns silently. With a count of 1 or
                        // less, book details open with isBackHomeData set.
                        if (mSnBookOuts.getCount() > 1) {
                            String timeExitDate = mSnBookOuts.getDate();
                            if (TextUtils.isEmpty(timeExitDate)||!timeExitDate.contains(" ")){
                                return;
                            }
                            String[] strings = timeExitDate.split(" ");
                            if (strings.length>1){
                                String date = strings[0];
                                String time = strings[1];

                                // Expects the form "yyyy-MM-dd HH:mm…". The date part splits on
                                // '-' into year, month and day, the time part on ':' into hour and
                                // minute, and seconds are not used.
                                String re1 = date.split("-")[0];
                                String re2 = date.split("-")[1];
                                String re3 = date.split("-")[2];
                                String re4 = time.split(":")[0];
                                String re5 = time.split(":")[1];
                                String str = "" + getString(R.string.grzmy) + re1 + getString(R.string.nians) + re2 + getString(R.string.yues)
                                        + re3 + getString(R.string.ri) + re4 + getString(R.string.shis) + re5 + getString(R.string.fen) + getString(R.string.brzscrz)
                                        + mSnBookOuts.getCount() + getString(R.string.cirenz);
                                alertDialogError(str, 9,trim);
                            }


                        } else {
                            Intent intent;
                            if (MyApplication.instance.isPad()) {
                                intent = new Intent(mContext, BookInfoLanActivity.class);
                            } else {
                                intent = new Intent(mContext, BookInfoActivity.class);
                            }
                            intent.putExtra("BookInfoDataTo",mSnBookOuts);
                            intent.putExtra("isBackHomeData",true);
                            startActivity(intent);
                        }
                    }

                }

                @Override
                public void onFailures(Exception e) {

                    // A transport failure shows a fixed timeout message with code 0, so either
                    // button resumes scanning.
                    alertDialogError("请求超时",0,trim);
                }

                @Override
                public void onError(String result) {
                    // These three server codes are handed to StringTUtils.requestBackLogShow. Any
                    // other code or message is shown as text in the retry dialog.
                    if (result.equals("-6006") || result.equals("-8018") || result.equals("-8022")) {
                        StringTUtils.requestBackLogShow(context, result);
                    } else {
                        alertDialogError(result, 0,trim);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * Sends the raw scanned text as "qrCode". The loading shown here is dismissed in
     * onRequsetResultUI. A null UserInfo does nothing and leaves recognition stopped.
     */
    private void loginByScandCode(String qrCode) {
        showLoading();
        RequestUtilsKt.createRequest(mContext)
                .addParameter("qrCode",qrCode)
                .startRequest(lelConsts.GET_LOGIN_QRCODE, "", new lelCommonRequestCallback<UserInfo>() {
                    @Override
                    public void onRequsetResultUI() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) throws Exception {
                        if (userInfo != null) {
                            loginSuccessIntoMain(userInfo);
                        }
                    }

                    @Override
                    public void onFailures(Exception e) {
                        alertDialogError("请求超时",0,"");
                    }

                    @Override
                    public void onError(String result) {
                        alertDialogError(result,0,"");
                    }
                });
    }

    /**
     * Without a student record the login is rejected with a toast. Otherwise the user is saved as
     * loginType 1 and the children are fetched.
     */
    private void loginSuccessIntoMain(UserInfo userInfo) {
        if (userInfo.getApiBsStudentOut() == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        userInfo.setLoginType(1);//普通登录
        //		保存登录用户数据
        CommonMethodKt.setLoginUserData(context,userInfo);

        showLoading();
        CommonMethodKt.getChildUser(context, 1, new OnLepCommonCallback<ArrayList<ChildInfo>>() {
            @Override
            public void onCommonComplete() {
                dismissLoading();
            }

            @Override
            public void onCommonSuccess(ArrayList<ChildInfo> childInfoList) {
                // With more than one child, the LEP main screen (tablet or phone) opens before
                // finishing. With one child or none, this screen just finishes and returns to
                // whatever is below it.
                if (childInfoList.size() > 1) {
                    Intent intent = mApplication.isPad() ? new Intent(context, LepMainLanActivity.class) : new Intent(context, LepMainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, false, 0, true);
    }



    /**
     * 书架
     *
     * @param myBooks
     */
    private void enterBookAci(MyBook myBooks) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so showing and
        // dismissing loading works from any thread GetBookCommon calls back on.
        runOnUiThread(() -> showLoading());
        GetBookCommon common = new GetBookCommon();
        common.getBookDetail(myBooks, context, lelCommonRequest.getInstance(), new GetBookCommon.OnGetBookInfoCallBack() {
            @Override
            public void getCompelete() {
                runOnUiThread(() -> dismissLoading());
            }

            @Override
            public void getCompeletSuccess(Object responseBaseRequest) {
                // The fetched detail and the original shelf entry go together to GetBookCommon,
                // which opens the matching screen.
                common.IntoCompleteActivity(context, myBooks, responseBaseRequest);
            }
        });

    }


    /**
     * 添加书籍
     */
    private void addBookFun(ApiBookInfo bookInfo) {
        // Builds an AddBookReq.IpInfo and puts it under "data" of the token wrapper. Unlike
        // checkBook, the wrapper is serialized with Gson. A null SN code throws inside the try and
        // is only printed, while a blank one shows a toast.
        try {
            final String trim = bookInfo.getSnCode().trim();
            if (TextUtils.isEmpty(trim)) {
                ToastUtils.showShort(context, getString(R.string.add_book_tip_input_book_sn));
                return;
            }
            AddBookReq.IpInfo ipInfo = new AddBookReq.IpInfo();
            // City and province are both set to the "unknown area" string, not read from the
            // device.
            ipInfo.setCity(getString(R.string.add_book_area_unknow));
            ipInfo.setProvince(getString(R.string.add_book_area_unknow));
            // A fixed pair of doubles is sent every time, not a location taken from the device.
            ipInfo.setLongitudeAndLatitude(new Double[]{121.47, 31.23});
            ipInfo.setSNCode(Des3Util.encode(trim));
            ipInfo.setBookId("" + bookInfo.getBookId());

            com.alibaba.fastjson.JSONObject jsonObject = StringTUtils.OuterParametersTokenFast(this);

//        data对象
            jsonObject.put("data", ipInfo);//向wrapper对象中添加键对值

            Gson gson = new Gson();
            request.upLoadData(gson.toJson(jsonObject), lelConsts.STUDENT_BOOKID_GETBOOK, new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                }

                @Override
                public void onSuccess(String s) throws JSONException {
                    // Only the phone list is dismissed here. The tablet popup closes through its
                    // own callbacks.
                    if (dialogSN != null){
                        dialogSN.dismiss();
                    }
                    alertDialog();


                }

                @Override
                public void onFailures(Exception e) {

                    alertDialogError("请求超时",0, trim);
                }

                @Override
                public void onError(String result) {
                    if (result.equals("-6006") || result.equals("-8018") || result.equals("-8022")) {
                        StringTUtils.requestBackLogShow(context, result);
                    } else {
                        alertDialogError(result,0, trim);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success dialog for addBookFun. Confirm resumes scanning and posts MainTabEvent(1,0,""),
     * which also finishes this screen through onEvenBusMsgMainTable. The other button goes home:
     * LEP builds post MainTabEvent(1,1,""), and other builds post EventBusMsgs type 1, set
     * FocusUpdateLibrary and open main without JumpFragment.
     */
    private void alertDialog() {

        CommomDialogText closeDialog = new CommomDialogText(context, R.style.dialog, context.getString(R.string.tianjishubenchenggong), (dialog, confirm) -> {
            if (confirm) {
                zvScanView.startSpot();
                EventBus.getDefault().post(new MainTabEvent(1, 0, ""));
            } else {
                //关闭  跳转首页

                if (PublishUtilKt.publishIsLEP()) {
                    EventBus.getDefault().post(new MainTabEvent(1, 1, ""));
                } else {
                    EventBusMsgs msg = new EventBusMsgs();
                    msg.setMsgTyple(1);
                    EventBus.getDefault().post(msg);

                    Intent intentMain = PublishUtilKt.getMainActivityIntent(mContext);
                    SharedPrefUtils.getInstance(context).putBoolean("FocusUpdateLibrary",true);
                    startActivity(intentMain);
                }

            }
            dialog.dismiss();
        });
        closeDialog.setNegativeButton(getString(R.string.chakanshuben));//关闭  跳转首页
        closeDialog.setPositiveButton(getString(R.string.guanbi));
        closeDialog.show();

    }

    /**
     * 普通报错消息
     * requestCode：8 确认后兑换优惠券，7 确认后跳转首页，其它 重新扫描
     *
     * @param errorMessage
     * @param requestCode
     * @param snCode
     */
    private void alertDialogError(String errorMessage, int requestCode,String snCode) {

        // The boolean passed to the dialog is false only for code 8. The dialog is dismissed
        // before acting. Confirm with 8 exchanges the coupon, confirm with 7 goes home and closes
        // this screen through the MainTabEvent subscriber, and every other case, including 9 and
        // cancel, restarts recognition.
        CommomDialogText closeDialog = new CommomDialogText(context, R.style.dialog, requestCode != 8, errorMessage, (dialog, confirm) -> {
            dialog.dismiss();
            if (confirm) {
                if (requestCode == 8) {
                    exchangeCoupon(snCode);
                } else if (requestCode == 7) {
                    EventBus.getDefault().post(new MainTabEvent(0, -1, ""));
                } else {
                    zvScanView.startSpot();
                }
            } else {
                zvScanView.startSpot();
            }
        });
        closeDialog.show();
    }


    /**
     * Brightness changes are ignored, so no torch hint is shown.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown. Recognition is not retried, and the user must leave and return so
        // onResume restarts the camera.
        Toast.makeText(context, getString(R.string.msg_error_open_camera), Toast.LENGTH_SHORT).show();
    }


    /**
     * 兑换优惠券
     *
     * @param snCode
     */

    private void exchangeCoupon(String snCode) {
        // Sends the code, encoded with Des3Util, to EXCHANGE_COUPON. Success shows flagShip with
        // code 7, so confirm goes home. Errors and failures use code 0 and resume scanning.
        try {

            showLoading();
            RequestUtilsKt.createRequest(mActivity)
                    .addParameter("SNCode",Des3Util.encode(snCode))
                    .startRequest(lelConsts.EXCHANGE_COUPON, "", new lelCommonRequestCallback<SnBookInfo>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(SnBookInfo snBookOut) {
                            alertDialogError(snBookOut.getFlagShip(), 7,"");

                        }

                        @Override
                        public void onError(String result) {
                            alertDialogError(result, 0,"");
                        }

                        @Override
                        public void onFailures(Exception e) {
                            alertDialogError("请求超时", 0,"");
                        }
                    });


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

	/**
     * 加班级
     */
    private void addStudentClass() {
        // Requires addClasses, which AddClassUpLoad sets before its confirm dialog calls this
        // method. Only the classGuid is sent. On success any BsCorporation in the reply is cached,
        // and RefreshOptionEvent is posted, the class name is stored as HomeworkClassChoiced and
        // the screen finishes whether or not a corporation came back.
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
//        data对象
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("classGuid", addClasses.getClassGuid());
//        data对象
            jsonObject.put("data", jsonObject1);

            request.upLoadData(jsonObject.toString(), lelConsts.ADD_CLASSSTUDENT, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject result1) throws JSONException {

                    zvScanView.stopSpot();
                    if (result1 != null && result1.size()>0) {

                        Gson gson = new Gson();
                        // Re-parses the "result" object from its JSON text into a separate
                        // fastjson object, then reads BsCorporation from it with Gson.
                        com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(result1.getJSONObject("result").toJSONString());
                        if (result != null && result.size()>0) {
                            BsCorporation bsCorporationOut = gson.fromJson(result.getJSONObject("BsCorporation").toString(), BsCorporation.class);

                            if(bsCorporationOut!= null){
                                CorporationInfo corporationInfo=new CorporationInfo();
                                corporationInfo.setCorporationGuid(bsCorporationOut.getCorporationGuid());
                                corporationInfo.setCorporationName(bsCorporationOut.getCorporationName());
                                // Both caches go through preferencesUser, which is the same
                                // "StudentUser" file that AddCorpUpLoad writes to.
                                StringTUtils.putCachePrf("corporationInformation", corporationInfo, preferencesUser);
                                StringTUtils.putCachePrf("BsCorporation", bsCorporationOut, preferencesUser);
                            }
                        }

                    }
                    EventBus.getDefault().post(new RefreshOptionEvent());

                    CommSharedUtil.getInstance(context.getApplicationContext()).putString("HomeworkClassChoiced", addClasses.getClassName());
                    finish();
                }

                @Override
                public void onFailures(Exception e) {
                    alertDialogError("请求超时",0,"");
                }

                @Override
                public void onError(String result) {
                    alertDialogError(result,0,"");
                }
            }, "Common");


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 加入班级
     */
    private void AddClassUpLoad(String studentCode) {
        // The invitation code is sent with "apiBsClassOut" as the third argument, where the other
        // calls pass an empty string. Recognition stops on success, so no new scan arrives while
        // the confirmation dialog shows teacher, class and institution.
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
//        data对象
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("InvitationCode", studentCode);
//        data对象
            jsonObject.put("data", jsonObject1);

            request.upLoadData(jsonObject.toString(), lelConsts.ADD_CLASSBYCODE, "apiBsClassOut", new lelCommonRequestCallback<AddClass>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(AddClass result) throws JSONException {
                    zvScanView.stopSpot();
                    if (result != null) {
                        addClasses = result;
                        CommomDialogText classDialog = new CommomDialogText(context, R.style.dialog, getString(R.string.sweep_add_dialog_content1) + addClasses.getTeacherName() + getString(R.string.sweep_add_dialog_content2) + "\n"
                                + getString(R.string.sweep_add_dialog_content3) + addClasses.getClassName() + "\n" + getString(R.string.sweep_add_dialog_content4) + addClasses.getCorporationName(),
                                (dialog, confirm) -> {
                                    if (confirm) {
                                        if (addClasses != null) {
                                            // Joining happens in a second request. Cancelling only
                                            // restarts recognition and leaves addClasses holding
                                            // the last looked-up class.
                                            addStudentClass();
                                        }
                                    } else {
                                        zvScanView.startSpot();
                                    }
                                    dialog.dismiss();
                                });
                        classDialog.setNegativeButton(getString(R.string.cancel));
                        classDialog.setPositiveButton(getString(R.string.ok));
                        classDialog.show();
                    }

                }

                @Override
                public void onFailures(Exception e) {
                    alertDialogError("请求超时",0,"");
                }

                @Override
                public void onError(String result) {
                    alertDialogError(result,0,"");
                }
            });


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    //   学生加入机构
    private void AddCorpUpLoad(String corporationSnCode) {
        // Sends corporationCode. A non-null reply shows a success toast, caches any
        // CorporationInfo in "StudentUser" and finishes. The gson field is set here because type
        // "1" can only come from the JSON branch of onScanQRCodeSuccess, which assigns gson first.
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
//        data对象
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("corporationCode", corporationSnCode);
//        data对象
            jsonObject.put("data", jsonObject1);

            request.upLoadData(jsonObject.toString(), lelConsts.JOIN_CORPORATIONON_CODE, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String result) throws JSONException {
                    zvScanView.stopSpot();
                    if (result != null) {
                        ToastUtils.showShort(context, getString(R.string.msg_join_institution_success));
                        if (!TextUtils.isEmpty(result)) {
                            CorporationInfo corporationInfo = gson.fromJson(result, CorporationInfo.class);
                            if (corporationInfo != null) {
                                StringTUtils.putCachePrf("corporationInformation", corporationInfo, preferences);
                            }

                        }
                        finish();
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    alertDialogError("请求超时",0,"");
                }

                @Override
                public void onError(String result) {
                    alertDialogError(result,0,"");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Answers BaseActivity's addLottieLoading hook with true for this screen.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }


}
