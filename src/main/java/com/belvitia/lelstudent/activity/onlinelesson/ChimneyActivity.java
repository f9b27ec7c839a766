/*
 * Runs a sorting game: cubes fall one at a time, and the player taps one of up to three chimneys
 * to drop each cube into the matching one. onCreate reads the round data from the intent, builds
 * three ChimneyItemHelper slots (left, mid, right), then plays an intro Lottie animation. When
 * that animation finishes, the first round starts. Each round, showChimney loads the round's
 * chimneys and cubes from ChimneyDataFactory and starts the fall. FallCubeManager callbacks decide
 * when taps count, and click checks each tap against the falling cube. When the fall is complete,
 * hideChimney moves on to the next round, and the last round ends in onGameEnd's result panel.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.chimney.ChimneyDataFactory;
import com.belvitia.lelstudent.view.chimney.ChimneyItemData;
import com.belvitia.lelstudent.view.chimney.ChimneyItemHelper;
import com.belvitia.lelstudent.view.chimney.ChimneyMediaManager;
import com.belvitia.lelstudent.view.chimney.CubeData;
import com.belvitia.lelstudent.view.chimney.FallCubeListener;
import com.belvitia.lelstudent.view.chimney.FallCubeManager;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ChimneyActivity extends BaseActivity implements FallCubeListener{
    ChimneyMediaManager mediaManager;
    @BindView(R.id.xcpGameChimneyPro)
    XCRoundProgressBar roundProgress;
    @BindView(R.id.tvChimneyLeft) TextView tvChimneyLeft;
    @BindView(R.id.tvChimneyMid) TextView tvChimneyMid;
    @BindView(R.id.tvChimneyRight) TextView tvChimneyRight;
    @BindView(R.id.rlChimneyLeft) RelativeLayout rlChimneyLeft;
    @BindView(R.id.rlChimneyMid) RelativeLayout rlChimneyMid;
    @BindView(R.id.rlChimneyRight) RelativeLayout rlChimneyRight;
    @BindView(R.id.iv_left) ImageView ivLeft;
    @BindView(R.id.iv_right) ImageView ivRight;
    @BindView(R.id.tvGameChimneyNumber) TextView tvIndex;
    @BindView(R.id.rl_left) RelativeLayout rlLeft;
    @BindView(R.id.rl_right) RelativeLayout rlRight;
    @BindViews({R.id.rl_left_item1, R.id.rl_left_item2, R.id.rl_left_item3})  List<RelativeLayout> viewsLeftParent;
    @BindViews({R.id.rl_mid_item1, R.id.rl_mid_item2, R.id.rl_mid_item3})
    List<RelativeLayout> viewsMidParent;
    @BindViews({R.id.rl_right_item1, R.id.rl_right_item2, R.id.rl_right_item3})
    List<RelativeLayout> viewsRightParent;
    @BindViews({R.id.iv_left_item1, R.id.iv_left_item2, R.id.iv_left_item3})  List<ImageView> viewsLeft;
    @BindViews({R.id.iv_mid_item1, R.id.iv_mid_item2, R.id.iv_mid_item3})
    List<ImageView> viewsMid;
    @BindViews({R.id.iv_right_item1, R.id.iv_right_item2, R.id.iv_right_item3})
    List<ImageView> viewsRight;
    @BindView(R.id.tvGameParentWarAnser) TextView tvGameOnLResultScore;
    @BindView(R.id.llGameParentWarResult) LinearLayout llGameParentWarResult;
    @BindView(R.id.ivGameParentWarAnImg) ImageView ivResultImg;
    @BindView(R.id.tvGameParentWarQuit) TextView tvGameParentWarQuit;
    @BindView(R.id.tvGameParentWarPlayAgain) TextView tvGameParentWarPlayAgain;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon) LinearLayout llGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon) LottieAnimationView lottieGameStarCommon;
    @BindView(R.id.cmtGameChimneyTime) Chronometer timeCount;

    /**
     * Always holds helperLeft, helperMid and helperRight in that order, so list position i maps to
     * data entry i.
     */
    List<ChimneyItemHelper> chimneyItemHelpers;
    List<ChimneyItemData> chimneyItemDatas;
    ChimneyItemHelper helperLeft;
    ChimneyItemHelper helperMid;
    ChimneyItemHelper helperRight;

    FallCubeManager fallCubeManager;
    /**
     * Count of rounds already started; also the data index of the next round handed to the
     * factory.
     */
    int index = 0;
    int maxIndex;
    /**
     * Stays false until FallCubeManager reports through onFallClickChanege that taps may count.
     */
    boolean isChimneyClickable;
    /**
     * Vertical offset of the chimney text from the fall area's top, passed to every startFall
     * call; it stays 0 until the window first gains focus.
     */
    float deadLineY;

    ChimneyDataFactory dataFactory;
    QueryTemplateOut queryTemplateOut;

    private final String TAG = "chimney";

    /**
     * Game duration in seconds, written by onGameEnd.
     */
    int totalTime;
    private String urlResultGif;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chimney);
        ButterKnife.bind(this);
        // init runs before the null check so that mediaManager and the helpers exist even without
        // game data, because onResume and onDestroy use them unconditionally.
        initData();
        init();
        // Without the extra, there is no intro animation and no FallCubeManager, so the screen
        // stays idle.
        if (queryTemplateOut == null) return;
        startLoading();
        initFallCubeManager();

    }

    private void initData() {
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut != null) {
            dataFactory = new ChimneyDataFactory(queryTemplateOut);
            urlResultGif = queryTemplateOut.getBook().getIpUrl();
            // One round per list entry.
            maxIndex = queryTemplateOut.getList().size();
        }
    }

    /**
     * Registers the left and right cube views and makes this activity the receiver of fall-start
     * and clickability callbacks.
     */
    private void initFallCubeManager() {
        fallCubeManager = new FallCubeManager(this);
        fallCubeManager.addDefaultCubView(rlLeft, ivLeft);
        fallCubeManager.addDefaultCubView(rlRight, ivRight);
        fallCubeManager.setListener(this);
    }
    private void startLoading() {
        // With no rounds, only the error toast appears and the game never starts.
        if (maxIndex == 0) {
            ToastUtils.showShort(this, getString(R.string.msg_get_game_data_error));
            return;
        }
        lottieGameStarCommon.playAnimation();
        // The listener is attached only once here. playAgain replays the same animation, so this
        // listener also restarts the game, which is why index and the chronometer base are reset
        // inside it.
        lottieGameStarCommon.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                // Acts only on the final frame of the animation.
                if(progress == 1.0f){
                    llGameStarCommon.setVisibility(View.GONE);
                    index = 0;
                    showChimney();
                    // onGameEnd measures the elapsed time from this base.
                    timeCount.setBase(SystemClock.elapsedRealtime());
                    timeCount.start();
                }
            }
        });

    }

    private void initTimeCount() {
        timeCount.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (SystemClock.elapsedRealtime() - chronometer.getBase() >= 3000000) {
                    chronometer.stop();
                    timeCount.setBase(SystemClock.elapsedRealtime());
                    totalTime+=3000;
                }
            }
        });
    }
    public void showChimney() {
        // The factory gets the index before it is incremented. In the first round of three, the
        // factory gets 0 and the counter shows "1/3".
        dataFactory.setIndex(index);
        index++;
        tvIndex.setText(index + "/" + maxIndex);
        // The cubes are handed over before the emptiness check; if the check fails, the toast
        // shows and neither the animation nor the fall starts, so the round stalls.
        fallCubeManager.setCubeDatas(dataFactory.getCubeDataList());
        chimneyItemDatas = dataFactory.getChimneyItemDataList();
        if (dataFactory.getChimneyItemDataList().size() == 0 || dataFactory.getCubeDataList().size() == 0){
            ToastUtils.showShort(this, getString(R.string.msg_get_game_data_error));
            return;
        }
        Animation showAnim = AnimationUtils.loadAnimation(this,R.anim.cimney_show);
        showAnim.setFillAfter(true);
        // The data list must hold at most three entries, one per helper. Entry 0 goes to the left
        // helper, entry 1 to the mid helper and entry 2 to the right helper.
        for (int i = 0; i < chimneyItemDatas.size(); i++) {
            chimneyItemHelpers.get(i).setData(chimneyItemDatas.get(i));
            chimneyItemHelpers.get(i).startAnimation(showAnim);
        }
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the chimneys that received data become visible and clickable. For example,
                // with two entries, the right chimney stays hidden and its text cannot be tapped.
                if (chimneyItemDatas.size() == 1) {
                    rlChimneyLeft.setVisibility(View.VISIBLE);
                    rlChimneyMid.setVisibility(View.INVISIBLE);
                    rlChimneyRight.setVisibility(View.INVISIBLE);
                    tvChimneyLeft.setClickable(true);
                    tvChimneyMid.setClickable(false);
                    tvChimneyRight.setClickable(false);
                } else if (chimneyItemDatas.size() == 2) {
                    rlChimneyLeft.setVisibility(View.VISIBLE);
                    rlChimneyMid.setVisibility(View.VISIBLE);
                    rlChimneyRight.setVisibility(View.INVISIBLE);

                    tvChimneyLeft.setClickable(true);
                    tvChimneyMid.setClickable(true);
                    tvChimneyRight.setClickable(false);
                } else if (chimneyItemDatas.size() == 3) {
                    rlChimneyLeft.setVisibility(View.VISIBLE);
                    rlChimneyMid.setVisibility(View.VISIBLE);
                    rlChimneyRight.setVisibility(View.VISIBLE);

                    tvChimneyLeft.setClickable(true);
                    tvChimneyMid.setClickable(true);
                    tvChimneyRight.setClickable(true);
                }
                // The fall starts only after the show animation ends, so the cubes never drop onto
                // hidden chimneys.
                fallCubeManager.startFall(deadLineY);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    public void hideChimney() {
        // Stops any cube audio still playing before the chimneys leave.
        mediaManager.stopPlayAudio();
        Animation hideAnim = AnimationUtils.loadAnimation(this,R.anim.cimney_hide);
        hideAnim.setFillAfter(false);
        // Only the helpers used this round are animated out.
        for (int i = 0; i < chimneyItemDatas.size(); i++) {
            chimneyItemHelpers.get(i).startAnimation(hideAnim);
        }
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlChimneyLeft.setVisibility(View.INVISIBLE);
                rlChimneyMid.setVisibility(View.INVISIBLE);
                rlChimneyRight.setVisibility(View.INVISIBLE);
                // All three helpers are cleared before the next round refills them.
                reset();
                // After the last round, index equals maxIndex (for example 3 of 3), so no new
                // round starts; onGameEnd has already run from vertifyFull.
                if (index < maxIndex) {
                    showChimney();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Returns true once the current fall is complete, after hiding the cube view. During the last
     * round, it also opens the result panel.
     */
    public boolean vertifyFull() {
        if (fallCubeManager.isFallCompleted()) {
            fallCubeManager.hide();
            // Because showChimney increments index before the round plays, index equals maxIndex
            // during the last round.
            if (index == maxIndex) {
                onGameEnd();
            }
            return true;
        }
        return false;
    }

    private void onGameEnd() {
        //上報讀書信息
        if (queryTemplateOut != null && queryTemplateOut.getStaus() == 2) {
            SharedPrefStuUtils.getInstance(this).putBoolean("REPORT_READ_UPDAPA", true);
            StringTUtils.ReportReadInformation(queryTemplateOut, this);//上传每个学员的阅读信息
        }
        timeCount.stop();
        // Converts milliseconds since the base set by the intro listener into whole seconds. For
        // example, 95400 ms becomes 95.
        totalTime = (int) ((SystemClock.elapsedRealtime() - timeCount.getBase()) / 1000);
        StringTUtils.setGameResult(totalTime, tvGameOnLResultScore);

        // Without a result URL, the bundled image is shown; otherwise the URL is loaded as a GIF
        // and its source data is cached on disk.
        if (TextUtils.isEmpty(urlResultGif)) {
            Glide.with(this).load(R.mipmap.sdshou).into(ivResultImg);
        }else{
            Glide.with(this).load(urlResultGif).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivResultImg);
        }
        llGameParentWarResult.setVisibility(View.VISIBLE);
        mediaManager.playResultSound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the background sound on every return to the foreground.
        mediaManager.playBg();
    }
    private void init(){
        chimneyItemHelpers = new ArrayList<>();
        mediaManager = new ChimneyMediaManager(this,roundProgress);

        rlChimneyLeft.setVisibility(View.INVISIBLE);
        rlChimneyMid.setVisibility(View.INVISIBLE);
        rlChimneyRight.setVisibility(View.INVISIBLE);
        helperLeft = new ChimneyItemHelper(viewsLeft,viewsLeftParent, this);
        helperLeft.bindParentView(rlChimneyLeft);
        helperLeft.bindTextView(tvChimneyLeft);
        helperMid = new ChimneyItemHelper(viewsMid,viewsMidParent, this);
        helperMid.bindParentView(rlChimneyMid);
        helperMid.bindTextView(tvChimneyMid);
        helperRight = new ChimneyItemHelper(viewsRight,viewsRightParent, this);
        helperRight.bindParentView(rlChimneyRight);
        helperRight.bindTextView(tvChimneyRight);
        chimneyItemHelpers.add(helperLeft);
        chimneyItemHelpers.add(helperMid);
        chimneyItemHelpers.add(helperRight);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Computed here because view positions are only known after layout, which has happened
            // by the time the window gains focus.
            deadLineY = tvChimneyMid.getTop() -rlLeft.getTop() ;
        }
    }

    @OnClick({R.id.iv_question, R.id.tvGameParentWarQuit})
    public void closeActivity(){finish();}

    @OnClick(R.id.tvStart)
    public void start(){
        // The manager exists only when game data was present.
        if (fallCubeManager == null) return;
        fallCubeManager.startFall(deadLineY);
    }
    @OnClick(R.id.tvReset)
    public void reset(){
        helperRight.reset();
        helperLeft.reset();
        helperMid.reset();
    }

    @OnClick(R.id.tvGameParentWarPlayAgain)
    public void playAgain(){
        // Hides the result panel and replays the intro; the intro's update listener then resets
        // index and the timer and starts round one.
        llGameParentWarResult.setVisibility(View.GONE);
        totalTime = 0;
        llGameStarCommon.setVisibility(View.VISIBLE);
        lottieGameStarCommon.playAnimation();
    }

    @OnClick(R.id.llChimneyMid)
    public void clickMid(){
        click(helperMid);
    }
    @OnClick(R.id.llChimneyLeft)
    public void clickLeft(){
        click(helperLeft);
    }
    @OnClick(R.id.llChimneyRight)
    public void clickRight(){
        click(helperRight);
    }

    private void click(ChimneyItemHelper helper){
        // Taps made while the listener has not enabled clicking are ignored entirely, with no
        // sound.
        if (!isChimneyClickable) return;
        // On a match, the current cube moves into the tapped chimney and leaves the manager's
        // list; on a mismatch, only the wrong sound plays and the cube stays.
        if (fallCubeManager.matchCubeData(helper.getId())){
            mediaManager.playCorrectSound();
            CubeData data = fallCubeManager.getCurrentCurbData();
            helper.addData(data);
            fallCubeManager.removeCubeData(data);
        } else {
            mediaManager.playWrongSound();
        }
        // The completion check runs after every tap, right or wrong. Once the fall is complete,
        // the tapped chimney is locked and the round closes.
        if (vertifyFull()){
            helper.setUnClickAble();
            hideChimney();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeCount.stop();
        mediaManager.release();
        // not created when the activity was started without game data
        if (fallCubeManager != null) {
            fallCubeManager.release();
        }
        helperLeft.release();
        helperRight.release();
        helperMid.release();
    }

    @Override
    public void onFallStart(String url) {
        // Plays the audio whose URL comes with each cube as it starts to fall.
        mediaManager.playAudio(url);
    }

    @Override
    public void onFallClickChanege(boolean isChangeable) {
        LogUtil.e(TAG,"烟囱可点击"+isChangeable);
        // This flag gates every chimney tap in click.
        isChimneyClickable = isChangeable;
    }
}
