/*
 * A drag-and-drop fill-in-the-blank word game played over rounds read from a template passed in
 * the launching intent. Each round shows a sentence with blanks and plays its audio. Up to seven
 * word tiles then slide from their resting places to randomly chosen target positions. The player
 * must drag the tiles onto the sentence in the order of the round's word list. The touch listener
 * and the drag listener share the dragged tile and the isTure flag. Tile and target positions are
 * measured once in a pre-draw pass, and the end of the star intro animation starts the timer, the
 * audio and the tile movement.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.DragEvent;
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
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.online.GameFroggerMonkey;
import com.belvitia.lelstudent.entity.online.HideSeeAnim;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen that runs the game; each tile is the Bg layout, Lottie text and Lottie animation with the
 * same number, grouped in GetControlCoordinates.
 */
public class HideAndSeekActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.lavHideAndSeeAnim1)
    LottieAnimationView lavHideAndSeeAnim1;
    @BindView(R.id.lavHideAndSeeAnim2)
    LottieAnimationView lavHideAndSeeAnim2;
    @BindView(R.id.lavHideAndSeeAnim3)
    LottieAnimationView lavHideAndSeeAnim3;
    @BindView(R.id.lavHideAndSeeAnim4)
    LottieAnimationView lavHideAndSeeAnim4;
    @BindView(R.id.lavHideAndSeeAnim5)
    LottieAnimationView lavHideAndSeeAnim5;
    @BindView(R.id.lavHideAndSeeAnim6)
    LottieAnimationView lavHideAndSeeAnim6;
    @BindView(R.id.lavHideAndSeeAnim7)
    LottieAnimationView lavHideAndSeeAnim7;
    @BindView(R.id.ivHideAndSeeBack)
    ImageView ivHideAndSeeBack;
    @BindView(R.id.tvHideAndSeeNumber)
    TextView tvHideAndSeeNumber;
    /**
     * These seven text views are used only for their window positions, which become the tiles'
     * drop-off targets.
     */
    @BindView(R.id.tvHideAndSeeText1)
    TextView tvHideAndSeeText1;
    @BindView(R.id.tvHideAndSeeText2)
    TextView tvHideAndSeeText2;
    @BindView(R.id.tvHideAndSeeText3)
    TextView tvHideAndSeeText3;
    @BindView(R.id.tvHideAndSeeText4)
    TextView tvHideAndSeeText4;
    @BindView(R.id.tvHideAndSeeText5)
    TextView tvHideAndSeeText5;
    @BindView(R.id.tvHideAndSeeText6)
    TextView tvHideAndSeeText6;
    @BindView(R.id.tvHideAndSeeText7)
    TextView tvHideAndSeeText7;
    @BindView(R.id.tvHideAndSeeTitle)
    TextView tvHideAndSeeTitle;
    /**
     * Shows the sentence with blanks and is the only drop target; correct drops replace its blanks
     * one at a time.
     */
    @BindView(R.id.tvHideAndSeeText)
    TextView tvHideAndSeeText;
    @BindView(R.id.tvHideAndSeeLottie1)
    TextView tvHideAndSeeLottie1;
    @BindView(R.id.tvHideAndSeeLottie2)
    TextView tvHideAndSeeLottie2;
    @BindView(R.id.tvHideAndSeeLottie3)
    TextView tvHideAndSeeLottie3;
    @BindView(R.id.tvHideAndSeeLottie4)
    TextView tvHideAndSeeLottie4;
    @BindView(R.id.tvHideAndSeeLottie5)
    TextView tvHideAndSeeLottie5;
    @BindView(R.id.tvHideAndSeeLottie6)
    TextView tvHideAndSeeLottie6;
    @BindView(R.id.tvHideAndSeeLottie7)
    TextView tvHideAndSeeLottie7;
    @BindView(R.id.rlHideAndSeeBg1)
    RelativeLayout rlHideAndSeeBg1;
    @BindView(R.id.rlHideAndSeeBg2)
    RelativeLayout rlHideAndSeeBg2;
    @BindView(R.id.rlHideAndSeeBg3)
    RelativeLayout rlHideAndSeeBg3;
    @BindView(R.id.rlHideAndSeeBg4)
    RelativeLayout rlHideAndSeeBg4;
    @BindView(R.id.rlHideAndSeeBg5)
    RelativeLayout rlHideAndSeeBg5;
    @BindView(R.id.rlHideAndSeeBg6)
    RelativeLayout rlHideAndSeeBg6;
    @BindView(R.id.rlHideAndSeeBg7)
    RelativeLayout rlHideAndSeeBg7;
    /**
     * Tapping here replays the current round's audio.
     */
    @BindView(R.id.rlHideAndSeeLisenter)
    RelativeLayout rlHideAndSeeLisenter;
    /**
     * Shown between rounds; tapping ivNext loads the round that index already points to.
     */
    @BindView(R.id.rlTipsNext)
    RelativeLayout rlTipsNext;

    @BindView(com.melvivik.lelstudent.R.id.ivNext)
    ImageView ivNext;


    /**
     * Intro overlay; when its animation reaches the end, the round actually starts.
     */
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;

    /**
     * Current round in outList; it is advanced only when every word of a round has been placed.
     */
    private int index;
    /**
     * Position in words of the next word the player must drop, so the order of the words list is
     * the required drag order.
     */
    private int indexWord;
    /**
     * Window coordinates of the seven target text views in random order; entry i is where tile i
     * is sent.
     */
    private List<int[]> localTextList;
    /**
     * Records for all seven tiles with their resting window coordinates; rebuilt only in the
     * pre-draw pass.
     */
    private List<HideSeeAnim> lottieAnimationList;
    /**
     * View over the first N tiles in use this round, where N is the smaller of the word count and
     * seven.
     */
    private List<HideSeeAnim> lottieAnimationListIndex;
    private List<TemplateOutList> outList;
    private TemplateOutList out;
    private List<GameFroggerMonkey> words;
    /**
     * Result of the latest drop: set by the drop handler, read on drag end to hide or restore the
     * tile, and cleared on every touch down.
     */
    private boolean isTure;
    private AudioPlayCommon playCommon;
    private AudioPlayBackground playClick;
    /**
     * True until the pre-draw pass has measured positions; while true, setHideAndSeekData skips
     * the audio because the intro's end plays it.
     */
    private boolean isFirst = true;
    /**
     * Time of the last accepted touch down, used to ignore a second touch within 50 ms.
     */
    private long start = 0;
    private QueryTemplateOut queryTemplateOut;
    @BindView(R.id.llHideAndSeeNotId)
    LinearLayout llHideAndSeeNotId;
    @BindView(R.id.rlHideAndSeeBg1NotId)
    RelativeLayout rlHideAndSeeBg1NotId;
    @BindView(R.id.rlHideAndSeeBg2NotId)
    RelativeLayout rlHideAndSeeBg2NotId;
    @BindView(R.id.rlHideAndSeeBg3NotId)
    RelativeLayout rlHideAndSeeBg3NotId;
    @BindView(R.id.rlHideAndSeeBg4NotId)
    RelativeLayout rlHideAndSeeBg4NotId;
    @BindView(R.id.tvHideAndSeeBaseLineNotId)
    TextView tvHideAndSeeBaseLineNotId;
    /**
     * Ring that follows playCommon's playback position.
     */
    @BindView(R.id.xcpHideAndSeePro)
    XCRoundProgressBar xcpHideAndSeePro;
    /**
     * Started when the intro ends and read by setGameResult for the final result.
     */
    @BindView(R.id.cmtHideAndSeeTime)
    Chronometer cmtHideAndSeeTime;


    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    private static final int PROGRESS_CIRCLE = 0;
    /**
     * Progress poll: each message sets the ring and schedules the next one 100 ms later, so the
     * ring updates about ten times a second; e.g. 1500 ms into a 6000 ms clip gives 25.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                // Returning without rescheduling ends the polling loop once playback stops.
                if (!playCommon.isMediaPlaying()) {
                    return;
                }
                int percent = playCommon.getMediaCurrentTime() * 100 / playCommon.getMediaDurationTime();
                xcpHideAndSeePro.setProgress(percent);//设置圆形进度条
                mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData, which writes to them; playCommon is created in initData
        // before any early return, so setListener can register on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_and_seek);
        ButterKnife.bind(this);
        context = HideAndSeekActivity.this;
        initData();
        setListener();
        BgAudioKt.addRandomBgAudio(HideAndSeekActivity.this);
    }

    private void initData() {
        playCommon = new AudioPlayCommon(context);
        playClick = new AudioPlayBackground(context);
        // Without this extra, the round lists stay null and no round is loaded.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) {
            return;
        }
        outList = queryTemplateOut.getList();
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
            tvHideAndSeeTitle.setText(queryTemplateOut.getQueryTempTitle());
        }

        // An empty round list stops here, so outList.get is never called on it.
        if(outList==null||outList.size()==0){
            return;
        }
        localTextList = new ArrayList<>();
        lottieAnimationList = new ArrayList<>();
        lottieAnimationListIndex = new ArrayList<>();
        words = new ArrayList<>();
        index = 0;
        // With isFirst still true, this loads the first round silently and defers tile setup to
        // the pre-draw pass.
        setHideAndSeekData();


        // The intro plays over the board; the update listener in setListener reacts to its end.
        if (llGameStarCommon.getVisibility() == View.GONE) {
            llGameStarCommon.setVisibility(View.VISIBLE);
        }
        lottieGameStarCommon.playAnimation();

        // The guide video dialog appears only with a non-empty URL and status 2; its callback does
        // nothing.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            ComDialogPlayGuide comDialogPlayGuide = new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, confirm) -> {
            });
            comDialogPlayGuide.show();
        }
    }


    private void setListener() {
        // Loads the next round, then moves each tile to its target and makes it draggable. Because
        // isFirst is false by now, setHideAndSeekData fills lottieAnimationListIndex
        // synchronously, so the loop sees the new round's tiles.
        ivNext.setOnClickListener(v -> {
            rlTipsNext.setVisibility(View.GONE);
            setHideAndSeekData();
            if (lottieAnimationListIndex == null) {
                return;
            }
            for (int i = 0; i < lottieAnimationListIndex.size(); i++) {
                HideSeeAnim hideSeeAnim = lottieAnimationListIndex.get(i);

                RelativeLayout relaMove = hideSeeAnim.getRelaMove();
                setMove(relaMove, i);

                TextView textViewMove = hideSeeAnim.getTextViewMove();
                setOnTouchListener(relaMove, textViewMove);
            }

        });

        // Back and Quit both release audio, stop the timer and clear polling before closing.
        ivHideAndSeeBack.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });

        tvGameOnLResultQuit.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });

        // Restarts from the first round behind a fresh intro; setting isFirst makes
        // GetControlCoordinates register a new pre-draw pass that measures positions again.
        tvGameOnLResultPlayAgain.setOnClickListener(v -> {
            llGameOnLResult.setVisibility(View.GONE);

            lottieGameStarCommon.playAnimation();
            llGameStarCommon.setVisibility(View.VISIBLE);
            isFirst = true;
            index = 0;
            setHideAndSeekData();

        });


        rlHideAndSeeLisenter.setOnClickListener(v -> {
            if (out == null) {
                return;
            }
            playCommon.PlayMedia(out.getAudioUrl(), false);
        });


        // Called on every animation frame, but acts only when the fraction reaches 1, i.e. at the
        // end.
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1) {
                llGameStarCommon.setVisibility(View.GONE);
                if (lottieGameStarCommon.isAnimating()) {
                    lottieGameStarCommon.cancelAnimation();
                }
                // Timer reset to zero so the result measures only the play time.
                cmtHideAndSeeTime.setBase(SystemClock.elapsedRealtime());//计时器清零
                cmtHideAndSeeTime.start();

                playCommon.PlayMedia(out.getAudioUrl(), false);

                if (lottieAnimationListIndex == null) {
                    return;
                }
                // Tile i goes to target i; because localTextList was shuffled, each tile lands on
                // a random target.
                for (int i = 0; i < lottieAnimationListIndex.size(); i++) {
                    HideSeeAnim hideSeeAnim = lottieAnimationListIndex.get(i);

                    RelativeLayout relaMove = hideSeeAnim.getRelaMove();
                    setMove(relaMove, i);

                    TextView textViewMove = hideSeeAnim.getTextViewMove();
                    setOnTouchListener(relaMove, textViewMove);
                }
            }
        });

        // On completion the ring is reset and polling stops; on prepared any pending poll is
        // removed first, so only one polling loop runs per clip.
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                xcpHideAndSeePro.setProgress(0);
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnPrepared() {
                if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                    xcpHideAndSeePro.setProgress(0);
                    mHandler.removeMessages(PROGRESS_CIRCLE);
                }
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });

        setTextViewDragListen();
    }


    private void setHideAndSeekData() {
        // The round at index is read without a range check; callers keep index below
        // outList.size().
        out = outList.get(index);
        if (out == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        indexWord = 0;
        // words stays in list order for checking drops; the shuffled copy below only decides which
        // label each tile shows.
        words = out.getApiLessonHoodManBlindrChildOuts();
        String word = out.getWord();
        if (!TextUtils.isEmpty(word)) {
            word = FragmentChoseUtils.ReplaceStringbyText(word);
            tvHideAndSeeText.setText(word);
        }
        // For example, index 0 with 3 rounds shows "1/3".
        tvHideAndSeeNumber.setText((index + 1) + "/" + outList.size());

        List<GameFroggerMonkey> wordRedom = new ArrayList<>();
        wordRedom.addAll(words);
        // Skipped on the first load because the intro's end plays this audio.
        if (!isFirst) {
            playCommon.PlayMedia(out.getAudioUrl(), false);
        }
        Collections.shuffle(wordRedom);
        GetControlCoordinates(wordRedom);
    }

    /*控件移动 到坐标位置*/
    private void setMove(RelativeLayout relaMove, int position) {
        // The offset is the target minus the tile's resting position, raised by 20 dp; e.g. target
        // (300, 500), tile (100, 400), 20 dp = 60 px gives a shift of 200 and 40. Both axes
        // animate together from zero over one second, and the animators are kept on the tile
        // record.
        HideSeeAnim hideSeeAnim = lottieAnimationListIndex.get(position);
        int wideth = localTextList.get(position)[0] - hideSeeAnim.getLocation()[0];
        int height = localTextList.get(position)[1] - hideSeeAnim.getLocation()[1] - AppUtils.dpToPx(context, 20f);

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(relaMove, "translationX", 0, wideth);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(relaMove, "translationY", 0, height);

        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);//两个动画同时开始
        animatorSet.setDuration(1000);
        animatorSet.start();


        hideSeeAnim.setObjectAnimatorX(objectAnimatorX);
        hideSeeAnim.setObjectAnimatorY(objectAnimatorY);
    }

    private void setTextViewDragListen() {
        tvHideAndSeeText.setOnDragListener((v, event) -> {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Only plain-text drags are accepted; returning false here means the sentence
                    // gets no further events for that drag.
                    return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

                case DragEvent.ACTION_DRAG_ENTERED:
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                case DragEvent.ACTION_DROP:
                    // Drops are handled only at positive coordinates inside the sentence view.
                    if (event.getX() > 0 && event.getY() > 0) {
                        ClipData.Item item = event.getClipData().getItemAt(0);
                        String textDrag = item.getText().toString();
                        if (TextUtils.isEmpty(textDrag)) {
                            isTure = false;
                            return true;
                        }
                        LogUtil.e("HideAndSee", textDrag);
                        // A matching word advances indexWord, resets the tile's translation to its
                        // resting place (it is hidden on drag end) and fills the first blank; e.g.
                        // "I _____  a _____  " with "see" becomes "I   see a _____  ".
                        if (indexWord < words.size()) {
                            GameFroggerMonkey gameFroggerMonkey = words.get(indexWord);
                            String wordDrag = gameFroggerMonkey.getWord();
                            if (wordDrag.equals(textDrag)) {
                                isTure = true;
                                indexWord++;
                                rlDrag.setTranslationX(0f);
                                rlDrag.setTranslationY(0f);
                                String word = tvHideAndSeeText.getText().toString();
                                String replace = word.replaceFirst("_____  ", "  " + textDrag);
                                tvHideAndSeeText.setText(replace);
                            } else {
                                isTure = false;
                                return true;
                            }
                        }
                    }
                    break;


                // If the last drop matched, the tile stays hidden; once indexWord equals the word
                // count, the round is done. Either the next-round tip is shown with index already
                // advanced, or on the final round the status-2 report is sent, the completion
                // sound plays and the result panel opens. A failed drop restores the tile's
                // padding and visibility.
                case DragEvent.ACTION_DRAG_ENDED:
                    if (isTure) {
                        rlDrag.setVisibility(View.INVISIBLE);
                        if (indexWord == words.size()) {
                            if (index < outList.size() - 1) {
                                index++;
                                rlTipsNext.setVisibility(View.VISIBLE);
                            } else {
                                if (queryTemplateOut.getStaus() == 2) {
                                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
                                }
                                playClick.PlayAudio("gamecomplete.mp3", true);
                                StringTUtils.setGameResult(cmtHideAndSeeTime, tvGameOnLResultScore);
                                llGameOnLResult.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        tvDrag.setPadding(0, AppUtils.dpToPx(context, 43f), 0, 0);
                        rlDrag.setVisibility(View.VISIBLE);
                    }
                    return true;

                default:
                    return false;
            }
            return true;
        });
    }

    /**
     * The tile being dragged, set on touch down so the drag listener can hide, reset or restore
     * it.
     */
    private RelativeLayout rlDrag;
    private TextView tvDrag;

    private void setOnTouchListener(RelativeLayout relaMove, TextView textViewMove) {
        // On touch down, a tile hides itself and starts a system drag whose plain-text clip is its
        // label, with the tile view as the drag shadow. A touch within 50 ms of the last one is
        // ignored, and isTure is cleared so an abandoned drag counts as a miss.
        relaMove.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (System.currentTimeMillis() - start < 50) {
                        return true;
                    }
                    start = System.currentTimeMillis();
                    isTure = false;
                    rlDrag = relaMove;
                    tvDrag = textViewMove;
                    textViewMove.setPadding(0, 0, 0, 0);
                    relaMove.setVisibility(View.INVISIBLE);

                    ClipData.Item item = new ClipData.Item(textViewMove.getText().toString());
                    ClipData mClipData = new ClipData(
                            null,
                            new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                            item);
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                    v.startDrag(mClipData, shadowBuilder, null, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // Padding goes back to the same 43 dp top inset the tiles use at rest.
                    textViewMove.setPadding(0, AppUtils.dpToPx(context, 43f), 0, 0);

                    break;
            }
            return false;
        });
    }


    private void GetControlCoordinates(List<GameFroggerMonkey> wordRedom) {
        // On first load, measuring waits until just before the next draw so layout has given every
        // view its real window position. The listener removes itself, so the measurement runs once
        // per registration, and returning false cancels that one frame's draw.
        if (isFirst) {
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    isFirst = false;
                    lottieAnimationList.clear();
                    localTextList.clear();
                    getLottieAnimationIndex(rlHideAndSeeBg1, tvHideAndSeeLottie1, lavHideAndSeeAnim1);
                    getLottieAnimationIndex(rlHideAndSeeBg2, tvHideAndSeeLottie2, lavHideAndSeeAnim2);
                    getLottieAnimationIndex(rlHideAndSeeBg3, tvHideAndSeeLottie3, lavHideAndSeeAnim3);
                    getLottieAnimationIndex(rlHideAndSeeBg4, tvHideAndSeeLottie4, lavHideAndSeeAnim4);
                    getLottieAnimationIndex(rlHideAndSeeBg5, tvHideAndSeeLottie5, lavHideAndSeeAnim5);
                    getLottieAnimationIndex(rlHideAndSeeBg6, tvHideAndSeeLottie6, lavHideAndSeeAnim6);
                    getLottieAnimationIndex(rlHideAndSeeBg7, tvHideAndSeeLottie7, lavHideAndSeeAnim7);

                    getLocalTextIndex(tvHideAndSeeText1);
                    getLocalTextIndex(tvHideAndSeeText2);
                    getLocalTextIndex(tvHideAndSeeText3);
                    getLocalTextIndex(tvHideAndSeeText4);
                    getLocalTextIndex(tvHideAndSeeText5);
                    getLocalTextIndex(tvHideAndSeeText6);
                    getLocalTextIndex(tvHideAndSeeText7);
                    // All seven tiles and targets are recorded before the labels are filled, so
                    // index i in both lists refers to matching slots.
                    setLottieAnimationShowByWord(wordRedom);
                    getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        } else {
            // Later rounds reuse the positions measured earlier.
            setLottieAnimationShowByWord(wordRedom);
        }
    }

    private void setLottieAnimationShowByWord(List<GameFroggerMonkey> wordRedom) {
        // N is capped at the tile count; e.g. 5 words use tiles 1 to 5, while 9 words use all 7
        // and the last two shuffled words get no tile.
        int size = wordRedom.size();
        if (size > lottieAnimationList.size()) {
            size = lottieAnimationList.size();
        }
        // subList returns a view backed by lottieAnimationList, not a separate list.
        lottieAnimationListIndex = lottieAnimationList.subList(0, size);
        if (lottieAnimationListIndex == null) {
            return;
        }
        for (int i = 0; i < lottieAnimationListIndex.size(); i++) {
            HideSeeAnim hideSeeAnim = lottieAnimationListIndex.get(i);
            hideSeeAnim.getTextViewMove().setText(wordRedom.get(i).getWord());
            // Each tile in use gets its label, the resting 43 dp top padding, visibility and its
            // Lottie animation; tiles beyond N keep whatever state they had.
            hideSeeAnim.getTextViewMove().setPadding(0, AppUtils.dpToPx(context, 43f), 0, 0);
            hideSeeAnim.getRelaMove().setVisibility(View.VISIBLE);
            hideSeeAnim.getLavAnim().playAnimation();
        }
    }

    private void getLottieAnimationIndex(RelativeLayout relativeLayout, TextView textView, LottieAnimationView lottieAnimationView) {
        // Records the tile's window position before any translation has been applied, which
        // setMove uses as the starting point.
        int[] location = new int[2];
        HideSeeAnim hideSeeAnim = new HideSeeAnim();
        relativeLayout.getLocationInWindow(location);
        hideSeeAnim.setRelaMove(relativeLayout);
        hideSeeAnim.setTextViewMove(textView);
        hideSeeAnim.setLavAnim(lottieAnimationView);
        hideSeeAnim.setLocation(location);
        lottieAnimationList.add(hideSeeAnim);
    }

    private void getLocalTextIndex(TextView textView) {
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        // Shuffling after each addition leaves the seven targets in random order once all are
        // added.
        localTextList.add(location);
        Collections.shuffle(localTextList);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; onDestroyUI then releases the audio and timer.
        super.onBackPressed();
        onDestroyUI();
    }

    private void onDestroyUI() {
        // Stopping the timer and removing pending polls keeps the handler from updating the ring
        // after the screen closes.
        playCommon.DestroyUtils();
        cmtHideAndSeeTime.stop();
        if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
            mHandler.removeMessages(PROGRESS_CIRCLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Also runs after onBackPressed, so the same cleanup can be called twice.
        onDestroyUI();
        super.onDestroy();
    }

}
