/*
 * Runs a two-player pronunciation contest over the word list passed in the intent: the left and
 * right sides take turns recording the current word, each recording is scored, and the scores fill
 * each side's progress bar and a replayable list of recordings. Recording goes through either the
 * Tencent oral evaluation SDK or SkEgnManager, chosen once in onCreate. Both paths end in
 * setStarShow, which posts NEXT_TIME so that recordConpelter hands the turn to the other side or
 * moves to the next word. The side-state fields, isLeft and isRecord are shared by the click
 * handlers, the engine callbacks and playHandler. After the last word the higher total wins, and
 * the star upload or the result panel follows.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.adapter.online.ParentWarDiaAdapter;
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.book.ErrorLocalLog;
import com.belvitia.lelstudent.entity.online.ParentWarDialog;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils;
import com.belvitia.lelstudent.view.VerticalProgressBar;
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

/**
 * All game state lives in fields. A round is one word from outList, recorded once by each side,
 * with the left side first.
 */
public class ParentWarActivity extends BaseActivity {
    @BindView(R.id.ivParentWarBack)
    ImageView ivParentWarBack;
    @BindView(R.id.tvParentWarTitle)
    TextView tvParentWarTitle;
    @BindView(R.id.ivParentWarWordImg)
    ImageView ivParentWarWordImg;
    @BindView(R.id.tvParentWarWord)
    TextView tvParentWarWord;
    @BindView(R.id.rvParentWarDialog)
    RecyclerView rvParentWarDialog;
    @BindView(R.id.llRecordingLoading)
    RelativeLayout llRecordingLoading;
    @BindView(R.id.tvParentWarClick)
    TextView tvParentWarClick;
    @BindView(R.id.rlParentWarResult)
    RelativeLayout rlParentWarResult;
    @BindView(R.id.rlParentWarJinLeft)
    RelativeLayout rlParentWarJinLeft;
    @BindView(R.id.rlParentWarLeftRec)
    RelativeLayout rlParentWarLeftRec;
    @BindView(R.id.xcpParentWarLeftRecPro)
    XCRoundProgressBar xcpParentWarLeftRecPro;
    @BindView(R.id.rlParentWarJinRight)
    RelativeLayout rlParentWarJinRight;
    @BindView(R.id.rlParentWarRightRec)
    RelativeLayout rlParentWarRightRec;
    @BindView(R.id.xcpParentWarRightRecPro)
    XCRoundProgressBar xcpParentWarRightRecPro;
    @BindView(R.id.vpbParentWarLeft)
    VerticalProgressBar vpbParentWarLeft;
    @BindView(R.id.vpbParentWarLeftGray)
    VerticalProgressBar vpbParentWarLeftGray;
    @BindView(R.id.vpbParentWarRight)
    VerticalProgressBar vpbParentWarRight;
    @BindView(R.id.vpbParentWarRightGray)
    VerticalProgressBar vpbParentWarRightGray;
    @BindView(R.id.ivParentWarExtOrTry)
    StrokeTextView ivParentWarExtOrTry;
    @BindView(R.id.tvParentWarScore)
    TextView tvParentWarScore;
    @BindView(R.id.rbParentWarAnser)
    RatingBar rbParentWarAnser;
    @BindView(R.id.llGameParentWarResult)
    LinearLayout llGameParentWarResult;
    @BindView(R.id.tvGameParentWarAnser)
    TextView tvGameParentWarAnser;
    @BindView(R.id.tvGameParentWarPlayAgain)
    TextView tvGameParentWarPlayAgain;
    @BindView(R.id.tvGameParentWarQuit)
    TextView tvGameParentWarQuit;
    @BindView(R.id.ivParentWarJinLeftbg)
    ImageView ivParentWarJinLeftbg;
    @BindView(R.id.ivParentWarJinRightbg)
    ImageView ivParentWarJinRightbg;
    @BindView(R.id.ivParentWarLeftRecImg)
    ImageView ivParentWarLeftRecImg;
    @BindView(R.id.ivParentWarRightRecImg)
    ImageView ivParentWarRightRecImg;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(R.id.ivGameParentWarAnImg)
    ImageView ivGameParentWarAnImg;
    private Context context;
    private CreatNewMediaUtils mediaUtils;
    private QueryTemplateOut queryTemplateOut;
    private TemplateOutList outItem;
    private List<TemplateOutList> outList;
    private List<ParentWarDialog> dialogList;
    private AudioPlayBackground playBackground;
    private AudioPlayCommon playCommon;
    //Handler 消息类型
    private static final int START_RECORD_TIME = 0;
    /**
     * START_RECORD_TIME drives the 100 ms recording timer, and NEXT_TIME runs recordConpelter 1800
     * ms after a score. StopRecodeing removes timer messages by the literal 0, which equals
     * START_RECORD_TIME.
     */
    private static final int NEXT_TIME = 1;
    //0是可以录音，1是等待另一方，2是录音结束
    private int leftRecordTyple;
    /**
     * Uses the same three states as the left side. setParentWarData starts every round with left
     * at 0 and right at 1, so the left side always records first.
     */
    private int rightRecordTyple;
    /**
     * Position of the current word in outList. Only recordConpelter advances it, and only once
     * both sides reach state 2.
     */
    private int index;
    /**
     * Score of the latest recording, truncated to an int.
     */
    private int score;
    /**
     * Sum of every score the left side has earned. Its bar shows this sum divided by
     * outList.size().
     */
    private int leftRecordScore = 0;
    private int rightRecordScore = 0;
    private ParentWarDiaAdapter adapter;
    /**
     * Position in dialogList of the item replayed last. The playback completion callback clears
     * its playing flag.
     */
    private int clickPos;
    /**
     * True from the start of a recording until its result, error or end callback. The record
     * buttons use it to choose between starting and stopping.
     */
    private boolean isRecord;
    /**
     * Side of the current recording. The click handlers set it, and the callbacks and setStarShow
     * read it later to pick the button image and credit the score.
     */
    private boolean isLeft;
    //当前录音的进度条
    private XCRoundProgressBar xpbCommon;
    /**
     * evaText is the word sent to the evaluator. recordSide is "left" or "right" and goes into the
     * file name, so the two sides' recordings of one word don't overwrite each other.
     */
    private String evaText, recordPath, recordSide;
    /**
     * Created on the first Tencent recording and reused for later ones.
     */
    private OralHelper oral;
    private boolean isRecordTc = false;//true：腾讯云录制

    @Override
    public boolean addStarAnimation() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_war);
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();
        BgAudioKt.addRandomBgAudio(this);
        // A default record type of 0 selects the Tencent engine. Any other value selects
        // SkEgnManager, whose cloud setup runs here. isRecordTc is set only here, so the choice
        // holds for the activity's whole life.
        if (MyApplication.instance.getRecordType().getDefault() == 0) {
            isRecordTc = true;
        } else {
            isRecordTc = false;
            ExtKt.initSkEgnCloud(mContext);
        }
    }

    private void initData() {
        // The "moduleCode" extra carries the whole template, including the word list. Without it,
        // or with an empty list, no round is set up.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) {
            return;
        }
        outList = queryTemplateOut.getList();
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
            tvParentWarTitle.setText(queryTemplateOut.getQueryTempTitle());
        }
        if (queryTemplateOut.getStaus() == 2) {
            //阅读游戏上报阅读信息
            StringTUtils.ReportReadInformation(queryTemplateOut, context);
        }
        dialogList = new ArrayList<>();
        mediaUtils = new CreatNewMediaUtils();
        playBackground = new AudioPlayBackground(context);
        playCommon = new AudioPlayCommon(context);
        if (outList == null || outList.size() == 0) {
            return;
        }
        index = 0;//起始下标
        setAdapter();
        setParentWarData();
        // Plays the opening star animation. The listener in setListener hides its overlay on the
        // last frame.
        lottieGameStarCommon.playAnimation();
        //初始化录音保存路径
        recordPath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit/game_record/";
        //删除上次的录音文件夹
        StringTUtils.deleteDirectory(recordPath);
    }

    private void setListener() {
        ivParentWarBack.setOnClickListener(v -> finish());
        // Only a side whose state is 0 reacts. A second tap on that side while it records stops
        // the recording early instead of waiting for the 10-second limit. xpbCommon is set before
        // either branch, so the timer and StopRecodeing update this side's ring.
        rlParentWarLeftRec.setOnClickListener(v -> {
            if (leftRecordTyple != 0) {
                return;
            }
            xpbCommon = xcpParentWarLeftRecPro;
            if (isRecord) {
                StopRecodeing();
            } else {
                isLeft = true;
                ClickRecord();
            }
        });
        rlParentWarRightRec.setOnClickListener(v -> {
            if (rightRecordTyple != 0) {
                return;
            }
            xpbCommon = xcpParentWarRightRecPro;
            if (isRecord) {
                StopRecodeing();
            } else {
                isLeft = false;
                ClickRecord();
            }
        });
        tvParentWarClick.setOnClickListener(v -> {
        });
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            // The fraction is compared with exactly 1.0f, so the overlay hides only on the final
            // frame.
            if (animation.getAnimatedFraction() == 1.0f) {
                //结束动画
                llGameStarCommon.setVisibility(View.GONE);
            }
        });
        tvGameParentWarQuit.setOnClickListener(v -> finish());
        tvGameParentWarPlayAgain.setOnClickListener(v -> {
            llGameParentWarResult.setVisibility(View.GONE);
            llGameStarCommon.setVisibility(View.VISIBLE);
            lottieGameStarCommon.playAnimation();
            // Resets the game to the first word. setParentWarData restores both side states, and
            // then the cleared dialog list is handed to the adapter.
            index = 0;
            leftRecordScore = 0;
            rightRecordScore = 0;
            clickPos = 0;
            vpbParentWarLeft.setProgress(0);
            vpbParentWarLeftGray.setProgress(0);
            vpbParentWarRight.setProgress(0);
            vpbParentWarRightGray.setProgress(0);
            setParentWarData();
            dialogList.clear();
            setAdapter();
        });
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnPrepared() {

            }

            @Override
            public void setPlayOnCompletion() {//播放结束回调
                if (adapter == null) {
                    return;
                }
                // Clears the playing flag of the item last started from the list, so its row
                // redraws as stopped.
                if (dialogList.get(clickPos).isPlay()) {
                    dialogList.get(clickPos).setPlay(false);
                    adapter.setData(clickPos, dialogList.get(clickPos));
                }
            }
        });
    }

    private void setParentWarData() {
        // Loads outList[index] as the current word and resets the round. The left side gets colour
        // images and its gray bar hidden, while the right side is grayed out and waits.
        outItem = outList.get(index);
        if (outItem == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        // Falls back to the title when the item has no word, so the label, the evaluator text and
        // the file name all have a value.
        if (TextUtils.isEmpty(outItem.getWord()) && !TextUtils.isEmpty(outItem.getTitle())) {
            outItem.setWord(outItem.getTitle());
        }
        leftRecordTyple = 0;
        rightRecordTyple = 1;
        isRecord = false;
        if (!TextUtils.isEmpty(outItem.getWord())) {
            tvParentWarWord.setText(outItem.getWord());
        }
        Glide.with(context)
                .load(outItem.getImgUrl())
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivParentWarWordImg);
        //right position
        ivParentWarJinRightbg.setImageResource(R.mipmap.parentwar_pingziright_huise);
        ivParentWarRightRecImg.setImageResource(R.mipmap.parentwar_lvying_huise);
        setProgressBarTyple(vpbParentWarRightGray, false);
        //left position
        ivParentWarJinLeftbg.setImageResource(R.mipmap.parentwar_pingzileft);
        ivParentWarLeftRecImg.setImageResource(R.mipmap.parentwar_luying);
        setProgressBarTyple(vpbParentWarLeftGray, true);
    }

    private void ClickRecord() {
        // Grays out the other side. If the other side was still at 0, it is set to 1 so it can't
        // start while this side records.
        setClickBackgroundUi(isLeft);
        if (isLeft) {
            if (rightRecordTyple == 0) {
                rightRecordTyple = 1;
            }
        } else {
            if (leftRecordTyple == 0) {
                leftRecordTyple = 1;
            }
        }
        playRecord(isLeft);
    }

    private void playRecord(boolean isLeft) {
        if (isLeft) {
            recordSide = "left";
        } else {
            recordSide = "right";
        }
        evaText = outItem.getWord();
        // On the Tencent path, isRecord is set before the start call, and the button image and
        // timer start at once. The SkEgn path waits for mOnRecorderListener.onStart to do the
        // same.
        if (isRecordTc) {
            if (oral == null) {
                oral = new OralHelper(mContext);
            }
            isRecord = true;
            TAIOralEvaluationParam param = oral.setParamsZL(evaText, 1000, false);
            oral.startRecordAndEvaluation(param);
            if (this.isLeft) {
                ivParentWarLeftRecImg.setImageResource(R.mipmap.parentwar_luyingzhong);
            } else {
                ivParentWarRightRecImg.setImageResource(R.mipmap.parentwar_luyingzhong);
            }
            playHandler.sendEmptyMessage(START_RECORD_TIME);
            oral.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet) {
                    // Each audio chunk is written under recordPath as word + side + "_ise.mp3".
                    // setStarShow stores this same name for replay.
                    mediaUtils.writeRecordToSD(taiOralEvaluationData.audio,
                            recordPath,
                            outItem.getWord() + recordSide + "_ise.mp3",
                            true, false);
                }

                @Override
                public void onEvaluationError(TAIOralEvaluationData taiOralEvaluationData, TAIError taiError) {
                    // Only a nonzero error code counts. It resets the button image, hides the
                    // loading overlay and clears isRecord, which also makes onFinalEvaluationData
                    // drop any later result.
                    if (taiError.code != 0) {
                        if (ParentWarActivity.this.isLeft) {
                            ivParentWarLeftRecImg.setImageResource(R.mipmap.parentwar_luying);
                        } else {
                            ivParentWarRightRecImg.setImageResource(R.mipmap.parentwar_luying);
                        }
                        ToastUtils.showShort(ParentWarActivity.this.context, getString(R.string.msg_error_testing_failure));
                        llRecordingLoading.setVisibility(View.GONE);
                        isRecord = false;
                        errorLog(taiError.toString(), 0);
                    }
                }

                @Override
                public void onFinalEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet) {
                    // Results that arrive after isRecord was cleared, by an error or by onDestroy,
                    // are ignored.
                    if (!isRecord) {
                        return;
                    }
                    runOnUiThread(() -> {
                        // Only the final chunk (bEnd) ends the recording. A null result gets the
                        // empty-result toast instead of a score.
                        if (taiOralEvaluationData.bEnd) {
                            isRecord = false;
                            llRecordingLoading.setVisibility(View.GONE);
                            if (taiOralEvaluationRet != null) {
                                setStarShow(taiOralEvaluationRet.suggestedScore);
                            } else {
                                if (ParentWarActivity.this.isLeft) {
                                    ivParentWarLeftRecImg.setImageResource(R.mipmap.parentwar_luying);
                                } else {
                                    ivParentWarRightRecImg.setImageResource(R.mipmap.parentwar_luying);
                                }
                                ToastUtils.showShort(context, getString(R.string.msg_error_testing_result_empty));
                            }
                        }
                    });
                }

                @Override
                public void onEndOfSpeech(boolean b) {
                }

                @Override
                public void onVolumeChanged(int i) {

                }
            });
        } else {
            // SkEgnManager records an mp3 into recordPath under the same word + side file name. It
            // reports start, end and score through mOnRecorderListener.
            RecordSetting setting = new RecordSetting(ExtKt.setRecordType(evaText), evaText);
            setting.setRecordFilePath(recordPath);
            setting.setRecordName(outItem.getWord() + "" + recordSide + "" + "_ise.mp3");
            setting.setAudioType("mp3");
            SkEgnManager.getInstance(mContext).startRecord(setting, mOnRecorderListener);
        }
    }

    private void setStarShow(double suggestedScore) {
        // Truncates the score before banding it: below 60 gets one star, 60 to 80 gets two and
        // above 80 gets three. For example, 80.7 becomes 80 and gets two stars. Only the two
        // higher bands play a sound.
        score = (int) suggestedScore;
        tvParentWarScore.setText("" + score);
        if (score < 60) {
            rbParentWarAnser.setStar(1.0f);
            ivParentWarExtOrTry.setText("Nice Try");
        } else if (score >= 60 && score <= 80) {
            rbParentWarAnser.setStar(2.0f);
            ivParentWarExtOrTry.setText("Good job");
            playCommon.PlayMedia("fanHappyGood.mp3", true);
        } else if (score > 80) {
            rbParentWarAnser.setStar(3.0f);
            ivParentWarExtOrTry.setText("Great");
            playCommon.PlayMedia("gameflipsuccess.mp3", true);
        }
        rlParentWarResult.setVisibility(View.VISIBLE);
        tvParentWarClick.setVisibility(View.VISIBLE);
        ParentWarDialog dialog = new ParentWarDialog();
        dialog.setWord(outItem.getWord());
        dialog.setRecordPath(recordPath + outItem.getWord() + recordSide + "_ise.mp3");
        // Each bar shows the running total over the full word count, so it ends as the side's
        // average. With 4 words and left scores of 90 and 70 so far, the left bar reads 160 / 4 =
        // 40.
        if (isLeft) {
            leftRecordScore += score;
            vpbParentWarLeft.setProgress(leftRecordScore / outList.size());
            vpbParentWarLeftGray.setProgress(leftRecordScore / outList.size());
            dialog.setLeft(true);
        } else {
            rightRecordScore += score;
            vpbParentWarRight.setProgress(rightRecordScore / outList.size());
            vpbParentWarRightGray.setProgress(rightRecordScore / outList.size());
            dialog.setLeft(false);
        }
        dialogList.add(dialog);
        setAdapter();
        // The turn change waits 1800 ms so the score panel stays on screen before recordConpelter
        // hides it.
        playHandler.sendEmptyMessageDelayed(NEXT_TIME, 1800);
    }

    private void errorLog(String message, int testType) {
        // Tags the error with the template's module, stage and unit ids and the word under test.
        // Callers pass test type 0 from the Tencent path and 1 from the SkEgn path.
        ErrorLocalLog errorLocalLog = new ErrorLocalLog();
        errorLocalLog.setModuleCode(queryTemplateOut.getModuleCode());
        errorLocalLog.setStageId(queryTemplateOut.getStageId());
        errorLocalLog.setModuleId(queryTemplateOut.getModuleId());
        errorLocalLog.setUnitCode(queryTemplateOut.getUnitCode());
        errorLocalLog.setDataId(queryTemplateOut.getUnitId());
        errorLocalLog.setWord(evaText);
        CommonMethodKt.addErrorLog(mContext, message, errorLocalLog.toString(), testType);
    }

    private void setBottomAnimation(RelativeLayout layout, int p) {
        // Shakes a bottle sideways: it moves by p pixels and back to 0 over 800 ms.
        ObjectAnimator recordingAnimator = ObjectAnimator.ofFloat(layout, "translationX", 0, p, 0);
        recordingAnimator.setDuration(800);
        recordingAnimator.start();
    }

    /**
     * Switches which side looks active. The active side gets colour images and its gray bar
     * hidden, and the other side gets gray images and its gray bar shown.
     */
    private void setClickBackgroundUi(boolean isLeft) {
        if (isLeft) {
            //点击左边后右边置灰
            ivParentWarJinRightbg.setImageResource(R.mipmap.parentwar_pingziright_huise);
            ivParentWarRightRecImg.setImageResource(R.mipmap.parentwar_lvying_huise);
            setProgressBarTyple(vpbParentWarRightGray, false);
            //left
            ivParentWarJinLeftbg.setImageResource(R.mipmap.parentwar_pingzileft);
            ivParentWarLeftRecImg.setImageResource(R.mipmap.parentwar_luying);
            setProgressBarTyple(vpbParentWarLeftGray, true);
        } else {
            //点击右边后左边置灰
            ivParentWarJinRightbg.setImageResource(R.mipmap.parentwar_pingziright);
            ivParentWarRightRecImg.setImageResource(R.mipmap.parentwar_luying);
            setProgressBarTyple(vpbParentWarRightGray, true);
            ivParentWarJinLeftbg.setImageResource(R.mipmap.parentwar_pingzileft_huise);
            ivParentWarLeftRecImg.setImageResource(R.mipmap.parentwar_lvying_huise);
            setProgressBarTyple(vpbParentWarLeftGray, false);
        }
    }

    private void StopRecodeing() {
        // Does nothing unless the chosen engine is actually recording. Otherwise it stops the
        // engine, halts the timer, resets the ring to 0 and shows the loading overlay until a
        // result callback hides it.
        if (isRecordTc) {
            if (oral != null && oral.isRecording()) {
                oral.stopRecordAndEvaluation();
            } else {
                return;
            }
        } else {
            if (isRecord) {
                SkEgnManager.getInstance(context).stopRecord();
            } else {
                return;
            }
        }
        //有等待加载的进度条出现
        playHandler.removeMessages(0);
        recordIndex = 0;
        xpbCommon.setProgress(recordIndex);
        llRecordingLoading.setVisibility(View.VISIBLE);
    }

    private void setProgressBarTyple(VerticalProgressBar progressBar, boolean isGone) {
        // true hides the bar and false shows it. Only VISIBLE and GONE are switched, so a bar set
        // to INVISIBLE stays as it is.
        if (isGone) {
            //隐藏
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            //显示
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void recordConpelter() {
        //录音结束
        tvParentWarClick.setVisibility(View.GONE);
        rlParentWarResult.setVisibility(View.GONE);
        if (isLeft) {
            leftRecordTyple = 2;
            if (rightRecordTyple == 1) {
                rightRecordTyple = 0;
                setClickBackgroundUi(false);
            }
        } else {
            rightRecordTyple = 2;
            if (leftRecordTyple == 1) {
                leftRecordTyple = 0;
                setClickBackgroundUi(true);
            }
        }
        //左右复位
        setBottomAnimation(rlParentWarJinLeft, -(int) getResources().getDimension(R.dimen.dp_114));
        setBottomAnimation(rlParentWarJinRight, (int) getResources().getDimension(R.dimen.dp_114));
        // Only when both sides are done does the game move to the next word or end.
        if (leftRecordTyple == 2 && rightRecordTyple == 2) {
            //开始下一组
            index++;
            if (index < outList.size()) {
                setParentWarData();
            } else {
                //完成创建
                if (leftRecordScore > rightRecordScore) {
                    tvGameParentWarAnser.setText("" + leftRecordScore);
                    ivGameParentWarAnImg.setImageResource(R.mipmap.parentwar_resultleft);
                } else {
                    tvGameParentWarAnser.setText("" + rightRecordScore);
                    ivGameParentWarAnImg.setImageResource(R.mipmap.parentwar_resultright);

                }
                // Star handling applies only when there is a stage id. With no star yet (starNum
                // 0), the BaseActivity star animation starts, with 0 passed when the total is 1,
                // and starAnimationEnd continues from there. A stage that already has a star shows
                // the result with play-again hidden. Without a stage id, the result shows and
                // play-again is left as it is.
                if (!TextUtils.isEmpty(queryTemplateOut.getStageId())) {
                    if (queryTemplateOut.getStarNum() == 0) {
                        if (queryTemplateOut.getTotalStarsNum() == 1) {
                            startPlayStarAnimation(0);
                            return;
                        }
                        startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                    } else {
                        llGameParentWarResult.setVisibility(View.VISIBLE);
                        tvGameParentWarPlayAgain.setVisibility(View.GONE);
                        playBackground.PlayAudio("gamecomplete.mp3", true);
                    }
                } else {
                    llGameParentWarResult.setVisibility(View.VISIBLE);
                    playBackground.PlayAudio("gamecomplete.mp3", true);
                }
            }
        }
    }

    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        Integer total = 1;
        // Uploads the completion with the template's module id and total star count. onSuccess
        // sets starNum to 1, and onComplete shows the result panel without the play-again button.
        CommonMethodKt.uploadPathWay(mContext, 1, queryTemplateOut.getModuleId(), total, 2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
            @Override
            public void onSuccess() {
                queryTemplateOut.setStarNum(1);
            }

            @Override
            public void onComplete() {
                llGameParentWarResult.setVisibility(View.VISIBLE);
                tvGameParentWarPlayAgain.setVisibility(View.GONE);
                playBackground.PlayAudio("gamecomplete.mp3", true);
            }
        });
    }

    private void setAdapter() {
        // Creates the adapter on the first call and afterwards hands it dialogList again, then
        // scrolls to the newest entry. The item click listener is set again on every call.
        if (adapter == null) {
            adapter = new ParentWarDiaAdapter(R.layout.parentwar_item, dialogList, context);
            rvParentWarDialog.setLayoutManager(new LinearLayoutManager(context));
            rvParentWarDialog.setAdapter(adapter);
        } else {
            adapter.setNewData(dialogList);
        }
        if (dialogList.size() != 0) {
            rvParentWarDialog.scrollToPosition(dialogList.size() - 1);
        }
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //播放录音
            ParentWarDialog dialog = dialogList.get(clickPos);
            if (dialog.isPlay()) {
                dialog.setPlay(false);
                adapter.setData(clickPos, dialog);
            }
            dialog = dialogList.get(position);
            playCommon.PlayMedia(dialog.getRecordPath(),false);
            dialog.setPlay(true);
            adapter.setData(position, dialog);
            clickPos = position;
        });
    }

    /**
     * Milliseconds elapsed in the current recording. Each timer tick adds 100, and StopRecodeing
     * resets it.
     */
    private int recordIndex = 0;

    private Handler playHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD_TIME:
                    // progress = recordIndex * 100 / 10000, so 5000 ms shows 50. After the tick at
                    // 10000, which shows 100, the next tick finds 10100 and stops the recording,
                    // about 10 seconds in all.
                    if (recordIndex > 10000) {//10秒后关闭录音
                        recordIndex = 0;
                        StopRecodeing();
                        return;
                    }
                    if (xpbCommon == null) {
                        return;
                    }
                    int progtess = recordIndex * 100 / 10000;
                    xpbCommon.setProgress(progtess);
                    recordIndex += 100;
                    playHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 100);
                    break;
                case NEXT_TIME:
                    recordConpelter();
                    break;
            }
        }
    };

    /**
     * Callbacks for the SkEgnManager path. They mirror the Tencent listener in playRecord, using
     * isLeft to choose which button image to reset.
     */
    private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onStart() {
            // Sets isRecord here rather than in playRecord, so a recording that fails to start
            // never counts as running.
            isRecord = true;
            if (isLeft) {
                ivParentWarLeftRecImg.setImageResource(R.mipmap.parentwar_luyingzhong);
            } else {
                ivParentWarRightRecImg.setImageResource(R.mipmap.parentwar_luyingzhong);
            }
            playHandler.sendEmptyMessage(START_RECORD_TIME);
        }

        @Override
        public void onRecording(int volume, int duration) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onTick(long millisUntilFinished, double volume) {

        }

        @Override
        public void onRecordEnd() {
            // Hides the loading overlay and clears isRecord. The score arrives separately through
            // onScore.
            llRecordingLoading.setVisibility(View.GONE);
            isRecord = false;
        }

        @Override
        public void onScore(String json) {
            // An empty json is ignored. Otherwise the overall field of the parsed result, parsed
            // as a double, becomes the score passed to setStarShow.
            if (!TextUtils.isEmpty(json)) {
                //得到分数
                RecordResult recordResult = new Gson().fromJson(json, RecordResult.class);
                if (recordResult != null) {
                    setStarShow(Double.parseDouble(recordResult.getResult().getOverall()));
                } else {
                    //没有获取到json的录音结果
                    if (isLeft) {
                        ivParentWarLeftRecImg.setImageResource(R.mipmap.parentwar_luying);
                    } else {
                        ivParentWarRightRecImg.setImageResource(R.mipmap.parentwar_luying);
                    }
                    ToastUtils.showShort(context, getString(R.string.msg_error_testing_result_empty));
                }
            }
        }

        @Override
        public void onStartRecordFail(String msg) {
            //录音启动失败
            if (isLeft) {
                ivParentWarLeftRecImg.setImageResource(R.mipmap.parentwar_luying);
            } else {
                ivParentWarRightRecImg.setImageResource(R.mipmap.parentwar_luying);
            }
            ToastUtils.showShort(context, getString(R.string.msg_error_testing_failure));
            isRecord = false;
            // Logs the failure with test type 1 to mark the SkEgn path.
            errorLog(msg, 1);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels an SkEgn recording that is still running, stops a Tencent one, releases both
        // players and removes every pending handler message, so neither the timer nor NEXT_TIME
        // runs after the activity is gone.
        super.onDestroy();
        if (isRecord && !isRecordTc) {
            SkEgnManager.getInstance(context).cancel();
        }
        // Cleared before the stop so a late Tencent result is dropped.
        isRecord = false;
        if (oral != null && oral.isRecording()) {
            oral.stopRecordAndEvaluation();
        }
        playCommon.DestroyUtils();
        playBackground.DeleteMediaPlayer();
        playHandler.removeCallbacksAndMessages(null);
        mediaUtils.destoryTask();
    }
}
