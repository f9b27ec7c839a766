/*
 * Drives a student's study-center home screen: the profile header, today's courses, the most
 * recently read book with an expandable list of all books, and entry points to the practice, game
 * and gallery screens. Data loads on resume only while the shared preference flag
 * isUpdateStudyCenter is true. The class-list call runs first, and its callback fires the
 * today-course and book requests, whose callbacks switch view visibility and build RecyclerView
 * adapters. Several navigations set the flag again so the next resume reloads. A foreground scroll
 * view drives two background scroll views as a parallax, and a picker starts a one-second
 * countdown that ends the process at zero.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.SweepAddActivity;
import com.belvitia.lelstudent.activity.book.LelAddClassActivity;
import com.belvitia.lelstudent.entity.book.BookCount;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.classbean.CurriculumDetail;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.GetClassListCommon;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StatsConfig;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.TimeUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.GetBookCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.belvitia.lelstudent.view.dialog.PickerDialog;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:学习中心
 */

public class StudyCenterActivity extends BaseActivity {

    @BindView(R.id.headImg)
    ImageView headImg;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userCorp)
    TextView userCorp;
    @BindView(R.id.timeImg)
    ImageView timeImg;
    @BindView(R.id.rlMidFun)
    RelativeLayout rlMidFun;
    @BindView(R.id.tvNoBook)
    TextView tvNoBook;
    @BindView(R.id.ivNoBook)
    ImageView ivNoBook;
    @BindView(R.id.rlTodayClass)
    RelativeLayout rlTodayClass;
    @BindView(R.id.bookContent)
    ImageView bookContent;
    @BindView(R.id.newReadBook)
    ImageView newReadBook;
    @BindView(R.id.newTodayClass)
    ImageView newTodayClass;
    @BindView(R.id.ivAssesInter)
    ImageView ivAssesInter;
    @BindView(R.id.ivAssesHomework)
    ImageView ivAssesHomework;
    @BindView(R.id.ivWrongPrac)
    ImageView ivWrongPrac;
    @BindView(R.id.ivPractice)
    ImageView ivPractice;
    @BindView(R.id.ivCheckOrGetBook)
    ImageView ivCheckOrGetBook;
    @BindView(R.id.iVContentNo)
    ImageView iVContentNo;
    @BindView(R.id.ivInteractive)
    ImageView ivInteractive;
    @BindView(R.id.ivGetMoreGame)
    ImageView ivGetMoreGame;
    @BindView(R.id.ivGetMorePicture)
    ImageView ivGetMorePicture;
    @BindView(R.id.ivPictureGallery)
    ImageView ivPictureGallery;
    @BindView(R.id.backHome)
    ImageView backHome;
    @BindView(R.id.ivGameCenter)
    ImageView ivGameCenter;
    @BindView(R.id.changeStyle)
    ImageView changeStyle;
    @BindView(R.id.ivGetMoreClass)
    ImageView ivGetMoreClass;
    @BindView(R.id.parentalContrl)
    ImageView parentalContrl;
    @BindView(R.id.rlCourse)
    RelativeLayout rlCourse;
    @BindView(R.id.rlGameCenter)
    RelativeLayout rlGameCenter;
    @BindView(R.id.llNoClassContent)
    LinearLayout llNoClassContent;
    @BindView(R.id.rlWorkCenter)
    RelativeLayout rlWorkCenter;
    @BindView(R.id.rlPictureGallery)
    RelativeLayout rlPictureGallery;
    @BindView(R.id.ivMoreOrLess)
    ImageView ivMoreOrLess;
    @BindView(R.id.tvMoreOrLess)
    TextView tvMoreOrLess;
    @BindView(R.id.rlRecentBook)
    RelativeLayout rlRecentBook;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlNoBookContent)
    RelativeLayout rlNoBookContent;
    @BindView(R.id.rlNoBook)
    RelativeLayout rlNoBook;
    @BindView(R.id.bookName)
    TextView bookName;
    @BindView(com.melvivik.lelstudent.R.id.rvMyBook)
    RecyclerView rvMyBook;
    @BindView(R.id.rvMyTodayCourse)
    RecyclerView rvMyTodayCourse;
    @BindView(R.id.llNoClass)
    LinearLayout llNoClass;
    @BindView(R.id.rlTimeStop)
    RelativeLayout rlTimeStop;
    @BindView(R.id.tvTimeUse)
    TextView tvTimeUse;
    @BindView(R.id.rlHasClass)
    RelativeLayout rlHasClass;
    @BindView(R.id.tvClassDetail)
    TextView tvClassDetail;
    @BindView(R.id.tvClosePage)
    TextView tvClosePage;
    @BindView(R.id.rlMoreOrClose)
    RelativeLayout rlMoreOrClose;
    @BindView(com.melvivik.lelstudent.R.id.hSvBg)
    HorizontalScrollView hSvBg;
    @BindView(R.id.hSvBgGrass)
    HorizontalScrollView hSvBgGrass;
    @BindView(com.melvivik.lelstudent.R.id.horBg)
    ImageView horBg;
    @BindView(R.id.horBgGrass)
    ImageView horBgGrass;
    @BindView(com.melvivik.lelstudent.R.id.horSv)
    ObservableScrollView horSv;

    private CorporationInfo corporationInfo;
    private Context context;
    private GetClassListCommon classCommon;
    private SharedPreferences preferences;
    private StudentInfo info;
    private PickerDialog dialog;

    /**
     * Seconds left on the auto-close countdown; 0 means no countdown. The picker sets it and the
     * runnable decrements it once per tick.
     */
    private int recLen = 0;
    private MyBookAdapter myBookAdapter;
    private TodayCoruseAdapter todayCoruseAdapter;
    private String timeStr;
    /**
     * Picker labels in fixed order: index 0 is the "not close" entry, then 10, 15, 30, 45 and 60
     * minutes. The picker's selected index reads straight into this list.
     */
    private List<String> list;
    private LoopView loopView;
    /**
     * Scroll position to restore in both lists. It is set only by onActivityResult, and 0 means no
     * scroll.
     */
    private int index;
    /**
     * canMore decides what the more/close toggle does: true loads the full book list, false
     * collapses it. isNoBook marks the bookType 3 state, and isLatestBook marks that a last-read
     * book was shown.
     */
    private boolean canMore, isNoBook, isLatestBook, isCanAddBook;
    private MyBook bookLatestInfo;
    private BookCount bookDataInfo;
    private List<MyBook> onHaveOutList = new ArrayList<>();
    /**
     * Book id of the last-read book, sent as firstBookId when the full list is requested.
     */
    private long firstBookIdStr;
    /**
     * Pixel widths the tree and grass images get once scaled to the screen height. The parallax
     * scroll ranges are derived from them.
     */
    private int widthSvBg, widthSvBgGress;
    private int width, heigth;
    private int contentWide = 0;
    /**
     * Current horizontal offsets of the tree and grass backgrounds, recomputed on each foreground
     * scroll event.
     */
    private float distance, distanceGrass;
    private lelCommonRequest commonRequest;
    /**
     * Request body shared by getBook and getMyClass. Each call rebuilds it before sending.
     */
    private JSONObject object;
    /**
     * Set by the class-list callback before getMyClass is called, so the today-course callback can
     * pick between the get-more and add-class icons.
     */
    private boolean hasClass;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before any view field is touched; setInitData, initScreen and
        // setListener all rely on the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_center);
        ButterKnife.bind(this);
        context = this;
        commonRequest = lelCommonRequest.getInstance();

        // Setting the flag here makes the first onResume run the network load.
        SharedPrefUtils.getInstance(context).putBoolean("isUpdateStudyCenter", true);
        preferences = context.getSharedPreferences("StudentUser", MODE_PRIVATE);
        // info must be read before setInitData, which fills the header only when it is non-null.
        info = mApplication.getPUserInfo();
        list = new ArrayList<>();
        classCommon = new GetClassListCommon(context);
        setInitData();
        initScreen();
        setListener();

        // Counts one entry into this screen with the stats helper, keyed by the study_page event.
        Map<String, String> map = new HashMap<>();
        map.put("学习中心首页", "进入学习中心次数-Android");
        StatsConfig.onCountEvent(context, "study_page", map);

    }

    /**
     * Sizes both background images to the full screen height at their own aspect ratio. For
     * example, an image ratio of 2.5 on a 1080-pixel-high screen gives a 2700-pixel-wide view.
     * widthSvBg and widthSvBgGress keep these widths for the parallax math in setListener.
     */
    private void initScreen() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;         // 屏幕宽度（像素）
        heigth = dm.heightPixels;       // 屏幕高度（像素）

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeResource fill only outWidth and outHeight without
        // allocating the bitmap, so the ratio is cheap to read.
        bitmapOptions.inJustDecodeBounds = true;                                // 获取资源图片
        BitmapFactory.decodeResource(getResources(), R.mipmap.bg_center_tree, bitmapOptions);
        float bgWidth = (float) bitmapOptions.outWidth / bitmapOptions.outHeight;  // 图片的宽高比

        BitmapFactory.Options bitmapOptionsGrass = new BitmapFactory.Options();
        bitmapOptionsGrass.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.bg_center_grass, bitmapOptionsGrass);
        float bgWidthGrass = (float) bitmapOptionsGrass.outWidth / bitmapOptionsGrass.outHeight;

        // Tree
        ViewGroup.LayoutParams layoutParams = horBg.getLayoutParams();
        layoutParams.width = (int) (bgWidth * heigth);
        layoutParams.height = heigth;
        horBg.setLayoutParams(layoutParams);
        horBg.setImageResource(R.mipmap.bg_center_tree);

        // Same value as the layout width above; it is kept so the scroll listener can compute how
        // far the tree image overflows the screen.
        widthSvBg = (int) (bgWidth * heigth);

        // Grass
        ViewGroup.LayoutParams layoutParamsGrass = horBgGrass.getLayoutParams();
        layoutParamsGrass.width = (int) (bgWidthGrass * heigth);
        layoutParamsGrass.height = heigth;
        horBgGrass.setLayoutParams(layoutParamsGrass);
        horBgGrass.setImageResource(R.mipmap.bg_center_grass);
        widthSvBgGress = (int) (bgWidthGrass * heigth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("STUDENCENT_onResume", "时间55：" + System.currentTimeMillis());

        // The practice and interactive buttons disable themselves on tap to block a second launch.
        // Re-enabling them here makes them usable again after returning.
        if (!ivInteractive.isEnabled()) {
            ivInteractive.setEnabled(true);
        }
        if (!ivPractice.isEnabled()) {
            ivPractice.setEnabled(true);
        }
        boolean isUpdateStudyCenter = SharedPrefUtils.getInstance(context).getBoolean("isUpdateStudyCenter", true);
        // Reloads only when the flag is set: on first entry, or after enterBook finishes, scanCode
        // verifies, or scanCodeClass runs. The flag is cleared before loading so later resumes
        // skip the requests.
        if (isUpdateStudyCenter) {
            // The book list is collapsed first, so a reload always starts from the summary state
            // with canMore true.
            hideMoreBook();
            SharedPrefUtils.getInstance(context).putBoolean("isUpdateStudyCenter", false);
            initData();     // 网络请求耗时
        }
        LogUtil.e("STUDENCENT_onResume", "时间66：" + System.currentTimeMillis());
    }

    /**
     * Collapses the expanded book list and arms the toggle to load it again. It does not clear
     * onHaveOutList or the adapter.
     */
    private void hideMoreBook() {
        canMore = true;
        rvMyBook.setVisibility(View.GONE);
        ivMoreOrLess.setImageResource(R.mipmap.more_icon);
        tvMoreOrLess.setText(getString(R.string.study_center_more_book));
        rlNoBook.setBackgroundResource(R.drawable.light_gray_coner_notoprig);

    }

    /**
     * Both lists scroll horizontally. The picker labels are appended in the order the countdown
     * logic indexes them.
     */
    private void setInitData() {
        rvMyBook.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvMyTodayCourse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        list.add(getString(R.string.study_center_not_close));
        list.add(getString(R.string.study_center_minutes_10));
        list.add(getString(R.string.study_center_minutes_15));
        list.add(getString(R.string.study_center_minutes_30));
        list.add(getString(R.string.study_center_minutes_45));
        list.add(getString(R.string.study_center_minutes_60));

        if (info != null) {
            Glide.with(this).load(info.getHeadPortrait()).fitCenter().placeholder(R.mipmap.cd_bg_b).dontAnimate().into(headImg);
            userName.setText(info.getNickName());

            // The corporation comes from the StudentUser preference cache. When it is null,
            // userCorp keeps whatever visibility the layout gave it.
            corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", preferences);
            if (corporationInfo != null) {
                if (!TextUtils.isEmpty(corporationInfo.getCorporationName())) {
                    userCorp.setVisibility(View.VISIBLE);
                    userCorp.setText(corporationInfo.getCorporationName());
                } else {
                    userCorp.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initData() {

        getClassInfos();

    }

    /**
     * 获取班级相关信息
     */
    private void getClassInfos() {
        // The callback runs getMyClass only after hasClass is set, because the today-course
        // callback branches on it. getBook(0, 1) then requests the summary form of the book data.
        classCommon.getClassList(commonRequest, list -> {
            // An empty list shows the no-class hint. A non-empty list hides the hint with
            // INVISIBLE, so it keeps its layout space.
            if (list.size() != 0) {
                hasClass = true;
                llNoClass.setVisibility(View.INVISIBLE);
                llNoClassContent.setVisibility(View.VISIBLE);
            } else {
                hasClass = false;
                llNoClass.setVisibility(View.VISIBLE);
                llNoClassContent.setVisibility(View.INVISIBLE);
            }

            getMyClass();
            getBook(0, 1);

        });

    }

    /**
     * 获取首页最新书籍包括书籍列表信息
     */
    private void getBook(long bookId, int isFirstLoad) {
        // getBook runs in two modes. isFirstLoad 1 asks for the summary: bookType, bookCount and
        // lastReadBook. isFirstLoad 0 asks for the full list in bookOut, starting from bookId, 100
        // items on page 1. The loading indicator is dismissed in onRequsetResultUI.
        showLoading();
        try {
            object = StringTUtils.OuterParametersToken(context);
            JSONObject outData = new JSONObject();
            outData.put("firstBookId", bookId);
            outData.put("firstLoad", isFirstLoad);   // 是否是首次加载1为首次加载
            outData.put("pageCount", 100);
            outData.put("pageNum", 1);
            object.put("data", outData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The previous list is dropped before the request, so a click handler between now and the
        // response sees an empty list.
        onHaveOutList.clear();
        commonRequest.upLoadData(object.toString(), lelConsts.GET_MY_BOOK_OR_LATEST,
                new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onRequsetResultUI() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject data) throws JSONException {
                        if (data == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        com.alibaba.fastjson.JSONObject result = data.getJSONObject("result");

                        // isFirstLoad is captured by the callback, so the response is handled in
                        // the mode the request was sent with.
                        if (isFirstLoad == 1) {
                            int count = result.getIntValue("bookCount");
                            int bookType = result.getIntValue("bookType");
                            // bookType 3 is the no-book state: only the unlock prompt shows, and
                            // the more/close toggle is hidden.
                            if (bookType == 3) {
                                newReadBook.setImageResource(R.mipmap.book_background);
                                rvMyBook.setVisibility(View.GONE);
                                rlNoBook.setVisibility(View.VISIBLE);
                                rlNoBook.setBackgroundResource(R.drawable.light_gray_coner);
                                ivCheckOrGetBook.setImageResource(R.mipmap.unlock_book);
                                rlNoBookContent.setVisibility(View.VISIBLE);

                                bookContent.setVisibility(View.GONE);
                                rlMoreOrClose.setVisibility(View.GONE);
                                isNoBook = true;
                            } else {
                                // 最近阅读的书籍
                                com.alibaba.fastjson.JSONObject lastReadBook = result.getJSONObject("lastReadBook");
                                // lastReadBook is mapped with Gson into MyBook, and its id is kept
                                // for a later full-list request.
                                bookLatestInfo = gson.fromJson(lastReadBook.toJSONString(), MyBook.class);
                                firstBookIdStr = bookLatestInfo.getBookId();
                                if (bookLatestInfo != null) {
                                    rlNoBookContent.setVisibility(View.GONE);
                                    bookContent.setVisibility(View.VISIBLE);

                                    rlNoBook.setVisibility(View.VISIBLE);
                                    // validStatus 0 shows the unlock icon. Any other value shows
                                    // the check icon.
                                    if (bookLatestInfo.getValidStatus() == 0) {  // 没有激活
                                        ivCheckOrGetBook.setImageResource(R.mipmap.unlock_book);
                                    } else {
                                        ivCheckOrGetBook.setImageResource(R.mipmap.check_book);
                                    }

                                    Glide.with(getApplication()).load(bookLatestInfo.getBookCoverUrl()).placeholder(R.mipmap.zhanweitu_book).
                                            crossFade().fitCenter().dontAnimate().into(bookContent);
                                    isLatestBook = true;

                                    // The more/close toggle appears only when bookCount is above
                                    // 0. Then the panel uses the background without the top-right
                                    // rounded corner, so it can join the expanded list.
                                    if (count > 0) {
                                        rlMoreOrClose.setVisibility(View.VISIBLE);
                                        canMore = true;
                                        rlNoBook.setBackgroundResource(R.drawable.light_gray_coner_notoprig);
                                    } else {
                                        rlMoreOrClose.setVisibility(View.GONE);
                                        rlNoBook.setBackgroundResource(R.drawable.light_gray_coner);
                                    }
                                }

                                // bookType 2 with an activated book shows the name and the end
                                // date, formatted by TimeUtils.getYMdTime. An unactivated book
                                // falls back to the same layout as bookType 1: recent cover,
                                // unlock icon, no name or date.
                                if (bookType == 2) {
                                    ivCheckOrGetBook.setVisibility(View.GONE);
                                    bookName.setVisibility(View.VISIBLE);
                                    if (bookLatestInfo.getValidStatus() == 0) { // 未激活
                                        newReadBook.setImageResource(R.mipmap.recent_book);
                                        rlTimeStop.setVisibility(View.GONE);
                                        ivCheckOrGetBook.setVisibility(View.VISIBLE);
                                        bookName.setVisibility(View.GONE);
                                    } else {
                                        newReadBook.setImageResource(R.mipmap.book_background);
                                        rlTimeStop.setVisibility(View.VISIBLE);
                                        tvTimeUse.setText(getString(R.string.study_center_end_to) + TimeUtils.getYMdTime(bookLatestInfo.getValidDate()));
                                    }
                                } else if (bookType == 1) {
                                    newReadBook.setImageResource(R.mipmap.recent_book);
                                    rlTimeStop.setVisibility(View.GONE);
                                    ivCheckOrGetBook.setVisibility(View.VISIBLE);
                                    bookName.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Full-list mode: bookOut maps to BookCount. A null data list becomes
                            // an empty list, so later size checks stay safe.
                            com.alibaba.fastjson.JSONObject bookOut = result.getJSONObject("bookOut");
                            bookDataInfo = gson.fromJson(bookOut.toJSONString(), BookCount.class);
                            rlNoBook.setBackgroundResource(R.drawable.light_gray_coner_norig);

                            onHaveOutList = bookDataInfo.getData() != null ? bookDataInfo.getData() : new ArrayList<>();

                            rvMyBook.setVisibility(View.VISIBLE);
                            // The less icon is set only for a non-empty list. The close label and
                            // toggle are shown either way, and canMore becomes false so the next
                            // tap collapses the list.
                            if (onHaveOutList != null && onHaveOutList.size() > 0) {
                                ivMoreOrLess.setImageResource(R.mipmap.less_icon);
                            }
                            tvMoreOrLess.setText(getString(R.string.close));
                            rlMoreOrClose.setVisibility(View.VISIBLE);
                            setMyBookAdapter();
                            canMore = false;
                        }
                    }

                    @Override
                    public void onFailures(Exception e) {
                        // Failures and server errors both go through requestBackLogShow; a failure
                        // gets the fixed timeout text.
                        StringTUtils.requestBackLogShow(StudyCenterActivity.this, "请求超时");
                    }

                    @Override
                    public void onError(String msg) {
                        StringTUtils.requestBackLogShow(StudyCenterActivity.this, msg);
                    }
                }, "Common");
    }

    /**
     * 获取当日课程
     */
    private void getMyClass() {
        // Fetches today's courses with only the token parameters, and no data section. The loading
        // indicator is dismissed in onRequsetResultUI.
        showLoading();
        try {
            object = StringTUtils.OuterParametersToken(context);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onHaveOutList.clear();
        commonRequest.upLoadData(object.toString(), lelConsts.GET_MY_TODAY_CLASS,
                new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onRequsetResultUI() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject data) throws JSONException {
                        if (data == null) {
                            return;
                        }
                        com.alibaba.fastjson.JSONObject result = data.getJSONObject("result");
                        com.alibaba.fastjson.JSONArray todayCurriculumList = result.getJSONArray("TodayCurriculumDetails");
                        // TodayCurriculumDetails is parsed with fastjson into CurriculumDetail
                        // beans. Any non-empty result replaces the empty-day panel with the course
                        // list.
                        ArrayList<CurriculumDetail> beans = (ArrayList<CurriculumDetail>) com.alibaba.fastjson.JSONObject.parseArray(todayCurriculumList.toJSONString(), CurriculumDetail.class);
                        if (beans != null && beans.size() > 0) {
                            rlTodayClass.setVisibility(View.GONE);
                            rlHasClass.setVisibility(View.VISIBLE);
                            setTodayCoruseAdapter(beans);
                        } else {  // 显示更多课程
                            rlTodayClass.setVisibility(View.VISIBLE);
                            rlHasClass.setVisibility(View.GONE);
                            // With no courses today, the icon and hint depend on hasClass: a
                            // student in a class gets the get-more-class icon, and one in no class
                            // gets the add-class icon.
                            if (hasClass) {
                                llNoClass.setVisibility(View.GONE);
                                llNoClassContent.setVisibility(View.VISIBLE);
                                ivGetMoreClass.setImageResource(R.mipmap.get_more_class);
                            } else {
                                llNoClass.setVisibility(View.VISIBLE);
                                llNoClassContent.setVisibility(View.GONE);
                                ivGetMoreClass.setImageResource(R.mipmap.add_class);
                            }
                        }
                    }

                    @Override
                    public void onFailures(Exception e) {
                        StringTUtils.requestBackLogShow(StudyCenterActivity.this, "请求超时");
                    }

                    @Override
                    public void onError(String msg) {
                        StringTUtils.requestBackLogShow(StudyCenterActivity.this, msg);
                    }
                }, "Common");

    }

    // 书籍列表适配器
    private void setMyBookAdapter() {

        // The field is cleared first, so each call builds a new adapter from onHaveOutList. If the
        // list is empty, no adapter is built and the RecyclerView keeps its current one.
        myBookAdapter = null;
        if (myBookAdapter == null) {
            if (onHaveOutList.size() > 0) {
                myBookAdapter = new MyBookAdapter(R.layout.mybooklist_item, onHaveOutList);
            }
        } else {
            myBookAdapter.setNewData(onHaveOutList);
        }
        if (myBookAdapter != null) {
            myBookAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Tapping the unlock icon goes through verification to the scan-add screen.
                // Tapping the cover opens the book only when validStatus equals 1;
                // Integer.valueOf(1).equals also treats a null status as not openable.
                if (view.getId() == R.id.ivCheckOrGetBook) {   // 去激活
                    if (onHaveOutList != null) {
                        MyBook info = onHaveOutList.get(position);
                        nextActivity();
                    }
                } else {
                    if (onHaveOutList != null) {
                        MyBook info = onHaveOutList.get(position);
                        if (!Integer.valueOf(1).equals(onHaveOutList.get(position).getValidStatus())) {   // 阅读书籍
                            return;
                        }
                        enterBook(info);
                    }
                }
            });

            rvMyBook.setAdapter(myBookAdapter);
        }
        // Restores the position returned in onActivityResult. A position of 0 leaves the list
        // where the adapter puts it.
        if (index != 0) {
            rvMyBook.scrollToPosition(index);
        }

    }

    /**
     * 获取书籍详细信息之后进入界面
     */
    private void enterBook(MyBook info) {
        // Loads the book's details, then opens the matching screen through GetBookCommon.
        // getCompelete re-arms the reload flag and hides the loading indicator; it is called
        // separately from getCompeletSuccess.
        showLoading();
        GetBookCommon bookCommon = new GetBookCommon();
        bookCommon.getBookDetail(info, context, lelCommonRequest.getInstance(), new GetBookCommon.OnGetBookInfoCallBack() {
            @Override
            public void getCompeletSuccess(Object data) {
                bookCommon.IntoCompleteActivity(context, info, data);
            }

            @Override
            public void getCompelete() {
                SharedPrefUtils.getInstance(context).putBoolean("isUpdateStudyCenter", true);
                dismissLoading();
            }
        });
    }

    /**
     * Builds the course adapter the same way as setMyBookAdapter: a new adapter for each non-empty
     * result. The child button in each row leads to the full course list.
     */
    private void setTodayCoruseAdapter(ArrayList<CurriculumDetail> beans) {
        todayCoruseAdapter = null;
        if (todayCoruseAdapter == null) {
            if (beans.size() > 0) {
                todayCoruseAdapter = new TodayCoruseAdapter(R.layout.today_coruse_item, beans);
            }
        } else {
            todayCoruseAdapter.setNewData(beans);
        }
        if (todayCoruseAdapter != null) {
            todayCoruseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.ivGetMoreClass) {
                    getMoreClass();
                }
            });

            rvMyTodayCourse.setAdapter(todayCoruseAdapter);
        }
        if (index != 0) {
            rvMyTodayCourse.scrollToPosition(index);
        }
    }

    /**
     * The reload flag is set only after verification passes, together with opening the scan-add
     * screen.
     */
    private void scanCode() {
        VerificationDialogKt.startVerification(mActivity, () -> {
            SharedPrefUtils.getInstance(context).putBoolean("isUpdateStudyCenter", true);
            startActivity(new Intent(this, SweepAddActivity.class));
        });
    }

    /**
     * Opens the add-class screen with no verification step and re-arms the reload flag.
     */
    private void scanCodeClass() {
        SharedPrefUtils.getInstance(context).putBoolean("isUpdateStudyCenter", true);
        startActivity(new Intent(this, LelAddClassActivity.class));
    }

    /**
     * Like scanCode, but it leaves the reload flag alone and drops the book adapter field instead.
     */
    private void nextActivity() {
        VerificationDialogKt.startVerification(mActivity, () -> {
            myBookAdapter = null;
            startActivity(new Intent(this, SweepAddActivity.class));
        });
    }

    /**
     * Binds one book card. Cover and unlock-icon taps are routed to the child-click listener set
     * in setMyBookAdapter.
     */
    private class MyBookAdapter extends BaseQuickAdapter<MyBook, BaseViewHolder> {

        public MyBookAdapter(int layoutResId, List<MyBook> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyBook item) {

            helper.getLayoutPosition();
            ImageView bookContent = helper.getView(R.id.bookContent);

            helper.addOnClickListener(R.id.bookContent).addOnClickListener(R.id.ivCheckOrGetBook);
            if (bookContent != null) {
                helper.setText(R.id.bookName, item.getBookName());
                bookContent.setVisibility(View.VISIBLE);
                Glide.with(getApplication()).load(item.getBookCoverUrl()).placeholder(R.mipmap.zhanweitu_book).
                        crossFade().fitCenter().dontAnimate().into(bookContent);

                // An activated book, with a non-zero status, shows its end date and hides the
                // unlock icon. Status 0 does the reverse. A null status with a non-empty valid
                // date still shows the date.
                if (item.getValidStatus() != null) {
                    if (item.getValidStatus() != 0) {     // 结束时间
                        helper.getView(R.id.rlTimeStop).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ivCheckOrGetBook).setVisibility(View.INVISIBLE);

                        helper.setText(R.id.tvTimeUse, getString(R.string.study_center_end_to) + TimeUtils.getYMdTime(item.getValidDate()));
                    } else {
                        helper.getView(R.id.rlTimeStop).setVisibility(View.INVISIBLE);
                        helper.getView(R.id.ivCheckOrGetBook).setVisibility(View.VISIBLE);
                    }
                } else if (!TextUtils.isEmpty(item.getValidDate())) {    // 过期
                    helper.getView(R.id.rlTimeStop).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ivCheckOrGetBook).setVisibility(View.INVISIBLE);

                    helper.setText(R.id.tvTimeUse, getString(R.string.study_center_end_to) + TimeUtils.getYMdTime(item.getValidDate()));
                }
            }
        }
    }

    /**
     * Binds one row of today's courses: class name, unit name, a date part and a time part split
     * out of the start-time string.
     */
    private class TodayCoruseAdapter extends BaseQuickAdapter<CurriculumDetail, BaseViewHolder> {
        public TodayCoruseAdapter(int layoutResId, ArrayList<CurriculumDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CurriculumDetail item) {
            // The date text from getYMdTime is removed from the full start time, and the last
            // three characters are dropped. If the remainder ends in ":ss", then " 09:30:00"
            // becomes " 09:30". A remainder under three characters makes substring throw.
            String staTimeStr = TimeUtils.getYMdTime(item.getStaTime());
            String startTime = item.getStaTime().replace(staTimeStr, "");
            String substring = startTime.substring(0, startTime.length() - 3);
            helper.addOnClickListener(R.id.ivGetMoreClass);

            helper.setText(R.id.tvClassName, item.getClassName()).setText(R.id.tvUnitName, item.getCurriculumName()).
                    setText(R.id.tvDateTime, "" + staTimeStr).setText(R.id.tvDetailTime, "" + substring);
        }
    }

    /**
     * 显示权限提示信息
     */
    private void showTipsDialog() {
        // Non-cancellable dialog; confirming opens this app's system settings page, and cancelling
        // only closes it.
        new AlertDialog.Builder(this).setTitle(getString(R.string.main_dialog_title)).setCancelable(false)
                .setMessage(getString(R.string.main_dialog_msg))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

                })
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    startAppSettings();
                })
                .show();
    }

    /**
     * 启动应用的设置
     *
     */
    private void startAppSettings() {
        // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI opens the system details page
        // for this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    private void setListener() {
        headImg.setOnClickListener(v -> {
        });

        // canMore true asks for the full list starting from the last-read book. Otherwise the open
        // list is collapsed.
        rlMoreOrClose.setOnClickListener(v -> {
            if (canMore) {
                getBook(firstBookIdStr, 0);
            } else {
                hideMoreBook();
            }
        });

        ivGetMorePicture.setOnClickListener(v -> startActivity(new Intent(this, PictureGalleryActivity.class)));

        horSv.setScrollViewListener((scrollViewBg, x, y, oldx, oldy) -> {
            // contentWide is the foreground's maximum scroll: child width minus viewport width.
            contentWide = scrollViewBg.getChildAt(0).getMeasuredWidth() - scrollViewBg.getWidth();

            // Maps the foreground scroll fraction onto the tree image's overflow. For example, a
            // 3240-pixel image on a 1920-pixel screen overflows by 1320; with contentWide 2000 and
            // scrollX 1000 the fraction is 0.5, so the tree scrolls to 660. If contentWide is 0,
            // scrollX is also 0, so the float division gives NaN and the int cast gives 0.
            distance = (widthSvBg - width) * ((float) scrollViewBg.getScrollX() / contentWide);  // 图片总宽-屏幕宽，再匹配当前滑动的距离
            hSvBg.scrollTo((int) distance, 0);

            // Same mapping for the grass layer. Each layer moves by its own overflow, so both
            // reach their right edges together.
            distanceGrass = (widthSvBgGress - width) * ((float) scrollViewBg.getScrollX() / contentWide);
            hSvBgGrass.scrollTo((int) distanceGrass, 0);
        });

        ivGetMoreGame.setOnClickListener(v -> {
            startActivity(new Intent(context, GamesCenterActivity.class));
        });
        backHome.setOnClickListener(v -> finish());
        // Disabled before launching to block a double tap; onResume enables it again.
        ivPractice.setOnClickListener(v -> {
            ivPractice.setEnabled(false);
            Map<String, String> mapNextPractice = new HashMap<>();
            mapNextPractice.put("学习中心-课后练习入口查看按键", "学习中心-课后题-Android");
            StatsConfig.onCountEvent(context, "study_practice1_button", mapNextPractice);
            startActivity(new Intent(context, ExerciseAfterClassActivity.class));
        });
        ivInteractive.setOnClickListener(v -> {
            ivInteractive.setEnabled(false);
            Map<String, String> mapInteractive = new HashMap<>();
            mapInteractive.put("学习中心-互动练习入口查看按键", "学习中心-互动题-Android");
            StatsConfig.onCountEvent(context, "study_practice2_button", mapInteractive);
            startActivity(new Intent(context, InteractiveExerActivity.class));
        });
        // In a class, the button opens the course list. Otherwise it goes to add a class and
        // re-arms the reload flag.
        ivGetMoreClass.setOnClickListener(v -> {
            if (hasClass) {
                getMoreClass();
            } else {
                scanCodeClass();
            }

        });

        ivCheckOrGetBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLatestBook();
            }
        });

        bookContent.setOnClickListener(v -> clickLatestBook());

        parentalContrl.setOnClickListener(v -> {
            // esc is true when a value is confirmed, and value indexes list. Index 0 turns the
            // countdown off; any other entry has the minutes label stripped and the remainder
            // parsed and multiplied by 60, so 15 gives 900 seconds. If parsing fails, recLen keeps
            // its old value.
            dialog = new PickerDialog(context, R.style.Dialog_Fullscreen, (dialog, esc, value) -> {
                if (esc) {
                    timeStr = list.get(value);
                    if (timeStr.equals(getString(R.string.study_center_not_close))) {
                        recLen = 0;
                    } else {
                        try {
                            recLen = Integer.parseInt(timeStr.replace(getString(R.string.minutes), ""));
                            recLen *= 60;    // 获取秒数
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // A non-zero recLen shows the label and restarts the countdown. Zero hides the
                    // label, which also stops any running chain at its next tick.
                    if (recLen != 0) {
                        tvClosePage.setVisibility(View.VISIBLE);
                        tvClosePage.setText(getString(R.string.study_center_app_close_count) + TimeUtils.getmmSS(recLen));
                        startTime();
                    } else {
                        tvClosePage.setVisibility(View.GONE);
                    }
                }
                dialog.dismiss();

            });
            dialog.show();
            // The window attributes are set after show() to stretch the dialog to the full display
            // width and height.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            lp.height = d.getHeight(); // 全屏
            lp.width = d.getWidth(); // 设置宽度为屏幕全宽
            dialog.getWindow().setAttributes(lp);
            loopView = dialog.findViewById(R.id.loopView);
            dialog.setOnDismissListener(dialog1 -> {
                loopView.getSelectedItem();
            });

            // The picker wheel gets the six labels in list order, so its indices match
            // list.get(value) above.
            loopView.setItems(list);
        });
    }

    /**
     * Opens the last-read book only when one is loaded, it is activated (status not 0), and
     * isLatestBook is set, and logs a stats event first. The no-book state and unactivated books
     * go to verification and the scan-add screen.
     */
    private void clickLatestBook() {
        if (!isNoBook) {
            if (bookLatestInfo != null && bookLatestInfo.getValidStatus() != 0) {
                //微精书，最近阅读
                if (isLatestBook && bookLatestInfo.getValidStatus() != 0) {
                    Map<String, String> mapClick = new HashMap<>();
                    mapClick.put("学习中心-最新阅读查看图书按键", "学习中心-最近阅读-Android");
                    StatsConfig.onCountEvent(context, "study_newreading_button", mapClick);
                    enterBook(bookLatestInfo);
                }
            } else {
                scanCode();
            }
        } else {
            scanCode();
        }
    }

    /**
     * Logs the schedule button event, then opens the full course list.
     */
    private void getMoreClass() {
        Map<String, String> mapMoreClass = new HashMap<>();
        mapMoreClass.put("学习中心-今日课表查看更多按键", "学习中心-更多课表-Android");
        StatsConfig.onCountEvent(context, "study_schedule_button", mapMoreClass);
        startActivity(new Intent(context, MyCourseActivity.class));
    }

    /**
     * Created with the no-argument constructor during activity construction, so it posts to the
     * main thread's looper.
     */
    Handler handler = new Handler();
    /**
     * One countdown tick. The label's visibility doubles as the run flag: while it is visible, the
     * tick decrements, shows the time and reposts itself one second later. With recLen 600 the
     * label counts down to 0 over 600 ticks, and the next tick toasts and calls System.exit(0).
     * When the label is hidden, the tick decrements once and stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (recLen == 0 && tvClosePage.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort(context, getString(R.string.study_center_count_end));
                System.exit(0);
            }
            recLen--;
            if (tvClosePage.getVisibility() == View.VISIBLE) {
                tvClosePage.setText(getString(R.string.study_center_app_close_count) + TimeUtils.getmmSS(recLen));
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void startTime() {
        // Removing any pending tick first keeps a second selection from running two chains at
        // once.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);   // 延迟1s
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 with resultCode 3 and non-null data updates index from the INDEX
        // extra. The saved index is used the next time either adapter is built.
        if (requestCode == 1) {
            if (resultCode == 3) {
                if (data == null) {
                    return;
                }
                index = data.getExtras().getInt("INDEX");
            }
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
