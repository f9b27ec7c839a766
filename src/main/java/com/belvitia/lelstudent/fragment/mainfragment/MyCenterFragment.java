/*
 * Shows the signed-in student's personal center: nickname, masked phone, head portrait, app
 * version and a set of entries that each open another screen. The user is read from the
 * application object in initView and again in setUserData, which runs on every resume and on a
 * RefreshUserInfoEvent of type 0, so edits made in other screens appear when the user comes back.
 * The build's publish type and the user's area decide which rows are visible. Several entries go
 * through VerificationDialogKt.startVerification before navigating, and the clear-cache and logout
 * entries ask for confirmation in a dialog first. The unread message count is never computed here;
 * it is requested by posting GetUnReadMsgCountEvent when the view is created, after the message
 * page returns and when the fragment is shown again.
 */
package com.belvitia.lelstudent.fragment.mainfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.base.AboutFingerActivity;
import com.belvitia.lelstudent.activity.base.AgreementActivity;
import com.belvitia.lelstudent.activity.base.FeedBackRabbitActivity;
import com.belvitia.lelstudent.activity.base.LanguageActivity;
import com.belvitia.lelstudent.activity.base.ModifierHeadActivity;
import com.belvitia.lelstudent.activity.base.PdfLoadActivity;
import com.belvitia.lelstudent.activity.base.PutonFileActivity;
import com.belvitia.lelstudent.activity.base.UserHelpActivity;
import com.belvitia.lelstudent.activity.base.UserSetActivity;
import com.belvitia.lelstudent.activity.base.WebActivity;
import com.belvitia.lelstudent.activity.book.MyHarvestAddressActivity;
import com.belvitia.lelstudent.activity.book.MyUnlockedActivity;
import com.belvitia.lelstudent.activity.book.order.MyOrderListsActivity;
import com.belvitia.lelstudent.activity.lep.CurrencysActivity;
import com.belvitia.lelstudent.activity.lep.ManagePayActivity;
import com.belvitia.lelstudent.activity.lep.card.LearnCardActivity;
import com.belvitia.lelstudent.activity.lep.coupon.CouponActivity;
import com.belvitia.lelstudent.activity.login.UpadateUserInfoActivity;
import com.belvitia.lelstudent.activity.notice.MsgPageActivity;
import com.belvitia.lelstudent.activity.wtopic.WrongListActivity;
import com.belvitia.lelstudent.entity.VersionInfo;
import com.belvitia.lelstudent.entity.book.AddressInfo;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.event.GetUnReadMsgCountEvent;
import com.belvitia.lelstudent.event.RefreshUserInfoEvent;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.APKVersionCodeUtils;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.utils.ClearCache;
import com.belvitia.lelstudent.utils.CommonCheckVerson;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.GlideCacheUtil;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.main.EventBusMsgs;
import com.belvitia.lelstudent.utils.main.WxUtilsKt;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.melvivik.lelstudent.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreate registers with EventBus, onCreateView binds views and wires
 * listeners, onResume refreshes user data, and onDestroyView unbinds and unregisters.
 */
public class MyCenterFragment extends Fragment {


    @BindView(com.belvitia.lelstudent.R.id.ivMySet)
    ImageView ivMySet;
    @BindView(com.belvitia.lelstudent.R.id.my)
    TextView my;
    @BindView(com.belvitia.lelstudent.R.id.user_img)
    ImageView userImg;
    @BindView(R.id.user_info)
    TextView userInfo;
    @BindView(com.belvitia.lelstudent.R.id.llGet)
    RelativeLayout llGet;
    @BindView(com.belvitia.lelstudent.R.id.tvTest)
    TextView tvTest;
    @BindView(com.belvitia.lelstudent.R.id.edit_info)
    ImageView editInfo;
    @BindView(R.id.clear_cache)
    RelativeLayout clearCache;
    @BindView(com.belvitia.lelstudent.R.id.rlPutOnFile)
    LinearLayout rlPutOnFile;
    @BindView(com.belvitia.lelstudent.R.id.rlCopyrightNotice)
    RelativeLayout rlCopyrightNotice;
    @BindView(com.belvitia.lelstudent.R.id.tv_tvQuit)
    TextView tvTvQuit;
    @BindView(com.belvitia.lelstudent.R.id.iv_tvQuit)
    ImageView ivTvQuit;
    @BindView(com.belvitia.lelstudent.R.id.tvQuit)
    LinearLayout tvQuit;
    @BindView(com.belvitia.lelstudent.R.id.rlHeadAll)
    RelativeLayout rlHeadAll;
    @BindView(com.belvitia.lelstudent.R.id.tvMid)
    TextView tvMid;
    @BindView(com.belvitia.lelstudent.R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.llNeedPay)
    LinearLayout llNeedPay;
    @BindView(R.id.llAllOrder)
    LinearLayout llAllOrder;
    @BindView(R.id.rlOrder)
    RelativeLayout rlOrder;
    @BindView(R.id.rlMsg)
    RelativeLayout rlMsg;
    @BindView(com.belvitia.lelstudent.R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(com.belvitia.lelstudent.R.id.noticeImg)
    ImageView noticeImg;
    @BindView(R.id.llHasCloseOrder)
    LinearLayout llHasCloseOrder;
    @BindView(R.id.llDoneOrder)
    LinearLayout llDoneOrder;

    @BindView(com.belvitia.lelstudent.R.id.tvAboutFinger)
    TextView tvAboutFinger;
    @BindView(R.id.rlAboutFinger)
    LinearLayout rlAboutFinger;
    @BindView(R.id.use_help)
    RelativeLayout useHelp;
    @BindView(R.id.rlMyLockedBook)
    LinearLayout rlMyLockedBook;
    @BindView(R.id.harvestAddress)
    RelativeLayout harvestAddress;

    @BindView(R.id.rlMyClass)
    LinearLayout rlMyClass;
    @BindView(R.id.rlMyErrorList)
    LinearLayout rlMyErrorList;
    @BindView(R.id.rlFeedBack)
    RelativeLayout rlFeedBack;

    @BindView(com.belvitia.lelstudent.R.id.tvIsUpdata)
    TextView tvIsUpdata;




    @BindView(com.belvitia.lelstudent.R.id.noticeCount)
    TextView noticeCount;

    @BindView(R.id.iv_show_img)
    ImageView ivShowImg;
    @BindView(R.id.tv_center_name)
    TextView tvCenterName;
    @BindView(R.id.closePay)
    RelativeLayout closePay;
    @BindView(R.id.rlCoupon)
    LinearLayout rlCoupon;
    @BindView(com.belvitia.lelstudent.R.id.version)
    TextView version;
    @BindView(R.id.tvRegistAgreement)
    TextView tvRegistAgreement;
    @BindView(R.id.tvPrivacyPolicy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.rlChangeLanguage)
    LinearLayout rlChangeLanguage;
    @BindView(R.id.rlMyCurrency)
    LinearLayout rlMyCurrency;


    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    /**
     * Shared request client used only by getHarvestAddress; it is assigned in onCreateView, before
     * any click can reach that method.
     */
    private lelCommonRequest commonRequest;

    private Unbinder unbinder;
    /**
     * Current user, taken from the application object; initView and setUserData replace it, and
     * onActivityResult changes its head portrait and writes it back to the application.
     */
    StudentInfo info;
    @BindView(com.belvitia.lelstudent.R.id.tv_use_help)
    TextView tvUseHelp;

    /**
     * Loading overlay and its animation live in the host activity's layout, not in this fragment's
     * view, so they are looked up through getActivity() and shared with the activity.
     */
    private RelativeLayout llRllottieLoading;
    private LottieAnimationView lottieLoading;
    /**
     * Message code that the handler below reacts to; alertDialog sends it to hide the overlay.
     */
    private final int What_Loading_Hide = 1;
    /**
     * Download folders for units and pictures; initView builds them and the clear-cache dialog
     * deletes them.
     */
    String downFileStr;
    File downFileBook;

    String downFileStrPic;
    File downFilePic;

    /**
     * Set in initView to the app's internal cache directory.
     */
    File cacheFile;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drop the saved fragment state so it is not restored
        outState.putParcelable("android:support:fragments", null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up nickname, portrait or phone changes made in screens opened from
        // this fragment.
        setUserData();
    }



    // Show the contact phone with the middle digits masked
    private void setSex() {
        // Keeps the first three and the characters from index 7 onwards. For example, 13812345678
        // becomes 138****5678. A phone shorter than 7 characters is shown as is, and a null phone
        // shows nothing.
        String phone = info.getContactPhone();
        if (phone == null || phone.length() < 7) {
            userInfo.setText(phone == null ? "" : phone);
            return;
        }
        userInfo.setText(phone.substring(0,3) + "****" + phone.substring(7));
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers here, and onCreateView registers again after a recreated view. The matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(com.belvitia.lelstudent.R.layout.fragment_mycenter, container, false);
        // Binding must come before initView and setListener, which both use the bound views; the
        // unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        // The check is needed because onCreate already registered, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        preferences = getActivity().getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // HeadMark preferences are only cleared, on logout confirmation in setListener.
        preferencespHeadMark = getActivity().getSharedPreferences("HeadMark", Context.MODE_PRIVATE);
        editorHeadMark = preferencespHeadMark.edit();
        commonRequest=lelCommonRequest.getInstance();
        llRllottieLoading = getActivity().findViewById(R.id.llRllottie_loading);
        lottieLoading = getActivity().findViewById(R.id.lottie_loading);

        // initView sets info before setListener, and the edit-info click reads info when it fires.
        initView();
        setListener();
        getUnReadMsgCount();
        return view;

    }



    private void initView() {
        // Folder names are appended directly to BOOKDOWNLOAD_PATH, with no separator added here.
        downFileStr = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";
        downFileStrPic = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentPic";

        String verName = APKVersionCodeUtils.getVerName(getActivity());
        // Label is MarkVersion, then the installed version name, then a fixed build suffix.
        version.setText(lelConsts.MarkVersion + verName+".20260813");
        info = MyApplication.Companion.getInstance().getPUserInfo();
        // Sex value 2 selects the img_gril picture; any other value, including 0, selects img_boy.
        if(info.getSex()==2){
            userImg.setImageResource(com.belvitia.lelstudent.R.mipmap.img_gril);
        }else {
            userImg.setImageResource(com.belvitia.lelstudent.R.mipmap.img_boy);
        }

        tvCenterName.setText(info.getNickName());


        /**
         * 获取app缓存所在的路径
         */
        cacheFile=new File(getCacheDir().getPath());
        downFileBook = new File(downFileStr);
        downFilePic = new File(downFileStrPic);

        // Check for a newer app version
        CommonCheckVerson mCommonCheckVerson = new CommonCheckVerson(getContext());
        // The callbacks check tvIsUpdata for null because they can arrive after onDestroyView,
        // where ButterKnife's unbind sets the bound fields to null.
        mCommonCheckVerson.checkUpdata(true, new CommonCheckVerson.OnVersionCallBack() {
            @Override
            public void onVersionSuccess(VersionInfo versionInfo) {
                if (tvIsUpdata == null) {
                    return;
                }
                tvIsUpdata.setVisibility(View.VISIBLE);
                if (versionInfo != null) {
                    // Only a non-null result replaces the stored versionInfo, which the about
                    // entry passes on to AboutFingerActivity.
                    MyCenterFragment.this.versionInfo = versionInfo;
                }

            }

            @Override
            public void onVersionError() {
                if (tvIsUpdata == null) {
                    return;
                }
                tvIsUpdata.setVisibility(View.GONE);
            }

            @Override
            public void onCompeleted() {

            }
        });

        // Outside the CN area the currency and phone rows are hidden; inside it they keep the
        // layout's visibility.
        if (!AreaUtilKt.areaIsCN()) {
            rlMyCurrency.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
        }
        switch (PublishUtilKt.getPublish()) {
            case LEP:
                tvAboutFinger.setText(com.belvitia.lelstudent.R.string.about_lep);
                rlPutOnFile.setVisibility(View.GONE);
                rlCopyrightNotice.setVisibility(View.VISIBLE);
                rlCoupon.setVisibility(View.VISIBLE);
                // The class entry is shown only for the LEP build in the HK or MO area.
                if (AreaUtilKt.areaIsHKAndMO()) {
                    rlMyClass.setVisibility(View.VISIBLE);
                }
                break;
            case XIAODI:
                tvAboutFinger.setText(com.belvitia.lelstudent.R.string.about_small_d);
                rlOrder.setVisibility(View.GONE);
                harvestAddress.setVisibility(View.GONE);
                rlPutOnFile.setVisibility(View.GONE);
                rlMyErrorList.setVisibility(View.GONE);
                rlCopyrightNotice.setVisibility(View.GONE);
                break;
            case FINGER:
                rlCopyrightNotice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The payment-management row appears only in the CN area, whatever the publish type.
        if (AreaUtilKt.areaIsCN()) {
            closePay.setVisibility(View.VISIBLE);
        }

    }
    //获取缓存文件
    private File getCacheDir()  {
        // Returns the app's internal cache directory from the fragment's context.
        File f = getContext().getCacheDir();
        return f;
    }

    /**
     * Called from onResume and from onRefreshUserInfoEvent; the null check on info skips all view
     * updates when the application has no user object.
     */
    private void setUserData() {
        preferences = getActivity().getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        info = MyApplication.Companion.getInstance().getPUserInfo();

        if (info != null) {
            tvCenterName.setText(info.getNickName());
            // DiskCacheStrategy.ALL keeps both the downloaded image and its resized form on disk,
            // so later loads of the same portrait URL can come from the cache.
            Glide.with(getActivity()).load(info.getHeadPortrait())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivShowImg);
            // setSex reads info, so it must stay inside the null check.
            setSex();
        }

        // Stored notice amount defaults to 0 when the key is absent; here it is only copied into
        // badgeCount and logged.
        preNoticeAmount = getActivity().getSharedPreferences("PreNoticeAmount", Context.MODE_PRIVATE);

        int   nAmount = preNoticeAmount.getInt("NoticeAmount", 0);
        badgeCount =nAmount;
        LogUtil.e("badgecount",badgeCount+"");

    }


    /**
     * Last notice amount read from PreNoticeAmount preferences by setUserData.
     */
    private int badgeCount=0;
    private SharedPreferences preNoticeAmount;
    /**
     * Request body built by getHarvestAddress.
     */
    private JSONObject object;
    private SharedPreferences preferencespHeadMark;
    SharedPreferences.Editor editorHeadMark;
    /**
     * Wires every entry of the page; most open an activity directly, while coupons, feedback
     * outside LEP, the address list, payment management and the order entries first pass through
     * startVerification.
     */
    private void setListener() {
        rlMyErrorList.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), WrongListActivity.class));
        });

        rlCopyrightNotice.setOnClickListener(v->{
            Intent intent = new Intent(getActivity(), PdfLoadActivity.class);
            // System language "en" selects the English credit-line PDF, "ct" the traditional
            // Chinese one, and any other code the simplified Chinese one.
            if(AppUtils.getSysTemLalanguage(getActivity()).equals("en")) {
                intent.putExtra("PDFLoadUrlData","https://copyright.example/swpdf/LEP2_creditline_Eng_20220330.pdf");
            }else if(AppUtils.getSysTemLalanguage(getActivity()).equals("ct")){
                intent.putExtra("PDFLoadUrlData","https://copyright.example/swpdf/LEP2_creditline_Trad_Chi_20220330.pdf");
            } else{
                intent.putExtra("PDFLoadUrlData","https://copyright.example/swpdf/LEP2_creditline_Simp_Chi_20220330.pdf");
            }
            // Load type 0 and the "myCenter/" resource folder are passed with the URL for
            // PdfLoadActivity to use.
            intent.putExtra("PDFLoadIntoType", 0);
            intent.putExtra("PDFLoadFileResourcesName", "myCenter/");
            startActivity(intent);
        });
        rlMsg.setOnClickListener(v->{
            Intent msgPageIntent = new Intent(getActivity(), MsgPageActivity.class);
            // Request code 2 makes onActivityResult request a fresh unread count when the message
            // page closes.
            startActivityForResult(msgPageIntent, 2);

        });
        tvRegistAgreement.setOnClickListener(v->{
            // Same page as the privacy policy, with language and area code in the query; type=2
            // selects the registration agreement and type=1 the privacy policy.
            String url = lelConsts.HTMLWEB_PR_AG + "?language=" + AppUtils.getSysTemLalanguage(getContext()) + "&area=" + AreaUtilKt.getArea().getCode() + "&type=2";
            LaunchUtil.getInstance(getContext(), WebActivity.class)
                    .put("url", url)
                    .launch();
        });

        tvPrivacyPolicy.setOnClickListener(v->{
            String url = lelConsts.HTMLWEB_PR_AG + "?language=" + AppUtils.getSysTemLalanguage(getContext()) + "&area=" + AreaUtilKt.getArea().getCode() + "&type=1";
            LaunchUtil.getInstance(getContext(), WebActivity.class)
                    .put("url", url)
                    .launch();
        });

        ivMySet.setOnClickListener(view -> startActivity(new Intent(getActivity(), UserSetActivity.class)));

        rlCoupon.setOnClickListener(v -> VerificationDialogKt.startVerification(getActivity(), () ->
                    startActivity(new Intent(getActivity(), CouponActivity.class))
        ));

        rlPutOnFile.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), PutonFileActivity.class));
        });

        clearCache.setOnClickListener(view -> {
            alertDialog();
        });

        rlMyClass.setOnClickListener(v->{
            // If the user token is empty or encoding throws, token stays null and string
            // concatenation writes it into the URL as the text null.
            String token = null;
            String tokenPara = MyApplication.instance.getPUserToken();
            if (!TextUtils.isEmpty(tokenPara)) {
                try {
                    token = Des3Util.encode(tokenPara);
                    // Spaces are removed from the encoded token before it is placed in the query
                    // string.
                    token = token.replaceAll(" ", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String tuUrl = lelConsts.HTMLWEB_CLASS+"?token=" + token + "&" + lelConsts.HtmlComParam(getActivity());

            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", tuUrl);
            // JOIN_CLASS is passed as true so WebActivity can tell this page apart from other web
            // pages.
            intent.putExtra("JOIN_CLASS", true);
            startActivity(intent);
        });

        useHelp.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), UserHelpActivity.class));
        });

        tvTest.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), LearnCardActivity.class));
        });


        tvQuit.setOnClickListener(view -> {

            // On confirmation the steps run in order: online lesson files are deleted, HeadMark
            // preferences cleared, a message of type -1 is posted to other subscribers,
            // FocusUpdateLibrary is set to true, and Logout runs last.
            CommomDialogText commomSizeDialog = new CommomDialogText(getActivity(), com.belvitia.lelstudent.R.style.dialog,
                    getString(com.belvitia.lelstudent.R.string.msg_exit_account), new CommomDialogText.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    if (confirm) {
                        StringTUtils.deleteDirectory(lelConsts.ONLINELESSON_FILE(getActivity()));
                        editorHeadMark.clear();
                        // commit writes synchronously, so the cleared preferences are on disk
                        // before Logout runs.
                        editorHeadMark.commit();
                        EventBusMsgs lstu=new EventBusMsgs();
                        lstu.setMsgTyple(-1);
                        EventBus.getDefault().post(lstu);
                        SharedPrefUtils.getInstance(getActivity()).putBoolean("FocusUpdateLibrary", true);
                        ExtKt.Logout(getActivity());
                    }
                }
            });

            commomSizeDialog.setPositiveButton(getString(com.belvitia.lelstudent.R.string.ok));
            commomSizeDialog.show();
        });

        editInfo.setOnClickListener(view -> {
            Intent intent4 = new Intent(getActivity(), UpadateUserInfoActivity.class);
            // info is attached only when present; the mycenter flag is always sent.
            if (info != null) {
                intent4.putExtra("info", info);
            }
            intent4.putExtra("mycenter", true);
            startActivity(intent4);

        });

        ivShowImg.setOnClickListener(view -> {

            Intent intent1 = new Intent(getActivity(), ModifierHeadActivity.class);
            // Request code 3 pairs with result code 4 in onActivityResult, which then loads the
            // new portrait.
            startActivityForResult(intent1, 3);

        });
        rlFeedBack.setOnClickListener(v -> {
            // LEP builds open a customer-service request; the other builds verify first, then pick
            // the screen by the area tip code.
            if (PublishUtilKt.publishIsLEP()) {
                WxUtilsKt.requestCustomer(getActivity(), "5,1", true);
            } else {
                VerificationDialogKt.startVerification(getActivity(), () -> {
                    String code = MyApplication.instance.getPAreaTip().getCode();
                    Intent intent;
                    // A non-empty code other than CN opens the agreement web view; CN or an empty
                    // code opens the feedback screen.
                    if (!TextUtils.isEmpty(code) && !code.equals("CN")) {
                        intent = new Intent(getActivity(), AgreementActivity.class);
                        intent.putExtra("webview_data",true);
                    } else {
                        intent = new Intent(getActivity(), FeedBackRabbitActivity.class);
                    }
                    startActivity(intent);
                });
            }
        });

        //全部订单
        llAllOrder.setOnClickListener(view -> joinMyOrder(-1));
        //待付款
        llNeedPay.setOnClickListener(view -> joinMyOrder(1));
        //已关闭
        llHasCloseOrder.setOnClickListener(view -> joinMyOrder(9));
        //已完成
        llDoneOrder.setOnClickListener(view -> joinMyOrder(10));
        // versionInfo is still null if the version check has not succeeded yet, and it is passed
        // as is.
        rlAboutFinger.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AboutFingerActivity.class);
            intent.putExtra("VersionInformation", versionInfo);
            startActivity(intent);

        });

        rlMyLockedBook.setOnClickListener(v->{
            startActivity(new Intent(getActivity(), MyUnlockedActivity.class));
        });

        // The address list is fetched only after verification succeeds.
        harvestAddress.setOnClickListener(v-> VerificationDialogKt.startVerification(getActivity(), () -> getHarvestAddress()));

        closePay.setOnClickListener(v -> VerificationDialogKt.startVerification(getActivity(), () -> {
            startActivity(new Intent(getActivity(), ManagePayActivity.class));
        }));

        rlChangeLanguage.setOnClickListener( v->{
            startActivity(new Intent(getActivity(), LanguageActivity.class));
        });

        rlMyCurrency.setOnClickListener( v->{
            startActivity(new Intent(getActivity(), CurrencysActivity.class));
        });

        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Popup with an empty title shows a fixed number and a confirm button; the confirm
                // listener does nothing, so the popup only displays the number.
                new XPopup.Builder(getActivity()).maxWidth(AppUtils.dpToPx(getActivity(), 350f)).asConfirm("", "4000000000", "", getString(com.belvitia.lelstudent.R.string.queren), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                }, null, true).show();

            }
        });

    }

    //获取收货地址
    private void getHarvestAddress() {
        // The overlay is shown before the request and hidden again in onRequsetResultUI.
        llRllottieLoading.setVisibility(View.VISIBLE);
        try {
            // Starts from the common parameters with the user's token and adds a data object
            // asking for page 1 with a page size of 999, so the whole list comes back in one page.
            object = StringTUtils.OuterParametersToken(getActivity());
            JSONObject object1 = new JSONObject();
            object1.put("pageCount", 999);
            object1.put("pageNum",1);
            object.put("data",object1);
            // "list" names the field of the response that is parsed into the AddressInfo list.
            commonRequest.upLoadData(object.toString(), lelConsts.GET_MY_HARVESTADDRESS, "list",new lelCommonRequestCallback<List<AddressInfo>>(){
                @Override
                public void onRequsetResultUI() {
                    llRllottieLoading.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<AddressInfo> result) {
                    // A null result opens nothing; an empty list still opens the address screen.
                    if (result==null)return;
                    Intent intent = new Intent(getActivity(), MyHarvestAddressActivity.class);
                    intent.putExtra("addressInfoList",(Serializable)result);
                    startActivity(intent);
                }

                @Override
                public void onFailures(Exception e) {
                    // Failures with an exception show a fixed timeout message, while server errors
                    // show the text the server returned.
                    StringTUtils.requestBackLogShow(getActivity(), "请求超时");
                }

                @Override
                public void onError(String information) {
                    StringTUtils.requestBackLogShow(getActivity(), information);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    /**
     * Verifies the user and then opens the order list, passing the status filter chosen by the
     * tapped entry as the "type" extra.
     */
    private void joinMyOrder(int type) {
        VerificationDialogKt.startVerification(getActivity(), () -> {
            Intent intent = new Intent(getActivity(), MyOrderListsActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        });
    }

    /**
     * Last result of the version check, set in initView and read by the about entry.
     */
    private VersionInfo versionInfo;
    // Hides the loading overlay once the cache has been cleared
    private Handler handler = new Handler() {
        // Handler is created with no Looper argument during field initialisation, so it binds to
        // the thread that creates the fragment.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case What_Loading_Hide:
                    lottieLoading.cancelAnimation();
                    llRllottieLoading.setVisibility(View.GONE);
                    break;
            }
        }
    };



    /**
     * Asks before clearing; on confirmation the overlay animates and is made clickable so taps do
     * not reach the views under it.
     */
    private void alertDialog() {
        CommomDialogText commomSizeDialog = new CommomDialogText(getActivity(), com.belvitia.lelstudent.R.style.dialog,
                getString(com.belvitia.lelstudent.R.string.dialog_content_clear_cache), new CommomDialogText.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm) {
                    Message msg1 = new Message();
                    lottieLoading.playAnimation();
                    llRllottieLoading.setClickable(true);
                    llRllottieLoading.setVisibility(View.VISIBLE);
                    // Deletions run on the main thread before the hide message is sent; an
                    // exception stops the remaining deletions but the overlay is still hidden.
                    try {
                        ClearCache.cleanInternalCache(getActivity().getApplicationContext());//内部缓存
                        ClearCache.deleteDirWihtFile(downFileBook);
                        ClearCache.deleteDirWihtFile(downFilePic);
                        ClearCache.deleteDirWihtFile(new File(lelConsts.BOOKDOWNLOAD_PATH + "LELstudentTest"));
                        ClearCache.deleteDirWihtFile(new File(lelConsts.BOOKDOWNLOAD_PATH + "LELstudentOnLineLesson"));
                        ClearCache.deleteDirWihtFile(new File(lelConsts.ONLINELESSON_FILE(getActivity())));
                        ClearCache.deleteFolderFile(lelConsts.ONLINELESSON_FILE(getActivity()), true);
                        GlideCacheUtil.getInstance().clearImageAllCache(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The overlay stays for a fixed 2000 ms after the deletions finish, however
                    // long they took.
                    msg1.what = What_Loading_Hide;
                    handler.sendMessageDelayed(msg1, 2000);
                }
            }
        });
        commomSizeDialog.setPositiveButton(getString(com.belvitia.lelstudent.R.string.ok));
        commomSizeDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfoEvent(RefreshUserInfoEvent event) {
        // Only events of type 0 reload the user data; other types are ignored here.
        if(event.getType() == 0) {
            setUserData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why the version callbacks in
        // initView check for null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the message page, request code 2, asks for a fresh unread count whatever
        // the result code.
        if(requestCode == 2){
            getUnReadMsgCount();
        }
        // Any result carrying data, from either request code, writes its urlImg extra into info
        // and stores info back in the application.
        if(data!=null){
            String url = data.getStringExtra("urlImg");

            info.setHeadPortrait(url);
            MyApplication.Companion.getInstance().setPUserInfo(info);

            // The portrait view is reloaded only for the head screen's request 3 with result code
            // 4.
            if (requestCode == 3 && resultCode == 4) {
                Glide.with(getActivity()).load(url)
                        .into(ivShowImg);
            }
        }
    }


    @Override
    public void onHiddenChanged( boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when a show or hide transaction makes the fragment visible again, so the count is
        // refreshed on each return.
        if(!hidden){
            getUnReadMsgCount();
        }
    }

    private void getUnReadMsgCount() {
        // Posts the event and returns; whatever subscribes to it fetches and shows the count.
        EventBus.getDefault().post(new GetUnReadMsgCountEvent());
    }
}
