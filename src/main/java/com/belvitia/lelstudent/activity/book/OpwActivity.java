/*
 * Shows the detail screen of one textbook, built from the NewBookFun passed in the
 * "BookFunOrNewData" intent extra. onCreate binds the views, registers for EventBus, and runs
 * initData, which checks the book, prepares the character images, sends the book id to the server
 * as the latest one read, applies the theme and parallax background, and fills a horizontal list
 * of units that open OpwChildActivity. Theme 55 starts background audio at once and hides the
 * guide video and clouds. Otherwise that audio, the cloud animation and the Lottie view start in
 * completeGuid, when the guide video finishes. Lifecycle callbacks pause, resume and release the
 * video only while it is visible, and onDestroy unregisters from EventBus.
 */
package com.belvitia.lelstudent.activity.book;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.base.JurisdictionActivity;
import com.belvitia.lelstudent.adapter.book.OpwBookAdapter;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFun;
import com.belvitia.lelstudent.entity.book.UnitModules;
import com.belvitia.lelstudent.event.ClosePetYlEvent;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.GetBookCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.ObservableScrollView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//课本详情
public class OpwActivity extends BaseActivity {

    /**
     * Outer horizontal scroller for the background; the content scroll listener drives it with
     * scrollTo rather than the user.
     */
    @BindView(R.id.OpwSvBg)
    HorizontalScrollView OpwSvBg;
    @BindView(R.id.ivOpwBg)
    ImageView ivOpwBg;

    @BindView(R.id.lottitOpwAnim1)
    LottieAnimationView lottitOpwAnim1;

    @BindView(R.id.ivOpwBookTips)
    ImageView ivOpwBookTips;
    @BindView(R.id.ivOpwBookTipsLin)
    ImageView ivOpwBookTipsLin;
    @BindView(R.id.llOpwBookRVGuid)
    LinearLayout llOpwBookRVGuid;
    @BindView(R.id.ivOpwSecondBookTipsNotId)
    ImageView ivOpwSecondBookTipsNotId;
    @BindView(R.id.llOpwBookRVGuidSec)
    RelativeLayout llOpwBookRVGuidSec;
    @BindView(R.id.rvOpwBookList)
    RecyclerView rvOpwBookList;

    /**
     * Foreground scroller whose horizontal offset sets the background's parallax offset in
     * setThemeNewFun.
     */
    @BindView(R.id.obsOpwContent)
    ObservableScrollView obsOpwContent;
    @BindView(R.id.ivOpwLanghua)
    ImageView ivOpwLanghua;
    @BindView(R.id.ivOpwDongHua)
    ImageView ivOpwDongHua;
    @BindView(R.id.ivOpwBookBack)
    ImageView ivOpwBookBack;
    @BindView(R.id.ivOpwBookProjectionSBtn)
    ImageView ivOpwBookProjectionSBtn;
    @BindView(R.id.ivOpwBookHelp)
    ImageView ivOpwBookHelp;
    @BindView(R.id.tvOpwBookName)
    TextView tvOpwBookName;
    @BindView(R.id.ivOpwBookLog)
    ImageView ivOpwBookLog;
    @BindView(R.id.ivOpwBookGuidYun1)
    ImageView ivOpwBookGuidYun1;
    @BindView(R.id.ivOpwBookGuidYun2)
    ImageView ivOpwBookGuidYun2;
    /**
     * Guide video; while it is VISIBLE the guide counts as unfinished, and the lifecycle and
     * cleanup methods check that.
     */
    @BindView(R.id.vvOpwGuid)
    VideoView vvOpwGuid;
    @BindView(R.id.tvOpwClick)
    TextView tvOpwClick;
    @BindView(R.id.rlShowFaillingAn)
    RelativeLayout rlShowFaillingAn;

    /**
     * Shared request helper; assigned only after fun and book pass their null checks in initData.
     */
    private lelCommonRequest commonRequest;

    private NewBookFun fun;
    private MyBook book;
    private int themeType;
    /**
     * Book name copied from the book; written to the title only when not empty.
     */
    private String bookName;
    private OpwBookAdapter opwAdapter;
    /**
     * Pixel width the background image is scaled to, so that its height equals the screen height.
     */
    private int widthSvBg;
    /**
     * Screen width and height in pixels, read in setThemeNewFun.
     */
    private int width;
    private int heigth;

    private Context context;

    private TranslateAnimation translateAnim1, translateAnim2;
    /**
     * The view last set up by initLottie.
     */
    private LottieAnimationView lottieView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opw);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = OpwActivity.this;

        // initData must run before setListener so the views are filled before their listeners can
        // fire.
        initData();

        setListener();
    }

    /**
     * 初始化界面
     */
    private void initData() {
        // If the extra is missing, or its book is null, the method shows an error toast and
        // returns, leaving the screen unfilled and commonRequest null.
        fun = (NewBookFun) getIntent().getSerializableExtra("BookFunOrNewData");
        if (null == fun) {
            ToastUtils.showShort(context, getString(R.string.msg_get_data_error));
            return;
        }

        book = fun.getBook();
        if (null == book) {
            ToastUtils.showShort(context, getString(R.string.msg_get_data_error));
            return;
        }
        commonRequest = lelCommonRequest.getInstance();

        //初始化虚拟形象
        if (book.getThemType() != 55) {
            // The comma-separated URL string is split into ipUrls before setIpUrl replaces it, so
            // the list keeps the original entries; "a.gif,b.gif" gives two items.
            book.setIpUrls(Arrays.asList(book.getIpUrl().split(",")));
            book.setIpUrl(GetBookCommon.setBookGif(book.getIpUrl()));
            //虚拟形象icon
            book.setIpIconUrl(GetBookCommon.setBookGif(book.getIpIconUrl()));
            //引导动画的播放
            setGuidLoad();
        } else {
            // Theme 55 has no guide step, so the background audio starts here, and the video and
            // both clouds are hidden from the start.
            BgAudioKt.addBgAudio(this,"bookinnerphonics_bg.mp3");
            vvOpwGuid.setVisibility(View.GONE);
            ivOpwBookGuidYun1.setVisibility(View.GONE);
            ivOpwBookGuidYun2.setVisibility(View.GONE);
        }
        //记录最新学习的教材id
        setLatestBook();
        //设置背景与其他主题适配
        setThemeNewFun();

        //设置logo
        Glide.with(context)
                .load(fun.getLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivOpwBookLog);

        // Falls back to the logo URL when the book has no publisher URL.
        if (TextUtils.isEmpty(book.getPublisherUrl())) {
            book.setPublisherUrl(fun.getLogo());
        }

        bookName = book.getBookName();
        if (!TextUtils.isEmpty(bookName)) {
            tvOpwBookName.setText(bookName);
        }
        List<UnitModules> unitList = fun.getUnitModules();
        if (unitList != null) {
            setAdapter(unitList);
            LogUtil.e("BookFunNewActivity_TAG", "渲染时间5：" + System.currentTimeMillis());
        }
    }

    /**
     * 控件的交互
     */
    private void setListener() {
        // Releases the video and cancels the Lottie animation before finishing, so playback stops
        // with the screen.
        ivOpwBookBack.setOnClickListener(view -> {
            onDestoryAllMedia();
            finish();
        });
        vvOpwGuid.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    // A finished guide video reveals the screen content, and a playback error
                    // closes the activity.
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        completeGuid();
                        break;
                    case VideoView.STATE_ERROR:
                        finish();
                        break;
                }
            }

        });

        ivOpwBookProjectionSBtn.setOnClickListener(view -> {
        });

        ivOpwBookHelp.setOnClickListener(view -> {
            startActivity(new Intent(context, JurisdictionActivity.class));
        });
    }

    /**
     * 引导动画完成后的真正显示
     */
    private void completeGuid() {
        // The visibility check makes this run once: after release the video is GONE, and a later
        // call only hides the prompt text.
        if (vvOpwGuid.getVisibility() == View.VISIBLE) {
            vvOpwGuid.release();
            vvOpwGuid.setVisibility(View.GONE);
            // For themes other than 55, the background audio starts only here, after the guide.
            BgAudioKt.addBgAudio(this,"bookinnerphonics_bg.mp3");
            //云朵移动动画
            setAnimation();
            //设置显示的动画
            lottitOpwAnim1.setVisibility(View.VISIBLE);
            lottitOpwAnim1.playAnimation();
        }
        tvOpwClick.setVisibility(View.GONE);
    }

    /**
     * 云朵移动动画
     */
    private void setAnimation() {
        // 加载动画
        translateAnim1 = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.left_out);
        // start() only schedules the animation for the next frame, so the listener registered
        // below still receives the end callback.
        ivOpwBookGuidYun1.setAnimation(translateAnim1);
        translateAnim2 = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.right_out);
        ivOpwBookGuidYun2.setAnimation(translateAnim2);
        // 开启动画
        translateAnim1.start();
        translateAnim2.start();
        //设置监听
        translateAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the left cloud's animation hides both clouds.
                ivOpwBookGuidYun1.setVisibility(View.GONE);
                ivOpwBookGuidYun2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 播放lottie形象
     *
     * @param lotteName
     * @param lottieImgDocName
     * @param mLottieView
     */
    private void initLottie(String lotteName, String lottieImgDocName, LottieAnimationView mLottieView) {
        try {
            // The given view is stored in the lottieView field, then set to loop, given its JSON
            // and image folder, and shown.
            this.lottieView = mLottieView;
            lottieView.loop(true);
            lottieView.setAnimation(lotteName); //下面的lotte的json
            lottieView.setImageAssetsFolder(lottieImgDocName);
            lottieView.playAnimation();
            lottieView.setVisibility(View.VISIBLE);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置单元模块列表
     *
     * @param unitList
     */
    private void setAdapter(List<UnitModules> unitList) {
        // The first call creates the layout manager and adapter; any later call just swaps in the
        // new data.
        if (null == opwAdapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            //设置平滑滑动
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            //设置自动测量
            linearLayoutManager.setAutoMeasureEnabled(true);
            //设置布局的方向为横向
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            //设置布局
            rvOpwBookList.setLayoutManager(linearLayoutManager);
            // Fixed size tells RecyclerView that changes to the items do not resize the list
            // itself.
            rvOpwBookList.setHasFixedSize(true);
            //设置不嵌套滑动
            rvOpwBookList.setNestedScrollingEnabled(false);
            //创建适配器
            opwAdapter = new OpwBookAdapter(R.layout.opwbook_item, unitList, book.getThemType());
            rvOpwBookList.setAdapter(opwAdapter);
            //设置点击事件
            opwAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The item is read from the captured list by position; a null item is ignored.
                UnitModules itemModules = unitList.get(position);
                if (null == itemModules) return;
                Intent intent = new Intent(context, OpwChildActivity.class);
                intent.putExtra("OpwChildData", itemModules);
                // The book is passed alongside the unit, so the child screen receives both.
                intent.putExtra("OpwChildDataBook", (Serializable) book);
                startActivity(intent);
            });
        } else {
            opwAdapter.setNewData(unitList);
        }
    }

    /**
     * 主题变更
     */
    private void setThemeNewFun() {
        themeType = book.getThemType();
        //设置箭头的方向等
        if (themeType == 55) {
            // Only theme 55 reaches setTips from here; other themes keep the layout's default tip
            // arrangement.
            setTips(R.drawable.opw_train, 55);
        }
        //设置虚拟形象
        Glide.with(context)
                .load(book.getIpUrl())
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivOpwDongHua);

        //获取屏幕的宽高
        width = ScreenUtils.getScreenWidth();
        heigth = ScreenUtils.getScreenHeight();
        // 获取图片原始尺寸,根据图片的原始尺寸和屏幕的高度进行比较，获取要缩放的倍数（这里是根据原始图的高和控件的高做的比较）
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设为true,可以获取图片的大小
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeResource returns no bitmap and only fills outWidth
        // and outHeight, so no pixels are allocated.
        BitmapFactory.decodeResource(getResources(), R.drawable.opw_bg2, options);
        int imgWith = options.outWidth;// 获取图片原始尺寸宽
        int imgHeigth = options.outHeight;// 获取图片原始尺寸高
        //获取宽高比例
        float sh = (float) imgWith / (float) imgHeigth;
        // 调整ImageView的尺寸更加图片尺寸
        ViewGroup.LayoutParams lp = ivOpwBg.getLayoutParams();
        // Scales the image to the screen height while keeping its aspect ratio: for a 2000x1000
        // image on a 1080-pixel-high screen, sh is 2.0 and the width becomes 2160.
        lp.width = (int) (heigth * sh);
        lp.height = heigth;
        // 设置图片
        ivOpwBg.setLayoutParams(lp);
        ivOpwBg.setImageResource(R.drawable.opw_bg2);
        //设置滑动的距离
        widthSvBg = (int) (heigth * sh);
        obsOpwContent.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            // The content's scroll range is its child's width minus the visible width, and percent
            // is how far along that range the user has scrolled.
            int allscrollH = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getWidth();
            float percent = (float) scrollView.getScrollX() / allscrollH;
            //背景按比例横向滚动
            float remYlH = (float) (widthSvBg - width) * percent;
            OpwSvBg.scrollTo((int) remYlH, 0);
        });
    }

    /**
     * 设置箭头的显示的样式
     *
     * @param drawableResid
     * @param themeType
     */
    private void setTips(int drawableResid, int themeType) {
        ivOpwBookTips.setImageResource(drawableResid);
        // The casts depend on each view's parent type in the layout; a different parent would
        // throw ClassCastException.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) llOpwBookRVGuid.getLayoutParams(); //取控件当前的布局参数
        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) ivOpwBookTipsLin.getLayoutParams(); //取控件当前的布局参数
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) rvOpwBookList.getLayoutParams(); //取控件当前的布局参数
        if (themeType == 38) {
            param.bottomMargin = 0;
            param1.bottomMargin = (int) getResources().getDimension(R.dimen.dp_75);
            param1.leftMargin = (int) getResources().getDimension(R.dimen.dp_m_23);
        } else if (themeType == 39) {
            param.bottomMargin = 0;
            param1.leftMargin = (int) getResources().getDimension(R.dimen.dp_m_20);
        } else if (themeType == 40) {
            param.bottomMargin = 0;
            param1.leftMargin = (int) getResources().getDimension(R.dimen.dp_m_3);
        } else if (themeType == 41) {
            param.bottomMargin = 0;
            param1.leftMargin = (int) getResources().getDimension(R.dimen.dp_m_27);
        } else if (themeType == 55) {
            // Theme 55 swaps the first guide for the second, hides the prompt text and the
            // character image, and shifts the list by the dp_m_20 dimension.
            llOpwBookRVGuidSec.setVisibility(View.VISIBLE);
            llOpwBookRVGuid.setVisibility(View.INVISIBLE);
            tvOpwClick.setVisibility(View.GONE);
            ivOpwDongHua.setVisibility(View.GONE);
            param2.leftMargin = (int) getResources().getDimension(R.dimen.dp_m_20);
            rvOpwBookList.setLayoutParams(param2);
        }
    }

    /**
     * 设置最新的学习的教材
     */
    private void setLatestBook() {
        // Without a stored student token the request is skipped without any message.
        SharedPreferences sp = getSharedPreferences("StudentUser", MODE_PRIVATE);
        String token = sp.getString("studentToken_v2", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // The numeric id is sent as a string inside "data", nested in the common outer
            // parameters built by StringTUtils.
            String bookId = "" + book.getBookId();
            JSONObject json = new JSONObject();
            json.put("bookId", bookId);
            JSONObject outerJson = StringTUtils.OuterParametersTokenData(context);
            outerJson.put("data", json);
            // The loading indicator shown here is dismissed in onRequsetResultUI.
            showLoading();
            commonRequest.upLoadData(outerJson.toString(),
                    lelConsts.UPDATE_LATES_READBOOK, "",
                    new lelCommonRequestCallback<String>() {
                        @Override
                        public void onFailures(Exception e) {
                            // A failure shows a fixed timeout message and a server error shows the
                            // returned text; a successful reply is not read.
                            StringTUtils.requestBackLogShow(context, "请求超时");
                        }

                        @Override
                        public void onError(String s) {
                            StringTUtils.requestBackLogShow(context, s);
                        }

                        @Override
                        public void onSuccess(String data) throws JSONException {

                        }

                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and then the media is released.
        super.onBackPressed();
        onDestoryAllMedia();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this screen, including the help and unit screens, uses the
        // right_in/left_in transition.
        super.startActivity(intent);
        // 设置页面切换动画
        overridePendingTransition(R.anim.right_in,
                R.anim.left_in);
    }

    /**
     * 强制关闭动画的资源
     */
    private void onDestoryAllMedia() {
        // Can be called more than once (back button, back key, onDestroy); the visibility and
        // isAnimating checks make repeat calls do nothing.
        if (vvOpwGuid.getVisibility() == View.VISIBLE) {
            vvOpwGuid.release();
            vvOpwGuid.setVisibility(View.GONE);
        }
        if (lottitOpwAnim1.isAnimating()) {
            lottitOpwAnim1.cancelAnimation();
        }
    }

    @Override
    public boolean addLottieLoading() {
        // Returns true to the addLottieLoading hook that BaseActivity declares.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video resumes only while the guide is still on screen.
        if (vvOpwGuid.getVisibility() == View.VISIBLE) {
            vvOpwGuid.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The video pauses in onStop rather than onPause, so it keeps playing while the screen is
        // only partly hidden.
        if (vvOpwGuid.getVisibility() == View.VISIBLE) {
            vvOpwGuid.pause();
        }
    }

    /**
     * Any ClosePetYlEvent, delivered on the main thread, closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePetSignupSucEvent(ClosePetYlEvent closePetSignupSucEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so the bus keeps no reference to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        onDestoryAllMedia();
    }

    /**
     * 引导动画
     */
    private void setGuidLoad() {
    }
}
