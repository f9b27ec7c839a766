/*
 * Shows the lessons of one book, passed in through the intent as a NewBookFunOnLine, as a
 * horizontal list over a wide background image that scrolls more slowly than the content. intData
 * reads the intent extra and calls getQueryLessons, which posts a request for the lessons. The
 * result is copied into OsLessonOut items and handed to setAdapter. Tapping a lesson opens either
 * TeachVideosActivity or ResourceBaseActivity. onResume restarts the background audio and can
 * reload the list when a shared-preference flag is set; onPause stops the audio, and onDestroy
 * releases any inline video.
 */
package com.belvitia.lelstudent.activity.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.base.JurisdictionActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ResourceBaseActivity;
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideosActivity;
import com.belvitia.lelstudent.adapter.online.OsLessonAdapter;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine;
import com.belvitia.lelstudent.entity.online.OsLessonOut;
import com.belvitia.lelstudent.entity.online.OsLessonOutTotal;
import com.belvitia.lelstudent.entity.online.VideoInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GreenmanBookActivity extends BaseActivity {
    @BindView(R.id.ivweekWordBg)
    ImageView ivweekWordBg;
    @BindView(R.id.weekWordSvBg)
    HorizontalScrollView weekWordSvBg;
    @BindView(R.id.rvweekWordList)
    RecyclerView rvweekWordList;
    @BindView(R.id.weekWordContent)
    ObservableScrollView weekWordContent;
    @BindView(R.id.ivweekWordBack)
    ImageView ivweekWordBack;
    @BindView(R.id.tvWeekWordName)
    TextView tvWeekWordName;
    @BindView(R.id.ivWeekWordListMore)
    ImageView ivWeekWordListMore;
    @BindView(com.melvivik.lelstudent.R.id.plvTeachVedio)
    VideoView plvTeachVedio;
    @BindView(R.id.tvClose)
    StrokeTextView tvClose;
    @BindView(R.id.rlPlayVideoGuidBg)
    RelativeLayout rlPlayVideoGuidBg;
    @BindView(R.id.ivweekWordSBtn)
    ImageView ivweekWordSBtn;
    @BindView(R.id.ivweekWordSHelp)
    ImageView ivweekWordSHelp;
    private Context context;
    /**
     * Screen width and height from ScreenUtils, read once in initScreen; the height sizes the
     * background and the width bounds its scroll range.
     */
    private int width;
    private int heigth;
    /**
     * Width of the background image after initScreen scales it to the screen height; the scroll
     * listener uses it to compute the background offset.
     */
    private int widthSvBg;
    private OsLessonAdapter adapter;
    /**
     * Set when a lesson resource page is being opened so that a second tap cannot start it twice;
     * onResume clears it.
     */
    private boolean isClick;
    /**
     * Local caching proxy for video URLs; it is assigned only when the intent carries data.
     */
    private HttpProxyCacheServer cacheServer;
    private AudioPlayCommon common;
    private lelCommonRequest request;
    private MyBook book;
    /**
     * Intent payload holding the book, token and publisher URL; book is taken from it and may be
     * null.
     */
    private NewBookFunOnLine funOnLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_word);
        ButterKnife.bind(this);
        context = this;
        initScreen();
        intData();
        setListener();
    }

    /**
     * Called from onCreate after initScreen, so the views are already bound before the title is
     * set and the request is started.
     */
    private void intData() {
        request = lelCommonRequest.getInstance();
        common = new AudioPlayCommon(context);
        funOnLine = (NewBookFunOnLine)
                getIntent().getSerializableExtra("BookFunOrNewOnLineData");
        // Resets the "REPORT_READ_UPDAPA" preference to false each time the screen is created.
        SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA", false);
        // Without the intent extra the method returns here, so book, the lesson request and
        // cacheServer all stay unset.
        if (funOnLine == null) return;
        book = funOnLine.getBook();
        if (book != null) {
            tvWeekWordName.setText(book.getBookName());
        }
        // When the book has no publisher URL of its own, it takes the one from the wrapper before
        // the book is passed to the adapter and to each lesson.
        if (book != null && TextUtils.isEmpty(book.getPublisherUrl())){
            book.setPublisherUrl(funOnLine.getPublisherUrl());
        }
        getQueryLessons();
        cacheServer = ProxyVideoCacheManager.getProxy(context);
    }


    /**
     * 查寻课程课时
     */
    private void getQueryLessons() {
        // Needs the book's lesson code, so nothing is requested or shown loading when book is
        // null.
        if (book == null) return;
        try {
            showLoading();
            // The common outer parameters come from StringTUtils, and the lesson query is nested
            // under the "data" key.
            JSONObject outParam = StringTUtils.OuterParametersToken(context);
            JSONObject param = new JSONObject();
            param.put("token", funOnLine.getToken());
            param.put("dataType", 1);
            param.put("lessonCode", funOnLine.getBook().getLessonCode());
            param.put("pageNum", 1);
            // Page 1 with a page size of 999 fetches the whole lesson list in one request instead
            // of paging.
            param.put("pageCount", 999);
            outParam.put("data", param);
            request.upLoadData(outParam.toString(),
                    lelConsts.GET_QUERYLESSONS, "",
                    new lelCommonRequestCallback<OsLessonOutTotal>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(OsLessonOutTotal stuRValInfo) throws JSONException {
                            // A null result or a null lesson list leaves the current list
                            // unchanged.
                            if (stuRValInfo == null) return;
                            List<OsLessonOut> apiOsLessonOut = stuRValInfo.getApiOsLessonOut();
                            if (apiOsLessonOut != null) {
                                for (OsLessonOut osLessonOut : apiOsLessonOut) {
                                    // The purchase type exists only once on the total, so it is
                                    // copied onto every lesson before the adapter gets them.
                                    osLessonOut.setSellType(stuRValInfo.getSellType());//资源购买方式
                                }
                                setAdapter(apiOsLessonOut);
                            }
                        }


                        @Override
                        public void onFailures(Exception e) {
                            StringTUtils.requestBackLogShow(context, "请求超时");

                        }

                        @Override
                        public void onError(String error) {
                            StringTUtils.requestBackLogShow(context, error);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the horizontal layout manager and the adapter. Later calls, such as
     * the reload from onResume, only swap the data through setNewData.
     */
    private void setAdapter(List<OsLessonOut> list) {
        if (adapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            rvweekWordList.setLayoutManager(linearLayoutManager);
            rvweekWordList.setNestedScrollingEnabled(false);
            rvweekWordList.setHasFixedSize(true);
            adapter = new OsLessonAdapter(R.layout.oslessonout_item, list, context, book);
            rvweekWordList.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }

        // The listener is registered again on every call so that it captures the list passed in
        // this time; positions index into that list, which is the one the adapter was just given.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            OsLessonOut out = list.get(position);
            if (out == null) return;
            // Each lesson gets the current book before it is sent to the next screen.
            out.setBook(book);
            switch (view.getId()) {
                case R.id.ivOLItemInductor://导学视频
                    Intent mIntent = new Intent(context, TeachVideosActivity.class);
                    mIntent.putExtra("VideoPlayInfo",
                            new VideoInfo(out.getWeekVideoUrl()));
                    startActivity(mIntent);
                    break;
                case R.id.rlOLItemWeekResourcr://课时资源

                    // Ignores repeat taps until onResume clears isClick, which stops
                    // ResourceBaseActivity from being started twice by a quick double tap.
                    if (isClick) return;
                    isClick = true;
                    Intent rIntent = new Intent(context, ResourceBaseActivity.class);
                    rIntent.putExtra("ResourceBaseData", out);
                    startActivity(rIntent);

                    break;
            }


        });

    }

    private void setListener() {
        ivweekWordBack.setOnClickListener(view -> {
            finish();
        });
        weekWordContent.setScrollViewListener((observableScrollView, scrollX, scrollY, oldx, oldy) -> {
            //排除  完全显示不能滑动时   如果不判断  显示彻底后  遮盖层走到头了
            int margin = observableScrollView.getChildAt(0).getMeasuredWidth() - observableScrollView.getWidth();
            // margin is the content's maximum horizontal scroll. The parallax runs only when more
            // than 500 px can be scrolled, so a list that barely overflows does not drag the
            // background.
            if (margin > 500) {
                // Maps the content's scroll position onto the background's range. For example,
                // with widthSvBg 3000, width 1080, margin 2000 and scrollX 1000, the background
                // goes to 1920 × 1000 / 2000 = 960, and it reaches its end of 1920 when the
                // content does.
                float i = (float) (widthSvBg - width) * observableScrollView.getScrollX() / margin;
                weekWordSvBg.scrollTo((int) i, 0);
            }
        });
        tvClose.setOnClickListener(v -> {
            setStopWeekVedioPlay();
        });

        ivweekWordSBtn.setOnClickListener(view -> {

        });
        ivweekWordSHelp.setOnClickListener(view -> {
            startActivity(new Intent(context,
                    JurisdictionActivity.class));
        });
    }

    /**
     * Runs before intData so that widthSvBg is known before any scroll event can happen.
     */
    private void initScreen() {
        width = ScreenUtils.getScreenWidth();
        heigth = ScreenUtils.getScreenHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只拿宽高
        BitmapFactory.decodeResource(this.getResources(), R.mipmap.book_main_function4, options);
        int bitWidth = options.outWidth;   // 图片的宽
        int bitHeigth = options.outHeight; // 图片的高
        // Aspect ratio of the background image. For example, a 2000×1000 image gives a ratio of 2,
        // so on a 1080 px high screen it is laid out 2160 px wide.
        float ratio = ((float) bitWidth) / bitHeigth;
        //查寻该资源布局
        ViewGroup.LayoutParams layoutParams = ivweekWordBg.getLayoutParams();
        layoutParams.width = (int) (heigth * ratio);
        layoutParams.height = heigth;
        ivweekWordBg.setLayoutParams(layoutParams);
        ivweekWordBg.setImageResource(R.mipmap.book_main_function4);
        // Kept separately for the scroll listener. It equals the layout width set above.
        widthSvBg = (int) (heigth * ratio);
    }

    /**
     * 启动视频播放
     */
    private void setStartWeekVedioPlay(String url) {
        // Plays the video through the caching proxy rather than straight from the URL.
        String proxyUrl = cacheServer.getProxyUrl(url);
        plvTeachVedio.setUrl(proxyUrl);
        plvTeachVedio.start();
        // The overlay's visibility is what setStopWeekVedioPlay checks to decide whether a player
        // needs to be released.
        rlPlayVideoGuidBg.setVisibility(View.VISIBLE);
    }

    /**
     * 停止视频播放
     */
    private void setStopWeekVedioPlay() {
        // Releases the player only while the overlay is visible. It then hides the overlay, so a
        // second call, for example from onDestroy after the close button, does nothing.
        if (rlPlayVideoGuidBg.getVisibility() == View.VISIBLE) {
            rlPlayVideoGuidBg.setVisibility(View.GONE);
            plvTeachVedio.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from ResourceBaseActivity allows lesson taps again.
        isClick = false;
        common.PlayMedia("onlineclassbg.mp3", true);
        // Reloads the lessons once when the "REPORTBOOK_READ_UPDAPA" flag is set. The flag is
        // cleared before the reload so the next resume does not repeat it.
        if (SharedPrefStuUtils.getInstance(context).
                getBoolean("REPORTBOOK_READ_UPDAPA", false)) {
            //刷新阅读状态
            SharedPrefStuUtils.getInstance(context).putBoolean("REPORTBOOK_READ_UPDAPA", false);
            getQueryLessons();
        }

        if (adapter != null) {
            adapter.reSeumClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the audio that onResume started, so it does not keep playing while the screen is
        // hidden.
        common.setMediaPlayStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases an inline video that is still showing when the activity goes away.
        setStopWeekVedioPlay();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

}
