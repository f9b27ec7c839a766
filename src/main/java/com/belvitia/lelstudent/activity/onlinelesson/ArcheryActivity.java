/*
 * Runs a listening game in which each question plays an audio clip and shows up to three images,
 * and tapping the image whose position matches the item's word letter (A, B or C) counts as a hit.
 * Question data arrives as a serialized QueryTemplateOut in the launching intent, and index walks
 * through its list. A tap goes through changeAnim on the shared shot view, whose update listener
 * then starts the target reaction, whose end in turn calls nextArchery; a miss replays the same
 * question. After the last question, a result panel or a star flow ends the session, and
 * onDestroyUI releases both audio players and the pending progress messages.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.GameArchery;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.util.List;

public class ArcheryActivity extends BaseActivity {
    @BindView(R.id.ivArcheryBack)
    ImageView ivArcheryBack;
    @BindView(R.id.tvArcheryTitle)
    TextView tvArcheryTitle;
    @BindView(R.id.xcpArcheryPro)
    XCRoundProgressBar xcpArcheryPro;
    @BindView(R.id.rlArcheryLisenter)
    RelativeLayout rlArcheryLisenter;
    @BindView(R.id.tvArcheryNumber)
    TextView tvArcheryNumber;
    @BindView(R.id.cmtArcheryTime)
    Chronometer cmtArcheryTime;
    @BindView(R.id.lavArcheryWait)
    LottieAnimationView lavArcheryWait;
    @BindView(R.id.lavArcheryBoonFirst)
    LottieAnimationView lavArcheryBoonFirst;
    @BindView(R.id.lavArcheryBoonSecond)
    LottieAnimationView lavArcheryBoonSecond;
    @BindView(R.id.lavArcheryBoonThird)
    LottieAnimationView lavArcheryBoonThird;
    @BindView(R.id.ivArcheryImgFirst)
    ImageView ivArcheryImgFirst;
    @BindView(R.id.ivArcheryImgSecond)
    ImageView ivArcheryImgSecond;
    @BindView(R.id.ivArcheryImgThird)
    ImageView ivArcheryImgThird;
    @BindView(R.id.tvGameParentWarAnser)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameParentWarPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameParentWarQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.llGameParentWarResult)
    LinearLayout llGameOnLResult;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(R.id.ivGameParentWarAnImg)
    ImageView ivResultImg;
    @BindView(R.id.iv_top_right)
    ImageView iv_top_right;

    private Context context;
    private List<TemplateOutList> outList;
    private QueryTemplateOut queryTemplateOut;
    private AudioPlayBackground playBackground;
    private AudioPlayCommon playCommon;

    /**
     * Message code for the self-rescheduling progress-ring tick.
     */
    private static final int PROGRESS_CIRCLE = 0;
    /**
     * True while the intro star animation has not finished, so setGameArcheryData loads images
     * without playing audio and the clip starts only when the intro ends.
     */
    private boolean isFirst;
    /**
     * Set while a shot animation runs so image taps are ignored; cleared when a miss reloads the
     * question or when nextArchery runs.
     */
    private boolean isCannotClick;
    /**
     * Zero-based position in outList; the counter shows index + 1.
     */
    private int index;
    /**
     * Target reaction view paired with the last hit image; it stays null until the first hit, so
     * BoonAnimation does nothing before then.
     */
    private LottieAnimationView lottieBoon;

    private ImageView choiceImg;
    /**
     * Current question; the listeners return early while it is null, which keeps the screen inert
     * when the intent carried no usable data.
     */
    private TemplateOutList outItem;
    /**
     * 0 is idle or wait, 1 to 3 is a hit on the first to third image, and 4 is a miss; the shot
     * view's update listener reads it.
     */
    private int animState = 0;
    /**
     * Result-screen GIF taken from the book; when it is empty, a local image is shown instead.
     */
    private String urlResultGif;
    /**
     * Compositions are parsed once in addLottieCache, so each shot only swaps in a ready
     * composition.
     */
    private LottieComposition waitComposition;
    private LottieComposition upComposition;
    private LottieComposition midComposition;
    private LottieComposition downComposition;
    private LottieComposition failComposition;


    /**
     * Bound to the main looper so handleMessage may update the progress view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                // Stops rescheduling once playback has stopped, which ends the tick loop.
                if (!playCommon.isMediaPlaying()) return;
                // Percent played, for example a current time of 1500 against a duration of 6000
                // gives 1500 * 100 / 6000 = 25.
                int alltime = (int) playCommon.getMediaCurrentTime() * 100 / (int) playCommon.getMediaDurationTime();
                xcpArcheryPro.setProgress(alltime);
                mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archery);
        ButterKnife.bind(this);
        context = this;
        // initView must run before setLitener, because setLitener registers a callback on
        // playCommon, which initView creates.
        initView();
        setLitener();
        BgAudioKt.addRandomBgAudio(this);
    }

    private void initView() {
        lavArcheryWait.playAnimation();
        playCommon = new AudioPlayCommon(context);
        playBackground = new AudioPlayBackground(context);
        Intent intent = getIntent();
        // The whole template travels under the extra key "moduleCode"; without it, the method
        // returns with no question loaded.
        queryTemplateOut = (QueryTemplateOut) intent.getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) return;
        outList = queryTemplateOut.getList();
        //添加本地缓存
        addLottieCache();
        // Without a book, or for a book that is not OPW, the local mascot image is shown.
        if (queryTemplateOut.getBook() != null) {
            urlResultGif = queryTemplateOut.getBook().getIpUrl();
            if (queryTemplateOut.getBook().isOPW())
                Glide.with(mContext)
                        .load("https://assets.example/material/5406470440568832/SB5-girl-FOOT-TAP.gif")
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_top_right);
            else
                iv_top_right.setImageResource(R.mipmap.onlin_mengwu);
        } else {
            iv_top_right.setImageResource(R.mipmap.onlin_mengwu);
        }
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle()))
            tvArcheryTitle.setText(queryTemplateOut.getQueryTempTitle());
        // An empty list returns before the intro starts, leaving outItem null.
        if (outList == null || outList.size() == 0) return;
        index = 0;
        isFirst = true;
        // Loads question 0 without audio, because isFirst is still true.
        setGameArcheryData();
        // The guide dialog appears only when a guide URL exists and the status is 2; the intro
        // animation starts from the dialog's callback.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            ComDialogPlayGuide dialogPlayGuide = new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (playState, whichButton) -> {
                lottieGameStarCommon.playAnimation();
            });
            dialogPlayGuide.show();
        } else {
            lottieGameStarCommon.playAnimation();
        }
    }

    /**
     * OPW books use their own asset folder; each composition is parsed synchronously on the
     * calling thread.
     */
    private void addLottieCache() {//添加lottie缓存
        if (queryTemplateOut.getBook() != null && queryTemplateOut.getBook().isOPW()) {
            waitComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery_opw/wait.json").getValue();
            upComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery_opw/up.json").getValue();
            midComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery_opw/mid.json").getValue();
            downComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery_opw/down.json").getValue();
            failComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery_opw/fail.json").getValue();
        } else {
            waitComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery/wait.json").getValue();
            upComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery/firstdata.json").getValue();
            midComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery/seconddata.json").getValue();
            downComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery/threedata.json").getValue();
            failComposition = LottieCompositionFactory.fromAssetSync(mContext, "archery/lose.json").getValue();
        }
    }

    private void setLitener() {

        // Both exit paths release the audio before finishing.
        ivArcheryBack.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });
        tvGameOnLResultQuit.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });
        // Restarts at question 0 with isFirst set, so the audio waits for the replayed intro,
        // whose end also resets the chronometer base to zero.
        tvGameOnLResultPlayAgain.setOnClickListener(v -> {
            llGameOnLResult.setVisibility(View.GONE);
            index = 0;
            isFirst = true;
            setGameArcheryData();
            lottieGameStarCommon.playAnimation();
            llGameStarCommon.setVisibility(View.VISIBLE);
        });
        // Replays the current clip, first clearing the ring and any pending tick;
        // setPlayOnPrepared then starts a fresh tick loop.
        rlArcheryLisenter.setOnClickListener(v -> {
            if (outItem == null) return;
            xcpArcheryPro.setProgress(0);
            if (mHandler.hasMessages(PROGRESS_CIRCLE))
                mHandler.removeMessages(PROGRESS_CIRCLE);
            playCommon.PlayMedia(outItem.getAudioUrl(), false);
        });
        // Playback callbacks drive the ring: preparing starts the ticks, and completion resets the
        // ring and stops them.
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                xcpArcheryPro.setProgress(0);
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnPrepared() {
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });
        ivArcheryImgFirst.setOnClickListener(v -> {
            // All three image listeners share this guard, so only one shot runs at a time.
            if (isCannotClick) return;
            choiceImg = ivArcheryImgFirst;
            ClickItemShowAnimation();
        });
        ivArcheryImgSecond.setOnClickListener(v -> {
            if (isCannotClick) return;
            choiceImg = ivArcheryImgSecond;
            ClickItemShowAnimation();
        });
        ivArcheryImgThird.setOnClickListener(v -> {
            if (isCannotClick) return;
            choiceImg = ivArcheryImgThird;
            ClickItemShowAnimation();
        });

        // At the intro's last frame, the overlay is hidden and isFirst is cleared so that later
        // questions play their own audio, and the first clip and the timer start here.
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1) {
                llGameStarCommon.setVisibility(View.GONE);
                lottieGameStarCommon.cancelAnimation();
                isFirst = false;
                if (outItem == null) return;
                playCommon.PlayMedia(outItem.getAudioUrl(), false);
                cmtArcheryTime.setBase(SystemClock.elapsedRealtime());
                cmtArcheryTime.start();
            }
        });
        // The end of each target reaction advances to the next question or to the result.
        lavArcheryBoonFirst.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1) nextArchery();
        });
        lavArcheryBoonSecond.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1) nextArchery();
        });
        lavArcheryBoonThird.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1) nextArchery();
        });

        // For a hit (states 1-3), the target reaction runs once the shot animation reaches its
        // midpoint, when fraction * 100 first reaches 50. After a miss (state 4), the same question
        // reloads at the end because index is unchanged, and taps are enabled again.
        lavArcheryWait.addAnimatorUpdateListener(animation -> {
            if (animState == 1 || animState == 2 || animState == 3) {
                int livingAngle = (int) (animation.getAnimatedFraction() * 100);
                if (livingAngle >= 50) {
                    // Resetting animState before the call keeps the later frames at 50 or above
                    // from triggering CompareIsTrue again.
                    animState = 0;
                    CompareIsTrue();
                }
            } else if (animState == 4) {
                if (animation.getAnimatedFraction() == 1) {
                    // setGameArcheryData calls changeAnim(0), which sets animState to 0, so this
                    // branch runs once per miss.
                    setGameArcheryData();
                    isCannotClick = false;
                }
            }
        });
    }

    /**
     * Only a match between the letter and the image position is a hit: word "B" with the second
     * image gives state 2, and word "B" with the first image gives 4; any other word is always a
     * miss.
     */
    private void ClickItemShowAnimation() {
        if (outItem == null) return;
        isCannotClick = true;
        if ("A".equals(outItem.getWord()) && choiceImg == ivArcheryImgFirst)
            changeAnim(1);
        else if ("B".equals(outItem.getWord()) && choiceImg == ivArcheryImgSecond)
            changeAnim(2);
        else if ("C".equals(outItem.getWord()) && choiceImg == ivArcheryImgThird)
            changeAnim(3);
        else
            changeAnim(4);
    }

    /**
     * Swaps the shot view's composition and restarts it; a state outside 0 to 4 only updates
     * animState and replays the current composition.
     */
    private void changeAnim(int state) {
        animState = state;
        switch (state) {
            case 0://默认
                lavArcheryWait.setComposition(waitComposition);
                break;
            case 1://第一个选中
                lavArcheryWait.setComposition(upComposition);
                break;
            case 2://第二个选中
                lavArcheryWait.setComposition(midComposition);
                break;
            case 3://第三个选中
                lavArcheryWait.setComposition(downComposition);
                break;
            case 4://错误默认
                lavArcheryWait.setComposition(failComposition);
                break;
        }
        lavArcheryWait.playAnimation();
    }

    /**
     * Maps the tapped image to the reaction view above it, then hides the image and plays that
     * reaction.
     */
    private void CompareIsTrue() {
        if (choiceImg == ivArcheryImgFirst)
            lottieBoon = lavArcheryBoonFirst;
        else if (choiceImg == ivArcheryImgSecond)
            lottieBoon = lavArcheryBoonSecond;
        else if (choiceImg == ivArcheryImgThird)
            lottieBoon = lavArcheryBoonThird;
        BoonAnimation(true);
    }

    private void nextArchery() {
        index += 1;
        // For a list of 3, index 2 becomes 3, which is not below 3, so the game ends.
        if (index < outList.size()) {//进入下一页
            setGameArcheryData();
        } else {
            changeAnim(0);
            // The score text is built from the elapsed chronometer.
            StringTUtils.setGameResult(cmtArcheryTime, tvGameOnLResultScore);
            if (TextUtils.isEmpty(urlResultGif))
                Glide.with(this).load(R.mipmap.sdshou).into(ivResultImg);
            else
                Glide.with(this).load(urlResultGif).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivResultImg);
            // Without a stage id, the plain result panel shows, and status 2 also reports the
            // reading.
            if (TextUtils.isEmpty(queryTemplateOut.getStageId())) {
                llGameOnLResult.setVisibility(View.VISIBLE);
                playBackground.PlayAudio("gamecomplete.mp3", true);
                if (queryTemplateOut.getStaus() == 2)
                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
            } else {
                // In a stage, a nonzero star count shows the result without the play-again button;
                // otherwise the star animation starts, with 0 passed when the total is 1 and the
                // total passed otherwise.
                if (queryTemplateOut.getStarNum() != 0) {
                    llGameOnLResult.setVisibility(View.VISIBLE);
                    tvGameOnLResultPlayAgain.setVisibility(View.GONE);
                    playBackground.PlayAudio("gamecomplete.mp3", true);
                } else if (queryTemplateOut.getTotalStarsNum() == 1) {
                    startPlayStarAnimation(0);
                } else {
                    startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                }
            }
        }
        // Taps are re-enabled on both branches.
        isCannotClick = false;

    }

    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        // Uploads the module's pathway with the total star count; success records the star as
        // earned, and onComplete closes the screen.
        CommonMethodKt.uploadPathWay(mContext, 1, queryTemplateOut.getModuleId(), 1, 2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
            @Override
            public void onSuccess() {
                queryTemplateOut.setStarNum(1);//设置该关摘星状态
            }

            @Override
            public void onComplete() {
                finish();
            }
        });
    }

    private void setGameArcheryData() {
        // Restores the previously hit image and the wait animation before loading the new
        // question.
        BoonAnimation(false);
        changeAnim(0);
        // index is kept in range by its callers: initView checks that the list is not empty,
        // nextArchery checks the bound, and a miss leaves index unchanged.
        outItem = outList.get(index);
        if (outItem == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        List<GameArchery> archeryList = outItem.getApiLessonArcheryChildOuts();
        if (archeryList == null || archeryList.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        // Children 0 and 1 fill the first two views, and every child from index 2 on loads into
        // the third view, so the last one loaded there remains.
        for (int i = 0; i < archeryList.size(); i++) {
            ImageView choiceImg;
            if (i == 0) choiceImg = ivArcheryImgFirst;
            else if (i == 1) choiceImg = ivArcheryImgSecond;
            else choiceImg = ivArcheryImgThird;
            Glide.with(context.getApplicationContext())
                    .load(archeryList.get(i).getImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(choiceImg);
        }
        // For example, index 0 of 5 shows "1/5".
        tvArcheryNumber.setText((index + 1) + "/" + outList.size());
        if (isFirst) return;
        xcpArcheryPro.setProgress(0);
        if (mHandler.hasMessages(PROGRESS_CIRCLE))
            mHandler.removeMessages(PROGRESS_CIRCLE);
        playCommon.PlayMedia(outItem.getAudioUrl(), false);
    }

    /**
     * Both branches use choiceImg, which is always set by the time lottieBoon is, because
     * lottieBoon is assigned only after a tap.
     */
    private void BoonAnimation(boolean show) {
        if (lottieBoon == null) return;
        if (show) {
            choiceImg.setVisibility(View.GONE);
            lottieBoon.playAnimation();
        } else {
            changeAnim(0);
            choiceImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the audio after the default back handling.
        super.onBackPressed();
        onDestroyUI();
    }

    /**
     * Frees both players and every pending handler message.
     */
    private void onDestroyUI() {
        playCommon.DestroyUtils();
        playBackground.DeleteMediaPlayer();
        if (mHandler.hasMessages(PROGRESS_CIRCLE))
            mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also releases resources on exits that bypass the back and quit paths.
        onDestroyUI();
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }


}
