/*
 * Runs a timed word-ordering game in which each round plays a prompt audio, shows that round's
 * words shuffled in a bottom row, and lays out ten leaf slots across the top that the player fills
 * in order by dragging or tapping words. Round data comes from a QueryTemplateOut passed in the
 * intent or fetched from the server. The start animation builds the round at index; a correct
 * answer plays the jump animation and then nextPassGame, while a wrong one plays the error
 * animation and rebuilds the same round. The touch handlers share index, indexClick, location,
 * rlPositionList and tvPositionList with the layout code, and slot geometry only exists after the
 * pre-draw pass queued by CreatRelativeLayoutInfo has measured it. After the last round, the
 * chronometer time is either shown as a local result or uploaded to fetch a ranking whose screen
 * can be captured and shared.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.game.GameBallCompInfo;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.online.GameFroggerMonkey;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.RPostion;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.entity.online.TextViewInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.game.GameCommon;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameFroggerActivity extends BaseActivity {

    private Context context;
    private lelCommonRequest commonRequest;
    /**
     * Plays each round's prompt audio; its prepared and completion callbacks start and stop the
     * progress ring polling.
     */
    private AudioPlayCommon playCommon;//游戏点读
    private AudioPlayBackground playCommonBg;//游戏背景音乐
    private AudioPlayBackground playCommonClick;//游戏点击声音
    @BindView(R.id.ivGameFroggerBack)
    ImageView ivGameFroggerBack;
    @BindView(R.id.tvGameFroggerNumber)
    TextView tvGameFroggerNumber;
    @BindView(R.id.llGameFroggerBottom)
    LinearLayout llGameFroggerBottom;//下方单词布局
    @BindView(R.id.rlGameFroggerContent)
    RelativeLayout rlGameFroggerContent;//上方荷叶布局
    @BindView(R.id.rlGameFroggerLisenter)
    RelativeLayout rlGameFroggerLisenter;
    @BindView(R.id.xcpGameFroggerPro)
    XCRoundProgressBar xcpGameFroggerPro;
    @BindView(R.id.ivGameFroggerImg)
    ImageView ivGameFroggerImg;
    @BindView(R.id.lavGameFrogger)
    LottieAnimationView lavGameFrogger;
    @BindView(R.id.lavGameFroggerError)
    LottieAnimationView lavGameFroggerError;
    @BindView(R.id.tvGameFroggerTitle)
    TextView tvGameFroggerTitle;

    @BindView(R.id.cmtGameFroggerTime)
    Chronometer cmtGameFroggerTime;
    @BindView(R.id.rlCommonCompleteGameBg)
    RelativeLayout rlCommonCompleteGameBg;//最上层的黑色背景layout
    @BindView(R.id.ivShowGameClose)
    ImageView ivShowGameClose;//完成游戏后关闭按钮
    @BindView(R.id.llGameRegionAllRight)
    LinearLayout llGameRegionAllRight;
    @BindView(R.id.tvGameRegionAllRightName)
    TextView tvGameRegionAllRightName;//所有题均正确游戏的名字
    @BindView(R.id.llGameRegionSomeError)
    LinearLayout llGameRegionSomeError;
    @BindView(R.id.tvGameRegionSomeErrorName)
    TextView tvGameRegionSomeErrorName;
    @BindView(R.id.rvShowGameRegionError)
    RecyclerView rvShowGameRegionError;
    @BindView(R.id.tvCommonCurrentRanking)
    TextView tvCommonCurrentRanking;
    @BindView(R.id.tvCommonCurrentRankingTips)
    TextView tvCommonCurrentRankingTips;
    @BindView(R.id.tvCommonCurrentRankingNmb)
    TextView tvCommonCurrentRankingNmb;//当前排名
    @BindView(R.id.rvCommonCurrentRanking)
    RecyclerView rvCommonCurrentRanking;
    @BindView(R.id.tvCommonGameRegionShowBtn)
    TextView tvCommonGameRegionShowBtn;//游戏分享
    @BindView(R.id.tvCommonGameRegionPlayBtn)
    TextView tvCommonGameRegionPlayBtn;//游戏重玩
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;//共享按钮--保存本地
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;//共享所有按钮
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;//共享FB按钮
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;//共享微信好友按钮
    @BindView(R.id.tvGameCurrentRecord)
    TextView tvGameCurrentRecord;//本次的游戏时间记录
    @BindView(R.id.tvGameBestRecord)
    TextView tvGameBestRecord;//单机历史游戏最好游戏成绩
    @BindView(R.id.llGameFlipShowPicture)
    LinearLayout llGameFlipShowPicture;//创建分享二维码的布局
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;

    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;//游戏结果容器
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;//游戏结果退出按钮
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;//结果页再玩一次按钮
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;//动画容器
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;//开始游戏动画

    private List<GameFroggerMonkey> froggers;
    /**
     * firstClickX/Y hold the touch point inside the view, and tempX/Y the gap between raw screen
     * coordinates and the view's X/Y in its parent. This lets a drag compute the view's new X/Y in
     * its parent, e.g. a view at X 100 touched at x 20 with raw X 300 gives tempX 180, and moving
     * to raw X 350 gives positionX 350 - 20 - 180 = 150.
     */
    private float firstClickX, firstClickY, tempX, tempY;//第一次点击的横坐标、纵坐标， 需要减去view本身坐标
    private float positionX, positionY;//对象拖动过程中的X坐标、过程中Y坐标
    /**
     * isCanClick turns false for a touch on a word that already sits on a slot, which blocks
     * dragging it. isReset stops a tap from being handled again until ClickOnListner or intoTure
     * sets it back to true.
     */
    private boolean isCanClick = true, isReset = true;//是否可以点击， 是否恢复上次位置
    /**
     * The slot the next word must land on; it always comes from rlPositionList, so it is replaced
     * whenever that list is rebuilt.
     */
    private RPostion location;//当前ID所在的相对布局位置坐标
    /**
     * indexClick is the position of the target slot in rlPositionList, index is the current round
     * in outList, and totalTime holds the seconds credited from chronometer rollovers.
     */
    private int indexClick = 0, index, totalTime = 0;//用来标识当前所在的相对布局
    /**
     * Message codes handled by mHandler below.
     */
    private static final int PROGRESS_CIRCLE = 0, PLAY_JUMP = 2;
    private long startTime, endTime;// 触控按下和松开的时间
    private float width3, height3;//屏幕的宽度和高度
    /**
     * Screen width divided by the 1334 px design width; for example a 2000 px wide screen gives
     * about 1.499, and the leaf margins in CreatRelativeLayoutInfo are multiplied by it.
     */
    private double scal;//设计图和现实图的比例尺
    /**
     * One RPostion per leaf slot, holding its window rect as {x, y, width, height} plus the word
     * view, text and filled flag assigned to it; it is rebuilt empty on each measurement.
     */
    private List<RPostion> rlPositionList;//相对布局的position，布局个数
    private List<RelativeLayout> rlList;//相对布局的list,容器
    /**
     * The resting X/Y of each word TextView in the bottom row, in the same order as tvList; words
     * snap back to these points.
     */
    private List<float[]> tvPositionList;//单词的position，单词个数
    private List<TextView> tvList;//短语容器
    private List<TemplateOutList> outList;
    private TemplateOutList out;
    private CorporationInfo corporationInfo;//学校信息
    private QueryTemplateOut queryTemplateOut;
    private GameCommon common;
    private String playName;
    private Bitmap creatBitmap;
    private List<TextViewInfo> endTv;//游戏结果数组
    /**
     * Runs on the main looper so the handlers can touch views; both message types re-post
     * themselves and keep repeating until their messages are removed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CIRCLE:
                    // Stops the polling chain once playback has ended or was never started.
                    if (!playCommon.isMediaPlaying()) {
                        return;
                    }
                    // Integer percentage of current time over duration, e.g. 3 of 12 gives 25.
                    int index1 = playCommon.getMediaCurrentTime() * 100 / playCommon.getMediaDurationTime();
                    xcpGameFroggerPro.setProgress(index1);
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                    break;
                case PLAY_JUMP:
                    playCommonClick.PlayAudio("froggercrossjump.mp3", true);
                    // Re-posting keeps the jump sound repeating every 330 ms until the jump
                    // animation's end listener or onDestroyUI removes PLAY_JUMP.
                    mHandler.sendEmptyMessageDelayed(PLAY_JUMP, 330);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_frogger);
        // Views must be bound before initView, because initView and setListener use them right
        // away.
        ButterKnife.bind(this);
        context = this;
        initView();
        setListener();
    }

    private void initView() {
        playCommon = new AudioPlayCommon(context);
        playCommonBg = new AudioPlayBackground(context);
        playCommonClick = new AudioPlayBackground(context);
        commonRequest = lelCommonRequest.getInstance();
        common = new GameCommon(context, commonRequest);
        // Runs before any round is built, because CreatRelativeLayoutInfo needs scal and the touch
        // bounds need width3 and height3.
        setAllLotusLeaf();

        rlList = new ArrayList<>();
        tvPositionList = new ArrayList<>();
        rlPositionList = new ArrayList<>();
        endTv = new ArrayList<>(10);
        // With no QueryTemplateOut in the intent, the server request calls initData once it
        // succeeds.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) {
            getGameInformation(false);
        } else {
            initData();
        }
    }

    /**
     * Shows the title, then starts the start animation, whose end listener builds the first round
     * and starts the clock; with an empty round list nothing is started.
     */
    private void initData() {
        outList = queryTemplateOut.getList();
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
            tvGameFroggerTitle.setText(queryTemplateOut.getQueryTempTitle());
        }
        if (outList == null || outList.size() == 0) {
            return;
        }
        tvList = new ArrayList<>();
        // The rounds begin again from the first one.
        index = 0;
        // The guide video is shown only when a URL exists and the status is 2; the start animation
        // then waits for the dialog callback.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) &&
                queryTemplateOut.getStaus() == 2) {
            Dialog dialog = new ComDialogPlayGuide(
                    context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog1, confirm) -> {
                lottieGameStarCommon.playAnimation();
            });
            dialog.show();
        } else {
            lottieGameStarCommon.playAnimation();
        }
    }

    /**
     * Sizes the jump animation to the full screen width and picks its JSON asset by scale: a width
     * of 2001 px gives scal about 1.5 and selects datas.json.
     */
    private void setAllLotusLeaf() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        width3 = dm.widthPixels;
        height3 = dm.heightPixels;
        scal = width3 / 1334.0;
        LogUtil.e("TAG_GameFrogree", "屏幕尺寸: width" + width3 + " height" + height3 + "density1" + density);
        String name = "froggercroass/data.json";
        if (scal >= 1.5) {
            name = "froggercroass/datas.json";
        }
        // A height of -1 is MATCH_PARENT.
        RelativeLayout.LayoutParams lot1 = new RelativeLayout.LayoutParams((int) width3, -1);
        lavGameFrogger.setLayoutParams(lot1);
        lavGameFrogger.setAnimation(name);
    }

    /**
     * Wires the clock, the audio replay, the result and share buttons, and the end of each
     * animation, which together drive the move from one round to the next.
     */
    private void setListener() {
        cmtGameFroggerTime.setOnChronometerTickListener(chronometer -> {
            // The limit is 1000 * 3000 ms, i.e. 3000 seconds; when it is reached the base is reset
            // and those 3000 seconds move into totalTime, so UploadInformation still counts them,
            // and play moves on to the next round.
            if (SystemClock.elapsedRealtime() - chronometer.getBase() >= 1000 * 3000) {
                cmtGameFroggerTime.stop();
                cmtGameFroggerTime.setBase(SystemClock.elapsedRealtime());
                totalTime += 3000;
                nextPassGame();
            }
        });
        ivGameFroggerBack.setOnClickListener(view1 -> {
            onDestroyUI();
            finish();
        });
        // Replays the current round's prompt. The progress ring and any pending poll are cleared
        // first, so the prepared callback starts the polling over from zero.
        rlGameFroggerLisenter.setOnClickListener(view2 -> {
            if (out == null) {
                return;
            }
            xcpGameFroggerPro.setProgress(0);
            if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }
            playCommon.PlayMedia(out.getAudioUrl(), false);
        });

        //完成页面按钮点击事件
        tvCommonGameRegionPlayBtn.setOnClickListener(view -> {
            getGameInformation(true);
        });
        ivShowGameClose.setOnClickListener(view -> {
            rlCommonCompleteGameBg.setVisibility(View.GONE);
            onDestroyUI();
            finish();
        });
        // The share and replay buttons are hidden only while the decor view is captured, so they
        // do not show in the shared bitmap.
        tvCommonGameRegionShowBtn.setOnClickListener(view -> {
            tvCommonGameRegionShowBtn.setVisibility(View.GONE);
            tvCommonGameRegionPlayBtn.setVisibility(View.GONE);
            creatBitmap = ImgTransUtil.getViewBitmap(getWindow().getDecorView());
            tvCommonGameRegionShowBtn.setVisibility(View.VISIBLE);
            tvCommonGameRegionPlayBtn.setVisibility(View.VISIBLE);
            getCorporationInformationSchool();
        });
        tvGameCommonShowWC.setOnClickListener(view -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });
        llCommonShowshareFriend.setOnClickListener(view -> {
            // The first argument picks the share mode (1, 2 or 3), and each call reuses the bitmap
            // captured above.
            common.showInformationToWechart(1, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg);
        });
        llCommonShowshareAll.setOnClickListener(view -> {
            common.showInformationToWechart(2, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg);
        });
        llCommonShowSaveAll.setOnClickListener(view -> {
            common.showInformationToWechart(3, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg);
        });
        // When the start animation ends, the round at index is built and the chronometer restarts
        // from zero.
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1f) {
                lottieGameStarCommon.cancelAnimation();
                llGameStarCommon.setVisibility(View.GONE);
                setGameInfoToPlay();
                cmtGameFroggerTime.setBase(SystemClock.elapsedRealtime());
                cmtGameFroggerTime.start();
            }
        });
        // When the jump animation ends, the repeating jump sound is stopped and the game moves on
        // through nextPassGame.
        lavGameFrogger.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1f) {
                lavGameFrogger.setVisibility(View.GONE);
                if (lavGameFrogger.isAnimating()) {
                    lavGameFrogger.cancelAnimation();
                }
                if (mHandler.hasMessages(PLAY_JUMP)) {
                    mHandler.removeMessages(PLAY_JUMP);
                }
                ivGameFroggerImg.setVisibility(View.VISIBLE);
                nextPassGame();
            }
        });
        // When the error animation ends, NextShow rebuilds the same round with index unchanged, so
        // the words are shuffled again and every slot is cleared.
        lavGameFroggerError.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1f) {
                lavGameFroggerError.setVisibility(View.GONE);
                lavGameFroggerError.cancelAnimation();
                ivGameFroggerImg.setVisibility(View.VISIBLE);
                NextShow();
            }
        });
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                xcpGameFroggerPro.setProgress(0);
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnPrepared() {
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });
        tvGameOnLResultQuit.setOnClickListener(view -> {
            onDestroyUI();
            finish();
        });
        tvGameOnLResultPlayAgain.setOnClickListener(view -> {
            playAgain();
        });

    }

    /**
     * Resets the round counter, slot target and carried-over time, then plays the start animation,
     * whose end listener rebuilds round 0 and restarts the chronometer.
     */
    private void playAgain() {
        rlCommonCompleteGameBg.setVisibility(View.GONE);
        totalTime = 0;
        llGameOnLResult.setVisibility(View.GONE);
        index = 0;
        indexClick = 0;
        llGameStarCommon.setVisibility(View.VISIBLE);
        lottieGameStarCommon.playAnimation();
    }

    /**
     * Builds the share card. Without corporation info it uses GameCommon's default school data;
     * otherwise it first fetches that school's info by GUID and shows a toast if none comes back.
     */
    private void getCorporationInformationSchool() {
        llCommonShowshareFb.setVisibility(View.GONE);
        if (corporationInfo == null) {
            common.CreatSchoolInformation((Activity) context, common.CreatSchoolInfomation(), playName, llGameFlipShowPicture, rlCommonShowWechartBg);
            return;
        }
        common.getCorporationInformationSchool(getRlLottieLoading(), getLottieLoading(), corporationInfo.getCorporationGuid(), new GameCommon.GetSchoolInfoCallBack() {
            @Override
            public void schoolInfoResult(ShowSchoolInfo showSchoolInfo) {
                if (showSchoolInfo == null) {
                    ToastUtils.showShort(context, getString(R.string.msg_error_share));
                    return;
                }
                common.CreatSchoolInformation((Activity) context, showSchoolInfo, playName, llGameFlipShowPicture, rlCommonShowWechartBg);
            }

            @Override
            public void schoolInfoErrorResult(String s) {
                StringTUtils.requestBackLogShow(context, s);
            }
        });
    }

    /**
     * Advances index. If rounds remain, the next one is built. After the last round, a template
     * with a book shows a local score, and also reports reading when its status is 2. Any other
     * template uploads the time for a ranking.
     */
    private void nextPassGame() {
        index++;
        if (index < outList.size()) {
            playCommonClick.PlayAudio("froggercross_next.mp3", true);
            NextShow();
        } else {
            if (queryTemplateOut == null) {
                return;
            }
            if (queryTemplateOut.getBook() != null) {
                playCommonClick.PlayAudio("gamecomplete.mp3", true);
                StringTUtils.setGameResult(cmtGameFroggerTime, tvGameOnLResultScore);
                llGameOnLResult.setVisibility(View.VISIBLE);
                if (queryTemplateOut.getStaus() == 2) {
                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
                }
            } else {
                UploadInformation();
            }
        }
    }

    /**
     * The uploaded time in seconds is totalTime plus the current chronometer span; for example
     * totalTime 3000 and 125,400 ms elapsed give 3000 + 125 = 3125.
     */
    private void UploadInformation() {
        long eTime = SystemClock.elapsedRealtime() - cmtGameFroggerTime.getBase();
        int time = (int) (eTime / 1000);
        int uploadTime = totalTime + time;
        // The cached corporation info also decides the ranking heading in
        // showGameRegionInformation; without it an empty GUID is sent.
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", context.getSharedPreferences("StudentUser", 0));
        String finalGuid = corporationInfo != null ? corporationInfo.getCorporationGuid() : "";
        // "4" matches the game type 4 sent in getGameInformation.
        common.UploadInformation("4", getRlLottieLoading(), getLottieLoading(), finalGuid, uploadTime, new GameCommon.UploadInfoCallBack() {
            @Override
            public void UploadResult(GameBallCompInfo gameBallCompInfo) {
                if (gameBallCompInfo == null) {
                    return;
                }
                common.getGameRank("4", finalGuid, tvCommonCurrentRankingNmb, rvCommonCurrentRanking);
                rlCommonCompleteGameBg.setVisibility(View.VISIBLE);
                showGameRegionInformation(gameBallCompInfo);
            }

            @Override
            public void UploadErrorResult(String s) {
                // A failed upload opens a dialog whose confirm button retries this method.
                ShowErrorDialog(s);
            }
        });
    }

    /**
     * The heading reads School when corporation info was cached and Region otherwise. The name is
     * set only when one is present, and the times only when both this and the best record exist.
     */
    private void showGameRegionInformation(GameBallCompInfo gameBallCompInfo) {
        if (corporationInfo == null) {
            tvCommonCurrentRanking.setText("TOP 5 in Region:");
        } else {
            tvCommonCurrentRanking.setText("TOP 5 in School:");
        }
        if (gameBallCompInfo.getThisRecord() != null && !TextUtils.isEmpty(gameBallCompInfo.getThisRecord().getStudentName())) {
            playName = gameBallCompInfo.getThisRecord().getStudentName();
            tvGameRegionAllRightName.setText(playName);
        }
        if ((gameBallCompInfo.getThisRecord() != null && gameBallCompInfo.getBestRecord() != null)) {
            String curr = StringTUtils.TimeToData(gameBallCompInfo.getThisRecord().getUseTime());
            String best = StringTUtils.TimeToData(gameBallCompInfo.getBestRecord().getUseTime());
            if (!TextUtils.isEmpty(curr)) {
                tvGameCurrentRecord.setText(curr);
            }
            if (!TextUtils.isEmpty(best)) {
                tvGameBestRecord.setText(best);
            }
        }
    }

    /**
     * Confirm dismisses the dialog and retries the upload, so each new failure opens a new dialog.
     * Cancel releases the media and closes the screen.
     */
    private void ShowErrorDialog(String msg) {
        CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, msg, (dialog1, confirm) -> {
            dialog1.dismiss();
            if (confirm) {
                UploadInformation();
            } else {
                onDestroyUI();
                finish();
            }
        });
        dialog.setPositiveButton(getString(R.string.recommit));
        dialog.show();
    }

    /**
     * @param index：当前触控点的单词位置
     */
    private void DragOnListener(int index) {
        // The index parameter hides the round field of the same name and selects both the word
        // view and its resting point in tvPositionList.
        tvList.get(index).setOnTouchListener((view, e) -> {
            int event = e.getAction() & MotionEvent.ACTION_MASK;
            switch (event) {
                case MotionEvent.ACTION_DOWN:
                    firstClickX = e.getX();
                    firstClickY = e.getY();
                    tempX = e.getRawX() - e.getX() - view.getX();
                    tempY = e.getRawY() - e.getY() - view.getY();
                    startTime = System.currentTimeMillis();
                    // A word already assigned to a slot cannot be dragged; it can only be tapped
                    // back home through ClickOnListner.
                    for (RPostion rPosition : rlPositionList) {
                        if (rPosition == null || rPosition.getV() != view) {
                            continue;
                        }
                        isCanClick = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isCanClick) {
                        return false;
                    }
                    positionX = e.getRawX() - firstClickX - tempX;
                    positionY = e.getRawY() - firstClickY - tempY;
                    // A drag that would push the view past any screen edge snaps it back to its
                    // resting point rather than clamping it.
                    if (positionX <= 0 || positionY <= 0 || ((positionX + view.getWidth()) >= width3) || ((positionY + view.getHeight()) >= height3)) {
                        view.setX(tvPositionList.get(index)[0]);
                        view.setY(tvPositionList.get(index)[1]);
                        return true;
                    }
                    view.setX(positionX);
                    view.setY(positionY);
                    break;
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    //当触控点非常靠近的时候，判定为点击事件
                    if ((endTime - startTime) < 70 && (Math.abs(e.getX() - firstClickX) < 15) && (Math.abs(e.getY() - firstClickY) < 15)) {
                        isCanClick = true;
                        if (isReset) {
                            isReset = false;
                            ClickOnListner(index, view);
                        }
                        return true;
                    }
                    // A drag that started on a placed word is ignored here, and dragging is
                    // allowed again for the next touch.
                    if (!isCanClick) {
                        isCanClick = true;
                        return false;
                    }
                    // The drop counts only if the view's centre (positionX + width / 2, positionY
                    // + height / 2) lies inside the rect of the current target slot, so words can
                    // only fill the slots in order.
                    if (location.getRpositionList()[0] <= ((view.getWidth() / 2) + positionX) && (location.getRpositionList()[0] + location.getRpositionList()[2]) >= ((view.getWidth() / 2) + positionX) &&
                            location.getRpositionList()[1] <= ((view.getHeight() / 2) + positionY) && (location.getRpositionList()[1] + location.getRpositionList()[3]) >= ((view.getHeight() / 2) + positionY)) {
                        intoTure(view);
                    } else {
                        view.setX(tvPositionList.get(index)[0]);
                        view.setY(tvPositionList.get(index)[1]);
                    }
                    break;
            }
            return true;
        });
    }


    /**
     * 点击事件
     */
    private void ClickOnListner(int index1, View view) {
        // A tap toggles the word. Within 30 px of its resting point it is still in the bottom row
        // and goes onto the target slot. Anywhere else it sits on a slot, so it returns home and
        // that slot is emptied.
        playCommonClick.PlayAudio("click_ture.mp3", true);
        if ((Math.abs(view.getX() - tvPositionList.get(index1)[0]) < 30) && (Math.abs(view.getY() - tvPositionList.get(index1)[1]) < 30)) {
            intoTure(view);
            return;
        }
        view.setX(tvPositionList.get(index1)[0]);
        view.setY(tvPositionList.get(index1)[1]);
        isReset = true;
        boolean isFirst = false;
        // If an empty slot comes before the one being emptied, the target is already that earlier
        // slot and stays put. Otherwise the emptied slot becomes the new target, which keeps the
        // target at the lowest empty slot.
        for (int i = 0; i < rlPositionList.size(); i++) {
            View v = rlPositionList.get(i).getV();
            if (v == null) {
                isFirst = true;
                continue;
            }
            if (view != v) {
                continue;
            }
            if (isFirst) {
                RPostion location1 = rlPositionList.get(i);
                location1.setV(null);
                location1.setText("");
                location1.setIndex(false);
            } else {
                indexClick = i;
                location = rlPositionList.get(i);
                location.setV(null);
                location.setText("");
                location.setIndex(false);
            }
            break;
        }
    }

    /**
     * Puts the view on the target slot and centres it there: a slot at x 400 with width 162 and a
     * 60 px word gives 400 + 81 - 30 = 451.
     */
    private void intoTure(View view) {
        location.setV(view);
        location.setText(((TextView) view).getText().toString());
        location.setIndex(true);
        view.setX(location.getRpositionList()[0] + location.getRpositionList()[2] / 2 - view.getWidth() / 2);
        view.setY(location.getRpositionList()[1] + location.getRpositionList()[3] / 2 - view.getHeight() / 2);

        LogUtil.e("TagLoc", "x：" + (location.getRpositionList()[0] + location.getRpositionList()[2] / 2 - view.getWidth() / 2) + " --- y:" +
                (location.getRpositionList()[1] + location.getRpositionList()[3] / 2 - view.getHeight() / 2));

        LogUtil.e("TagLoc", "location：" + location.isIndex() + " --- indexClick:" + indexClick);
        isReset = true;
        boolean isGo = true;
        // Finds the first unfilled slot. The answer is checked once every slot for this round's
        // words is filled, e.g. with 4 words the first free slot is 4, which is not below 4, so
        // isGo stays true.
        for (int i = 0; i < rlPositionList.size(); i++) {
            if (!rlPositionList.get(i).isIndex()) {
                indexClick = i;
                LogUtil.e("TagLoc", " --- indexClick:" + indexClick);
                if (i < froggers.size()) {
                    isGo = false;
                }
                break;
            }
        }
        if (isGo) {
            // Compares the slots in order with froggers, which keeps the correct order. One
            // mismatch plays the error animation, and a full match plays the jump animation with
            // its looping sound.
            for (int i = 0; i < froggers.size(); i++) {
                if (!froggers.get(i).getWord().equals(rlPositionList.get(i).getText())) {
                    lavGameFroggerError.setVisibility(View.VISIBLE);
                    lavGameFroggerError.playAnimation();
                    ivGameFroggerImg.setVisibility(View.GONE);
                    return;
                }
            }
            lavGameFrogger.setVisibility(View.VISIBLE);
            lavGameFrogger.playAnimation();
            mHandler.sendEmptyMessage(PLAY_JUMP);
            ivGameFroggerImg.setVisibility(View.GONE);
            LogUtil.e("Tag", "宽度：" + lavGameFrogger.getX() + " --- " + width3);
        } else {
            // Not finished yet, so the next empty slot becomes the target.
            location = rlPositionList.get(indexClick);
        }
    }

    /**
     * 下一题
     */
    private void NextShow() {
        setGameInfoToPlay();
        // This runs before the pre-draw callback queued inside setGameInfoToPlay reads indexClick,
        // so the new round's target is slot 0.
        indexClick = 0;
    }

    /**
     * 创建所有荷叶
     */
    private void CreatRelativeLayoutInfo() {
        if (rlList.size() != 0) {
            rlList.clear();
        }
        rlGameFroggerContent.removeAllViews();
        for (int i = 0; i < 10; i++) {
            RelativeLayout rl = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_81), (int) getResources().getDimension(R.dimen.dp_33));
            int rlW;
            if (scal > 1.5) {
                rlW = (int) ((170 + i * 103) * scal);
            } else {
                rlW = (int) ((150 + i * 102) * scal);
            }
            if ((i % 2) == 0) {
                params.setMargins(rlW, 0, 0, 0);
            } else {
                params.setMargins(rlW, (int) getResources().getDimension(R.dimen.dp_33), 0, 0);
            }
            rl.setLayoutParams(params);
            rlList.add(rl);
            rlGameFroggerContent.addView(rl);
        }
        // Positions and sizes exist only after layout, so measuring waits for the next pre-draw.
        // The listener removes itself after one run, and returning false skips that single frame.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        //此时视图树的状态不再处于layout过程中，在这里能获取到view的高(height)和宽(weight)
                        getAllHeightWidth();
                        getWindow().getDecorView().getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    /**
     * 获取当前TextView和相对布局的位置及宽高
     */
    private void getAllHeightWidth() {
        if (tvPositionList.size() != 0) {
            tvPositionList.clear();
        }
        for (int i = 0; i < tvList.size(); i++) {
            TextView tv = tvList.get(i);
            float x = tv.getX();
            float y = tv.getY();
            float[] tvPart = {x, y};
            tvPositionList.add(tvPart);
        }
        if (rlPositionList.size() != 0) {
            rlPositionList.clear();
        }
        for (int i = 0; i < rlList.size(); i++) {
            RelativeLayout rl = rlList.get(i);
            int[] location1 = new int[2];
            rl.getLocationInWindow(location1);
            int width = rl.getWidth();
            int height = rl.getHeight();
            int[] t = {location1[0], location1[1], width, height};
            RPostion rPositionInfo = new RPostion();
            rPositionInfo.setRpositionList(t);
            rlPositionList.add(rPositionInfo);
        }
        location = rlPositionList.get(indexClick);
    }


    /**
     * Builds the round at index. The words are created before the slots, so the single pre-draw
     * pass measures both. The round counter shows index + 1, e.g. "1/5" for the first of five, and
     * the prompt audio starts.
     */
    private void setGameInfoToPlay() {
        out = outList.get(index);
        if (out == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        froggers = out.getApiLessonFrogCrossRiverChildOutList();
        CreatTextViewInfo();
        CreatRelativeLayoutInfo();
        tvGameFroggerNumber.setText((index + 1) + "/" + outList.size());
        xcpGameFroggerPro.setProgress(0);
        if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
            mHandler.removeMessages(PROGRESS_CIRCLE);
        }
        playCommon.PlayMedia(out.getAudioUrl(), false);
        for (int i = 0; i < tvList.size(); i++) {
            DragOnListener(i);
        }
    }

    /**
     * 创建荷叶单词主类
     */
    private void CreatTextViewInfo() {
        if (tvList.size() != 0) {
            tvList.clear();
        }
        llGameFroggerBottom.removeAllViews();
        List<GameFroggerMonkey> listOff = new ArrayList<>();
        listOff.addAll(froggers);
        Collections.shuffle(listOff);
        for (int i = 0; i < listOff.size(); i++) {
            TextView tv = new TextView(context);
            tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tv.setTextColor(Color.parseColor("#ffffff"));
            LinearLayout.LayoutParams lp;
            // contextType 1 uses fixed square bubbles with large text. Other types wrap their text
            // at a smaller size. In both, even-position words get a bottom margin, which staggers
            // the row.
            if (out.getContextType() == 1) {
                lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_36), (int) getResources().getDimension(R.dimen.dp_36));
                tv.setTextSize(22);
                tv.setBackgroundResource(R.mipmap.frogcross_qipao);
                tv.setPadding(0, 0, (int) getResources().getDimension(R.dimen.dp_1), (int) getResources().getDimension(R.dimen.dp_2));
                if ((i % 2) == 0) {
                    lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_18), (int) getResources().getDimension(R.dimen.dp_23));
                } else {
                    lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_18), 0);
                }
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setTextSize(15);
                tv.setPadding((int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_3));
                if ((i % 2) == 0) {
                    lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_6), (int) getResources().getDimension(R.dimen.dp_38));
                } else {
                    lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_6), 0);
                }
            }
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            tv.setText(listOff.get(i).getWord());
            llGameFroggerBottom.addView(tv);
            tvList.add(tv);
        }
    }

    /**
     * When either publish check is true, game data comes from QUERYBYLEVEL with the student's
     * level attached instead of GET_PLAYGAMEINFO.
     */
    private boolean useNewGameRequest() {
        return PublishUtilKt.publishIsLEP() || PublishUtilKt.publishIsFinger();
    }

    /**
     * 获取游戏信息
     */
    private void getGameInformation(boolean isPlayAgain) {
        try {
            showLoading();
            JSONObject parameter = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("type", 4);
            if (useNewGameRequest()) {
                StudentInfo userInfo = mApplication.getPUserInfo();
                if (userInfo != null) {
                    data.put("levelId", userInfo.getLevelId());
                }
            }
            parameter.put("data", data);

            commonRequest.upLoadData(parameter.toString(), useNewGameRequest() ? lelConsts.QUERYBYLEVEL : lelConsts.GET_PLAYGAMEINFO, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut queryTemplateOut1) throws JSONException {
                    // A null result is ignored; dismissing the loader is left to
                    // onRequsetResultUI.
                    if (queryTemplateOut1 == null) {
                        return;
                    }
                    queryTemplateOut = queryTemplateOut1;
                    if (isPlayAgain) {
                        outList = queryTemplateOut.getList();
                        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
                            tvGameFroggerTitle.setText(queryTemplateOut.getQueryTempTitle());
                        }
                        if (outList == null || outList.size() == 0) {
                            return;
                        }
                        playAgain();
                    } else {
                        initData();
                    }
                }

                @Override
                public void onFailures(Exception msg) {
                    ToastUtils.showShort(context, getString(R.string.msg_connection_timeout));
                }

                @Override
                public void onError(String msg) {
                    StringTUtils.requestBackLogShow(context, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The base class handles the back press first, then the players, chronometer and handler
        // messages are released.
        super.onBackPressed();
        onDestroyUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music follows visibility: it starts on resume and stops on pause.
        playCommonBg.PlayAudio("froggercrossbg.mp3");
    }

    @Override
    protected void onPause() {
        super.onPause();
        playCommonBg.setMediaPlayStop();
    }

    /**
     * Releases all three players and stops the chronometer. Clearing every handler message keeps a
     * queued progress poll or jump sound from running against released players.
     */
    private void onDestroyUI() {
        playCommon.DestroyUtils();
        playCommonBg.DeleteMediaPlayer();
        playCommonClick.DeleteMediaPlayer();
        cmtGameFroggerTime.stop();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before the base class tears down.
        onDestroyUI();
        super.onDestroy();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
