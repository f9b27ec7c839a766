/*
 * Runs a listen-and-speak game in which each item's audio plays, the learner records the word, and
 * a speech-evaluation score of 60 or more makes the finger animation catch the butterfly and move
 * on to the next item. Item data comes from the "moduleCode" intent extra, or from a server
 * request when that extra is absent. A Lottie intro animation starts each round, and its end
 * listener loads the item at index and starts the chronometer. When the catch animation ends,
 * index moves forward, and after the last item nextPassGame picks between uploading a ranked
 * result, showing the result panel, or a star animation. Two main-thread handlers share the
 * activity's state: mHandle scrolls the background every 20 ms, and playHandler drives the
 * playback ring and a 10-second recording countdown.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.adapter.online.CatchButterflyBgAdapter;
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.book.ErrorLocalLog;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.game.GameBallCompInfo;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.PublishUtilKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.game.GameCommon;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.utils.spark.WindowUtil;
import com.belvitia.lelstudent.utils.upload.UploadUtil;
import com.belvitia.lelstudent.utils.upload.UploadUtilKt;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.textview.StrokeTextView;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捉蝴蝶
 */
public class CatchButterflyActivity extends BaseActivity {
    /**
     * Message codes for the two main-thread handlers: RUNNERBLE_BG runs mHandle's background
     * scroll loop, and PROGRESS_CIRCLE and START_RECORD_TIME are handled by playHandler for the
     * playback ring and the recording countdown.
     */
    private static final int RUNNERBLE_BG = 0;
    private static final int PROGRESS_CIRCLE = 1;
    private static final int START_RECORD_TIME = 2;

    /**
     * Views below are bound by ButterKnife.bind in onCreate; they are null until that call, so
     * initView and setListener must run after it.
     */
    @BindView(R.id.ivCatchButterflyBack)
    ImageView ivCatchButterflyBack;
    @BindView(R.id.rvCatchButterflyBg)
    RecyclerView rvCatchButterflyBg;
    @BindView(R.id.tvCatchButterflyTitle)
    TextView tvCatchButterflyTitle;
    @BindView(R.id.tvCatchButterflyNumber)
    TextView tvCatchButterflyNumber;
    @BindView(R.id.cmtCatchButterflyTime)
    Chronometer cmtCatchButterflyTime;
    @BindView(R.id.xcpCatchButterflyPro)
    XCRoundProgressBar xcpCatchButterflyPro;
    @BindView(R.id.rlCatchButterflyLisenter)
    RelativeLayout rlCatchButterflyLisenter;
    @BindView(R.id.stvCatchBfWord)
    StrokeTextView stvCatchBfWord;
    @BindView(R.id.tvCatchBfScore)
    TextView tvCatchBfScore;
    @BindView(R.id.ivCatchButterflyRecord)
    ImageView ivCatchButterflyRecord;
    @BindView(R.id.llCatchBfButterflybg)
    LinearLayout llCatchBfButterflybg;
    @BindView(R.id.lavCatchBfFingerCatch)
    LottieAnimationView lavCatchBfFingerCatch;
    @BindView(R.id.lavCatchBfFinger)
    LottieAnimationView lavCatchBfFinger;
    @BindView(R.id.lavCatchBfButterfly)
    LottieAnimationView lavCatchBfButterfly;
    @BindView(R.id.rvShowGameRegionError)
    RecyclerView rvShowGameRegionError;
    @BindView(R.id.tvGameSucDivierNotId)
    ImageView tvGameSucDivierNotId;
    @BindView(R.id.llRegionBgNotId)
    LinearLayout llRegionBgNotId;
    @BindView(R.id.tvGameRegionSomeErrorName)
    TextView tvGameRegionSomeErrorName;
    @BindView(R.id.llGameRegionSomeError)
    LinearLayout llGameRegionSomeError;
    @BindView(R.id.tvGameRegionAllRightName)
    TextView tvGameRegionAllRightName;
    @BindView(R.id.llGameRegionAllRight)
    LinearLayout llGameRegionAllRight;
    @BindView(R.id.tvGameCurrentRecord)
    TextView tvGameCurrentRecord;
    @BindView(R.id.tvGameBestRecord)
    TextView tvGameBestRecord;
    @BindView(R.id.llGameFlipShowPicture)
    LinearLayout llGameFlipShowPicture;
    @BindView(R.id.rvCommonCurrentRanking)
    RecyclerView rvCommonCurrentRanking;
    @BindView(R.id.tvCommonCurrentRanking)
    TextView tvCommonCurrentRanking;
    @BindView(R.id.tvCommonCurrentRankingNmb)
    TextView tvCommonCurrentRankingNmb;
    @BindView(R.id.tvCommonCurrentRankingTips)
    TextView tvCommonCurrentRankingTips;
    @BindView(R.id.tvCommonGameRegionPlayBtn)
    TextView tvCommonGameRegionPlayBtn;
    @BindView(R.id.tvCommonGameRegionShowBtn)
    TextView tvCommonGameRegionShowBtn;
    @BindView(R.id.ivShowGameClose)
    ImageView ivShowGameClose;
    @BindView(R.id.rlCommonCompleteGameBg)
    RelativeLayout rlCommonCompleteGameBg;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    /**
     * These bindings take their ids from the R class of the com.melvivik.lelstudent package
     * instead of this package's R.
     */
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;

    /**
     * Overlay shown while a recording is live; tapping it ends the recording early through
     * StopRecodeing.
     */
    @BindView(R.id.rlCatchBfRecording)
    RelativeLayout rlCatchBfRecording;
    @BindView(R.id.xcpCatchBfRecordingPro)
    XCRoundProgressBar xcpCatchBfRecordingPro;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    /**
     * Shown from a manual stop until the evaluator returns a score or an error.
     */
    @BindView(R.id.llRecordingLoading)
    RelativeLayout llRecordingLoading;

    /**
     * Set to this activity in onCreate before initView, which passes it to the audio players, the
     * adapter and GameCommon.
     */
    private Context context;
    private List<TemplateOutList> outList;//集合
    private QueryTemplateOut queryTemplateOut;
    /**
     * Real window height in pixels, read in initView and used by moveFingerAnimation to choose the
     * catch offset.
     */
    private long hight;//屏幕真实高度
    /**
     * Window x of llCatchBfButterflybg, captured once by the pre-draw listener in
     * setCatchButterflyAdapter; it stays 0 until the first frame is laid out.
     */
    private int with;//蝴蝶背景在窗口中的横坐标
    /**
     * Current item, always taken as outList.get(index) in setCatchButterflyData; the listen and
     * record actions read it.
     */
    private TemplateOutList outItem;//每一项
    /**
     * Position in outList; reset to 0 by initData and playAgain and advanced by one after each
     * successful catch.
     */
    private int index;
    /**
     * Student name taken from the upload result and passed into the share card.
     */
    private String playName;
    private AudioPlayCommon playCommon;
    private AudioPlayBackground playBackground;
    /**
     * True while a recording or its evaluation is live; it gates onFinalEvaluationData and the
     * SkEgn branch of StopRecodeing.
     */
    private boolean isRecord;
    /**
     * Game duration in seconds, computed once per game in UploadInformation and also passed into
     * the Tencent evaluation params.
     */
    private int totalTime = 0;

    // 开启入场动画/开始游戏
    @Override
    public boolean addStarAnimation(){
        return true;
    }

    //添加Lottie Loading
    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and bind must come first; initView then creates playCommon, which
        // setListener needs for setOnAudioPlayInterface.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_butterfly);
        ButterKnife.bind(this);

        // Runs the game full screen with the system bars hidden.
        ImmersionBar.with(this)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR).init();
        context = this;
        initView();
        setListener();
        BgAudioKt.addRandomBgAudio(this);

        //判断运行类型
        boolean isRecordAS = MyApplication.instance.getRecordType().getDefault() == 0;
        if (isRecordAS) {
            isRecordTc = true;
        } else {
            isRecordTc = false;
            ExtKt.initSkEgnCloud(mContext);
        }


    }

    /**
     * Wires every click and animation callback; the game's state changes between intro, playing,
     * catching and finishing all live in these listeners.
     */
    private void setListener() {
        // Back arrow tears down audio, timers and recording before finishing.
        ivCatchButterflyBack.setOnClickListener(view -> {
            onDestroyUI();
            finish();
        });
        // Resets the score and finger UI first, so a previous catch result is cleared before the
        // new recording starts.
        ivCatchButterflyRecord.setOnClickListener(view -> {
            resetAnimatonUi();
            playRecord();
        });
        // Fires once the intro animation reaches its last frame; it hides the intro, starts the
        // background scroll and the looping finger and butterfly animations, loads the item at
        // index and zeroes the chronometer.
        lottieGameStarCommon.addAnimatorUpdateListener(valueAnimator -> {
            if (valueAnimator.getAnimatedFraction() == 1) {
                lottieGameStarCommon.cancelAnimation();
                llGameStarCommon.setVisibility(View.GONE);
                // Removing pending messages before sending keeps a single self-rescheduling scroll
                // chain; otherwise each replay would add another chain and scroll faster.
                mHandle.removeMessages(RUNNERBLE_BG);
                mHandle.sendEmptyMessage(RUNNERBLE_BG);
                lavCatchBfFinger.playAnimation();
                lavCatchBfButterfly.playAnimation();
                setCatchButterflyData();
                cmtCatchButterflyTime.setBase(SystemClock.elapsedRealtime());// 计时器清零
                cmtCatchButterflyTime.start();
            }
        });
        // Tapping the listen area replays the current word; the ring is zeroed and pending ticks
        // cancelled so progress restarts, and setPlayOnPrepared posts a new tick chain.
        rlCatchButterflyLisenter.setOnClickListener(view -> {
            if (outItem == null) {
                return;
            }
            xcpCatchButterflyPro.setProgress(0);
            if (playHandler.hasMessages(PROGRESS_CIRCLE)) {
                playHandler.removeMessages(PROGRESS_CIRCLE);
            }
            playCommon.PlayMedia(outItem.getAudioUrl(), false);
        });
        // Playback callbacks drive the ring: prepared starts the 100 ms progress loop and
        // completion stops it and zeroes the ring.
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                xcpCatchButterflyPro.setProgress(0);
                playHandler.removeMessages(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnPrepared() {
                playHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });

        /*
         * 退出游戏
         * */
        tvGameOnLResultQuit.setOnClickListener(view -> {
            //退出
            onDestroyUI();
            finish();
        });

        /*
         * 游戏再来一次
         * */
        tvGameOnLResultPlayAgain.setOnClickListener(view -> {
            playAgain();
        });

        // Lets the learner end the recording before the 10-second countdown stops it.
        rlCatchBfRecording.setOnClickListener(view -> {
            StopRecodeing();
        });

        // Runs when the catch animation reaches its last frame. After a catch (score of 60 or
        // more) index moves on, and once it reaches outList.size() the game ends; for example with
        // 5 items a catch at index 4 gives 5 and calls nextPassGame. After a miss the same word
        // replays and the UI resets so the learner can try again.
        lavCatchBfFingerCatch.addAnimatorUpdateListener(valueAnimator -> {
            if (valueAnimator.getAnimatedFraction() == 1) {
                ivCatchButterflyRecord.setVisibility(View.VISIBLE);
                if (isCatche) {
                    index++;
                    if (index < outList.size()) {
                        setCatchButterflyData();
                    } else {
                        nextPassGame();
                    }
                } else {
                    if (outItem == null) {
                        return;
                    }
                    playCommon.PlayMedia(outItem.getAudioUrl(), false);
                    resetAnimatonUi();
                }
            }
        });
        // Play button on the ranking panel refetches game data with playAgain set to true, which
        // restarts the round once the request succeeds.
        tvCommonGameRegionPlayBtn.setOnClickListener(view -> getGameInformation(true));

        ivShowGameClose.setOnClickListener(view -> {
            rlCommonCompleteGameBg.setVisibility(View.GONE);
            onDestroyUI();
            finish();
        });
        // Both buttons are hidden while the decor view is captured so they stay out of the shared
        // image, then restored before the share card is built.
        tvCommonGameRegionShowBtn.setOnClickListener(view -> {
            tvCommonGameRegionShowBtn.setVisibility(View.GONE);
            tvCommonGameRegionPlayBtn.setVisibility(View.GONE);
            creatBitmap = ImgTransUtil.getViewBitmap(CatchButterflyActivity.this.getWindow().getDecorView());
            tvCommonGameRegionShowBtn.setVisibility(View.VISIBLE);
            tvCommonGameRegionPlayBtn.setVisibility(View.VISIBLE);
            getCorporationInformationSchool();

        });
        tvGameCommonShowWC.setOnClickListener(view -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });

        // Each share option passes a different mode number (1, 2 or 3) to showInformationToWechart
        // along with the captured bitmap.
        llCommonShowshareFriend.setOnClickListener(view -> {
            common.showInformationToWechart(1, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg);
        });
        llCommonShowshareAll.setOnClickListener(view -> {
            common.showInformationToWechart(2, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg);
        });
        llCommonShowSaveAll.setOnClickListener(view -> {
            common.showInformationToWechart(3, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg);
        });
    }

    /**
     * Builds the share card. Without corporation info (loaded in UploadInformation) it uses the
     * school info from common.CreatSchoolInfomation(); otherwise it fetches school info by the
     * corporation guid, and a null result only shows a toast.
     */
    private void getCorporationInformationSchool() {
        llCommonShowshareFb.setVisibility(View.GONE);
        if (corporationInfo == null) {
            common.CreatSchoolInformation((Activity) context, common.CreatSchoolInfomation(), playName, llGameFlipShowPicture, rlCommonShowWechartBg);
            return;
        }
        String corporationGuid = corporationInfo.getCorporationGuid();
        common.getCorporationInformationSchool(getRlLottieLoading(), getLottieLoading(), corporationGuid, new GameCommon.GetSchoolInfoCallBack() {
            @Override
            public void schoolInfoResult(ShowSchoolInfo showSchoolInfo) {
                if (showSchoolInfo == null) {
                    ToastUtils.showShort(context, getString(R.string.msg_error_share));
                    return;
                }
                common.CreatSchoolInformation((Activity) context, showSchoolInfo, playName, llGameFlipShowPicture, rlCommonShowWechartBg);
            }

            @Override
            public void schoolInfoErrorResult(String errorEndResult) {
                StringTUtils.requestBackLogShow(context, errorEndResult);
            }
        });
    }

    /*
     * 再来一次
     * */
    private void playAgain() {
            rlCommonCompleteGameBg.setVisibility(View.GONE);
            totalTime = 0;
            llGameOnLResult.setVisibility(View.GONE);
            index = 0;
            llGameStarCommon.setVisibility(View.VISIBLE);
            lottieGameStarCommon.playAnimation();
    }

    /*
     * 下一关游戏
     * */
    private void nextPassGame() {
        if (queryTemplateOut != null) {
            // Writes the chronometer's elapsed time into the result score text before any panel is
            // shown.
            StringTUtils.setGameResult(cmtCatchButterflyTime, tvGameOnLResultScore);
            boolean stageType = TextUtils.isEmpty(queryTemplateOut.getStageId());
            if (stageType) {
                // Status 2 also sends a read report before the completion audio.
                if (queryTemplateOut.getStaus() == 2) {
                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
                }
                playBackground.PlayAudio("gamecomplete.mp3", true);
                if (queryTemplateOut.getBook() == null) {
                    UploadInformation();
                } else {
                    llGameOnLResult.setVisibility(View.VISIBLE);
                }
            } else {
                if (queryTemplateOut.getStarNum() != 0) {
                    playBackground.PlayAudio("gamecomplete.mp3", true);
                    llGameOnLResult.setVisibility(View.VISIBLE);
                    tvGameOnLResultPlayAgain.setVisibility(View.GONE);
                } else {
                    //只有一颗星星，直接加星星
                    if (queryTemplateOut.getTotalStarsNum() == 1) {
                        // A total of exactly 1 passes 0 to startPlayStarAnimation; any other total
                        // is passed as it is.
                        startPlayStarAnimation(0);
                    } else {
                        startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                    }
                }
            }
        }
    }


    /**
     * 星星动画结束后回调
     */
    @Override
    public void starAnimationEnd() {
        // After the star animation it reports module progress with the total star count; success
        // sets starNum to 1, so a later nextPassGame takes the result panel path, and completion
        // always finishes the activity.
        super.starAnimationEnd();
        CommonMethodKt.uploadPathWay(mContext, 1, queryTemplateOut.getModuleId(), 1, 2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
            @Override
            public void onSuccess() {
                queryTemplateOut.setStarNum(1);
            }

            @Override
            public void onComplete() {
                finish();
            }
        });

    }

    /**
     * 上传成绩
     */
    private void UploadInformation() {
        // Game time is whole seconds since the chronometer base. For example, 95400 ms gives 95.
        // It is stored in totalTime once per game, and playAgain resets totalTime to 0.
        int gameduration = (int) ((SystemClock.elapsedRealtime() - cmtCatchButterflyTime.getBase()) / 1000);
        // Corporation info is reloaded from the "StudentUser" preferences here;
        // getCorporationInformationSchool and showGameRegionInformation later rely on this field.
        totalTime = totalTime == 0 ? gameduration : totalTime;
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", context.getSharedPreferences("StudentUser", Context.MODE_PRIVATE));
        // Without cached corporation info the upload and ranking calls get an empty guid.
        String finalGuid = corporationInfo != null ? corporationInfo.getCorporationGuid() : "";
        // Game type "5" matches the type 5 sent in getGameInformation. A retry from
        // ShowErrorDialog reuses the stored totalTime, so the duration does not grow while the
        // error dialog is open.
        common.UploadInformation("5", getRlLottieLoading(), getLottieLoading(), finalGuid, totalTime, new GameCommon.UploadInfoCallBack() {
            @Override
            public void UploadResult(GameBallCompInfo gameBallCompInfo) {
                if (gameBallCompInfo == null) {
                    return;
                }
                // A null upload result leaves the screen unchanged; otherwise the ranking is
                // requested and the region panel is shown and filled.
                common.getGameRank("5", finalGuid, tvCommonCurrentRankingNmb, rvCommonCurrentRanking);
                rlCommonCompleteGameBg.setVisibility(View.VISIBLE);
                showGameRegionInformation(gameBallCompInfo);
            }

            @Override
            public void UploadErrorResult(String errorEndResult) {
                ShowErrorDialog(errorEndResult);
            }
        });
    }

    /**
     * 显示区域排名信息
     */
    private void showGameRegionInformation(GameBallCompInfo gameBallCompInfo) {
        if (corporationInfo == null) {
            tvCommonCurrentRanking.setText("TOP 5 in Region:");
        } else {
            tvCommonCurrentRanking.setText("TOP 5 in School:");
        }
        if (!(gameBallCompInfo.getThisRecord() == null || TextUtils.isEmpty(gameBallCompInfo.getThisRecord().getStudentName()))) {
            playName = gameBallCompInfo.getThisRecord().getStudentName();
            tvGameRegionAllRightName.setText(playName);
        }
        if (!(gameBallCompInfo.getThisRecord() == null || gameBallCompInfo.getBestRecord() == null)) {
            String thisRecord = StringTUtils.TimeToData(gameBallCompInfo.getThisRecord().getUseTime());
            String bestRecord = StringTUtils.TimeToData(gameBallCompInfo.getBestRecord().getUseTime());
            if (!TextUtils.isEmpty(thisRecord)) {
                tvGameCurrentRecord.setText(thisRecord);
            }
            if (!TextUtils.isEmpty(bestRecord)) {
                tvGameBestRecord.setText(bestRecord);
            }
        }
    }

    /*
     * 错误提示窗
     * */
    private void ShowErrorDialog(String errorEndResult) {
        CommomDialogText dialogText = new CommomDialogText(context, R.style.dialog, errorEndResult, (dialog, confirm) -> {
            dialog.dismiss();
            if (confirm) {
                UploadInformation();
            } else {
                onDestroyUI();
                finish();
            }
        });
        dialogText.setPositiveButton(getString(R.string.recommit));//确定按钮文本
        dialogText.show();
    }

    private void initView() {
        // Builds the adapter, audio players, request client and GameCommon before any data is
        // loaded, because initData and getGameInformation depend on them.
        setCatchButterflyAdapter();
        playCommon = new AudioPlayCommon(context);
        playBackground = new AudioPlayBackground(context);
        commonRequest = lelCommonRequest.getInstance();
        common = new GameCommon(context, commonRequest);
        // The template arrives through the serializable extra "moduleCode". When it is missing,
        // the intro overlay is hidden and the data is fetched with playAgain set to false, so
        // initData runs when the request succeeds.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        uploadUtil = UploadUtilKt.createUploadUtil(this);
        if (queryTemplateOut == null) {
            llGameStarCommon.setVisibility(View.GONE);
            getGameInformation(false);
        } else {
            initData();
        }
        //获取手机屏幕真实高度
        hight = WindowUtil.getRealWindowHeight(context);
    }


    /*
     * 更新页面
     * */
    private void initData() {
        outList = queryTemplateOut.getList();
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
            tvCatchButterflyTitle.setText(queryTemplateOut.getQueryTempTitle());
        }

        if (outList == null || outList.size() == 0) {
            return;
        }
        index = 0;

        // With a guide video URL and status 2, the guide dialog shows first and its close callback
        // starts the intro whatever the confirm value is. Otherwise the overlay is made visible
        // again, since the fetch path hid it, and the intro plays.
        if (!(TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()))
                && queryTemplateOut.getStaus() == 2) {
            ComDialogPlayGuide playGuide = new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, confirm) -> lottieGameStarCommon.playAnimation());
            playGuide.show();
        } else {
            if (llGameStarCommon.getVisibility() == View.GONE) {
                llGameStarCommon.setVisibility(View.VISIBLE);
            }
            lottieGameStarCommon.playAnimation();
        }
    }

    /*
     * 设置捉蝴蝶的数据
     * */
    private void setCatchButterflyData() {
        if (outList == null) {
            return;
        }
        resetAnimatonUi();
        if (index > outList.size() - 1) {
            index = outList.size() - 1;
        }
        outItem = outList.get(index);
        if (TextUtils.isEmpty(outItem.getWord()) && !TextUtils.isEmpty(outItem.getTitle())) {
            outItem.setWord(outItem.getTitle());
        }
        if (outItem == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        stvCatchBfWord.setText(outItem.getWord());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stvCatchBfWord.getLayoutParams();
        // Setting the same params again makes the view request a new layout after its text
        // changed.
        stvCatchBfWord.setLayoutParams(params);
        tvCatchButterflyNumber.setText((index + 1) + "/" + (outList.size()));
        xcpCatchButterflyPro.setProgress(0);
        if (playHandler.hasMessages(PROGRESS_CIRCLE)) {
            playHandler.removeMessages(PROGRESS_CIRCLE);
        }
        playCommon.PlayMedia(outItem.getAudioUrl(), false);

    }

    /*
     * 开始录音，并且评测
     * */
    private String evaText;//录音文本
    /**
     * Created on the first Tencent recording and reused after that.
     */
    private OralHelper oral;
    /**
     * True selects the Tencent engine and false selects SkEgn; onCreate sets it.
     */
    private boolean isRecordTc = false;

    /**
     * Starts a recording of the current word, or shows a toast when the word is empty. The Tencent
     * branch starts evaluation at once, then starts the countdown, swaps the record button for the
     * recording overlay and stops word playback. The SkEgn branch does the same UI work later in
     * mOnRecorderListener.onStart.
     */
    private void playRecord() {
        evaText = outItem.getWord();
        if (TextUtils.isEmpty(evaText)) {
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error));
            return;
        }

        if (isRecordTc) {
            if (oral == null) {
                oral = new OralHelper(mContext);
            }
            isRecord = true;
            boolean isSentence = false;
            // Word-level params built from the word and totalTime, with the sentence flag off.
            TAIOralEvaluationParam oralEvaluationParam = oral.setParamsZL(evaText, totalTime, isSentence);
            oral.startRecordAndEvaluation(oralEvaluationParam);
            playHandler.sendEmptyMessage(START_RECORD_TIME);
            ivCatchButterflyRecord.setVisibility(View.GONE);
            rlCatchBfRecording.setVisibility(View.VISIBLE);
            playCommon.setMediaPlayStop();


            oral.setListener(new TAIOralEvaluationListener() {
                /*!
                 评测出错时的回调
                 */
                @Override
                public void onEvaluationError(final TAIOralEvaluationData data, final TAIError e) {
                    // Only a non-zero error code counts. The UI work is posted with runOnUiThread;
                    // it clears the countdown and overlays, brings back the record button and logs
                    // with key 0, while the SkEgn path logs with key 1.
                    if (e.code != 0) {
                        CatchButterflyActivity.this.runOnUiThread(() -> {
                            isRecord = false;
                            playHandler.removeMessages(START_RECORD_TIME);
                            recordIndex = 0;
                            xcpCatchBfRecordingPro.setProgress(0);
                            rlCatchBfRecording.setVisibility(View.GONE);
                            llRecordingLoading.setVisibility(View.GONE);
                            ivCatchButterflyRecord.setVisibility(View.VISIBLE);
                            //添加错误日志记录
                            errorLog(e.toString(), 0);
                            ToastUtils.showShort(context, getString(R.string.msg_error_testing_failure));
                        });
                    }
                }

                /*!
                 检测到说话结束时的回调
                 */
                @Override
                public void onEndOfSpeech(boolean isStart) {
                }

                @Override
                public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret) {
                }

                /**
                 * 最终的得分会在这里返回
                 *
                 * @param data      测评数据
                 * @param endEvalRet 输出的测评结果
                 */
                @Override
                public void onFinalEvaluationData(TAIOralEvaluationData data, final TAIOralEvaluationRet endEvalRet) {
                    // Results that arrive after isRecord was cleared, for example by onDestroyUI
                    // or an error, are ignored.
                    if (!isRecord) return;
                    CatchButterflyActivity.this.runOnUiThread(() -> {
                        // Only the final chunk (bEnd) is used. A result scores the catch and
                        // uploads record type 2, with the book id when there is one; a null result
                        // brings back the record button with a toast.
                        if (data.bEnd) {
                            isRecord = false;
                            llRecordingLoading.setVisibility(View.GONE);
                            if (endEvalRet != null) {
                                setStarShow(endEvalRet.suggestedScore);
                                uploadUtil.upLoad(2, queryTemplateOut.getBook() != null ? queryTemplateOut.getBook().getBookId() : null,
                                        queryTemplateOut.getModuleCode(), queryTemplateOut.getTemplateCode(),
                                        endEvalRet.suggestedScore, null, null);
                            } else {
                                ivCatchButterflyRecord.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(context, getString(R.string.msg_error_testing_result_empty));
                            }

                        }
                    });
                }

                /**
                 * 处理实时返回的数据，这里可以根据音量大小做动画展示
                 *
                 * @param volume 实时返回的音量
                 */
                @Override
                public void onVolumeChanged(int volume) {

                }

            });
        } else {

            // The record type is derived from the word, and sound intensity is turned on for this
            // engine.
            RecordSetting recording = new RecordSetting(ExtKt.setRecordType(evaText), evaText);
            recording.setNeedSoundIntensity(true);
            SkEgnManager.getInstance(mContext).startRecord(recording, mOnRecorderListener);
        }
    }

    /**
     * 录音回调
     */
    private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onStartRecordFail(final String error) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again));
            isRecord = false;
            ivCatchButterflyRecord.setVisibility(View.VISIBLE);
            //添加错误日志记录
            errorLog(error, 1);
        }

        @Override
        public void onStart() {
            playHandler.sendEmptyMessage(START_RECORD_TIME);
            ivCatchButterflyRecord.setVisibility(View.GONE);
            rlCatchBfRecording.setVisibility(View.VISIBLE);
            playCommon.setMediaPlayStop();

            isRecord = true;
        }

        @Override
        public void onTick(long millisUntilFinished, double volume) {
        }

        @Override
        public void onRecording(final int status, final int time) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onRecordEnd() {
            isRecord = false;
        }

        @Override
        public void onScore(final String originalResult) {
            if (!TextUtils.isEmpty(originalResult)) {
                // The JSON score is parsed with Gson and its overall value read as a decimal
                // string; for example "72.5" becomes 72.5, which setStarShow truncates to 72, a
                // catch.
                RecordResult record = new Gson().fromJson(originalResult, RecordResult.class);
                llRecordingLoading.setVisibility(View.GONE);
                if (record != null) {
                    double scroe = Double.parseDouble(Objects.requireNonNull(record.getResult()).getOverall());
                    setStarShow(scroe);
                    uploadUtil.upLoad(2, queryTemplateOut.getBook() != null ? queryTemplateOut.getBook().getBookId() : null,
                            queryTemplateOut.getModuleCode(), queryTemplateOut.getTemplateCode(), scroe, null, null);

                } else {
                    ivCatchButterflyRecord.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(context, getString(R.string.msg_error_testing_result_empty));
                }
            }
        }
    };

    /**
     * 添加本地记录
     */
    private void errorLog(String errorStr, final int key) {
        ErrorLocalLog localLog = new ErrorLocalLog();
        localLog.setModuleCode(queryTemplateOut.getModuleCode());
        localLog.setModuleId(queryTemplateOut.getModuleId());
        localLog.setStageId(queryTemplateOut.getStageId());
        localLog.setUnitCode(queryTemplateOut.getUnitCode());
        localLog.setWord(evaText);
        CommonMethodKt.addErrorLog(mContext, errorStr, localLog.toString(), key);
    }

    /*
     * 设置星星显示
     * */
    private void setStarShow(double scroe) {
        isRecord = false;
        int score = (int) scroe;

        tvCatchBfScore.setVisibility(View.VISIBLE);
        tvCatchBfScore.setText(score + "");
        lavCatchBfFinger.setVisibility(View.GONE);
        lavCatchBfFinger.cancelAnimation();
        lavCatchBfFingerCatch.setVisibility(View.VISIBLE);
        lavCatchBfFingerCatch.playAnimation();
        if (score < 60) {
            isCatche = false;
        } else {
            isCatche = true;
        }
        moveFingerAnimation();
    }

    //是否使用新流程的请求
    private boolean useNewGameRequest() {
        return PublishUtilKt.publishIsLEP() || PublishUtilKt.publishIsFinger();
    }

    /*
     * 请求数据
     * */

    private void getGameInformation(final boolean playAgain) {
        try {
            showLoading();
            JSONObject jsonAll = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("type", 5);
            //如果是新流程,需要多添加一个参数levelId
            if (useNewGameRequest()) {
                StudentInfo userInfo = mApplication.getPUserInfo();
                if (userInfo != null) {
                    data.put("levelId", userInfo.getLevelId());
                }
            }
            jsonAll.put("data", data);
            commonRequest.upLoadData(jsonAll.toString(), useNewGameRequest() ? lelConsts.QUERYBYLEVEL : lelConsts.GET_PLAYGAMEINFO, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                /**
                 * 请求结果-->UI
                 */
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }
                @Override
                public void onSuccess(QueryTemplateOut result) throws JSONException {
                    if (result == null) {
                        return;
                    }
                    queryTemplateOut = result;
                    if (playAgain) {
                        outList = queryTemplateOut.getList();
                        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
                            tvCatchButterflyTitle.setText(queryTemplateOut.getQueryTempTitle());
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
                public void onFailures(Exception e) {
                    ToastUtils.showShort(context, getString(R.string.msg_connection_timeout));
                }
                @Override
                public void onError(String errorEndResult) {
                    StringTUtils.requestBackLogShow(context, errorEndResult);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by setStarShow from the score (60 or more); read by moveFingerAnimation and by the catch
     * animation's end listener.
     */
    private boolean isCatche;

    //初始化捉蝴蝶本的背景适配器
    private void setCatchButterflyAdapter() {
        List<Integer> data = new ArrayList<>();
        data.add(R.mipmap.catchbutter_bg);
        data.add(R.mipmap.catchbutter_bg);
        CatchButterflyBgAdapter gameFlipParentAdapter = new CatchButterflyBgAdapter(context, data);
        LinearLayoutManager gameLayoutManager = new LinearLayoutManager(this);
        gameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCatchButterflyBg.setLayoutManager(gameLayoutManager);
        rvCatchButterflyBg.setAdapter(gameFlipParentAdapter);
        rvCatchButterflyBg.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = -AppUtils.dpToPx(context, 2);
            }
        });

        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int[] location = new int[2];
                llCatchBfButterflybg.getLocationInWindow(location);
                with = location[0];
                CatchButterflyActivity.this.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /*
     * 不做相关操作时，重置Animator状态
     * */
    private void resetAnimatonUi() {
        isGo = true;
        if (tvCatchBfScore.getVisibility() == View.VISIBLE) {
            tvCatchBfScore.setVisibility(View.GONE);
        }
        if (lavCatchBfFinger.getVisibility() == View.GONE) {
            lavCatchBfFinger.setVisibility(View.VISIBLE);
        }
        lavCatchBfFinger.playAnimation();
        if (lavCatchBfFingerCatch.getVisibility() == View.VISIBLE) {
            lavCatchBfFingerCatch.setTranslationX(0);
            lavCatchBfFingerCatch.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * 手动结束录音
     * */
    private void StopRecodeing() {
        if (isRecordTc) {
            if ((oral != null) && oral.isRecording()) {
                oral.stopRecordAndEvaluation();
                playHandler.removeMessages(START_RECORD_TIME);
                recordIndex = 0;
                xcpCatchBfRecordingPro.setProgress(0);
                rlCatchBfRecording.setVisibility(View.GONE);
                llRecordingLoading.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isRecord) {
                return;
            }
            playHandler.removeMessages(START_RECORD_TIME);
            recordIndex = 0;
            xcpCatchBfRecordingPro.setProgress(0);
            rlCatchBfRecording.setVisibility(View.GONE);
            llRecordingLoading.setVisibility(View.VISIBLE);

            SkEgnManager.getInstance(context).stopRecord();
        }

    }

    /*
     * 按钮toView的Animator
     * */
    private void moveFingerAnimation() {
        int length;
        if (isCatche) {
            if (hight >= 1200 && hight < 1600) {
                if (!(MyApplication.instance.isPad())) {
                    length = this.with - 300;
                } else {
                    length = this.with - 250;
                }
            } else if (hight >= 1600) {
                if (MyApplication.instance.isPad()) {
                    length = this.with - 100;
                } else {
                    length = this.with - 150;
                }
            } else {
                if (MyApplication.instance.isPad()) {
                    length = this.with - 200;
                } else {
                    length = this.with - 250;
                }
            }
        } else {
            length = this.with - 500;
        }
        ObjectAnimator object = ObjectAnimator.ofFloat(lavCatchBfFingerCatch, "translationX", length);
        object.setDuration(2000);
        object.start();
        object.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isGo = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    // 背景动画Handler
    private boolean isGo = true;
    /**
     * Main-looper handler for the background scroll loop.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RUNNERBLE_BG) {
                if (isGo) {
                    if (rvCatchButterflyBg != null) {
                        rvCatchButterflyBg.scrollBy(10, 0);
                    }
                }
                // The scroll loop always reschedules itself every 20 ms, even while isGo is false,
                // so it only pauses. onDestroyUI and onDestroy stop it by removing the pending messages.
                // At 10 px per 20 ms the background moves about 500 px per second.
                mHandle.sendEmptyMessageDelayed(RUNNERBLE_BG, 20);
            }
        }
    };

    /**
     * super finishes the activity first, then audio, timers and recording are torn down.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onDestroyUI();
    }

    /**
     * Stops everything the game runs: the flags, both audio players, the chronometer and the
     * pending handler messages, plus a live Tencent recording.
     */
    private void onDestroyUI() {
        isGo = false;
        isRecord = false;
        playCommon.DestroyUtils();
        playBackground.DeleteMediaPlayer();
        cmtCatchButterflyTime.stop();
        if (mHandle.hasMessages(RUNNERBLE_BG)) {
            mHandle.removeCallbacksAndMessages(null);
        }
        if (playHandler.hasMessages(PROGRESS_CIRCLE)) {
            playHandler.removeCallbacksAndMessages(null);
        }


        if (oral != null) {
            if (oral.isRecording())
                oral.stopRecordAndEvaluation();
        }


    }

    /**
     * Milliseconds counted by the recording countdown, in steps of 100; it is reset to 0 whenever
     * a recording ends.
     */
    private int recordIndex = 0;
    private UploadUtil uploadUtil;
    private CorporationInfo corporationInfo;
    private GameCommon common;
    private lelCommonRequest commonRequest;
    /**
     * Screen capture taken by the show button and used by every share option.
     */
    private Bitmap creatBitmap;


    //音频
    private Handler playHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CIRCLE: {
                    // Polling ends on its own once playback stops, and setPlayOnPrepared starts it
                    // again.
                    if (!playCommon.isMediaPlaying()) {
                        return;
                    }
                    int curTime = playCommon.getMediaCurrentTime();
                    int allTime = playCommon.getMediaDurationTime();
                    // Percentage of playback done; for example 1500 ms of 3000 ms gives 50.
                    int pro = (curTime * 100) / allTime;
                    xcpCatchButterflyPro.setProgress(pro);
                    playHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                }
                break;
                case START_RECORD_TIME: {
                    // The count rises by 100 every 100 ms, and the ring shows recordIndex / 100,
                    // so 4300 shows 43. At 10000 the ring shows 100 and the count moves to 10100,
                    // so the next tick, about 10.1 s after the start, stops the recording.
                    if (recordIndex > 10000) {
                        StopRecodeing();
                    } else {
                        int pro = ((recordIndex * 100) / 10000);
                        xcpCatchBfRecordingPro.setProgress(pro);
                        recordIndex += 100;
                        playHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 100);
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both handlers so no scroll or progress message reaches the views after the
        // activity is destroyed.
        playHandler.removeCallbacksAndMessages(null);
        mHandle.removeCallbacksAndMessages(null);
    }
}
