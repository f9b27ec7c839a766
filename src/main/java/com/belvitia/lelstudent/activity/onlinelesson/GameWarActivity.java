/*
 * Runs a two-side picture quiz. Each round shows one word with its audio and the same picture
 * choices in a left row and a right row, and the first tap on either row decides the round.
 * initData reads the rounds from the serialized "moduleCode" intent extra, setGameWarData fills
 * both rows from the item at index, and ClickImgCommon judges the tap and updates the scores. The
 * end of the score animation then loads the next round or shows the result. A main-thread Handler
 * polls the audio player every 100 ms to drive the ring progress bar while audio plays, and
 * isFirst holds back the first word's audio until the opening Lottie animation ends.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.GameArchery;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.entity.online.WordWarImg;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：单词大作战
 */

public class GameWarActivity extends BaseActivity {


    @BindView(R.id.ivGameWarBack)
    ImageView ivGameWarBack;
    @BindView(R.id.tvGameWarTitle)
    TextView tvGameWarTitle;
    @BindView(R.id.tvGameWarLeftScore)
    TextView tvGameWarLeftScore;
    @BindView(R.id.rlGameWarLeftScore)
    RelativeLayout rlGameWarLeftScore;
    @BindView(R.id.tvGameWarRightScore)
    TextView tvGameWarRightScore;
    @BindView(R.id.rlGameWarRightScore)
    RelativeLayout rlGameWarRightScore;
    @BindView(R.id.tvGameWarWord)
    TextView tvGameWarWord;
    @BindView(R.id.xcpGameWarPro)
    XCRoundProgressBar xcpGameWarPro;
    @BindView(R.id.rlGameWarLisenter)
    RelativeLayout rlGameWarLisenter;
    @BindView(R.id.ivGameWarShowFace)
    ImageView ivGameWarShowFace;
    @BindView(R.id.rvGameWarLeft)
    RecyclerView rvGameWarLeft;
    @BindView(R.id.rvGameWarRight)
    RecyclerView rvGameWarRight;
    @BindView(R.id.llGameWarWordAudio)
    LinearLayout llGameWarWordAudio;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(R.id.llGameWarLeftBg)
    LinearLayout llGameWarLeftBg;
    @BindView(R.id.llGameWarRightBg)
    LinearLayout llGameWarRightBg;
    @BindView(R.id.tvGameWarResultScore)
    TextView tvGameWarResultScore;
    @BindView(R.id.tvGameWarResultPlayAgain)
    TextView tvGameWarResultPlayAgain;
    @BindView(R.id.tvGameWarResultQuit)
    TextView tvGameWarResultQuit;
    @BindView(R.id.llGameWarResultBg)
    LinearLayout llGameWarResultBg;

    /**
     * Holds this activity; the adapter and Handler use it for toasts, Glide and audio players.
     */
    private Context context;
    private QueryTemplateOut queryTemplateOut;
    private List<TemplateOutList> outList;
    private TemplateOutList outItem;
    /**
     * Position in outList of the round on screen; it is reset to 0 on start and on replay, and
     * advanced only when a score animation ends.
     */
    private int index;
    private int leftScore,rightScore;
    /**
     * Two parallel lists built from the same child items, so each row keeps its own chosen,
     * correct and wrong flags.
     */
    private List<WordWarImg> leftImgList, rightImgList;
    private GameWarImgAdapter  leftAdapter, rightAdapter;
    private AudioPlayCommon common;
    /**
     * True while the opening animation is pending; setGameWarData then skips the word audio, and
     * the animation's end listener plays it instead.
     */
    private boolean isFirst;
    private AudioPlayBackground playBackground;
    /**
     * Set by the first tap of a round and cleared when the next round loads, so only one tap per
     * round counts across both rows.
     */
    private boolean clickLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_war);
        ButterKnife.bind(this);

        context = this;

        // initData must run before setListener: the audio callbacks are attached only when common
        // is non-null, and initData creates common only when there is at least one round.
        initData();

        setListener();
        BgAudioKt.addRandomBgAudio(this);
    }

    private void initData() {
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        // Without the extra, the method returns with outList, common and the lists unset, so no
        // round is loaded and only the back button does anything.
        if (queryTemplateOut == null) {
            return;
        }
        outList = queryTemplateOut.getList();

        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
            tvGameWarTitle.setText(queryTemplateOut.getQueryTempTitle());
        }

        // An empty round list also stops here before the players and lists are created, so common
        // stays null.
        if (outList == null || outList.size() == 0) {
            return;
        }

        leftImgList = new ArrayList<>();
        rightImgList = new ArrayList<>();
        common = new AudioPlayCommon(context);
        playBackground = new AudioPlayBackground(context);

        index = 0;
        // With isFirst true, setGameWarData shows the first word silently, and the Lottie listener
        // plays its audio once the opener ends.
        isFirst = true;
        setGameWarData();
        lottieGameStarCommon.playAnimation();
    }

    private void setListener() {
        ivGameWarBack.setOnClickListener(view -> finish());
        if (common != null) {
        common.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                // Playback finished: stop polling and empty the ring.
                mHandler.removeMessages(PROGRESS_CIRCLE);
                xcpGameWarPro.setProgress(0);
            }

            @Override
            public void setPlayOnPrepared() {
                // A new clip is ready: drop any pending poll and reset the ring before polling
                // starts again, so two poll chains never run at once.
                if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                    mHandler.removeMessages(PROGRESS_CIRCLE);
                    xcpGameWarPro.setProgress(0);    // 设置进度
                }
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });
        }

        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            // Acts once the fraction reaches 1.0. It hides the opening overlay, clears isFirst and
            // plays the current word, which the silent first round left for this point.
            if (animation.getAnimatedFraction() == 1.0f) {
                if (lottieGameStarCommon.isAnimating()) {
                    lottieGameStarCommon.cancelAnimation();
                }
                llGameStarCommon.setVisibility(View.GONE);
                isFirst = false;
                if (outItem == null) {
                    return;
                }
                common.PlayMedia(outItem.getAudioUrl(), false);
            }
        });

        tvGameWarResultQuit.setOnClickListener(view -> finish());
        tvGameWarResultPlayAgain.setOnClickListener(view -> {
            llGameWarResultBg.setVisibility(View.GONE);
            llGameStarCommon.setVisibility(View.VISIBLE);
            lottieGameStarCommon.playAnimation();

            // Replay resets the round and both scores and runs the opener again; isFirst is set
            // before setGameWarData so the first word again waits for the animation.
            index = 0;
            leftScore = 0;
            rightScore = 0;
            tvGameWarLeftScore.setText(""+leftScore);
            tvGameWarRightScore.setText(""+rightScore);
            isFirst = true;
            setGameWarData();
        });

        // Tapping the listen area replays the current word's audio; it does nothing before a round
        // has been loaded.
        rlGameWarLisenter.setOnClickListener(view -> {
            if (outItem == null) {
                return;
            }
            common.PlayMedia(outItem.getAudioUrl(), false);
        });
    }

    private void setGameWarData() {
        // Requires index < outList.size(); initData and replay set index to 0 only after the list
        // has been checked as non-empty, and the animation end checks the bound before calling
        // this.
        outItem = outList.get(index);
        if (outItem != null) {

            // Unlocks taps and swaps the result face back to the audio panel for the new round.
            clickLimit = false;
            llGameWarWordAudio.setVisibility(View.VISIBLE);
            ivGameWarShowFace.setVisibility(View.GONE);

            List<GameArchery> apiLessonWordWarChildOuts = outItem.getApiLessonWordWarChildOuts();
            // On a round with no choices it toasts and returns, leaving taps unlocked and the
            // previous round's pictures in the rows.
            if (apiLessonWordWarChildOuts == null || apiLessonWordWarChildOuts.size() == 0) {
                ToastUtils.showShort(context, getString(R.string.msg_data_error));
                return;
            }
            if (leftImgList.size() != 0) {
                leftImgList.clear();
            }
            if (rightImgList.size() != 0) {
                rightImgList.clear();
            }

            // Each child becomes two items with the same image, one per side. Letters follow
            // position, A, B and C for the first three. For example, three children give left
            // [A,B,C] and right [A,B,C]. A fourth or later child gets no letter from this loop.
            for (int i=0; i<apiLessonWordWarChildOuts.size(); i++) {
                WordWarImg wordWarImg = new WordWarImg();
                WordWarImg wordWarImg1 = new WordWarImg();

                wordWarImg.setImageUrl(apiLessonWordWarChildOuts.get(i).getImgUrl());
                wordWarImg.setLeft(true);
                wordWarImg1.setImageUrl(apiLessonWordWarChildOuts.get(i).getImgUrl());
                wordWarImg1.setLeft(false);

                if (i == 0) {
                    wordWarImg.setAnswer("A");
                    wordWarImg1.setAnswer("A");
                } else if(i == 1) {
                    wordWarImg.setAnswer("B");
                    wordWarImg1.setAnswer("B");
                } else if(i == 2) {
                    wordWarImg.setAnswer("C");
                    wordWarImg1.setAnswer("C");
                }
                leftImgList.add(wordWarImg);
                rightImgList.add(wordWarImg1);
            }

            setLeftAdapter();
            setRightAdapter();
            tvGameWarWord.setText(outItem.getWord());

            // Later rounds play their audio at once; the first round waits for the opener.
            if (!isFirst) {
                common.PlayMedia(outItem.getAudioUrl(), false);
            }

        } else {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
        }

    }

    private void setLeftAdapter() {
        // The first call creates the adapter and a horizontal layout. Later calls hand the same
        // list object back through setNewData, which refreshes the row after the list is refilled
        // or after a tap changes its items' flags.
        if (leftAdapter == null) {
            leftAdapter = new GameWarImgAdapter(R.layout.gamewarimg_item, leftImgList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvGameWarLeft.setLayoutManager(linearLayoutManager);
            rvGameWarLeft.setAdapter(leftAdapter);
        } else {
            leftAdapter.setNewData(leftImgList);
        }

        // The click listener is set again on every call and passes the left list and true to the
        // shared handler.
        leftAdapter.setOnItemClickListener((adapter, view, position) -> ClickImgCommon(position, leftImgList, true));
    }

    private void setRightAdapter() {
        if (rightAdapter == null) {
            rightAdapter = new GameWarImgAdapter(R.layout.gamewarimg_item, rightImgList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvGameWarRight.setLayoutManager(linearLayoutManager);
            rvGameWarRight.setAdapter(rightAdapter);
        } else {
            rightAdapter.setNewData(rightImgList);
        }

        // Same as the left row, but taps report the right list and false.
        rightAdapter.setOnItemClickListener((adapter, view, position) -> ClickImgCommon(position, rightImgList, false));
    }

    private void ClickImgCommon(int position, List<WordWarImg> mImgList, boolean isLeft) {
        // Any later tap in either row is ignored until setGameWarData unlocks the next round.
        if (clickLimit) {
            return;
        }
        clickLimit = true;

        WordWarImg wordWarImg = mImgList.get(position);
        wordWarImg.setChoiced(true);
        llGameWarWordAudio.setVisibility(View.GONE);
        ivGameWarShowFace.setVisibility(View.VISIBLE);

        // The tapped letter is compared with the round's answer letter. For example, with answer
        // "B", a left tap at position 1 ("B") scores for left, and a left tap at position 0 ("A")
        // scores for right.
        if (wordWarImg.getAnswer().equals(outItem.getAnswer())) {
            //选择正确
            wordWarImg.setTureTyple(1);
            ivGameWarShowFace.setImageResource(R.mipmap.wordwar_xiaolian);
            if (isLeft) {
                setScoreAnimation(rlGameWarLeftScore);
                leftScore++;
            } else {
                rightScore++;
                setScoreAnimation(rlGameWarRightScore);
            }
        } else {
            // Marks the tapped item wrong, which the adapter shows as a cross; 1 shows a tick and
            // 0 shows no tip.
            wordWarImg.setTureTyple(2);
            if (isLeft) {
                rightScore++;
                setScoreAnimation(rlGameWarRightScore);
            } else {
                leftScore++;
                setScoreAnimation(rlGameWarLeftScore);
            }
            // Only the tapped row's list is searched, so the correct choice gets its tick in that
            // row alone.
            for (WordWarImg wordWarImg1 : mImgList) {
                if (wordWarImg1.getAnswer().equals(outItem.getAnswer())) {
                    wordWarImg1.setTureTyple(1);
                }
            }
            ivGameWarShowFace.setImageResource(R.mipmap.wordwar_kulian);
        }

        // Both bottom panels bounce on every tap, whichever side answered.
        setBottomAnimation(llGameWarLeftBg);
        setBottomAnimation(llGameWarRightBg);
        tvGameWarLeftScore.setText(""+leftScore);
        tvGameWarRightScore.setText(""+rightScore);

        // Only the tapped side's list changed, so only that row is refreshed.
        if (isLeft) {
            setLeftAdapter();
        } else {
            setRightAdapter();
        }

    }

    private void setScoreAnimation(RelativeLayout rlScore) {
        // Lifts the score badge 100 px and drops it back over 800 ms.
        ObjectAnimator scoreAnimation = ObjectAnimator.ofFloat(rlScore, "translationY", 0, -100, 0);
        scoreAnimation.setDuration(800);
        scoreAnimation.start();
        // The listener is added after start; the end callback still arrives because the animation
        // runs over later frames. Each tap starts exactly one score animation, so each round
        // advances once.
        scoreAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                index++;
                // More rounds remain: load the next one. Otherwise show the result.
                if (index < outList.size()) {
                    setGameWarData();
                } else {
                    //答题结束，显示结果

                    if (leftScore > rightScore){
                        tvGameWarResultScore.setBackgroundResource(R.mipmap.wordwar_lvdui1);
                        tvGameWarResultScore.setText(""+leftScore);
                        tvGameWarResultScore.setTextColor(Color.parseColor("#c0f554"));
                    } else {
                        tvGameWarResultScore.setBackgroundResource(R.mipmap.wordwar_huangdui1);
                        tvGameWarResultScore.setText(""+rightScore);
                        tvGameWarResultScore.setTextColor(Color.parseColor("#fbe065"));
                    }
                    // Without a stage id, the result shows with play-again available, and read
                    // information is reported when getStaus() is 2.
                    if (TextUtils.isEmpty(queryTemplateOut.getStageId())) {
                        llGameWarResultBg.setVisibility(View.VISIBLE);
                        playBackground.PlayAudio("gamecomplete.mp3", true);

                        if (queryTemplateOut.getStaus() == 2) {
                            StringTUtils.ReportReadInformation(queryTemplateOut, context);
                        }
                        return;
                    }
                    // When stars were already earned, the result shows without play-again and no
                    // star animation runs.
                    if (queryTemplateOut.getStarNum() != 0) {
                        llGameWarResultBg.setVisibility(View.VISIBLE);
                        tvGameWarResultPlayAgain.setVisibility(View.GONE);
                        playBackground.PlayAudio("gamecomplete.mp3", true);
                        return;
                    }

                    // Otherwise the star animation starts: a total of 1 passes 0, and any other
                    // total is passed as it is.
                    if (queryTemplateOut.getTotalStarsNum() == 1) {
                        startPlayStarAnimation(0);
                    } else {
                        startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }

    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();

        // Overrides the base class hook to upload this module's stars. onSuccess sets the star
        // count to 1, so a later finish in this screen takes the already-earned branch. onComplete
        // shows the result without play-again.
        CommonMethodKt.uploadPathWay(mContext, 1, queryTemplateOut.getModuleId(), 1, 2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
            @Override
            public void onSuccess() {
                queryTemplateOut.setStarNum(1);
            }

            @Override
            public void onComplete() {
                llGameWarResultBg.setVisibility(View.VISIBLE);
                tvGameWarResultPlayAgain.setVisibility(View.GONE);
                playBackground.PlayAudio("gamecomplete.mp3", true);
            }
        });

    }

    private void setBottomAnimation(LinearLayout llGameBottom) {
        // Drops the panel 180 px and back over 800 ms; it has no listener, so it never advances
        // rounds.
        ObjectAnimator wrongAnimation = ObjectAnimator.ofFloat(llGameBottom, "translationY", 0, 180, 0);
        wrongAnimation.setDuration(800);
        wrongAnimation.start();
    }


    /**
     * Renders one choice: a frame colour by side, a chosen overlay, the picture loaded by Glide
     * with a placeholder, and a tick or cross chosen from the item's result value.
     */
    private class GameWarImgAdapter extends BaseQuickAdapter<WordWarImg, BaseViewHolder> {

        public GameWarImgAdapter(int layoutResId, List<WordWarImg> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WordWarImg item) {
            if (item == null) {
                return;
            }
            if (item.isLeft()) {
                helper.setBackgroundRes(R.id.ivGameWarItemImgKuang, R.drawable.rectangle_st_95c82e_7);
            } else {
                helper.setBackgroundRes(R.id.ivGameWarItemImgKuang, R.drawable.rectangle_st_ffcf02_7);
            }

            helper.setVisible(R.id.ivGameWarItemBg, item.isChoiced());

            ImageView ivGameWarItemImg = helper.getView(R.id.ivGameWarItemImg);

            // Uses the application context, so image loads follow the application's lifecycle
            // rather than this activity's.
            Glide.with(context.getApplicationContext())
                    .load(item.getImageUrl())
                    .placeholder(R.mipmap.zhanweitu)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivGameWarItemImg);

            if (item.getTureTyple() == 0) {
                helper.setVisible(R.id.ivGameWarItemAnserTip, false);
            } else if (item.getTureTyple() == 1) {
                helper.setVisible(R.id.ivGameWarItemAnserTip, true);
                helper.setImageResource(R.id.ivGameWarItemAnserTip, R.mipmap.wordwar_dui);
            } else if (item.getTureTyple() == 2) {
                helper.setVisible(R.id.ivGameWarItemAnserTip, true);
                helper.setImageResource(R.id.ivGameWarItemAnserTip, R.mipmap.wordwar_cuo);
            }
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CIRCLE:
                    // Polling stops by itself once playback ends, because no next message is sent.
                    if (!common.isMediaPlaying()) {
                        return;
                    }
                    int currentPosition = common.getMediaCurrentTime(); // 获取当前音乐播放的位置
                    int maxStep = common.getMediaDurationTime();
                    // Multiplies before dividing so integer division keeps the percentage. For
                    // example, 1500 of 3000 gives 150000 / 3000 = 50.
                    int progress = currentPosition * 100 / maxStep;
                    xcpGameWarPro.setProgress(progress);    // 设置进度
                    // Schedules the next poll 100 ms later; this keeps the loop going while audio
                    // plays.
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                    break;
            }
        }
    };

    /**
     * Message code shared by the audio callbacks and the Handler to start, stop and reschedule
     * polling.
     */
    private static final int PROGRESS_CIRCLE = 0x00;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // common and playBackground are created together in initData, so checking common covers
        // both.
        if (common != null) {
            common.DestroyUtils();
            playBackground.DeleteMediaPlayer();
        }

        // Removes pending polls so the Handler does not touch the progress bar after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
