/*
 * Runs a two-choice picture game: each round loads a left and a right image, plays a prompt clip,
 * and lets the player tap one image or drag it onto a middle target. The chosen side is checked
 * against the item's answer ("A" for left, "B" for right), and a success or error animation plays.
 * When that animation ends, the game either moves on, repeats the round, or shows the result.
 * Rounds are driven by index and outItem. A Handler loop moves the circular progress bar while
 * audio plays. The moveLeft/moveRight flags let only one image be dragged at a time.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.imageUtils.GlideCircleTransform;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.util.List;

public class RollerCoastersActivity extends BaseActivity {

    /**
     * Only message type the progress Handler handles; each such message redraws the circular bar
     * once and schedules the next.
     */
    private static final int PROGRESS_CIRCLE = 0;

    @BindView(R.id.rlrollercoastersBg)
    RelativeLayout rlrollercoastersBg;
    @BindView(R.id.rlArcheryLisenter)
    RelativeLayout rlArcheryLisenter;
    @BindView(R.id.xcpRollerCoastPro)
    XCRoundProgressBar xcpRollerCoastPro;
    @BindView(R.id.cmtRollerCoastTime)
    Chronometer cmtRollerCoastTime;
    @BindView(R.id.ivRollerCoastBack)
    ImageView ivRollerCoastBack;
    @BindView(R.id.tvRollerCoastNumber)
    TextView tvRollerCoastNumber;
    @BindView(R.id.rlRollerCoastLeft)
    RelativeLayout rlRollerCoastLeft;
    @BindView(R.id.rlRollerCoastMiddle)
    RelativeLayout rlRollerCoastMiddle;
    @BindView(R.id.rlRollerCoastRight)
    RelativeLayout rlRollerCoastRight;
    @BindView(R.id.ivRollerCoastLeft)
    ImageView ivRollerCoastLeft;
    @BindView(R.id.ivRollerCoastRight)
    ImageView ivRollerCoastRight;
    @BindView(R.id.ivRollerCoastMiddle)
    ImageView ivRollerCoastMiddle;

    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;

    @BindView(R.id.tvRollerCoastTitle)
    TextView tvRollerCoastTitle;

    @BindView(R.id.llRollerCoastAnimation)
    RelativeLayout llRollerCoastAnimation;

    @BindView(R.id.lavRollerCoastSucc)
    LottieAnimationView lavRollerCoastSucc;
    @BindView(R.id.lavRollerCoastError)
    LottieAnimationView lavRollerCoastError;
    @BindView(R.id.lavRollerCoastWait)
    LottieAnimationView lavRollerCoastWait;

    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;

    /**
     * index is the zero-based round in outList, and outItem is outList.get(index); both are read
     * by the touch, click and audio listeners.
     */
    private Context context;
    private QueryTemplateOut queryTemplateOut;
    private List<TemplateOutList> outList;
    private TemplateOutList outItem;
    private int index;

    private AudioPlayCommon playCommon;
    private AudioPlayBackground playBackground;

    /**
     * True while the intro star animation is pending or playing, so setRollerCoastersData loads
     * images but holds back the prompt audio until the intro ends and plays it.
     */
    private boolean isFirstInto = false;

    /**
     * Drag state shared by both touch listeners: press time, grab point inside the view, last
     * computed position, and the parent's screen offset.
     */
    private long startTime ,endTime;
    private float firstClickX,firstClickY;
    private float positionX, positionY;
    private float tempX , tempY;
    /**
     * Mutual-exclusion flags: while one side is being dragged, the other side's listener swallows
     * every event.
     */
    private boolean moveLeft = false;
    private boolean moveRight = false;

    /**
     * Home positions of the left and right views and the centre point of the middle target, plus
     * screen width and height as drag bounds; all are filled once after the first layout.
     */
    private float[] left;
    private float[] middle;
    private float[] right;
    private int[] bgLoacal;
    private float width3;
    private float height3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roller_coasters);
        // Binding must come before initView, because initView reads and writes the bound views.
        ButterKnife.bind(this);
        context = this;
        // initView has to run first: it creates playCommon, and setListener registers a callback
        // on it.
        initView();
        setListener();
        //开始播放背景音乐
        BgAudioKt.addRandomBgAudio(this);
    }

    private void initView() {

        // The players are created before any early return, so setListener and OnDestroyUi can use
        // them even when the intent carries no data.
        playCommon = new AudioPlayCommon(context);
        playBackground = new AudioPlayBackground(context);

        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        // With no template in the intent, the screen stays empty; outItem stays null, so the
        // replay-audio tap and the intro-end handler do nothing.
        if (queryTemplateOut == null) return;

        outList = queryTemplateOut.getList();

        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle()))
            tvRollerCoastTitle.setText(queryTemplateOut.getQueryTempTitle());

        // An empty list also leaves outItem null, and the pre-draw listener below is never added,
        // so middle stays null and both touch listeners ignore input.
        if (outList == null || outList.size() == 0) return;

        index = 0;
        isFirstInto = true;
        // isFirstInto is set first, so this first load does not start the prompt audio.
        setRollerCoastersData();

        // Status 2 with a guide URL shows the guide dialog first and starts the intro only from
        // its callback; otherwise the intro starts at once.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2){
             /*播放指导视频*/
            new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, confirm) -> {
                 /*开启游戏第一次进入播放音频的动画*/
                lottieGameStarCommon.playAnimation();
            }).show();
        } else lottieGameStarCommon.playAnimation();

        // Home positions can only be read after layout, so a one-shot pre-draw listener captures
        // them and removes itself on its first call.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getAllHeightWidth();
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false skips this single frame; the listener is already gone, so later
                // frames draw normally.
                return false;
            }
        });
    }

    private void setListener() {
        // Both players are released before finishing; onDestroy releases them again.
        ivRollerCoastBack.setOnClickListener(v -> {
            OnDestroyUi();
            finish();
        });

        tvGameOnLResultQuit.setOnClickListener(v -> {
            OnDestroyUi();
            finish();
        });

        // Play-again resets to round 0 with isFirstInto set, so audio waits for the replayed
        // intro, whose end also restarts the chronometer from zero.
        tvGameOnLResultPlayAgain.setOnClickListener(v -> {
            llGameOnLResult.setVisibility(View.GONE);
            isFirstInto = true;
            index = 0;
            setRollerCoastersData();
            lottieGameStarCommon.playAnimation();
            llGameStarCommon.setVisibility(View.VISIBLE);
        });

        // Tapping the listen area replays the current prompt. Pending progress ticks are cleared
        // first so only one loop runs once the new clip is prepared.
        rlArcheryLisenter.setOnClickListener(v -> {
            if (outItem == null) return;
            xcpRollerCoastPro.setProgress(0);
            if (mHandler.hasMessages(PROGRESS_CIRCLE))
                mHandler.removeMessages(PROGRESS_CIRCLE);
            playCommon.PlayMedia(outItem.getAudioUrl(),false);
        });

        // Completion resets the bar and stops the loop; prepared starts the loop, which keeps
        // going while isMediaPlaying is true.
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                xcpRollerCoastPro.setProgress(0);
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnPrepared() {
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });

        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            float cVaule = animation.getAnimatedFraction();
            // Work is done only on the final frame (fraction exactly 1). Cancelling and hiding the
            // overlay there makes it run once per intro.
            if (cVaule == 1f){
                isFirstInto = false;
                lottieGameStarCommon.cancelAnimation();
                llGameStarCommon.setVisibility(View.GONE);

                if (outItem == null) return;
                /*开启游戏，播放音频，及开始计时*/
                playCommon.PlayMedia(outItem.getAudioUrl(),false);
                // Resetting the base to now makes the chronometer count elapsed game time from the
                // moment play begins.
                cmtRollerCoastTime.setBase(SystemClock.elapsedRealtime());
                cmtRollerCoastTime.start();
            }
        });

        // The success and error animations both report their end here at fraction 1. The overlay
        // is hidden before nextGame decides whether to advance or repeat the round.
        lavRollerCoastSucc.addAnimatorUpdateListener(animator -> {
            float cVaule = animator.getAnimatedFraction();
            if (cVaule == 1){
                llRollerCoastAnimation.setVisibility(View.GONE);
                if (lavRollerCoastSucc.isAnimating())
                    lavRollerCoastSucc.cancelAnimation();
                //继续下一张
                nextGame(lavRollerCoastSucc);
            }
        });

        lavRollerCoastError.addAnimatorUpdateListener(animator -> {
            float cVaule = animator.getAnimatedFraction();
            if (cVaule == 1){
                llRollerCoastAnimation.setVisibility(View.GONE);
                if (lavRollerCoastError.isAnimating())
                    lavRollerCoastError.cancelAnimation();
                //错误，继续下一张
                nextGame(lavRollerCoastError);
            }
        });
        // Only the left and right views are draggable; the middle view is just a drop target.
        DragOnListenerLeft(rlRollerCoastLeft);
        DragOnListenerRight(rlRollerCoastRight);
    }

    /**
     * Loads the round at index. Callers must keep index within outList's bounds, because get is
     * called without a range check.
     */
    private void setRollerCoastersData(){
        outItem = outList.get(index);
        if (outItem == null){
            ToastUtils.showShort(context,getString(R.string.msg_data_error));
            return;
        }
        // ClickOnListner hides the chosen image, so both sides are shown again at the start of
        // every round.
        if (rlRollerCoastLeft.getVisibility() == View.INVISIBLE)
            rlRollerCoastLeft.setVisibility(View.VISIBLE);
        if (rlRollerCoastRight.getVisibility() == View.INVISIBLE)
            rlRollerCoastRight.setVisibility(View.VISIBLE);

        tvRollerCoastNumber.setText((index + 1) + "/" + outList.size());
        Glide.with(context.getApplicationContext()).load(outItem.getLeftImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRollerCoastLeft);
        Glide.with(context.getApplicationContext()).load(outItem.getRightImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRollerCoastRight);
        // The middle target is reset to a plain drawable, clearing the image dropped in the
        // previous round.
        Glide.with(context.getApplicationContext())
                .load(R.drawable.rectangle_so_ffffff_10)
                .transform(new GlideCircleTransform(context.getApplicationContext())).into(ivRollerCoastMiddle);
        /*防止播放语音重叠*/
        if (isFirstInto) return;
        // When not in the intro, any running progress loop is stopped before the next clip starts,
        // so ticks from the old clip cannot overlap.
        xcpRollerCoastPro.setProgress(0);
        if (mHandler.hasMessages(PROGRESS_CIRCLE))
            mHandler.removeMessages(PROGRESS_CIRCLE);
        playCommon.PlayMedia(outItem.getAudioUrl(), false);
    }
    /**
     * Drag-or-tap handling for the left image. Touches are refused while the right side is active
     * or before the home positions exist. The listener consumes every event.
     */
    private void DragOnListenerLeft(RelativeLayout rlRollerCoastLeft){
        rlRollerCoastLeft.setOnTouchListener((v, event) -> {
            /*检查是否有正在触摸的其他view*/
            if (moveRight || middle == null) return true;
            // Masking the action removes the pointer index bits, so multi-touch actions still map
            // to these cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_DOWN:
                    moveLeft = true;
                    firstClickX = event.getX();
                    firstClickY = event.getY();
                    // rawX - x is the view's left edge on screen, and subtracting v.getX() leaves
                    // the parent's screen offset. Example: parent at 100, view at 50, touch 20
                    // into the view gives rawX 170 and tempX 100.
                    tempX = event.getRawX() - event.getX() - v.getX();
                    tempY = event.getRawY() - event.getY() - v.getY();
                    startTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // New X in parent coordinates keeps the grab point under the finger;
                    // continuing the example, rawX 250 gives 250 - 20 - 100 = 130.
                    positionX = event.getRawX() - firstClickX - tempX;
                    positionY = event.getRawY() - firstClickY - tempY;
                    Log.e("打印操作：","移动的位置:" + positionX + " --- " + positionY);
                    // A position touching or past any screen edge snaps the view back to its home
                    // spot instead of following the finger.
                    if (positionX <= 0 || positionY <= 0 ||
                            positionX + v.getWidth() >= width3 || positionY + v.getHeight() >= height3) {
                        v.setX(left[0]);
                        v.setY(left[1]);
                    } else {
                        v.setX(positionX);
                        v.setY(positionY);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    /*检查是否有正在触摸的其他view*/
                    if (moveRight) return true;
                    endTime = System.currentTimeMillis();
                    // Shorter than 100 ms and under 15 px of travel counts as a tap. Otherwise it
                    // is a drop, accepted only when the middle centre point lies inside the
                    // dragged view's rectangle at its last move position. In both cases the view
                    // is then put back home.
                    if ((endTime - startTime) < 100 && Math.abs(event.getX() - firstClickX) < 15
                            && Math.abs(event.getY() - firstClickY) < 15 ){
                        /*点击事件，处理数据*/
                        Log.e("打印操作：","间隔时间" + (endTime - startTime) + " --- 移动的位置X"
                         + (Math.abs(event.getX() - firstClickX)) + " --- " + Math.abs(event.getY() - firstClickY));

                        ClickOnListner(rlRollerCoastLeft);
                    } else if (middle[0] <= positionX + v.getWidth() && middle[0] >= positionX
                            && middle[1] <= positionY + v.getHeight() && middle[1] >= positionY) {
                        /*拖动事件比较位置*/
                        ClickOnListner(rlRollerCoastLeft);
                    }
                    /*复位到原位置*/
                    v.setX(left[0]);
                    v.setY(left[1]);
                    // Clearing the flag releases the lock so the right image can be dragged again.
                    moveLeft = false;
                    break;

                // A cancelled gesture only returns the view home; no choice is made.
                case MotionEvent.ACTION_CANCEL:
                    v.setX(left[0]);
                    v.setY(left[1]);
                    moveLeft = false;
                    break;
            }
            return true;
        });
    }

    /**
     * Mirror of the left handler for the right image, using the right home position and the
     * moveRight flag.
     */
    private void DragOnListenerRight(RelativeLayout rlRollerCoastRight){
        rlRollerCoastRight.setOnTouchListener((v, event) -> {
            /*检查是否有正在触摸的其他view*/
            if (moveLeft || middle == null) return true;
            // Same mask-based dispatch and coordinate math as the left handler.
            switch (event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_DOWN:
                    moveRight = true;
                    firstClickX = event.getX();
                    firstClickY = event.getY();
                    tempX = event.getRawX() - event.getX() - v.getX();
                    tempY = event.getRawY() - event.getY() - v.getY();
                    startTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_MOVE:
                    positionX = event.getRawX() - firstClickX - tempX;
                    positionY = event.getRawY() - firstClickY - tempY;

                    Log.e("打印操作：","移动的位置:" + positionX + " --- " + positionY);

                    if (positionX <= 0 || positionY <= 0 ||
                            positionX + v.getWidth() >= width3 || positionY + v.getHeight() >= height3) {
                        v.setX(right[0]);
                        v.setY(right[1]);
                    } else {
                        v.setX(positionX);
                        v.setY(positionY);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    /*检查是否有正在触摸的其他view*/
                    if (moveLeft) return true;
                    // Same tap rule (under 100 ms and 15 px) and drop rule (middle centre inside
                    // the view) as on the left.
                    endTime = System.currentTimeMillis();
                    if ((endTime - startTime) < 100
                            && Math.abs(event.getX() - firstClickX) < 15
                            && Math.abs(event.getY() - firstClickY) < 15){
                        /*点击事件，处理数据*/
                        Log.e("打印操作：","间隔时间" + (endTime - startTime) + " --- 移动的位置X"
                                + (Math.abs(event.getX() - firstClickX)) + " --- " + Math.abs(event.getY() - firstClickY));

                        ClickOnListner(rlRollerCoastRight);
                    } else if (middle[0] <= positionX + v.getWidth() && middle[0] >= positionX
                            && middle[1] <= positionY + v.getHeight() && middle[1] >= positionY) {
                        /*拖动事件比较位置*/
                        ClickOnListner(rlRollerCoastRight);
                    }
                    /*复位到原位置*/
                    v.setX(right[0]);
                    v.setY(right[1]);
                    moveRight = false;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    v.setX(right[0]);
                    v.setY(right[1]);
                    moveRight = false;
                    break;
            }
            return true;
        });
    }

    /**
     * Makes a choice: the picked side is hidden, its image is shown circular in the middle, and it
     * is judged against the answer code, "A" for left and "B" for right.
     */
    private void ClickOnListner(RelativeLayout relativeLayout){
        relativeLayout.setVisibility(View.INVISIBLE);
        if (relativeLayout == rlRollerCoastLeft){
            Glide.with(context.getApplicationContext()).load(outItem.getLeftImg()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(context.getApplicationContext())).into(ivRollerCoastMiddle);
            /*判断是否正确*/
            showAnimation(outItem.getAnswer().equals("A"));
        } else {
            Glide.with(context.getApplicationContext()).load(outItem.getRightImg()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(context.getApplicationContext())).into(ivRollerCoastMiddle);
            /*判断是否正确*/
            showAnimation(outItem.getAnswer().equals("B"));
        }
    }

    /**
     * Exactly one of the two result animations is visible before it plays. Its update listener
     * then drives nextGame when it reaches its final frame.
     */
    private void showAnimation(boolean isSuccess){
        if (isSuccess) {
            lavRollerCoastSucc.setVisibility(View.VISIBLE);
            if (lavRollerCoastError.getVisibility() == View.VISIBLE)
                lavRollerCoastError.setVisibility(View.GONE);
            lavRollerCoastSucc.playAnimation();
        } else {
            lavRollerCoastError.setVisibility(View.VISIBLE);
            if (lavRollerCoastSucc.getVisibility() == View.VISIBLE)
                lavRollerCoastSucc.setVisibility(View.GONE);
            lavRollerCoastError.playAnimation();
        }
        this.llRollerCoastAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Success advances index; error reloads the same round, so a wrong choice repeats that item
     * until it is answered correctly.
     */
    private void nextGame(LottieAnimationView lottieAnimationView){
        if (lottieAnimationView == lavRollerCoastSucc){
            index++;
            // Example: with three items, success on index 2 makes index 3, which is not below 3,
            // so the result branch runs.
            if (index < outList.size()){
                setRollerCoastersData();
            } else {
                // 显示游戏结果
                StringTUtils.setGameResult(cmtRollerCoastTime, tvGameOnLResultScore);

                // Without a stage id, the result box appears at once, and status 2 also reports
                // reading. With a stage id, a nonzero starNum shows the result with play-again
                // hidden. Otherwise the star animation starts, with 0 passed when the total is 1.
                if (TextUtils.isEmpty(queryTemplateOut.getStageId())) {
                    llGameOnLResult.setVisibility(View.VISIBLE);
                    playBackground.PlayAudio("gamecomplete.mp3", true);
                    if (queryTemplateOut.getStaus() == 2) {
                        //  上报阅读 pathWay
                        StringTUtils.ReportReadInformation(queryTemplateOut, context);
                    }
                } else {
                    if (queryTemplateOut.getStarNum() != 0) {
                        llGameOnLResult.setVisibility(View.VISIBLE);
                        tvGameOnLResultPlayAgain.setVisibility(View.GONE);
                        playBackground.PlayAudio("gamecomplete.mp3", true);
                        return;
                    }
                    //根据游戏结果，是否需要展示完成环节的星星，播放动画，默认后展示结果框
                    if (queryTemplateOut.getTotalStarsNum() == 1)
                        startPlayStarAnimation(0);
                    else {
                        startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                    }
                }
            }
        } else {
            // Error branch: index is unchanged and isFirstInto is false, so the same round reloads
            // and its prompt audio replays.
            setRollerCoastersData();
        }
    }


    /**
     * Runs on the main looper because it updates a view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case PROGRESS_CIRCLE:
                    // When playback has stopped, no further tick is scheduled, which ends the
                    // loop.
                    if (!playCommon.isMediaPlaying()) return;
                    // Integer percent of elapsed time; for example, 1500 of 6000 ms gives 1500 *
                    // 100 / 6000 = 25.
                    int duration = playCommon.getMediaCurrentTime() * 100 / playCommon.getMediaDurationTime();
                    xcpRollerCoastPro.setProgress(duration);
                    // Re-posting every 100 ms keeps the bar moving until the clip stops or
                    // completion removes the message.
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE,100);
                    break;
            }
        }
    };

    /**
     * Returns true unconditionally, for every caller.
     */
    @Override
    public boolean addStarAnimation() {
        return true;
    }

    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        // After the star animation, the path-way upload is sent with the template's module id and
        // total stars. The screen finishes in onComplete.
        CommonMethodKt.uploadPathWay(mContext, 1, queryTemplateOut.getModuleId(), 1, 2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
            @Override
            public void onComplete() {
                finish();
            }

            @Override
            public void onSuccess() {
                // A successful upload records starNum 1 on the in-memory template.
                queryTemplateOut.setStarNum(1);
            }
        });
    }

    /**
     * Captures layout-dependent geometry once; the touch listeners refuse input until middle is
     * set here.
     */
    private void getAllHeightWidth(){
        left = new float[2];
        left[0] = rlRollerCoastLeft.getX();
        left[1] = rlRollerCoastLeft.getY();

        right = new float[2];
        right[0] = rlRollerCoastRight.getX();
        right[1] = rlRollerCoastRight.getY();

        middle = new float[2];
        middle[0] = rlRollerCoastMiddle.getX();
        middle[1] = rlRollerCoastMiddle.getY();
        // middle becomes the target's centre; getWidth is an int, so width/2 truncates (a width of
        // 201 adds 100).
        middle[0] += rlRollerCoastMiddle.getWidth()/2;
        middle[1] += rlRollerCoastMiddle.getHeight()/2;

        bgLoacal = new int[2];
        rlrollercoastersBg.getLocationInWindow(bgLoacal);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Full display size serves as the drag bound in both touch listeners.
        width3 = dm.widthPixels;
        height3 = dm.heightPixels;
    }
    /**
     * Releases both audio players; called from the back and quit buttons and from onDestroy.
     */
    private void OnDestroyUi() {
        playCommon.DestroyUtils();
        playBackground.DeleteMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        // Pending progress ticks are removed before the players are released, so no tick queries a
        // released player.
        mHandler.removeCallbacksAndMessages(null);
        OnDestroyUi();
        super.onDestroy();
    }
}
