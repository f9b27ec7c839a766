/*
 * Shows one functional book from a NewBookFun passed in the intent. It fills the name, the logo,
 * looping background animations, the advert panel and a horizontal list of units plus picture-book
 * units. It also tells the server this book was the latest one read. The adapter and one
 * OnLineIntoActivity, which share the download progress views, handle the modules; public methods
 * here toggle the loading animation and the progress panel and set the progress. A login event
 * fetches the book again and rebuilds the advert and the list. Buying the advertised unit creates
 * an order, asks for verification, then opens the payment page with the order id.
 */
package com.belvitia.lelstudent.activity.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.base.JurisdictionActivity;
import com.belvitia.lelstudent.adapter.book.NewBookFunAdapter;
import com.belvitia.lelstudent.entity.book.AdvertisingUnit;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFun;
import com.belvitia.lelstudent.entity.book.OrderId;
import com.belvitia.lelstudent.entity.book.UnitModules;
import com.belvitia.lelstudent.event.ClosePetYlEvent;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.EvenBusMsg;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.GetBookCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A functional book: its units side by side, each with its modules (downloaded, opened by their
 * template or read), the picture-book units after them, and the book's exam-tips advert (a video
 * and a link to buy the unit).
 */
public class BookFunNewActivity extends BaseActivity {
    /**
     * Bound by ButterKnife.bind in onCreate; every use of these views depends on that bind having
     * run first.
     */
    @BindView(R.id.ivNewBookFunBg)
    ImageView ivNewBookFunBg;
    @BindView(R.id.NewBookFunSvBg)
    HorizontalScrollView NewBookFunSvBg;
    @BindView(R.id.rvNewBookFunList)
    RecyclerView rvNewBookFunList;
    @BindView(R.id.NewBookFunContent)
    ObservableScrollView NewBookFunContent;
    @BindView(R.id.ivNewBookFunBack)
    ImageView ivNewBookFunBack;
    @BindView(R.id.tvNewBookFunName)
    TextView tvNewBookFunName;
    @BindView(R.id.ivNewBookFunLog)
    ImageView ivNewBookFunLog;
    @BindView(R.id.ivNewBookFunEarth)
    ImageView ivNewBookFunEarth;
    @BindView(R.id.ivNewBookFunGrassBg)
    ImageView ivNewBookFunGrassBg;
    @BindView(R.id.NewBookFunGrassSvBg)
    HorizontalScrollView NewBookFunGrassSvBg;
    @BindView(R.id.lottieNewBookFunHulk)
    LottieAnimationView lottieNewBookFunHulk;
    @BindView(R.id.lottieNewBookFunairplane)
    LottieAnimationView lottieNewBookFunairplane;
    @BindView(R.id.lottieNewBookFuncoaster)
    LottieAnimationView lottieNewBookFuncoaster;
    @BindView(R.id.lottieNewBookFunLamp)
    LottieAnimationView lottieNewBookFunLamp;
    @BindView(R.id.lottieNewBookFunDandelion)
    LottieAnimationView lottieNewBookFunDandelion;
    @BindView(R.id.lottieNewBookFunWindmill)
    LottieAnimationView lottieNewBookFunWindmill;
    @BindView(R.id.lottieNewBookFunDubble)
    LottieAnimationView lottieNewBookFunDubble;
    @BindView(R.id.ivNewBookFunBgImg)
    ImageView ivNewBookFunBgImg;
    @BindView(R.id.rlShowFaillingAn)
    RelativeLayout rlShowFaillingAn;
    @BindView(com.melvivik.lelstudent.R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(com.melvivik.lelstudent.R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(com.melvivik.lelstudent.R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.ivNewBookProjectionSBtn)
    ImageView ivNewBookProjectionSBtn;
    @BindView(R.id.lottieNewBookFunseagulls)
    LottieAnimationView lottieNewBookFunseagulls;
    @BindView(R.id.ivNewBookFunHelp)
    ImageView ivNewBookFunHelp;
    @BindView(R.id.vvNewBookFunGuid)
    VideoView vvNewBookFunGuid;
    @BindView(R.id.tvNewBookFunClick)
    TextView tvNewBookFunClick;
    @BindView(R.id.ivOpwBookGuidYun1)
    ImageView ivOpwBookGuidYun1;
    @BindView(R.id.ivOpwBookGuidYun2)
    ImageView ivOpwBookGuidYun2;
    @BindView(R.id.tvBookFunNewKuang)
    TextView tvBookFunNewKuang;
    @BindView(R.id.tvBookFunNewAdvTitle)
    TextView tvBookFunNewAdvTitle;
    @BindView(R.id.ivBookFunNewAdvBg)
    ImageView ivBookFunNewAdvBg;
    @BindView(com.melvivik.lelstudent.R.id.tvBookFunLevAdvVideo)
    TextView tvBookFunLevAdvVideo;
    @BindView(R.id.tvBookFunNewAdvBuy)
    TextView tvBookFunNewAdvBuy;
    @BindView(R.id.rlBookFunNewAdvert)
    RelativeLayout rlBookFunNewAdvert;
    @BindView(R.id.plvBookFunNewVideo)
    VideoView plvBookFunNewVideo;
    @BindView(R.id.ivBookFunNewVideoClose)
    ImageView ivBookFunNewVideoClose;
    @BindView(R.id.rlBookFunNewVideoBg)
    RelativeLayout rlBookFunNewVideoBg;
    @BindView(R.id.lottieBigEnglishPlane)
    LottieAnimationView lottieBigEnglishPlane;
    @BindView(R.id.ivNewBook3E)
    ImageView ivNewBook3E;

    /**
     * fun starts as the intent's data and is replaced after a login refetch. book is fun's book
     * and is kept across refetches.
     */
    private NewBookFun fun;
    private MyBook book;
    private NewBookFunAdapter adapter;
    /**
     * Created once with the adapter and given the progress views. It survives later setAdapter
     * calls, because those only swap the data.
     */
    private OnLineIntoActivity intoUtils;
    /**
     * The current advert unit, possibly null or without a unit id. The video and buy clicks read
     * it.
     */
    private AdvertisingUnit advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_fun_new);
        // Must run before any view field is touched; the returned unbinder is kept in the
        // inherited field.
        unbinder = ButterKnife.bind(this);
        // Registered before initData and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The guide video is not shown; the book opens on its units.
        vvNewBookFunGuid.setVisibility(View.GONE);
        tvNewBookFunClick.setVisibility(View.GONE);
        ivOpwBookGuidYun1.setVisibility(View.GONE);
        ivOpwBookGuidYun2.setVisibility(View.GONE);
        rlProgressAll.setVisibility(View.GONE);
        rlBookFunNewVideoBg.setVisibility(View.GONE);
        // initData can return early on missing data. Listeners are still set, but book stays null,
        // so buying and the login refetch do nothing.
        initData();
        setListener();
        BgAudioKt.addBgAudio(this, "bookinnerphonics_bg.mp3");
    }

    private void initData() {
        // The extra must be a NewBookFun; any other Serializable under this key throws
        // ClassCastException here.
        fun = (NewBookFun) getIntent().getSerializableExtra("BookFunOrNewData");
        if (fun == null || fun.getBook() == null) {
            ToastUtils.showShort(this, getString(R.string.msg_get_data_error));
            // With no data the screen stays open but empty: no advert, list, animations or
            // latest-book record.
            return;
        }
        book = fun.getBook();
        if (TextUtils.isEmpty(book.getPublisherUrl())) {
            // A book without a publisher URL takes the logo URL instead.
            book.setPublisherUrl(fun.getLogo());
        }
        if (!TextUtils.isEmpty(book.getBookName())) {
            tvNewBookFunName.setText(book.getBookName());
        }
        Glide.with(this).load(fun.getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivNewBookFunLog);
        playLottie(lottieNewBookFunairplane, "airplane_bg/data.json");
        playLottie(lottieNewBookFuncoaster, "roller_coaster/data.json");
        playLottie(lottieNewBookFunDandelion, "dandelion/dandeliondata.json");
        playLottie(lottieNewBookFunHulk, "HulkMan/HulkMan.json");
        setAdvert(fun.getAdvertisingUnit());
        setLatestBook();
        setAdapter();
    }

    /**
     * An IllegalArgumentException from loading or starting the asset is printed, and that one view
     * stays still instead of stopping the screen.
     */
    private void playLottie(LottieAnimationView view, String asset) {
        try {
            view.setAnimation(asset);
            view.loop(true);
            view.playAnimation();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The units, then the picture-book units, each row with its modules.
     */
    private void setAdapter() {
        // A fresh list on each call, so a refetch replaces the rows rather than adding to them.
        // For example, 3 units and 2 picture-book units give 5 rows; the last two are flagged with
        // setBookUnit(true).
        List<UnitModules> units = new ArrayList<>();
        if (fun.getUnitModules() != null) {
            units.addAll(fun.getUnitModules());
        }
        if (fun.getpBookUnit() != null) {
            for (UnitModules unit : fun.getpBookUnit()) {
                unit.setBookUnit(true);
                units.add(unit);
            }
        }
        // Only the first call builds the layout manager, intoUtils and the adapter; later calls
        // hand the new list to the existing adapter.
        if (adapter == null) {
            intoUtils = new OnLineIntoActivity(this);
            intoUtils.setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvNewBookFunList.setLayoutManager(manager);
            rvNewBookFunList.setNestedScrollingEnabled(false);
            adapter = new NewBookFunAdapter(R.layout.item_new_book_fun, units, this, book, fun, intoUtils);
            rvNewBookFunList.setAdapter(adapter);
        } else {
            adapter.setNewData(units);
        }
    }

    /**
     * The advert shows only for a unit that the answer names.
     */
    private void setAdvert(AdvertisingUnit unit) {
        advert = unit;
        // A null unit or an empty unit id hides the panel. advert is still set, so the video click
        // checks its own URL.
        if (unit == null || TextUtils.isEmpty(unit.getUnitId())) {
            rlBookFunNewAdvert.setVisibility(View.GONE);
            return;
        }
        rlBookFunNewAdvert.setVisibility(View.VISIBLE);
        tvBookFunNewAdvTitle.setText(unit.getFirstTitle());
        Glide.with(this).load(unit.getUnitIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBookFunNewAdvBg);
    }

    private void setListener() {
        ivNewBookFunBack.setOnClickListener(v -> finish());
        ivNewBookFunHelp.setOnClickListener(v -> startActivity(new Intent(this, JurisdictionActivity.class)));
        // The background moves with the units, in proportion.
        NewBookFunContent.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            // Moves the background by the same fraction the content has scrolled. For example,
            // content 3000 wide in a 1000 view gives a range of 2000; scrollX 500 is 0.25; a
            // background 1600 wide in a 1000 view has a range of 600, so it scrolls to 150. A
            // range of zero or less returns early, which also avoids dividing by zero.
            int range = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getWidth();
            if (range <= 0) {
                return;
            }
            float percent = (float) scrollView.getScrollX() / range;
            int bgRange = NewBookFunSvBg.getChildAt(0).getMeasuredWidth() - NewBookFunSvBg.getWidth();
            NewBookFunSvBg.scrollTo((int) (bgRange * percent), 0);
        });
        tvBookFunLevAdvVideo.setOnClickListener(v -> {
            if (advert == null || TextUtils.isEmpty(advert.getVideoUrl())) {
                ToastUtils.showShort(this, getString(R.string.zanwushipin));
                return;
            }
            // The panel is shown and the URL is set again on every click, since closeVideo
            // releases the player.
            rlBookFunNewVideoBg.setVisibility(View.VISIBLE);
            plvBookFunNewVideo.setUrl(advert.getVideoUrl());
            plvBookFunNewVideo.start();
        });
        ivBookFunNewVideoClose.setOnClickListener(v -> closeVideo());
        plvBookFunNewVideo.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // The panel closes by itself when playback completes, as well as from the close
                // button.
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    closeVideo();
                }
            }
        });
        tvBookFunNewAdvBuy.setOnClickListener(v -> getOrderId());
    }

    private void closeVideo() {
        // Releasing stops playback and frees the player; the next video click sets the URL and
        // starts it again.
        plvBookFunNewVideo.release();
        rlBookFunNewVideoBg.setVisibility(View.GONE);
    }

    /**
     * Buys the advertised unit: an order is made, then the payment page opens.
     */
    private void getOrderId() {
        // Both are needed for the request's bookId and unitId; without them the click does
        // nothing.
        if (advert == null || book == null) {
            return;
        }
        try {
            // The common token parameters are wrapped with a "data" object holding bookId, unitId
            // and requestSource 1.
            JSONObject json = StringTUtils.OuterParametersTokenData(this);
            JSONObject data = new JSONObject();
            data.put("bookId", book.getBookId());
            data.put("unitId", advert.getUnitId());
            data.put("requestSource", 1);
            json.put("data", data);
            // The loading shown here is dismissed in onRequsetResultUI.
            showLoading();
            lelCommonRequest.getInstance().upLoadData(json.toString(), lelConsts.GET_BOOK_ORDERID, "out",
                    new lelCommonRequestCallback<OrderId>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(OrderId order) {
                            // A null order gives no message and opens nothing.
                            if (order == null) {
                                return;
                            }
                            // The payment page opens only from the verification callback.
                            VerificationDialogKt.startVerification(BookFunNewActivity.this, () -> {
                                // The token stays empty when there is no user token or encoding
                                // throws, and the URL then carries an empty token.
                                String token = "";
                                try {
                                    String userToken = MyApplication.instance.getPUserToken();
                                    if (!TextUtils.isEmpty(userToken)) {
                                        // Spaces are removed from the encoded token before it goes
                                        // into the query string.
                                        token = Des3Util.encode(userToken).replace(" ", "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = ExtKt.getPayDetailIntent(BookFunNewActivity.this);
                                intent.putExtra("url", lelConsts.HTMLWEB_BUSYINFO + "?token=" + token + "&"
                                        + lelConsts.HtmlComParam(BookFunNewActivity.this) + "&orderId=" + order.getOrderId());
                                startActivity(intent);
                            });
                        }

                        @Override
                        public void onFailures(Exception e) {
                            // A failure shows a fixed message; onError shows the server's own
                            // message.
                            StringTUtils.requestBackLogShow(BookFunNewActivity.this, "请求超时");
                        }

                        @Override
                        public void onError(String msg) {
                            StringTUtils.requestBackLogShow(BookFunNewActivity.this, msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records this book as the latest one read; nothing without a login.
     */
    private void setLatestBook() {
        // Without a user token, no request is sent.
        if (TextUtils.isEmpty(MyApplication.instance.getPUserToken())) {
            return;
        }
        try {
            JSONObject json = StringTUtils.OuterParametersTokenData(this);
            JSONObject data = new JSONObject();
            // bookId is sent here as a string, while getOrderId puts the raw value.
            data.put("bookId", "" + book.getBookId());
            json.put("data", data);
            // Success and failure are ignored; only onError shows a message.
            lelCommonRequest.getInstance().upLoadData(json.toString(), lelConsts.UPDATE_LATES_READBOOK, "",
                    new lelCommonRequestCallback<String>() {
                        @Override
                        public void onRequsetResultUI() {
                        }

                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailures(Exception e) {
                        }

                        @Override
                        public void onError(String msg) {
                            StringTUtils.requestBackLogShow(BookFunNewActivity.this, msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays or stops the loading animation while a module is fetched.
     */
    public void playOrCancleAninaton(boolean isPlay) {
        // Uses the same loading as the order and refetch requests, so the calls may overlap.
        if (isPlay) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    /**
     * Shows or hides the download progress.
     */
    public void playOrCancleDialog(boolean isShow) {
        rlProgressAll.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The download reports what is left; the bar shows what is done.
     */
    public void setDownProgress(int progress) {
        // For example, 30 left sets the bar to 70 and shows "70%".
        downProgressBar.setProgress(100 - progress);
        tvProgress.setText((100 - progress) + "%");
    }

    /**
     * After a login the book is fetched again, as the modules unlocked may have changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EvenBusMsg msg) {
        // Events without a login are ignored, as is every event when initData found no data (book
        // null).
        if (!msg.isLogin() || book == null) {
            return;
        }
        showLoading();
        new GetBookCommon().getBookDetail(book, this, lelCommonRequest.getInstance(), new GetBookCommon.OnGetBookInfoCallBack() {
            @Override
            public void getCompelete() {
                dismissLoading();
            }

            @Override
            public void getCompeletSuccess(Object object) {
                // The result is cast to NewBookFun and gets the current book put back into it, so
                // the name and ids stay the same. Only the advert and the rows are rebuilt.
                NewBookFun bookFun = (NewBookFun) object;
                bookFun.setBook(book);
                fun = bookFun;
                setAdvert(fun.getAdvertisingUnit());
                setAdapter();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePetYlEvent(ClosePetYlEvent event) {
        finish();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy() unbinds the views.
        plvBookFunNewVideo.release();
        super.onDestroy();
        // Undoes the registration from onCreate, so the bus no longer holds this destroyed screen.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            // adapter is null when initData returned early, so deletDownload is only called when
            // the list was built.
            adapter.deletDownload();
        }
    }
}
