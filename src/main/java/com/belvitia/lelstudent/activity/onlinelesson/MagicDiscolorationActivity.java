/*
 * Runs a tap-the-picture listening game. It opens a lesson zip and parses its JSON into a list of
 * MagicDiscRes items. It shows the current item's background image and lays an invisible
 * RelativeLayout over each target region, scaled to the displayed size. A Lottie star animation
 * plays first, and its end plays the expected target's audio prompt. Tapping the right region
 * reveals that target's image and moves on to the next prompt, while any other region replays the
 * current prompt. A main-thread Handler keeps the progress ring current during playback, and a
 * result panel after the last target offers replay or quit.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.book.RectEntity;
import com.belvitia.lelstudent.entity.online.MagicDiscRes;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.ZipPathInfo;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.io.File;
import java.util.List;

public class MagicDiscolorationActivity extends BaseActivity {

    @BindView(R.id.ivMagicDiscBack)
    ImageView ivMagicDiscBack;
    @BindView(R.id.tvMagicDiscTitle)
    TextView tvMagicDiscTitle;
    @BindView(R.id.xcpMagicDiscPro)
    XCRoundProgressBar xcpMagicDiscPro;
    @BindView(R.id.rlMagicDiscLisenter)
    RelativeLayout rlMagicDiscLisenter;
    @BindView(R.id.ivMagicDiscImage)
    ImageView ivMagicDiscImage;
    @BindView(R.id.rlMagicDiscImgBg)
    RelativeLayout rlMagicDiscImgBg;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    private String TAG = "MagicDiscolorationActivity_TAG";
    private QueryTemplateOut queryTemplateOut;
    private Context context;
    private String filePath;
    /**
     * Parsed game items; setGameDataInfo and PlayAgainGame both read the entry at index, which the
     * shown code only ever sets to 0.
     */
    private List<MagicDiscRes> magicDiscRes;
    private MagicDiscRes resItem;
    /**
     * The target the player is expected to tap next; the listen button, the end of the star
     * animation and every wrong tap replay its audio.
     */
    private MagicDiscRes.MagicDiscMedia mediaItem;
    private AudioPlayCommon playCommon;
    /**
     * Separate player used only for the completion sound, so it does not go through the progress
     * callbacks registered on playCommon.
     */
    private AudioPlayBackground playClick;
    private int index;
    private boolean isFirstInto;//是否第一次进入，第一次需等待布局完成后再计算点击区域
    /**
     * imgW and imgH are the background bitmap's pixel size; imgWR and imgHR are that size after
     * initContentImg scales it to fit the view.
     */
    private int imgW, imgH, imgWR, imgHR;
    /**
     * Measured size of ivMagicDiscImage, read once in the first global layout callback because it
     * is still 0 during onCreate.
     */
    private int ivWith, ivHeight;
    private Bitmap bitmap;
    /**
     * Shared decode options used for the background image and for each revealed image.
     */
    private BitmapFactory.Options options;

    private static final int PROGRESS_CIRCLE = 0;
    /**
     * Polls playback progress every 100 ms while audio plays, and stops as soon as playCommon
     * reports it is not playing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int currentTime;
            int totalTime;
            switch (msg.what) {
                case PROGRESS_CIRCLE:
                    if (!playCommon.isMediaPlaying()) {
                        return;
                    }
                    currentTime = playCommon.getMediaCurrentTime();
                    totalTime = playCommon.getMediaDurationTime();
                    // The multiplication comes first so integer division keeps the percentage:
                    // 1500 ms of 6000 ms gives 150000 / 6000 = 25 rather than 0.
                    int d = currentTime * 100 / totalTime;
                    xcpMagicDiscPro.setProgress(d);
                    // Each tick reposts itself; setPlayOnPrepared starts the chain, and completion
                    // or onDestoryUi removes it.
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_discoloration);
        ButterKnife.bind(this);
        context = this;
        // initView must run before setListener, because setListener registers a callback on
        // playCommon, which initView creates.
        initView();
        setListener();
    }

    private void initView() {
        // The "moduleCode" extra must hold a QueryTemplateOut, because its methods are called
        // below with no null check.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        playCommon = new AudioPlayCommon(context);
        playClick = new AudioPlayBackground(context);
        isFirstInto = true;
        getZipInformation(queryTemplateOut.getDownLoadPtah());
    }

    private void setListener() {
        ivMagicDiscBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases both players and pending progress messages before the activity
                // finishes.
                onDestoryUi();
                finish();
            }
        });

        tvGameOnLResultQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDestoryUi();
                finish();
            }
        });

        tvGameOnLResultPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llGameOnLResult.setVisibility(View.GONE);
                PlayAgainGame();
            }
        });

        lottieGameStarCommon.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A fraction of 1 marks the last frame of the star animation: the overlay is
                // hidden and the expected target's prompt plays.
                if (animation.getAnimatedFraction() == 1f) {
                    llGameStarCommon.setVisibility(View.GONE);
                    if (lottieGameStarCommon.isAnimating()) {
                        lottieGameStarCommon.cancelAnimation();
                    }
                    if (mediaItem == null) { //动画播放结束之后，播放当前语音
                        return;
                    }
                    String mediaPath = filePath + "/" + mediaItem.getAudio();
                    playCommon.PlayMedia(mediaPath, false);
                }
            }
        });

        // The listen button replays the prompt for the current target.
        rlMagicDiscLisenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaItem == null) {
                    return;
                }
                String mediaPath = filePath + "/" + mediaItem.getAudio();
                playCommon.PlayMedia(mediaPath, false);
            }
        });

        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                xcpMagicDiscPro.setProgress(0);
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnPrepared() {//播放准备完毕，开始刷新进度
                xcpMagicDiscPro.setProgress(0);
                // Clears any earlier polling chain so that only one loop updates the ring when a
                // new clip is prepared.
                if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                    mHandler.removeMessages(PROGRESS_CIRCLE);
                }
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });
    }

    /**
     * Attaches tap handling to one region. The owning item is found by comparing its getRev() view
     * with the tapped view by reference. At any time only the expected item has isClick true, so
     * only that region counts as correct.
     */
    private void setClickItem(RelativeLayout position) {
        position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mediaPath;
                for (int i = 0; i < resItem.getTinyImages().size(); i++) {//循环找出第i个点击的图片
                    MagicDiscRes.MagicDiscMedia temp = resItem.getTinyImages().get(i);
                    if (temp.getRev() == position) {
                        //判断对象是否是当前应点击的对象,不是则重播当前语音
                        if (!temp.isClick()) {
                            mediaPath = filePath + "/" + mediaItem.getAudio();
                            playCommon.PlayMedia(mediaPath, false);
                        } else { //点击正确之后显示对应图片
                            Bitmap bmp = BitmapFactory.decodeFile(filePath + "/" + temp.getImageName(), options);
                            if (bmp != null) {
                                ivMagicDiscImage.setImageBitmap(bmp);
                            }
                            // With its flag cleared, a solved region counts as wrong if tapped
                            // again and just replays the prompt.
                            temp.setClick(false);
                            //判断对象是否是最后一个点击对象,是则显示结果，不是则播放下一个语音
                            if (i < resItem.getTinyImages().size() - 1) {
                                // Hands the expected flag to the next item in list order, so the
                                // targets must be tapped in the order the JSON lists them.
                                resItem.getTinyImages().get(i + 1).setClick(true);
                                mediaItem = resItem.getTinyImages().get(i + 1);
                                mediaPath = filePath + "/" + mediaItem.getAudio();
                                playCommon.PlayMedia(mediaPath, false);
                            } else {  //最后一个
                                playClick.PlayAudio("gamecomplete.mp3", true);
                                tvGameOnLResultScore.setText("Good Job!");
                                llGameOnLResult.setVisibility(View.VISIBLE);
                                // Completion is reported only when getStaus() returns 2, the same
                                // status that enables the guide dialog in setGameDataInfo.
                                if (queryTemplateOut.getStaus() == 2) {
                                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Prepares the shared decode options before setGameDataInfo uses them. If the zip cannot be
     * read, it deletes the archive at path, shows a toast and finishes. If the JSON is empty,
     * magicDiscRes stays null and setGameDataInfo returns without showing anything.
     */
    private void getZipInformation(String path) {
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
        // at the cost of colour depth.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        index = 0;
        ZipPathInfo zipPathInfo = StringTUtils.OpenZipAndJsonGey(context, path);
        if (zipPathInfo == null) {
            File file = new File(path);
            file.delete();
            ToastUtils.showShort(context, getString(R.string.msg_error_local_resource));
            finish();
            return;
        } else {
            if (!TextUtils.isEmpty(zipPathInfo.getJson())) {
                magicDiscRes = JSONArray.parseArray(zipPathInfo.getJson(), MagicDiscRes.class);
                filePath = zipPathInfo.getPath();
            }
        }
        setGameDataInfo();
    }

    //再次游戏，重置相关下标
    private void PlayAgainGame() {
        if (magicDiscRes == null) {
            return;
        }
        for (int i = 0; i < magicDiscRes.size(); i++) {
            List<MagicDiscRes.MagicDiscMedia> listTemp = magicDiscRes.get(i).getTinyImages();
            if (listTemp != null) {
                for (int j = 0; j < listTemp.size(); j++) {
                    // For an item with three targets, the flags become true, false, false, so only
                    // the first target is expected.
                    listTemp.get(j).setClick(j == 0);
                }
            }
        }
        index = 0;
        resItem = magicDiscRes.get(index);
        if (bitmap != null) {
            ivMagicDiscImage.setImageBitmap(bitmap);
        }
        mediaItem = resItem.getTinyImages().get(0);
        if (mediaItem == null) return;
        lottieGameStarCommon.playAnimation();
    }

    //第一次进来下标为0
    private void setGameDataInfo() {
        if (magicDiscRes == null || magicDiscRes.size() == 0) {
            return;
        }
        resItem = magicDiscRes.get(index);
        String SubContent = resItem.getBlackBgImage();
        bitmap = BitmapFactory.decodeFile(filePath + "/" + SubContent, options);
        if (bitmap == null) {
            ToastUtils.showShort(context, getString(R.string.msg_error_get_local_img));
            finish();
            return;
        }
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl()
                    , (dialog, confirm) -> lottieGameStarCommon.playAnimation()).show();
        } else {
            lottieGameStarCommon.playAnimation();
        }
        imgW = bitmap.getWidth();
        imgH = bitmap.getHeight();
        ivMagicDiscImage.setImageBitmap(bitmap);
        if (isFirstInto) {
            ivMagicDiscImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    isFirstInto = false;
                    ivWith = ivMagicDiscImage.getWidth();
                    ivHeight = ivMagicDiscImage.getHeight();
                    initRectView();
                    // The listener is removed after its first call so that the regions are not
                    // added again on later layouts.
                    ivMagicDiscImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            initRectView();
        }
    }

    /**
     * 点击区域集合处理
     */
    private void initRectView() {
        double ScaleRatio = initContentImg();
        RelativeLayout rlImage = new RelativeLayout(this);
        RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(imgWR, imgHR);
        LogUtil.e("imgWR, imgHR", imgWR + "--" + imgHR);
        ll1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll1.addRule(RelativeLayout.CENTER_VERTICAL);
        rlImage.setLayoutParams(ll1);
        rlMagicDiscImgBg.addView(rlImage);
        if (resItem.getTinyImages() == null) {
            return;
        }
        if (resItem.getTinyImages().size() == 0) {
            return;
        }

        // The first target is the expected one at the start, matching the reset done in
        // PlayAgainGame.
        mediaItem = resItem.getTinyImages().get(0);
        for (int j = 0; j < resItem.getTinyImages().size(); j++) {  //为每个小图创建点击区域
            MagicDiscRes.MagicDiscMedia mediaTemp = resItem.getTinyImages().get(j);
            if (j == 0) {
                mediaTemp.setClick(true);
            }
            String calculateStr = mediaTemp.getPosition();
            if (!TextUtils.isEmpty(calculateStr)) {
                // Converts the item's position string into a rectangle in the scaled coordinates
                // by applying ScaleRatio.
                RectEntity rectEntity = StringTUtils.rectDoo(6, calculateStr, ScaleRatio);
                RelativeLayout rlToucnPoint = new RelativeLayout(this);
                // The RectEntity's right and bottom values are used as the region's width and
                // height, and its left and top values as offsets inside the container.
                RelativeLayout.LayoutParams vis = new RelativeLayout.LayoutParams(rectEntity.getRight(), rectEntity.getBottom());
                vis.setMargins(rectEntity.getLeft(), rectEntity.getTop(), 0, 0);
                rlToucnPoint.setLayoutParams(vis);
                mediaTemp.setRev(rlToucnPoint);
                rlImage.addView(rlToucnPoint);
            }
        }
        // Only items that received a region get a click listener; an item with an empty position
        // has no view to tap.
        for (int i = 0; i < resItem.getTinyImages().size(); i++) {
            if (resItem.getTinyImages().get(i).getRev() != null) {
                setClickItem(resItem.getTinyImages().get(i).getRev());
            }
        }
    }

    //设置内容图片大小以及坐标系计算比例
    private double initContentImg() {
        /*
         * 首先以宽度为准，宽度放大后高度超出规定范围，则以高度为准。
         * */
        double ScaleRatio;
        ScaleRatio = (double) ivWith / imgW;
        double bottomRatio = (double) ivHeight / imgH;
        if (ScaleRatio > bottomRatio) {
            ScaleRatio = bottomRatio;
        }
        imgWR = (int) (imgW * ScaleRatio);
        imgHR = (int) (imgH * ScaleRatio);
        return ScaleRatio;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; onDestroy later calls onDestoryUi again, so the release
        // runs twice on this path.
        super.onBackPressed();
        onDestoryUi();
    }

    private void onDestoryUi() {
        playCommon.DestroyUtils();
        playClick.DeleteMediaPlayer();
        // A null token removes every pending progress message.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        onDestoryUi();
        super.onDestroy();
    }
}
