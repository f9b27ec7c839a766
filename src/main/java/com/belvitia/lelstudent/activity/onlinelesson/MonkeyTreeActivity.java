/*
 * Runs a three-choice word quiz on a tree picture. The question set comes from the "moduleCode"
 * intent extra or, if that is absent, from a server request. When the start animation finishes,
 * the first question's words fill up to three buttons, its audio plays and a chronometer starts. A
 * correct tap plays that button's success animation, and its end moves to the next question. A
 * wrong tap plays an error animation, and its end reloads the same question. After the last
 * question, flags on queryTemplateOut choose between uploading the time and showing the ranking,
 * showing the local result panel, or a star animation followed by an upload and finish. A
 * main-looper handler updates the round progress bar from audio position while audio plays.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.BgAudioKt;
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
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity relies on members it inherits rather than declares: showLoading, dismissLoading,
 * getRlLottieLoading, getLottieLoading, startPlayStarAnimation, mApplication and mContext.
 */
public class MonkeyTreeActivity extends BaseActivity {
    @BindView(R.id.ivMonKeyTreeBack)
    ImageView ivMonKeyTreeBack;
    @BindView(R.id.ivMonkeyTreeImg)
    ImageView ivMonkeyTreeImg;
    @BindView(R.id.rlMonKeyTreeLisenter)
    RelativeLayout rlMonKeyTreeLisenter;
    @BindView(R.id.xcpMonKeyTreePro)
    XCRoundProgressBar xcpMonKeyTreePro;
    @BindView(R.id.tvMonkeytreeNotClick)
    TextView tvMonkeytreeNotClick;
    @BindView(R.id.lavMonkeyTreeError)
    LottieAnimationView lavMonkeyTreeError;
    @BindView(R.id.cmtMonKeyTreeTime)
    Chronometer cmtMonKeyTreeTime;
    @BindView(R.id.lavMonkeyTreeFirst)
    LottieAnimationView lavMonkeyTreeFirst;
    @BindView(R.id.lavMonkeyTreeTwo)
    LottieAnimationView lavMonkeyTreeTwo;
    @BindView(R.id.lavMonkeyTreeThree)
    LottieAnimationView lavMonkeyTreeThree;
    @BindView(R.id.tvMonKeyTreeTitle)
    TextView tvMonKeyTreeTitle;
    @BindView(R.id.tvMonKeyTreeNumber)
    TextView tvMonKeyTreeNumber;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.rvShowGameRegionError)
    RecyclerView rvShowGameRegionError;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(R.id.stvFirstWord)
    Button stvFirstWord;
    @BindView(R.id.stvTwoWord)
    Button stvTwoWord;
    @BindView(R.id.stvThreeWord)
    Button stvThreeWord;
    @BindView(R.id.tvGameRegionSomeErrorName)
    TextView tvGameRegionSomeErrorName;
    @BindView(R.id.llGameRegionSomeError)
    LinearLayout llGameRegionSomeError;
    @BindView(R.id.rlCommonCompleteGameBg)
    RelativeLayout rlCommonCompleteGameBg;
    @BindView(R.id.ivShowGameClose)
    ImageView ivShowGameClose;
    @BindView(R.id.tvCommonCurrentRanking)
    TextView tvCommonCurrentRanking;
    @BindView(R.id.rvCommonCurrentRanking)
    RecyclerView rvCommonCurrentRanking;
    @BindView(R.id.tvGameRegionAllRightName)
    TextView tvGameRegionAllRightName;
    @BindView(R.id.tvGameCurrentRecord)
    TextView tvGameCurrentRecord;
    @BindView(R.id.tvGameBestRecord)
    TextView tvGameBestRecord;
    @BindView(R.id.llGameRegionAllRight)
    LinearLayout llGameRegionAllRight;
    @BindView(R.id.llGameFlipShowPicture)
    LinearLayout llGameFlipShowPicture;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(R.id.tvCommonCurrentRankingTips)
    TextView tvCommonCurrentRankingTips;
    @BindView(R.id.tvCommonCurrentRankingNmb)
    TextView tvCommonCurrentRankingNmb;
    @BindView(R.id.tvCommonGameRegionPlayBtn)
    TextView tvCommonGameRegionPlayBtn;
    @BindView(R.id.tvCommonGameRegionShowBtn)
    TextView tvCommonGameRegionShowBtn;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(R.id.llRecordingLoading)
    RelativeLayout llRecordingLoading;
    @BindView(R.id.llRegionBgNotId)
    LinearLayout llRegionBgNotId;
    /**
     * Set to this in onCreate; it is cast to Activity when building the share card.
     */
    private Context context;
    private lelCommonRequest commonRequest;
    private AudioPlayCommon playCommon;
    private AudioPlayBackground playBackground;
    /**
     * Holds the question list and the end-of-game flags (stageId, staus, book, starNum,
     * totalStarsNum); a successful server request replaces it.
     */
    private QueryTemplateOut queryTemplateOut;
    /**
     * Position in outList of the current question; initData and playAgain reset it to 0 and only
     * NextGameShow advances it.
     */
    private int index;
    /**
     * Whole seconds between the chronometer base and the moment of upload.
     */
    private int totalTime = 0;
    private List<TemplateOutList> outList;
    /**
     * The current question; it stays null until the first setGameMenkeyTreeData, so the
     * audio-replay and answer handlers do nothing before the game starts.
     */
    private TemplateOutList outItem;
    private List<GameFroggerMonkey> monkeys;
    /**
     * Remembers which success animation last completed, so the next step can hide it and
     * onDestroyUI can cancel it.
     */
    private LottieAnimationView lavCommon;
    /**
     * Message code for the repeating audio-progress poll in mHandler.
     */
    private static final int PROGRESS_CIRCLE = 0;
    private GameCommon common;
    /**
     * Read from SharedPreferences in UploadInformation; null chooses the region ranking title and
     * the locally built share info, otherwise school data fetched by its guid.
     */
    private CorporationInfo corporationInfo;
    /**
     * Student name taken from the upload result and printed on the share card.
     */
    private String playName;
    /**
     * Screenshot of the whole window taken for sharing or saving.
     */
    private Bitmap creatBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monkey_tree);
        // Views must be bound before initDataView, because initData writes the title and may start
        // the start animation.
        ButterKnife.bind(this);
        context = this;
        initDataView();
        setListener();
        BgAudioKt.addRandomBgAudio(this);
    }

    /**
     * With no template in the intent, the data is requested with isStay false, and the success
     * callback then runs initData.
     */
    private void initDataView() {
        commonRequest = lelCommonRequest.getInstance();
        common = new GameCommon(context, commonRequest);
        playCommon = new AudioPlayCommon(context);
        playBackground = new AudioPlayBackground(context);
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) {
            getGameInformation(false);
        } else {
            initData();
        }
    }

    /**
     * An empty or missing list returns before index is reset and before the start animation plays,
     * so the game never begins.
     */
    private void initData() {
        //获取游戏题目列表
        outList = queryTemplateOut.getList();
        //游戏标题
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
            tvMonKeyTreeTitle.setText(queryTemplateOut.getQueryTempTitle());
        }
        if (outList == null || outList.size() == 0) {
            return;
        }
        index = 0;
        // The guide video dialog appears only when a URL exists and staus equals 2; the start
        // animation is then deferred to the dialog's callback.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, b) -> {
                lottieGameStarCommon.playAnimation();
            }).show();
        } else {
            lottieGameStarCommon.playAnimation();
        }
    }

    private void setGameMenkeyTreeData() {
        // Hides the overlay that CompareWordIsSeclect shows on every answer, so the new question
        // can be answered.
        if (tvMonkeytreeNotClick.getVisibility() == View.VISIBLE) {
            tvMonkeytreeNotClick.setVisibility(View.GONE);
        }
        outItem = outList.get(index);
        if (outItem == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        monkeys = outItem.getApiLessonMonkeyClimbTreesChildOuts();
        if (monkeys == null || monkeys.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        // Indices 0 and 1 fill the first two buttons, and every later index writes the third, so
        // the last child wins that button. A button not reached keeps the text from the previous
        // question.
        for (int i = 0; i < monkeys.size(); i++) {
            if (i == 0) {
                stvFirstWord.setText(monkeys.get(i).getWord());
            } else if (i == 1) {
                stvTwoWord.setText(monkeys.get(i).getWord());
            } else {
                stvThreeWord.setText(monkeys.get(i).getWord());
            }
        }
        // Addition runs left to right before the string is joined, so index 0 of 5 questions shows
        // "1/5", not "01/5".
        tvMonKeyTreeNumber.setText(index + 1 + "/" + outList.size());
        // Playing the question audio also starts the progress poll, through the prepared callback
        // registered in setListener.
        playCommon.PlayMedia(outItem.getAudioUrl(), false);
    }

    private void setListener() {
        //获取游戏
        tvCommonGameRegionPlayBtn.setOnClickListener(view -> getGameInformation(true));
        //关闭结果游戏
        ivShowGameClose.setOnClickListener(view -> {
            rlCommonCompleteGameBg.setVisibility(View.GONE);
            onDestroyUI();
            finish();
        });
        //截屏
        tvCommonGameRegionShowBtn.setOnClickListener(v -> {
            tvCommonGameRegionShowBtn.setVisibility(View.GONE);
            tvCommonGameRegionPlayBtn.setVisibility(View.GONE);
            creatBitmap = ImgTransUtil.getViewBitmap(getWindow().getDecorView());
            tvCommonGameRegionShowBtn.setVisibility(View.VISIBLE);
            tvCommonGameRegionPlayBtn.setVisibility(View.VISIBLE);
            getCorporationInformationSchool();
        });
        //关闭分享
        tvGameCommonShowWC.setOnClickListener(v -> rlCommonShowWechartBg.setVisibility(View.GONE));
        // The integer 1, 2 or 3 selects the action performed by common.showInformationToWechart on
        // the same bitmap and views.
        llCommonShowshareFriend.setOnClickListener(v -> common.showInformationToWechart(1, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg));
        llCommonShowshareAll.setOnClickListener(v -> common.showInformationToWechart(2, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg));
        //保存图片
        llCommonShowSaveAll.setOnClickListener(v -> common.showInformationToWechart(3, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg));
        //返回退出
        ivMonKeyTreeBack.setOnClickListener(view -> {
            onDestroyUI();
            finish();
        });
        // Replays the current question's audio; it does nothing before the first question loads.
        rlMonKeyTreeLisenter.setOnClickListener(view -> {
            if (outItem == null) {
                return;
            }
            playCommon.PlayMedia(outItem.getAudioUrl(), false);
        });
        // Completion is detected by an animated fraction of exactly 1.0. At that point the start
        // overlay hides, the question at index loads, and the chronometer base resets so timing
        // starts now. Both a first run and playAgain come through here.
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1.0f) {
                llGameStarCommon.setVisibility(View.GONE);
                lottieGameStarCommon.cancelAnimation();
                setGameMenkeyTreeData();
                cmtMonKeyTreeTime.setBase(SystemClock.elapsedRealtime());
                cmtMonKeyTreeTime.start();
            }
        });
        // index is not changed, so when the error animation ends the same question and its audio
        // return and the student tries again.
        lavMonkeyTreeError.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1.0f) {
                setGameMenkeyTreeData();
                lavMonkeyTreeError.setVisibility(View.GONE);
                ivMonkeyTreeImg.setVisibility(View.VISIBLE);
            }
        });
        // Each success listener stores its own view in lavCommon before NextGameShow, which hides
        // or cancels whichever animation just ran.
        lavMonkeyTreeFirst.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1.0f) {
                lavCommon = lavMonkeyTreeFirst;
                NextGameShow();
            }
        });
        lavMonkeyTreeTwo.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1.0f) {
                lavCommon = lavMonkeyTreeTwo;
                NextGameShow();
            }
        });
        lavMonkeyTreeThree.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1.0f) {
                lavCommon = lavMonkeyTreeThree;
                NextGameShow();
            }
        });
        // On prepare, any poll already queued is removed and the bar reset, so only one chain of
        // PROGRESS_CIRCLE messages runs per playback. Completion clears the bar and ends the
        // chain.
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnPrepared() {
                //进度条
                if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                    xcpMonKeyTreePro.setProgress(0);
                    mHandler.removeMessages(PROGRESS_CIRCLE);
                }
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnCompletion() {
                xcpMonKeyTreePro.setProgress(0);
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }
        });
        stvFirstWord.setOnClickListener(v -> CompareWordIsSeclect(stvFirstWord));
        stvTwoWord.setOnClickListener(v -> CompareWordIsSeclect(stvTwoWord));
        stvThreeWord.setOnClickListener(v -> CompareWordIsSeclect(stvThreeWord));
        tvGameOnLResultPlayAgain.setOnClickListener(v -> playAgain());
        tvGameOnLResultQuit.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });
    }


    /**
     * The fb share option is always hidden here. Without corporation info the card uses locally
     * created school info. Otherwise school data is fetched by guid with the loading view, and a
     * null result shows a share error toast instead of a card.
     */
    private void getCorporationInformationSchool() {
        llCommonShowshareFb.setVisibility(View.GONE);
        if (corporationInfo == null) {
            common.CreatSchoolInformation((Activity) context, common.CreatSchoolInfomation(), playName, llGameFlipShowPicture, rlCommonShowWechartBg);
        } else {
            common.getCorporationInformationSchool(getRlLottieLoading(), getLottieLoading(), corporationInfo.getCorporationGuid(), new GameCommon.GetSchoolInfoCallBack() {
                @Override
                public void schoolInfoResult(ShowSchoolInfo mschoolInfo) {
                    if (mschoolInfo == null) {
                        ToastUtils.showShort(context, getString(R.string.msg_error_share));
                        return;
                    }
                    common.CreatSchoolInformation((Activity) context, mschoolInfo, playName, llGameFlipShowPicture, rlCommonShowWechartBg);
                }

                @Override
                public void schoolInfoErrorResult(String loglevel) {
                    StringTUtils.requestBackLogShow(context, loglevel);
                }
            });
        }
    }

    /**
     * Restarts from question 0 by replaying the start animation. That animation's end listener
     * loads the first question and resets the chronometer, so no question is loaded directly here.
     */
    private void playAgain() {
        index = 0;
        lavCommon.setVisibility(View.GONE);
        ivMonkeyTreeImg.setVisibility(View.VISIBLE);
        llGameOnLResult.setVisibility(View.GONE);
        llGameStarCommon.setVisibility(View.VISIBLE);
        lottieGameStarCommon.playAnimation();
        rlCommonCompleteGameBg.setVisibility(View.GONE);
        totalTime = 0;
    }


    //上传游戏结果信息
    private void UploadInformation() {
        // Whole seconds by integer division; for example 95,400 ms since the base gives 95. On a
        // retry from the error dialog, the value is recomputed from the same base at the moment of
        // retry.
        long spendTime = (SystemClock.elapsedRealtime() - cmtMonKeyTreeTime.getBase()) / 1000;
        totalTime = (int) spendTime;
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", context.getSharedPreferences("StudentUser", MODE_PRIVATE));
        // An empty guid is sent when no corporation info is cached.
        String finalGuid = corporationInfo == null ? "" : corporationInfo.getCorporationGuid();
        // The game type "6" matches the type 6 used in getGameInformation. The ranking request and
        // the result panel run only after a non-null upload result.
        common.UploadInformation("6", getRlLottieLoading(), getLottieLoading(), finalGuid, totalTime, new GameCommon.UploadInfoCallBack() {
            @Override
            public void UploadResult(GameBallCompInfo info) {
                if (info == null) {
                    return;
                }
                //获取排名
                common.getGameRank("6", finalGuid, tvCommonCurrentRankingNmb, rvCommonCurrentRanking);
                //显示结果
                rlCommonCompleteGameBg.setVisibility(View.VISIBLE);
                showGameRegionInformation(info);
            }

            @Override
            public void UploadErrorResult(String error) {
                ShowErrorDialog(error);
            }
        });
    }

    /**
     * The ranking title depends only on whether corporationInfo was found during upload. Both
     * record times are written only when the result carries both this record and the best record.
     */
    private void showGameRegionInformation(GameBallCompInfo info) {
        //现在的记录
        String currentRecord;
        //最好的记录
        String bestRecorad;
        //按地区或学校显示排名标题
        if (corporationInfo == null) {
            tvCommonCurrentRanking.setText("TOP 5 in Region:");
        } else {
            tvCommonCurrentRanking.setText("TOP 5 in School:");
        }
        if (info.getThisRecord() != null && !TextUtils.isEmpty(info.getThisRecord().getStudentName())) {
            playName = info.getThisRecord().getStudentName();
            tvGameRegionAllRightName.setText(playName);
        }
        if (info.getThisRecord() != null && info.getBestRecord() != null) {
            currentRecord = StringTUtils.TimeToData(info.getThisRecord().getUseTime());
            bestRecorad = StringTUtils.TimeToData(info.getBestRecord().getUseTime());
            if (!TextUtils.isEmpty(currentRecord)) {
                tvGameCurrentRecord.setText(currentRecord);
            }
            if (!TextUtils.isEmpty(bestRecorad)) {
                tvGameBestRecord.setText(bestRecorad);
            }
        }
    }

    /**
     * A true result from the dialog retries the upload. A false result releases audio, timers and
     * animations and closes the activity.
     */
    private void ShowErrorDialog(String errorInformation) {
        CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, errorInformation, (dialog1, str) -> {
            dialog1.dismiss();
            if (str) {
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
     * When more questions remain, the finished success animation is hidden and the next question
     * loads. Otherwise the path depends on stageId. If it is empty, the result is optionally
     * reported (staus 2) and the completion sound plays; then the time is uploaded when book is
     * null, or the local result panel is shown. If stageId is set, a nonzero starNum shows the
     * panel without play-again, and zero starts the star animation.
     */
    private void NextGameShow() {
        index++;
        if (index < outList.size()) {
            lavCommon.setVisibility(View.GONE);
            ivMonkeyTreeImg.setVisibility(View.VISIBLE);
            setGameMenkeyTreeData();
        } else {
            // StringTUtils.setGameResult gets the chronometer and the score view before any of the
            // end branches, so every path receives it.
            StringTUtils.setGameResult(cmtMonKeyTreeTime, tvGameOnLResultScore);
            if (TextUtils.isEmpty(queryTemplateOut.getStageId())) {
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
                    tvGameOnLResultPlayAgain.setVisibility(View.GONE);
                    llGameOnLResult.setVisibility(View.VISIBLE);
                } else {
                    // A totalStarsNum of 1 is passed as 0, and any other value as is; for example
                    // 3 gives startPlayStarAnimation(3).
                    if (queryTemplateOut.getTotalStarsNum() == 1) {
                        startPlayStarAnimation(0);
                    } else {
                        startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                    }
                }
            }
        }
    }

    /**
     * Runs after the star animation. It uploads the pathway with totalStarsNum and closes the
     * activity in onComplete, while onSuccess does nothing.
     */
    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        CommonMethodKt.uploadPathWay(mContext, 1, queryTemplateOut.getModuleId(), 1, 2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onComplete() {
                finish();
            }
        });
    }

    /**
     * The button text must equal the question's word exactly, using case-sensitive String.equals.
     * The overlay is shown before either animation, and it is hidden again only when the next
     * question data loads.
     */
    private void CompareWordIsSeclect(TextView stvCommon) {
        if (outItem == null) {
            return;
        }
        // A correct answer picks the success animation paired with the tapped button; the match
        // uses object identity, not text.
        String judgeWord = stvCommon.getText().toString();
        String rightWord = outItem.getWord();
        tvMonkeytreeNotClick.setVisibility(View.VISIBLE);
        if (judgeWord.equals(rightWord)) {
            if (stvCommon == stvFirstWord) {
                showLottieAnimationView(lavMonkeyTreeFirst);
            } else if (stvCommon == stvTwoWord) {
                showLottieAnimationView(lavMonkeyTreeTwo);
            } else {
                showLottieAnimationView(lavMonkeyTreeThree);
            }
        } else {
            lavMonkeyTreeError.setVisibility(View.VISIBLE);
            ivMonkeyTreeImg.setVisibility(View.GONE);
            lavMonkeyTreeError.playAnimation();
        }
    }

    /**
     * Swaps the tree picture for the given animation, whose completion listener then advances the
     * game.
     */
    private void showLottieAnimationView(LottieAnimationView lavCarrousal) {
        lavCarrousal.setVisibility(View.VISIBLE);
        ivMonkeyTreeImg.setVisibility(View.GONE);
        lavCarrousal.playAnimation();
    }

    /**
     * Runs on the main looper because it writes to a view. Each tick computes the percent as
     * current*100/duration, so 1500 ms of 6000 gives 25. It reposts itself every 100 ms, and the
     * chain ends by itself once the player reports not playing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CIRCLE:
                    if (!playCommon.isMediaPlaying()) {
                        return;
                    }
                    // Multiplying before dividing keeps integer precision; 1500/6000*100 would
                    // give 0.
                    int Pro = playCommon.getMediaCurrentTime() * 100 / playCommon.getMediaDurationTime();
                    xcpMonKeyTreePro.setProgress(Pro);
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                    break;
            }
        }
    };

    /**
     * Either publish flavor selects the level-based endpoint and adds the student's levelId to the
     * request.
     */
    private boolean useNewGameRequest() {
        return PublishUtilKt.publishIsLEP() || PublishUtilKt.publishIsFinger();
    }

    //获取学生游戏数据信息
    private void getGameInformation(boolean isStay) {
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject jsonData = new JSONObject();
            // Type 6 is the same game type used for upload and ranking.
            jsonData.put("type", 6);
            if (useNewGameRequest()) {
                //判断接口是否走新的接口
                StudentInfo studentInfo = mApplication.getPUserInfo();
                if (studentInfo != null) {
                    jsonData.put("levelId", studentInfo.getLevelId());
                }
            }
            jsonObject.put("data", jsonData);
            commonRequest.upLoadData(jsonObject.toString(), useNewGameRequest() ? lelConsts.QUERYBYLEVEL : lelConsts.GET_PLAYGAMEINFO, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                @Override
                public void onRequsetResultUI() {
                    // Called for every response, so the loading view shown above is dismissed on
                    // both success and failure paths.
                    dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut obj) throws JSONException {
                    if (obj == null) {
                        return;
                    }
                    queryTemplateOut = obj;
                    if (isStay) {
                        //获取游戏题目列表
                        outList = queryTemplateOut.getList();
                        //游戏标题
                        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
                            tvMonKeyTreeTitle.setText(queryTemplateOut.getQueryTempTitle());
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
                public void onFailures(Exception error) {
                    ToastUtils.showShort(context, getString(R.string.msg_connection_timeout));
                }

                @Override
                public void onError(String logLever) {
                    StringTUtils.requestBackLogShow(context, logLever);
                }
            });
        } catch (JSONException jsonException) {
            // A JSONException can only come from the put calls above; it is only logged, so no
            // request is sent.
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The parent call finishes the activity, and onDestroy later runs onDestroyUI again, so
        // every step there must tolerate repeated calls.
        super.onBackPressed();
        onDestroyUI();
    }

    /**
     * Releases both audio players and stops the chronometer. It drops the pending progress poll so
     * the handler does not touch views after exit. It cancels the animations so no further frames
     * reach their completion listeners, which would otherwise load questions or advance the index.
     */
    private void onDestroyUI() {

        playCommon.DestroyUtils();
        playBackground.DeleteMediaPlayer();
        cmtMonKeyTreeTime.stop();
        if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
            mHandler.removeMessages(PROGRESS_CIRCLE);
        }
        // lavCommon is null until a success animation has completed.
        if (lavCommon != null) {
            lavCommon.cancelAnimation();
        }

        if (lavMonkeyTreeError != null) {
            lavMonkeyTreeError.cancelAnimation();
        }
        if (lottieGameStarCommon != null) {
            lottieGameStarCommon.cancelAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before the parent onDestroy, while the views and players are still
        // available.
        onDestroyUI();
        super.onDestroy();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }
}
