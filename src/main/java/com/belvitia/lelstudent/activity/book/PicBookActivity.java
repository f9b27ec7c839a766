/*
 * Shows a picture book's lesson catalogue built from the MyBook passed in the "PictBookData"
 * extra. A structure query fills a horizontal list of lessons. Tapping an unlocked lesson stores
 * its code in lessonCode and repeats the same query with isSecond set, so the answer fills a
 * vertical list in a slide-in panel instead. Tapping an unlocked panel entry fetches its template
 * data, then either opens PracticeActivity or hands the data to OnLineIntoActivity, which can show
 * download progress in the shared progress views. Locked entries go to BookIntoLimit, background
 * music and two balloon animations run between onResume and onPause, and isClickBack blocks a
 * second panel request while one is pending.
 */
package com.belvitia.lelstudent.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.base.JurisdictionActivity;
import com.belvitia.lelstudent.activity.onlinelesson.PracticeActivity;
import com.belvitia.lelstudent.adapter.book.PicBookAdapter;
import com.belvitia.lelstudent.adapter.book.PicBookChildAdapter;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.spark.SparkBookPojo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.BookIntoLimit;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity;
import com.belvitia.lelstudent.view.textview.StrokeTextView;
import com.melvivik.lelstudent.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启明星绘本目录界面
 */
public class PicBookActivity extends BaseActivity {

    @BindView(com.belvitia.lelstudent.R.id.ivPicBookBack)
    ImageView ivPicBookBack; // 返回
    @BindView(com.belvitia.lelstudent.R.id.tvPicBookName)
    StrokeTextView tvPicBookName; // 绘本名称
    @BindView(com.belvitia.lelstudent.R.id.tvPicBookCopyNotice)
    TextView tvPicBookCopyNotice; // 版权申明
    @BindView(com.belvitia.lelstudent.R.id.rvPicBookList)
    RecyclerView rvPicBookList; // 课程列表
    @BindView(com.belvitia.lelstudent.R.id.tvPicBookDlogBg)
    TextView tvPicBookDlogBg; // 灰色背景
    @BindView(com.belvitia.lelstudent.R.id.ivPicBookDlogClose)
    ImageView ivPicBookDlogClose; // 关闭
    @BindView(com.belvitia.lelstudent.R.id.rvPicBookDlogList)
    RecyclerView rvPicBookDlogList; // 小课列表
    @BindView(com.belvitia.lelstudent.R.id.rlPicBookDlog)
    RelativeLayout rlPicBookDlog; // 弹出内容

    // 进取绘本模块状态：下载提示
    @BindView(R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(com.belvitia.lelstudent.R.id.rlProgress)
    RelativeLayout rlProgress;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(com.belvitia.lelstudent.R.id.rlProNotId)
    RelativeLayout rlProNotId;

    @BindView(com.belvitia.lelstudent.R.id.ivPicBookProjectionSBtn)
    ImageView ivPicBookProjectionSBtn; // 远程提示
    @BindView(com.belvitia.lelstudent.R.id.ivPicBookFunHelp)
    ImageView ivPicBookFunHelp; // 权限介绍

    @BindView(com.belvitia.lelstudent.R.id.lottiePicBookLeft)
    LottieAnimationView lottiePicBookLeft; // 左气球动画
    @BindView(com.belvitia.lelstudent.R.id.lottiePicBookRight)
    LottieAnimationView lottiePicBookRight; // 右气球动画

    /**
     * Set to this in onCreate and used for toasts, requests, adapters and the helper objects
     * created later.
     */
    private Context context;
    /**
     * Top-level lessons; the same list object is handed to PicBookAdapter, so the click handler's
     * list.get(position) reads what the adapter shows.
     */
    private List<SparkBookPojo> list;
    private PicBookAdapter adapter;
    /**
     * Read from the intent in initData; when it is null, initData stops before the request and the
     * lists are created.
     */
    private MyBook book;
    // 播放背景音乐
    private AudioPlayBackground playBackground;
    // 权限判断
    private BookIntoLimit limit;

    private lelCommonRequest commonRequest;
    /**
     * Empty for the first query; set to the tapped lesson's code before the panel query, and sent
     * as "lessonCode" in every query, so it keeps the last lesson's code.
     */
    private String lessonCode = ""; // 模块code

    private TranslateAnimation showAnimation; // 弹出动画
    private TranslateAnimation hideAnimation; // 关闭动画

    // 进入小课模块工具类
    private OnLineIntoActivity intoUtils;

    /**
     * Reused for every panel opening; cleared and refilled from each second-level response.
     */
    private List<SparkBookPojo> childList; // 子列表数据
    private PicBookChildAdapter childAdapter; // 子适配器
    private boolean isClickBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_pic_book);
        // Binding must come first because initData writes tvPicBookName and setListener attaches
        // listeners to bound views.
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();
    }

    private void initData() {
        // 接收传递数据
        book = (MyBook) getIntent().getSerializableExtra("PictBookData");
        // Created before the null check so onResume and onDestroy, which call it without a null
        // check, still have a player when no book arrived.
        playBackground = new AudioPlayBackground(context);

        // A missing book only shows a toast: no request is sent and list and childList stay null.
        if (book == null) {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
            return;
        }

        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        tvPicBookName.setText(book.getBookName() + "");
        commonRequest = lelCommonRequest.getInstance();
        list = new ArrayList<>();
        childList = new ArrayList<>();
        // false sends the result to the main lesson list; lessonCode is still empty at this point.
        getBookDataInfo(false);

        if (!TextUtils.isEmpty(book.getCopyrightNotice())) {
            tvPicBookCopyNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @desc: OnResume方法
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Cleared on every return so a flag left true by a flow that left this screen does not
        // block panel taps.
        isClickBack = false;
        // 开启背景音乐
        playBackground.PlayAudio("backgroundcent.mp3");
        // 播放气球动画
        lottiePicBookLeft.playAnimation();
        lottiePicBookRight.playAnimation();
    }

    private void setListener() {
        // 动画
        ShowChlidAnimation();
        HideChlidAnimation();

        ivPicBookBack.setOnClickListener(v -> finish());
        ivPicBookDlogClose.setOnClickListener(v -> {
            tvPicBookDlogBg.setVisibility(View.GONE);
            rlPicBookDlog.setVisibility(View.GONE);
            rlPicBookDlog.startAnimation(hideAnimation);
        });
        // 远程控制
        ivPicBookProjectionSBtn.setOnClickListener(v -> {

        });
        // 权限介绍
        ivPicBookFunHelp.setOnClickListener(v -> {
            Intent intent = new Intent(context, JurisdictionActivity.class);
            startActivity(intent);
        });

        // 版权申明
        tvPicBookCopyNotice.setOnClickListener(v -> {
            if (intoUtils == null) {
                intoUtils = new OnLineIntoActivity(context);
            }

            QueryTemplateOut out = new QueryTemplateOut();
            // Builds a storage key from the book name with spaces, commas, colons and exclamation
            // marks removed; for example "Little Bear: Go!" with id 12 gives
            // "LittleBearGo_copyrightnotice12". A name made only of those characters becomes empty
            // and uses "Default".
            String keyPath = book.getBookName().replaceAll(" ", "")
                    .replaceAll(",", "").replaceAll(":", "")
                    .replaceAll("!", "");
            if (!TextUtils.isEmpty(keyPath)) {
                keyPath = keyPath + "_copyrightnotice" + book.getBookId();
            } else {
                keyPath = "Default";
            }

            // The notice is opened as a Q001 template whose module code is the book id and whose
            // download path and version are the notice's own.
            out.setModuleCode(String.valueOf(book.getBookId()));
            out.setDownLoadPtah(book.getCopyrightNotice());
            out.setVersion(book.getCopyrightNoticeVersion());
            out.setQueryTempTitle(getString(com.belvitia.lelstudent.R.string.banquansengming));
            out.setKeyPath(keyPath);
            out.setTemplateCode("Q001");
            // Progress views are attached before the launch so the download can report into them.
            intoUtils.setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
            // The flag is set to the opposite of the result, so a false result keeps panel taps
            // blocked until the next onResume or a finished panel request.
            intoUtils.IntoActivityByTemplateCode(out, data -> {
                if (data) {
                    isClickBack = false;
                } else {
                    isClickBack = true;
                }
            });
        });
    }

    /**
     * @desc: 获取绘本数据
     * @Param name: isSecond 判断第二级弹窗标记
     */
    private void getBookDataInfo(final boolean isSecond) {
        try {
            showLoading(); // 加载动画

            // The token-bearing outer parameters come from StringTUtils; apiUrl, bookId and
            // lessonCode are nested under "data".
            JSONObject json = StringTUtils.OuterParametersTokenData(context);
            JSONObject data = new JSONObject();
            data.put("apiUrl", book.getApiUrl());
            data.put("bookId", book.getBookId());
            data.put("lessonCode", lessonCode);
            json.put("data", data);

            commonRequest.upLoadData(json.toString(), lelConsts.QUERYBOOKSTRUCTURE, "ApiOsLessonOut",
                    new lelCommonRequestCallback<List<SparkBookPojo>>() {
                        @Override
                        public void onRequsetResultUI() {
                            // Dismisses the loading indicator shown at the start of this method.
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(List<SparkBookPojo> sparkBookPojos) throws JSONException {
                            // A null result only shows a toast; both lists and the panel stay as
                            // they were.
                            if (sparkBookPojos == null) {
                                ToastUtils.showShort(context, context.getString(com.belvitia.lelstudent.R.string.msg_data_error));
                            } else {
                                // isSecond decides the target: a lesson tap refills childList and
                                // opens the panel, the first load refills list.
                                if (isSecond) {
                                    // 清除原有数据
                                    if (childList.size() != 0) {
                                        childList.clear();
                                    }
                                    // 添加数据
                                    childList.addAll(sparkBookPojos);
                                    // 设置适配器
                                    setChildAdapter();
                                    // 弹出提示框
                                    tvPicBookDlogBg.setVisibility(View.VISIBLE);
                                    // The panel is made visible before the slide-in starts so the
                                    // animation is seen.
                                    rlPicBookDlog.setVisibility(View.VISIBLE);
                                    rlPicBookDlog.startAnimation(showAnimation);
                                } else {
                                    // 清除原有数据
                                    if (list.size() != 0) {
                                        list.clear();
                                    }
                                    // 添加数据
                                    list.addAll(sparkBookPojos);
                                    // 设置适配器
                                    setAdapter();
                                }
                            }
                        }

                        @Override
                        public void onFailures(Exception error) {
                            // Every failure shows the same timeout message, whatever the exception
                            // was.
                            StringTUtils.requestBackLogShow(context, "请求超时");
                        }

                        @Override
                        public void onError(String message) {
                            StringTUtils.requestBackLogShow(context, message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc: 设置适配器
     */
    private void setAdapter() {
        // The first call builds the adapter, a horizontal layout and the click listener; later
        // calls only pass the refilled list to setNewData.
        if (adapter == null) {
            adapter = new PicBookAdapter(com.belvitia.lelstudent.R.layout.picbook_item, list, context, book);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPicBookList.setLayoutManager(manager);
            rvPicBookList.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SparkBookPojo pojo = list.get(position);
                    // An item whose getFree() is 0 is not opened; BookIntoLimit.CheckBookLimit
                    // handles it with the whole book and no query is sent.
                    if (pojo.getFree() == 0) { // 不可进入
                        if (limit == null) {
                            limit = new BookIntoLimit(context);
                        }
                        limit.CheckBookLimit(book);
                        return;
                    }

                    // Stored in the field before the call because getBookDataInfo reads
                    // lessonCode, not a parameter.
                    lessonCode = pojo.getCode();
                    getBookDataInfo(true);
                }
            });
        } else {
            adapter.setNewData(list);
        }
    }

    /**
     * @desc: 设置子适配器
     */
    private void setChildAdapter() {
        // Same pattern as setAdapter, with a vertical layout for the panel list.
        if (childAdapter == null) {
            childAdapter = new PicBookChildAdapter(com.belvitia.lelstudent.R.layout.picbookchild_item, childList, context);
            rvPicBookDlogList.setLayoutManager(new LinearLayoutManager(context));
            rvPicBookDlogList.setAdapter(childAdapter);
            childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SparkBookPojo pojo = childList.get(position);
                    if (pojo.getFree() == 0) { // 不可进入
                        // Unlike the top list, a locked panel entry sets the book's SVip flag to
                        // true before the limit check, and the flag stays set on the book object.
                        book.setSVip(true);
                        if (limit == null) {
                            limit = new BookIntoLimit(context);
                        }
                        limit.CheckBookLimit(book);
                        return;
                    }

                    // Ignores taps while a template request is pending; the flag is set before the
                    // request starts.
                    if (isClickBack) {return ;}
                    isClickBack = true;

                    getQueryData(pojo);
                }
            });
        } else {
            childAdapter.setNewData(childList);
        }
    }

    /**
     * @desc: 弹出的子列表点击后获取数据
     * @Param name: pojo
     */
    private void getQueryData(final SparkBookPojo pojo) {
        try {
            showLoading();
            // Uses OuterParametersToken rather than the OuterParametersTokenData used by the
            // structure query; moduleCode and bookId go under "data".
            JSONObject json = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("moduleCode", pojo.getLessonModuleCode());
            data.put("bookId", book.getBookId());
            json.put("data", data);

            commonRequest.upLoadData(json.toString(), lelConsts.GET_QUERYDATA, "templateOut",
                    new lelCommonRequestCallback<QueryTemplateOut>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                            // Clearing the flag here lets the next panel tap through once this
                            // request has finished.
                            isClickBack = false;
                        }

                        @Override
                        public void onSuccess(QueryTemplateOut data) {
                            if (data == null) {
                                ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_get_data_error));
                            } else {
                                isCompareInto(data, pojo);
                            }
                        }

                        @Override
                        public void onFailures(Exception error) {
                            StringTUtils.requestBackLogShow(context, "请求超时");
                        }

                        @Override
                        public void onError(String message) {
                            StringTUtils.requestBackLogShow(context, message);
                        }
                    });
        } catch (JSONException e) {
            // Also cleared when building the JSON fails, since no callback will run on that path.
            isClickBack = false;
            e.printStackTrace();
        }
    }

    /**
     * @desc: 版本对比然后跳转
     * @Param name: data
     */
    private void isCompareInto(QueryTemplateOut data, SparkBookPojo pojo) {
        if (intoUtils == null) {
            intoUtils = new OnLineIntoActivity(context);
        }

        String keyPath = book.getBookName().replaceAll(" ", "")
                .replaceAll(",", "").replaceAll(":", "")
                .replaceAll("!", "");
        if (!TextUtils.isEmpty(keyPath)) {
            keyPath += "_" + pojo.getLessonModuleCode();
        } else {
            keyPath = "Default";
        }

        // The server template is filled with local data before launch: key, module code, cover
        // image, book id and the book itself.
        data.setKeyPath(keyPath);
        data.setModuleCode(pojo.getLessonModuleCode());
        data.setCoverImg(pojo.getIcon());
        data.setBoolI(book.getBookId());
        data.setBook(book);
        // A missing or empty module id falls back to the lesson module code.
        if (TextUtils.isEmpty(data.getModuleId())) {
            data.setModuleId(pojo.getLessonModuleCode());
        }

        // getTemplateCode() must be non-null here. T006 opens PracticeActivity directly, passing
        // the whole template as the "moduleCode" extra and the English name as the title.
        if (data.getTemplateCode().equals("T006")) {
            Intent intent = new Intent(context, PracticeActivity.class);
            intent.putExtra("moduleCode", data);
            intent.putExtra("title", pojo.getEnName());
            startActivity(intent);
        } else {
            // The title combines the Chinese and English names separated by a space.
            data.setQueryTempTitle(pojo.getCnName() + " " + pojo.getEnName());
            // 做特殊处理，和离线进入模块相同包含下载进度条
            if (data.getTemplateCode().equals("T025") || data.getTemplateCode().equals("T026") ||
                    data.getTemplateCode().equals("T030") || data.getTemplateCode().equals("T036") ||
                    data.getTemplateCode().equals("T013") || data.getTemplateCode().equals("T050")) {
                // Only these six template codes attach the progress views here before launching.
                intoUtils.setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
            }

            intoUtils.IntoActivityByTemplateCode(data, success -> {

            });
        }
    }

    /**
     * @desc: 弹出列表动画
     */
    private void ShowChlidAnimation() {
        // Slides the panel in from one own width to the right to its place over 700 ms; the hide
        // animation below runs the same path in reverse.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(700);
    }

    /**
     * @desc: 隐藏列表动画
     */
    private void HideChlidAnimation() {
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        hideAnimation.setDuration(700);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 停止播放背景音乐
        if (playBackground != null) {
            // Music and balloon animations stop whenever the screen leaves the foreground;
            // onResume starts them again.
            playBackground.setMediaPlayStop();
        }

        lottiePicBookLeft.cancelAnimation();
        lottiePicBookRight.cancelAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playBackground.DeleteMediaPlayer();
        if (intoUtils != null) {
            intoUtils.OnDestroyDownLoad();
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
