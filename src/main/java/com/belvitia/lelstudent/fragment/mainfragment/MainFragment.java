/*
 * Home screen of the student app. It loads a rotating image banner from a server request and hosts
 * four child pages in a ViewPager, switched by a row of bottom tabs. Top shortcuts open practice,
 * gallery, game, drawing and test screens. Each onResume re-reads the stored token and the app's
 * current student info into tokenStr and info, and IntoLoginByNotoken checks those two fields
 * before most shortcuts run, so login state is as of the last resume. onCreateView binds views
 * with ButterKnife before the banner request, version check and listeners start; onDestroyView
 * stops the banner and unbinds.
 */
package com.belvitia.lelstudent.fragment.mainfragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MainActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.SweepAddActivity;
import com.belvitia.lelstudent.activity.base.WebActivity;
import com.belvitia.lelstudent.activity.book.BookDetailActivity;
import com.belvitia.lelstudent.activity.onlinelesson.TeacherPaintActivity;
import com.belvitia.lelstudent.activity.practiceday.HearSongActivity;
import com.belvitia.lelstudent.activity.practiceday.WatchsVideoActivity;
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity;
import com.belvitia.lelstudent.activity.stucenter.GamesCenterActivity;
import com.belvitia.lelstudent.activity.stucenter.PictureGalleryActivity;
import com.belvitia.lelstudent.activity.wtopic.WrongListActivity;
import com.belvitia.lelstudent.entity.VersionInfo;
import com.belvitia.lelstudent.entity.lesson.DailyPractice;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.main.BannerInfo;
import com.belvitia.lelstudent.entity.main.OldBtnInfo;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.fragment.main_bottomFragment.ClassDynamicsFragment;
import com.belvitia.lelstudent.fragment.main_bottomFragment.LearningAchievementFragment;
import com.belvitia.lelstudent.fragment.main_bottomFragment.UnlockBookFragment;
import com.belvitia.lelstudent.fragment.opwlesson.OpwRecordActivity;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.PermissionInfo;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StringGradeAndYearsOldFormatUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.CommonCheckVerson;
import com.belvitia.lelstudent.view.dialog.CommomDialog;
import com.belvitia.lelstudent.view.dialog.MainTestDialog;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When IntoLoginByNotoken reports no login, the gated clicks simply do nothing; no screen is
 * opened from here.
 */
public class MainFragment extends Fragment {

    /**
     * Host activity captured in onCreate; later cast to AppCompatActivity for the permission check
     * and used to start activities and load images.
     */
    private Context context;
    Unbinder unbinder;
    /**
     * Private "StudentUser" preferences file, read by getToken for the stored token.
     */
    private SharedPreferences preferences;

    // 自定义ViewPager部分
    private List<Fragment> viewList;// viewPager填充的布局集合
    /**
     * Built in initFragment over viewList and frgmentName, which must stay the same length and
     * order.
     */
    private mPagerAdapter fpagerAdapter;
    /**
     * Runs parallel to viewList: the name at index i is handed to page i as its "MainFragmentData"
     * argument.
     */
    private List<String> frgmentName;
    @BindView(R.id.vpChildrenContain)
    ViewPager vpChildrenContain;

    // banner轮播
    @BindView(R.id.bannerMainF)
    Banner bannerMainF;
    /**
     * Filled by the banner request; its index must match the banner position passed to
     * OnBannerClick.
     */
    private List<BannerInfo> bannerList;

    @BindView(R.id.tvTopTest)
    RelativeLayout tvTopTest;
    // 底部按钮部分
    @BindViews({R.id.tvBtnUnLockBook, R.id.tvBtnExBook, R.id.tvBtnClassDy, R.id.tvBtnLeaAchieve})
    List<TextView> tabs;

    // 顶部按钮部分
    @BindView(R.id.ivMainFScan)
    ImageView ivMainFScan;
    @BindView(R.id.tvMainFOld)
    TextView tvMainFOld;
    @BindView(R.id.ivMainFEditOld)
    ImageView ivMainFEditOld;
    @BindView(R.id.llMainFBtnsBg)
    LinearLayout llMainFBtnsBg;
    @BindView(R.id.tvTopLooKVideo)
    RelativeLayout tvTopLooKVideo;
    @BindView(R.id.tvTopMorEar)
    RelativeLayout tvTopMorEar;
    @BindView(R.id.tvTopRemberWord)
    RelativeLayout tvTopRemberWord;
    @BindView(R.id.tvTopReadPBook)
    RelativeLayout tvTopReadPBook;
    @BindView(R.id.tvTopPlayEinglish)
    RelativeLayout tvTopPlayEinglish;
    @BindView(R.id.tvTopWrongQuestion)
    RelativeLayout tvTopWrongQuestion;
    @BindView(R.id.tvTopDraw)
    RelativeLayout tvTopDraw;
    @BindView(R.id.tvTopLearn)
    RelativeLayout tvTopLearn;

    // 分享/保存部分
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    public LinearLayout llCommonShowSaveAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    public LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    public LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    public LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    public RelativeLayout rlCommonShowWechartBg;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    public TextView tvGameCommonShowWC;

    @BindView(R.id.ivPpupbgNotId)
    ImageView ivPpupbgNotId;
    @BindView(R.id.rlPopupBg)
    RelativeLayout rlPopupBg;
    @BindView(R.id.tvPopupMidle1)
    TextView tvPopupMidle1;
    @BindView(R.id.tvPopupMidle2)
    TextView tvPopupMidle2;
    @BindView(R.id.tvPopupMidle3)
    TextView tvPopupMidle3;
    @BindView(R.id.ivPopupClose)
    ImageView ivPopupClose;
    @BindView(R.id.tvPopupOld3)
    TextView tvPopupOld3;
    @BindView(R.id.tvPopupOld4)
    TextView tvPopupOld4;
    @BindView(R.id.tvPopupOld5)
    TextView tvPopupOld5;
    @BindView(R.id.tvPopupOld6)
    TextView tvPopupOld6;
    @BindView(R.id.tvPopupOld7)
    TextView tvPopupOld7;
    @BindView(R.id.tvPopupGrade1)
    TextView tvPopupGrade1;
    @BindView(R.id.tvPopupGrade2)
    TextView tvPopupGrade2;
    @BindView(R.id.tvPopupGrade3)
    TextView tvPopupGrade3;
    @BindView(R.id.tvPopupGrade4)
    TextView tvPopupGrade4;
    @BindView(R.id.tvPopupGrade5)
    TextView tvPopupGrade5;
    @BindView(R.id.tvPopupGrade6)
    TextView tvPopupGrade6;
    @BindView(R.id.tvPopupChoiceBtn)
    TextView tvPopupChoiceBtn;
    /**
     * Age key for the grade popup: loaded from the "STUDENTOLD" preference while logged in and
     * written back there when the choice button is pressed.
     */
    private String ageClick;
    /**
     * Display text derived from ageClick by StringGradeAndYearsOldFormatUtils, shown in
     * tvMainFOld.
     */
    private String choicedAge;

    // 版本检测
    @BindView(R.id.ivUpdate)
    ImageView ivUpdate;

    /**
     * Shared request helper used by every server call in this fragment.
     */
    public lelCommonRequest request;
    private List<OldBtnInfo> btnInfos;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null in onCreate because the fragment is attached by then; the
        // preferences lookup below relies on that.
        context = getActivity();
        request = lelCommonRequest.getInstance();
        btnInfos = new ArrayList<>();

        preferences = getActivity().getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before initView, since initFragment and initBanner use the bound
        // ViewPager and banner fields.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        checkVersion();
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once, so a login or logout done on another screen shows up
        // when the user returns.
        setData();
        LogUtil.e("MainFragment", "生命周期：onResume");
    }

    private void initView() {
        initFragment();
        initBanner();
    }

    /**
     * Four pages are built, with two instances of UnlockBookFragment told apart only by their
     * names "unlockBook" and "exBook". An offscreen limit of 3 keeps the current page plus all
     * three others alive, so switching tabs never recreates a page. initBtnSelect(0) highlights
     * the first tab because the pager starts at position 0.
     */
    private void initFragment() {
        frgmentName = new ArrayList<>();
        viewList = new ArrayList<>();
        viewList.add(new UnlockBookFragment());
        frgmentName.add("unlockBook");
        viewList.add(new UnlockBookFragment());
        frgmentName.add("exBook");
        viewList.add(new ClassDynamicsFragment());
        frgmentName.add("classDynamics");
        viewList.add(new LearningAchievementFragment());
        frgmentName.add("leaAchieve");

        fpagerAdapter = new mPagerAdapter(getChildFragmentManager());
        vpChildrenContain.setOffscreenPageLimit(3);
        vpChildrenContain.setAdapter(fpagerAdapter);
        initBtnSelect(0);
    }

    private void setData() {
        // Refreshes tokenStr and info first; both branches below depend on info.
        getToken();
        if (info == null) {
            // Logged out: the age label stays clickable and the edit icon is hidden.
            tvMainFOld.setText(R.string.main_fragment_age_unlogin);
            tvMainFOld.setEnabled(true);
            ivMainFEditOld.setVisibility(View.GONE);
        } else {
            // ageClick is loaded here, but the label shows the student's nickname rather than the
            // stored age.
            ageClick = SharedPrefUtils.getInstance(context).getString("STUDENTOLD");
            tvMainFOld.setEnabled(false);
            String grade = info.getNickName();
            tvMainFOld.setText(grade);
        }

        // Client info is reported on every resume, after the login state has been refreshed.
        uploadInfo();
    }

    private void setListener() {
        // versionInfo is assigned in checkVersion at the same moment this button is made visible.
        ivUpdate.setOnClickListener(v -> ShowDelog(versionInfo));
        vpChildrenContain.setOnPageChangeListener(new pageChangeListener());
        tvMainFOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result is ignored; the label is only enabled while logged out, per setData.
                IntoLoginByNotoken();
            }
        });
        ivMainFScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntoLoginByNotoken()) {
                    // The verification dialog must succeed before the scanner screen opens.
                    VerificationDialogKt.startVerification(getActivity(), () -> {
                        Intent intent = new Intent(getActivity(), SweepAddActivity.class);
                        startActivity(intent);
                    });
                }
            }
        });
        tvTopLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntoLoginByNotoken()) {
                    // Passes the current StudentInfo along; tvTopReadPBook below opens the same
                    // gallery with the same extra.
                    Intent intent = new Intent(getActivity(), PictureGalleryActivity.class);
                    intent.putExtra("info", info);
                    startActivity(intent);
                }
            }
        });

        tvTopReadPBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntoLoginByNotoken()) {
                    Intent intent = new Intent(getActivity(), PictureGalleryActivity.class);
                    intent.putExtra("info", info);
                    startActivity(intent);
                }
            }
        });
        tvTopWrongQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntoLoginByNotoken()) {
                    Intent intent = new Intent(getActivity(), WrongListActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvTopPlayEinglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntoLoginByNotoken()) {
                    Intent intent = new Intent(context, GamesCenterActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvTopDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntoLoginByNotoken()) {
                    // Fetches drawing-board data first; the paint screen opens only from the
                    // request's success callback.
                    getGameInformation();
                }
            }
        });
        tvTopTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntoLoginByNotoken()) {
                    intoTestOpwOrPe();
                }
            }
        });


    }

    /**
     * Confirm maps to test type 1, any other choice to type 2. For example, closing with
     * confirm=false starts OpwRecordActivity with "parttest_type" = 2.
     */
    private void showTestPage() {
        MainTestDialog oldBuilder = new MainTestDialog(context, R.style.dialog, new MainTestDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();

                int type = 1;
                if (confirm) {
                    type = 1;
                } else {
                    type = 2;
                }
                Intent intent = new Intent(context, OpwRecordActivity.class);
                intent.putExtra("parttest_type", type);
                startActivity(intent);
            }
        });
        oldBuilder.show();
    }


    /**
     * A forced update (getForcedUpdate() == 1) keeps the dialog open after confirm, and
     * setCancelable(false) stops Back from closing it, so the user cannot get past it. The link
     * falls back to a fixed site when the version has no URL. Declining only dismisses.
     */
    private void ShowDelog(VersionInfo vInfo) {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog, vInfo,
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            if (vInfo.getForcedUpdate() != 1)
                                dialog.dismiss();

                            Uri uri = null;
                            if (!TextUtils.isEmpty(vInfo.getLinkUrl())) {
                                uri = Uri.parse(vInfo.getLinkUrl());
                            } else {
                                uri = Uri.parse("https://www.app-site.example/");
                            }

                            if (uri != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Tab ids map to pager positions 0–3 in viewList order; the page change listener then moves
     * the tab highlight. The popup ids show, hide or apply the age popup.
     */
    @OnClick({R.id.tvBtnUnLockBook, R.id.tvBtnExBook, R.id.tvBtnClassDy, R.id.tvBtnLeaAchieve,
            R.id.ivMainFEditOld, R.id.ivPopupClose, R.id.tvPopupChoiceBtn, R.id.tvTopLooKVideo, R.id.tvTopMorEar, R.id.tvTopRemberWord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBtnUnLockBook:
                vpChildrenContain.setCurrentItem(0);
                break;
            case R.id.tvBtnExBook:
                vpChildrenContain.setCurrentItem(1);
                break;
            case R.id.tvBtnClassDy:
                vpChildrenContain.setCurrentItem(2);
                break;
            case R.id.tvBtnLeaAchieve:
                vpChildrenContain.setCurrentItem(3);
                break;
            case R.id.ivMainFEditOld:
                rlPopupBg.setVisibility(View.VISIBLE);
                break;
            case R.id.ivPopupClose:
                rlPopupBg.setVisibility(View.GONE);
                break;
            case R.id.tvPopupChoiceBtn:
                rlPopupBg.setVisibility(View.GONE);
                // The popup is already hidden, so an empty ageClick leaves the label and
                // preference unchanged.
                if (TextUtils.isEmpty(ageClick))
                    return;
                // Any key containing a full-width colon is replaced by "0-3" before formatting and
                // saving.
                if (ageClick.contains("："))
                    ageClick = "0-3";
                choicedAge = new StringGradeAndYearsOldFormatUtils(context).getGradeLevelStr(ageClick);
                Log.e("btn", "选中年级>>>" + choicedAge);
                tvMainFOld.setText(choicedAge);
                // Persisting the key lets setData read it back on the next resume.
                SharedPrefUtils.getInstance(context).putString("STUDENTOLD", ageClick);
                break;
            case R.id.tvTopLooKVideo:
                if (!IntoLoginByNotoken()) {
                    Intent intent = new Intent(getActivity(), WatchsVideoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tvTopMorEar:
                if (!IntoLoginByNotoken()) {
                    Intent earIntent = new Intent(getActivity(), HearSongActivity.class);
                    startActivity(earIntent);
                }
                break;
            case R.id.tvTopRemberWord:
                // Unlike the other shortcuts, this one opens without a login check, using a fixed
                // category id and the English name "Word".
                DailyPractice dailyPractice = new DailyPractice();
                dailyPractice.setCategoryId("DP4231519279679488");
                dailyPractice.setEngName("Word");
                Intent intent = new Intent(getActivity(), WordCardActivity.class);
                intent.putExtra("dailyPractice", dailyPractice);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取涂鸦板游戏信息
     */
    private void getGameInformation() {
        // The loading indicator starts before the request and is stopped in onRequsetResultUI. The
        // body is a token-bearing parameter object with data.type = 7.
        try {
            playOrStopAnimation(true);
            JSONObject json = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("type", 7);
            json.put("data", data);
            request.upLoadData(json.toString(), lelConsts.GET_PLAYGAMEINFO, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {

                @Override
                public void onRequsetResultUI() {
                    playOrStopAnimation(false);
                }

                @Override
                public void onSuccess(QueryTemplateOut queryTemplateOut) {

                    // With no template nothing opens. Otherwise the key path and title are set
                    // before the template goes to TeacherPaintActivity as "moduleCode".
                    if (queryTemplateOut == null) return;

                    queryTemplateOut.setKeyPath("game_tuyaban");
                    queryTemplateOut.setQueryTempTitle("涂鸦板");
                    Intent intent = new Intent(context, TeacherPaintActivity.class);
                    intent.putExtra("moduleCode", queryTemplateOut);
                    context.startActivity(intent);
                }

                @Override
                public void onFailures(Exception error) {
                    ToastUtils.showShort(context, getString(R.string.msg_connection_timeout));
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(context, msg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true (not logged in) when the token is empty or info is null. For example, token
     * "abc" with null info still gives true. Before the first onResume tokenStr is null, which
     * TextUtils.isEmpty also treats as empty. Callers go ahead only on false.
     */
    public boolean IntoLoginByNotoken() {
        if (TextUtils.isEmpty(tokenStr) || info == null) {
            return true;
        } else
            return false;
    }

    /**
     * Requests storage, audio and camera permissions together and shows the test dialog only if
     * the result reports success. The cast requires the host activity to be an AppCompatActivity.
     * The login check is repeated here because banner type 5 also calls this method.
     */
    private void intoTestOpwOrPe() {
        if (!IntoLoginByNotoken()) {
            GetCheckPermission perInfo = new GetCheckPermission(null);
            perInfo.setListener(new GetCheckPermission.PermissionCallBack() {
                @Override
                public void onResult(PermissionInfo info) {
                    if (info.getSuccess()) {
                        showTestPage();
                    }
                }
            });
            perInfo.checkPermission((AppCompatActivity) context, false, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        }
    }

    /**
     * 设置banner轮播
     */
    private void initBanner() {
        // The banner request uses parameters without a token, so it runs for logged-out users too.
        bannerList = new ArrayList<>();

        try {
            JSONObject json = StringTUtils.OuterParameters(context);
            request.upLoadData(json.toString(), lelConsts.GET_BANNER, "AdvertisementExhibitionList", new lelCommonRequestCallback<List<BannerInfo>>() {
                @Override
                public void onRequsetResultUI() {
                }

                @Override
                public void onSuccess(List<BannerInfo> infos) {
                    if (infos == null)
                        return;
                    // A repeated response replaces the list rather than appending to it, keeping
                    // positions aligned with the images.
                    if (bannerList.size() != 0) {
                        // 先清除集合，再添加图片
                        bannerList.clear();
                    }
                    bannerList.addAll(infos);
                    // Image URLs are collected in list order, so banner position n shows
                    // bannerList.get(n).
                    List<String> imgUrl = new ArrayList<>();
                    for (BannerInfo info : bannerList) {
                        imgUrl.add(info.getAdvHttpsUrl());
                    }
                    setBanner(imgUrl);
                }

                @Override
                public void onFailures(Exception error) {
                    // Timeouts and server errors go through requestBackLogShow; the banner is left
                    // as it was.
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String msg) {
                    StringTUtils.requestBackLogShow(context, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a MainActivity host can show the loading view; when detached, getActivity is null and
     * nothing happens.
     */
    public void playOrStopAnimation(boolean isPlay) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            if (isPlay)
                activity.showLoading();
            else
                activity.dismissLoading();
        }
    }

    /**
     * After onDestroyView ButterKnife has cleared bannerMainF, so a late response is dropped here.
     * An empty URL list leaves the banner untouched.
     */
    private void setBanner(List<String> imgUrl) {
        if (bannerMainF == null)
            return;
        if (imgUrl.size() == 0)
            return;
        bannerMainF.setAdapter(new BannerImageAdapter<String>(imgUrl) {
            @Override
            public void onBindView(BannerImageHolder holder, String imgUrl, int position, int size) {
                Glide.with(context)
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 磁盘缓存策略
                        .into(holder.imageView);
            }
        })
                .setIndicator(new CircleIndicator(context))
                .setOnBannerListener((data, position) -> OnBannerClick(position));
    }

    /**
     * Routes by advertisement type. Type 1 opens the href in WebActivity. Type 2 with href
     * "addBook" opens the scanner after verification. Type 4 treats the href as a book id, so href
     * "123" gives bookId "123". Type 5 starts the test flow and type 6 asks the server for a page
     * URL. Other types do nothing.
     */
    public void OnBannerClick(int position) {
        if (bannerList == null)
            return;
        BannerInfo info = bannerList.get(position);
        if (info == null)
            return;
        if (info.getAdvType() == 1) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", info.getAdvHrefUrl());
            startActivity(intent);
        } else if (info.getAdvType() == 2) {
            // 添加书籍
            if (info.getAdvHrefUrl().equals("addBook")) {
                VerificationDialogKt.startVerification(getActivity(), () -> {
                    Intent intent = new Intent(getActivity(), SweepAddActivity.class);
                    startActivity(intent);
                });
            }
        } else if (info.getAdvType() == 4) {
            // 跳转书籍详情
            if (!TextUtils.isEmpty(info.getAdvHrefUrl())) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", info.getAdvHrefUrl());
                startActivity(intent);
            }
        } else if (info.getAdvType() == 5) {
            // 进入测试
            if (!IntoLoginByNotoken()) {
                intoTestOpwOrPe();
            }
        } else if (info.getAdvType() == 6) {// 打开网页
            intoWeb(info);
        }
    }

    /**
     * Sends advHrefUrl with the token, tagged with MainActivity's requestTag. The reply string is
     * parsed with fastjson and its "returnUrl" is opened in WebActivity. A parse error is caught
     * and printed, so nothing opens. Failures and errors are ignored silently.
     */
    private void intoWeb(BannerInfo info) {
        try {
            JSONObject json = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("advHrefUrl", info.getAdvHrefUrl());
            json.put("data", data);
            request.upLoadData(json.toString(), lelConsts.GETOPENWEBSITE, "",((MainActivity) requireActivity()).requestTag, new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", com.alibaba.fastjson.JSONObject.parseObject(s).getString("returnUrl"));
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailures(Exception error) {
                }

                @Override
                public void onError(String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the tab highlight in step when the user swipes between pages instead of tapping a tab.
     */
    private class pageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            initBtnSelect(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Serves the prebuilt pages from viewList. getItem sets each page's name argument before
     * returning it, so the shared fragment classes know which page they are serving.
     * FragmentPagerAdapter calls getItem only for positions it has not yet created.
     */
    private class mPagerAdapter extends FragmentPagerAdapter {

        public mPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String fName = frgmentName.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("MainFragmentData", fName);
            viewList.get(position).setArguments(bundle);
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }
    }

    /**
     * Clears any selected tab other than pos and sets its text to dp_14, then selects tab pos at
     * dp_16. For example, moving from 0 to 2 shrinks tab 0 and enlarges tab 2; calling again with
     * 2 changes nothing. pos must be 0–3 to index tabs.
     */
    private void initBtnSelect(int pos) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isSelected()) {
                if (pos != i) {
                    SetSelectAndSize(tabs.get(i), false);
                    tabs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
                }
            }
        }

        if (!tabs.get(pos).isSelected()) {
            SetSelectAndSize(tabs.get(pos), true);
            tabs.get(pos).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_16));
        }
    }

    /**
     * Only toggles the selected state; text size is set by the caller.
     */
    private void SetSelectAndSize(TextView text, boolean isSelect) {
        text.setSelected(isSelect);
    }

    /**
     * Public so other code can read the login state. It is null until the first getToken call and
     * refreshed on each resume.
     */
    public String tokenStr;
    public StudentInfo info;

    /**
     * With no preferences it returns "" and leaves tokenStr and info unchanged. Otherwise it reads
     * "studentToken_v2" (default "") and takes info from the application singleton.
     */
    public String getToken() {
        if (preferences == null)
            return "";
        tokenStr = preferences.getString("studentToken_v2", "");
        info = MyApplication.Companion.getInstance().getPUserInfo();
        return tokenStr;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is stopped before unbinding, because unbind clears the bound fields,
        // including bannerMainF.
        if (bannerMainF != null)
            bannerMainF.stop();
        unbinder.unbind();
    }

    /**
     * 检查更新
     */
    private VersionInfo versionInfo;

    private void checkVersion() {
        // Both callbacks check ivUpdate for null because the result may arrive after onDestroyView
        // has unbound the views.
        new CommonCheckVerson(context).checkUpdata(true, new CommonCheckVerson.OnVersionCallBack() {
            @Override
            public void onVersionSuccess(VersionInfo version) {
                // As the other home pages: the Update button shows once there is a version for it.
                if (version != null && ivUpdate != null) {
                    versionInfo = version;
                    ivUpdate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVersionError() {
                if (ivUpdate != null) ivUpdate.setVisibility(View.GONE);
            }

            @Override
            public void onCompeleted() {
            }
        });
    }

    /**
     * 上传客户端信息
     */
    private void uploadInfo() {
        try {
            JSONObject json = StringTUtils.OuterParametersTokenData(context);
            // A GET carrying token and data parameters, sent on each resume; every callback is
            // empty, so the outcome is ignored.
            lelCommonRequest.getInstance().upLoadDataGet(json.toString(), lelConsts.GETUPLOAD, context, new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {
                }

                @Override
                public void onSuccess(String string) {
                }

                @Override
                public void onFailures(Exception error) {
                }

                @Override
                public void onError(String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
