/*
 * Runs a word-building racing game. The intent supplies a template whose list holds one item per
 * round, each with a word and an audio URL. For each round, setGameRacingData builds the word's
 * letters as a dim bottom row and as shuffled, scattered letters on the track. A one-shot pre-draw
 * pass then records the car's start position and each letter's bounds. Dragging the car sends
 * every move to IsCompareWordTrue, which lights the next bottom letter when the car's centre
 * crosses the matching letter and moves to the next round once all are lit; after the last round
 * it shows results or a star animation whose end uploads progress.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.RacingMBTv;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.AppUtils;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameRacingActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.rlGameRacinWord)
    RelativeLayout rlGameRacinWord;
    @BindView(R.id.ivGameRacinCar)
    ImageView ivGameRacinCar;
    @BindView(R.id.llGameRacinWordQureShow)
    LinearLayout llGameRacinWordQureShow;
    @BindView(R.id.ivGameRacingBack)
    ImageView ivGameRacingBack;
    @BindView(R.id.tvGameRacingTitle)
    TextView tvGameRacingTitle;
    @BindView(R.id.tvGameRacingNumber)
    TextView tvGameRacingNumber;
    @BindView(R.id.cmtGameRacingTime)
    Chronometer cmtGameRacingTime;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(com.melvivik.lelstudent.R.id.xcpGameRacingPro)
    XCRoundProgressBar xcpGameRacingPro;
    @BindView(R.id.rlGameRacingLisenter)
    RelativeLayout rlGameRacingLisenter;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;

    /**
     * Rounds from the template; index is the current round and wordIndex is the next bottom letter
     * still waiting to be lit.
     */
    private List<TemplateOutList> outList;
    /**
     * Bottom row letters in word order and scattered track letters; both are cleared and rebuilt
     * for every round.
     */
    private List<RacingMBTv> tvBottomTvList, tvMoveTvList;
    /**
     * width/height are the screen size in pixels, used to bound letter placement; w/h are the
     * car's measured size, used to find its centre during hit tests.
     */
    private int width, height, w, h;
    private Context context;
    private int index, wordIndex;
    private TemplateOutList outItem;
    /**
     * isCanMove starts false and only becomes true on a touch release, and it is reset to false
     * after each round, so the first gesture of each round only arms dragging. isFirstIntoPlay
     * holds the first round's audio back until the start animation finishes.
     */
    private boolean isFirstInto, isCanMove, isFirstIntoPlay;
    /**
     * firstClickX/Y is the grab point inside the car, tempX/Y is the offset between raw screen
     * coordinates and the car's X/Y, and ex/ey is the previous raw point used for heading.
     */
    private float firstClickX, firstClickY, ex, ey, tempX, tempY;
    /**
     * Window coordinates of the car after layout, used to put it back at the start after each
     * round.
     */
    private int[] carLocation;
    /**
     * lastWord and lastTime let a hit on the same letter within 100 ms be ignored.
     */
    private String lastWord;
    private long lastTime;
    private AudioPlayCommon playCommon;
    private AudioPlayBackground playClick;
    private QueryTemplateOut queryTemplateOut;
    private static final int PROGRESS_CIRCLE = 0;
    /**
     * Polls playback while audio plays: each PROGRESS_CIRCLE message sets the ring and schedules
     * the next one 100 ms later. The chain stops on the first poll after playback stops.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CIRCLE://启动圆形进度条
                    if (!playCommon.isMediaPlaying()) return;
                    // Integer percentage of current position over duration; for example, 1500 of
                    // 6000 ms gives 1500*100/6000 = 25.
                    int now = (playCommon.getMediaCurrentTime()) * 100 / playCommon.getMediaDurationTime();
                    xcpGameRacingPro.setProgress(now);
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before initView, which reads the bound views.
        setContentView(R.layout.activity_game_racing);
        ButterKnife.bind(this);
        context = this;
        initView();
        setListener();
        BgAudioKt.addRandomBgAudio(this);
    }

    private void initView() {
        playCommon = new AudioPlayCommon(context);
        playClick = new AudioPlayBackground(context);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        // Without a template the activity stays blank; the lists and carLocation stay unset, so no
        // round data is ever built.
        if (queryTemplateOut == null) return;
        outList = queryTemplateOut.getList();
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle()))
            tvGameRacingTitle.setText(queryTemplateOut.getQueryTempTitle());
        // An empty round list also stops here, after the title has already been set.
        if (outList == null || outList.size() == 0) return;
        tvBottomTvList = new ArrayList<>();
        tvMoveTvList = new ArrayList<>();
        carLocation = new int[2];
        isFirstInto = true;
        isFirstIntoPlay = true;
        index = 0;
        // When a guide video exists and the status is 2, the start animation and the first round
        // wait until the guide dialog's callback runs.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2)
            new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, confirm) -> {
                lottieGameStarCommon.playAnimation();
                setGameRacingData();
            }).show();
        else {
            lottieGameStarCommon.playAnimation();
            setGameRacingData();
        }
    }

    private void setListener() {
        // Back and quit both release the players before finishing.
        ivGameRacingBack.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });
        tvGameOnLResultQuit.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });

        // Replay resets to the first round and sets isFirstIntoPlay again, so that round's audio
        // waits for the start animation. The data is loaded before the animation starts so outItem
        // is ready when the animation ends.
        tvGameOnLResultPlayAgain.setOnClickListener(v -> {
            llGameOnLResult.setVisibility(View.GONE);
            index = 0;
            isFirstIntoPlay = true;
            setGameRacingData();
            lottieGameStarCommon.playAnimation();
            llGameStarCommon.setVisibility(View.VISIBLE);
        });

        // Tapping the listen area replays the current round's audio.
        rlGameRacingLisenter.setOnClickListener(v -> {
            if (outItem != null) {
                playCommon.PlayMedia(outItem.getAudioUrl(), false);
            }
        });

        // At fraction 1, the start overlay is hidden, the timer restarts from zero, and, for the
        // first round only, the round audio starts.
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1) {
                llGameStarCommon.setVisibility(View.GONE);
                if (lottieGameStarCommon.isAnimating()) {
                    lottieGameStarCommon.cancelAnimation();
                }
                cmtGameRacingTime.setBase(SystemClock.elapsedRealtime());
                cmtGameRacingTime.start();
                if (outItem == null) return;
                if (isFirstIntoPlay) {// 设置音频播放要放在这里面
                    isFirstIntoPlay = false;
                    playCommon.PlayMedia(outItem.getAudioUrl(), false);
                }
            }
        });

        // Completion stops polling and empties the ring. Prepared restarts polling from zero, so a
        // replay that interrupts playback does not leave two polling chains.
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                mHandler.removeMessages(PROGRESS_CIRCLE);
                xcpGameRacingPro.setProgress(0);
            }

            @Override
            public void setPlayOnPrepared() {
                if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                    xcpGameRacingPro.setProgress(0);
                    mHandler.removeMessages(PROGRESS_CIRCLE);
                }
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });

        ivGameRacinCar.setOnTouchListener(this);
    }

    /**
     * Consumes every touch on the car. DOWN records offsets; MOVE places the car so the grab point
     * stays under the finger, turns it toward the motion, and runs the hit test. UP arms dragging.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstClickX = event.getX();
                firstClickY = event.getY();
                ex = (int) firstClickX;
                ey = (int) firstClickY;
                // Raw position minus the local touch point minus the view's X leaves the parent's
                // on-screen offset, which MOVE subtracts back out.
                tempX = event.getRawX() - event.getX() - v.getX();
                tempY = event.getRawY() - event.getY() - v.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the first release of a round, moves are swallowed without moving the car.
                if (!isCanMove) return true;
                float x1 = event.getRawX();
                float y1 = event.getRawY();
                float x = event.getRawX() - firstClickX - tempX;
                float y = event.getRawY() - firstClickY - tempY;
                v.setX(x);
                v.setY(y);
                // atan2 takes dx then dy, so the angle is measured from straight down. A move
                // straight right gives 90, so the rotation is 90; a move straight up gives 180, so
                // the rotation is 0.
                float rotationAngle = (float) (Math.atan2(x1 - ex, y1 - ey) * 180 / Math.PI);
                v.setRotation(180 - rotationAngle);
                IsCompareWordTrue(x, y, v);
                ex = x1;
                ey = y1;
                break;
            case MotionEvent.ACTION_UP:
                isCanMove = true;
                break;
        }
        return true;
    }

    /**
     * Checks one drag position against the track letters. Completion is detected on the first move
     * after the last letter is lit, not when it is lit.
     */
    private void IsCompareWordTrue(float x, float y, View v) {
        if (index >= outList.size()) return;
        // The round is done: the car goes back to its start, unrotated, and dragging is disarmed
        // until the next release.
        if (wordIndex >= tvBottomTvList.size()) {
            index++;
            isCanMove = false;
            ivGameRacinCar.setX(carLocation[0]);
            ivGameRacinCar.setY(carLocation[1]);
            ivGameRacinCar.setRotation(0);
            if (index < outList.size())
                setGameRacingData();
            else {
                // After the last round, the elapsed time is written to the score view. Without a
                // stage id, results show at once and status 2 also reports reading. With a stage
                // id, a template that already has a star shows results without replay; otherwise
                // the star animation runs, called with 0 when the total is 1 and with the total
                // otherwise.
                StringTUtils.setGameResult(cmtGameRacingTime, tvGameOnLResultScore);// 设置时间
                if (TextUtils.isEmpty(queryTemplateOut.getStageId())) {
                    llGameOnLResult.setVisibility(View.VISIBLE);
                    playClick.PlayAudio("gamecomplete.mp3", true);
                    if (queryTemplateOut.getStaus() == 2) {
                        StringTUtils.ReportReadInformation(queryTemplateOut, context);
                    }
                } else {
                    if (queryTemplateOut.getStarNum() != 0) {
                        llGameOnLResult.setVisibility(View.VISIBLE);
                        tvGameOnLResultPlayAgain.setVisibility(View.GONE);
                        playClick.PlayAudio("gamecomplete.mp3", true);
                    } else {
                        if (queryTemplateOut.getTotalStarsNum() == 1) {
                            startPlayStarAnimation(0);
                        } else {
                            startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                        }
                    }
                }
            }
            return;
        }
        // Only the next letter of the word counts; crossing any other letter does nothing.
        String tvStr = tvBottomTvList.get(wordIndex).getWord();
        for (int i = 0; i < tvMoveTvList.size(); i++) {
            float right = tvMoveTvList.get(i).getLocalMid()[0];
            float bottom = tvMoveTvList.get(i).getLocalMid()[1];
            float left = tvMoveTvList.get(i).getLocal()[0];
            float top = tvMoveTvList.get(i).getLocal()[1];
            // The car's centre (X/Y plus half its size) must lie inside the letter's box, taken
            // from its margin corner and bottom-right corner. The letter must also still be
            // visible, and the first such match in the list is taken when a letter repeats.
            if (left <= x + w / 2 && x + w / 2 <= right && top <= y + h / 2 && y + h / 2 < bottom)
                if (tvMoveTvList.get(i).getTvMB().getVisibility() == View.VISIBLE)
                    if (tvStr.equals(tvMoveTvList.get(i).getWord())) {
                        // lastTime starts at 0, so the first hit always passes the time test and
                        // the null lastWord is never compared.
                        if (System.currentTimeMillis() - lastTime <= 100 && lastWord.equals(tvStr)) {
                            return;
                        }
                        lastTime = System.currentTimeMillis();
                        lastWord = tvStr;
                        // Lighting means full alpha in the bottom row and hiding the track letter,
                        // so the same letter cannot match twice.
                        tvBottomTvList.get(wordIndex).getTvMB().setAlpha(1f);
                        tvMoveTvList.get(i).getTvMB().setVisibility(View.GONE);
                        wordIndex++;
                        return;
                    }
        }
    }

    /**
     * After the star animation, progress is uploaded. onSuccess sets the star count to 1, so a
     * later finish takes the no-animation branch. onComplete shows results without replay.
     */
    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        CommonMethodKt.uploadPathWay(mContext, 1, queryTemplateOut.getModuleId(), 1, 2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
            @Override
            public void onComplete() {
                llGameOnLResult.setVisibility(View.VISIBLE);
                tvGameOnLResultPlayAgain.setVisibility(View.GONE);
                playClick.PlayAudio("gamecomplete.mp3", true);
            }

            @Override
            public void onSuccess() {
                queryTemplateOut.setStarNum(1);
            }
        });
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }

    private void setGameRacingData() {
        // A null item or empty word shows an error toast and keeps the previous round's views.
        outItem = outList.get(index);
        if (outItem == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        if (TextUtils.isEmpty(outItem.getWord())) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        wordIndex = 0;
        // Round counter; the third of five rounds shows 3/5.
        tvGameRacingNumber.setText((index + 1) + "/" + outList.size());
        if (tvBottomTvList.size() != 0)
            tvBottomTvList.clear();
        if (tvMoveTvList.size() != 0)
            tvMoveTvList.clear();
        rlGameRacinWord.removeAllViews();
        llGameRacinWordQureShow.removeAllViews();
        List<Character> wordList = new ArrayList<>();
        List<int[]> randomList = new ArrayList<>();
        // The letter area leaves 240 dp of width and 100 dp of height unused. Both results divided
        // by 10 must be positive for nextInt.
        int isShowYW = width - AppUtils.dpToPx(context, 240);
        int isShowYH = height - AppUtils.dpToPx(context, 100);
        Random random = new Random();
        for (int i = 0; i < outItem.getWord().length(); i++) {
            char word = outItem.getWord().charAt(i);
            int[] point = new int[2];
            // Positions fall on a 10 px grid. With isShowYW = 1000, x = nextInt(100) + 12 gives
            // 12..111, a margin of 120..1110 px.
            int x = random.nextInt(isShowYW / 10) + 12;
            int y = random.nextInt(isShowYH / 10) + 5;
            // Each earlier point closer than 3 steps (30 px) in x triggers one new random x, and
            // the new value is not checked again against earlier points. y is never compared.
            for (int[] p : randomList) {
                if (Math.abs(p[0] - x) < 3) {
                    x = random.nextInt(isShowYW / 10) + 12;
                }
            }
            point[0] = x * 10;
            point[1] = y * 10;
            randomList.add(point);
            wordList.add(word);
            CreatBottomTextViewInfo(word);
        }
        // Letters are shuffled while positions keep their order, so each letter lands at a random
        // one of the positions.
        CreatMoveTextViewInfo(wordList, randomList);
        // Runs once, after the new letters are laid out, because sizes and locations are only
        // valid then. It removes itself and returns false, which skips that one frame.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isFirstInto = false;
                ivGameRacinCar.getLocationInWindow(carLocation);
                w = ivGameRacinCar.getWidth();
                h = ivGameRacinCar.getHeight();
                GetAllViewLocationCoordinate();
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        // Rounds after the first play their audio right away; the first round's audio comes from
        // the start animation listener.
        if (!isFirstIntoPlay)
            playCommon.PlayMedia(outItem.getAudioUrl(), false);
    }

    /**
     * 获取所有TextView坐标位置
     */
    private void GetAllViewLocationCoordinate() {
        // The bottom row's window coordinates are stored but are not read by the hit test.
        for (int i = 0; i < tvBottomTvList.size(); i++) {
            int[] location = new int[2];
            tvBottomTvList.get(i).getTvMB().getLocationInWindow(location);
            tvBottomTvList.get(i).setLocal(location);
        }

        // A track letter's local value is its margin corner; adding its measured size gives the
        // bottom-right corner, so this must run after layout.
        for (int i = 0; i < tvMoveTvList.size(); i++) {
            int[] local = tvMoveTvList.get(i).getLocal();
            int rightX = local[0] + tvMoveTvList.get(i).getTvMB().getWidth();
            int bottomY = local[1] + tvMoveTvList.get(i).getTvMB().getHeight();
            int[] mLocal = {rightX, bottomY};
            tvMoveTvList.get(i).setLocalMid(mLocal);
        }
    }

    /**
     * Pairs shuffled letter i with position i, placing it through top and left margins in the
     * track layout. The same position array becomes the letter's local corner.
     */
    private void CreatMoveTextViewInfo(List<Character> wordList, List<int[]> randomList) {
        Collections.shuffle(wordList);// 打乱数组下标
        for (int i = 0; i < wordList.size(); i++) {
            TextView textView = new TextView(context);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.setMargins(randomList.get(i)[0], randomList.get(i)[1], 0, 0);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setPadding(15, 0, 15, 0);
            textView.setTextSize(52);
            textView.setAlpha(1f);
            textView.setIncludeFontPadding(false);
            textView.setText(String.valueOf(wordList.get(i)));
            textView.setLayoutParams(textViewParams);
            rlGameRacinWord.addView(textView);
            RacingMBTv mb = new RacingMBTv();
            mb.setTvMB(textView);
            mb.setWord(String.valueOf(wordList.get(i)));
            mb.setLocal(randomList.get(i));
            tvMoveTvList.add(mb);
        }
    }

    /**
     * Bottom letters start at 0.2 alpha and are set to 1 when matched, showing progress through
     * the word.
     */
    private void CreatBottomTextViewInfo(char word) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTextSize(60);
        textView.setPadding((int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10));
        textView.setAlpha(0.2f);
        textView.setIncludeFontPadding(false);
        textView.setLayoutParams(textViewParams);
        textView.setText(String.valueOf(word));
        llGameRacinWordQureShow.addView(textView);
        RacingMBTv mb = new RacingMBTv();
        mb.setWord(String.valueOf(word));
        mb.setTvMB(textView);
        tvBottomTvList.add(mb);
    }

    /**
     * Releases both players and stops progress polling; the back and quit buttons and onDestroy call it.
     */
    private void onDestroyUI() {
        playCommon.DestroyUtils();
        playClick.DeleteMediaPlayer();
        if (mHandler.hasMessages(PROGRESS_CIRCLE))
            mHandler.removeMessages(PROGRESS_CIRCLE);
    }

    @Override
    protected void onDestroy() {
        // System-driven finishes also release the players here; the back and quit paths reach this
        // after their own release.
        onDestroyUI();
        super.onDestroy();
    }
}
