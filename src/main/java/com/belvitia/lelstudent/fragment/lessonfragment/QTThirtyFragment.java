/*
 * Shows one spoken-answer question and scores the learner's recording of it. The question read
 * from the fragment arguments supplies an image, optional prompt text, a question clip and an
 * optional answer clip, and setStarShow fills the result panel and writes the score into detail.
 * Recording runs on one of two engines, chosen once in onCreateView: the TAI evaluator through
 * OralHelper, or SkEgnManager; both paths end in setStarShow. One AudioPlayCommon plays all three
 * sources, and isPlayTyple (0 answer clip, 1 question clip, 2 own recording) tells its callbacks
 * and mHandler which progress ring to drive. mHandler runs two 100 ms loops on the main thread, a
 * recording countdown and a playback progress poll, while isFocueRecord makes late engine
 * callbacks from an abandoned recording do nothing.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity;
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.book.ErrorLocalLog;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.RecordTAI;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.IOException;
import java.util.UUID;

public class QTThirtyFragment extends BaseFragment {


    /**
     * ButterKnife fills these views in onCreateView, and unbind in onDestroyView sets them back to
     * null, which is why engine callbacks check ivRecord, WordCardline1, conWordCardProgress or
     * exoProgressAng for null before touching the UI.
     */
    @BindView(R.id.rlSound)
    RelativeLayout rlSound;
    @BindView(R.id.ivSound)
    ImageView ivSound;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(com.melvivik.lelstudent.R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.ivPlayOrStop)
    ImageView ivPlayOrStop;
    @BindView(R.id.rbWordCardResult)
    RatingBar rbWordCardResult;
    @BindView(com.melvivik.lelstudent.R.id.tvWordCardResultScore)
    TextView tvWordCardResultScore;
    @BindView(com.melvivik.lelstudent.R.id.ivWordCardExtOrTry)
    ImageView ivWordCardExtOrTry;
    @BindView(com.melvivik.lelstudent.R.id.rlWordCardResultBg)
    RelativeLayout rlWordCardResultBg;
    @BindView(R.id.rlWordCardResultScoreNotId)
    RelativeLayout rlWordCardResultScoreNotId;
    @BindView(R.id.llWordCardRusltTipNotId)
    LinearLayout llWordCardRusltTipNotId;
    @BindView(com.melvivik.lelstudent.R.id.rlWordCardRecordBg)
    RelativeLayout rlWordCardRecordBg;
    /**
     * Progress ring of the question clip (isPlayTyple 1), reset to 0 on completion or by
     * resetMedia.
     */
    @BindView(R.id.exo_progress)
    RoundPro exoProgress;
    /**
     * Progress ring of the learner's own recording (isPlayTyple 2); tapping it plays localPath.
     */
    @BindView(R.id.exo_play_record)
    RoundPro exoPlayRecord;
    @BindView(com.melvivik.lelstudent.R.id.ivRecord)
    ImageView ivRecord;
    @BindView(com.melvivik.lelstudent.R.id.tvContent)
    TextView tvContent;
    /**
     * The two voice lines both receive the recorder volume multiplied by 9.
     */
    @BindView(com.melvivik.lelstudent.R.id.WordCardline1)
    VoiceLineView WordCardline1;
    @BindView(com.melvivik.lelstudent.R.id.WordCardline2)
    VoiceLineView WordCardline2;
    @BindView(R.id.ivWordCardStopRecord)
    ImageView ivWordCardStopRecord;
    /**
     * Progress ring of the answer clip (isPlayTyple 0), driven by the PROGRESS_CIRCLE loop and
     * cleared when the player prepares or completes.
     */
    @BindView(R.id.exo_progressAng)
    XCRoundProgressBar exoProgressAng;
    /**
     * Recording countdown ring; START_RECORD_TIME sets it to the elapsed share of totalTime as a
     * percentage.
     */
    @BindView(com.melvivik.lelstudent.R.id.conWordCardProgress)
    XCRoundProgressBar conWordCardProgress;
    Unbinder unbinder;
    /**
     * These three rings show completion, fluency and accuracy from setStarShow, each clamped to at
     * least 0.
     */
    @BindView(com.melvivik.lelstudent.R.id.xcpcompProgress)
    XCRoundProgressBar xcpcompProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcpfluentProgress)
    XCRoundProgressBar xcpfluentProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcppreciseProgress)
    XCRoundProgressBar xcppreciseProgress;
    /**
     * Read from the "FragmentData" argument in onCreate; initView checks it for null, but
     * setParamsZL, setStarShow and errorLog use it directly and so run only with it set.
     */
    private Question qt;
    /**
     * The host activity cast to LessonControllerActivity, so this fragment can only be hosted by
     * that activity; it provides the loading animation and the image viewer.
     */
    private LessonControllerActivity context;
    /**
     * localPath stays null until a recording ends and then points at pathVoice + id + "ise.mp3",
     * the file both engines write; evaText is the reference text sent for evaluation and can be
     * replaced by a JSON word list in setParamsZL.
     */
    private String localPath, pathVoice, audioUrl, answerUrl, id, evaText;
    /**
     * SETTING_CODE is the request code for the settings screen; START_RECORD_TIME and
     * PROGRESS_CIRCLE are the message codes of the two mHandler loops.
     */
    private final int SETTING_CODE = 1;
    private final int START_RECORD_TIME = 2;
    private final int PROGRESS_CIRCLE = 3;
    /**
     * A player separate from common for the result sounds in assets, so a feedback sound can play
     * without disturbing the shared player's state flags.
     */
    private MediaPlayer mediaPlayerAsset;
    /**
     * Image URL, loaded into ivImg and passed to showQuestionImg when the image is tapped.
     */
    private String url = "";
    private OralHelper oral;
    private TAIOralEvaluationParam paramZL;
    /**
     * Which source the shared player is handling: 0 answer clip, 1 question clip, 2 own recording;
     * every play path sets it before calling PlayMedia.
     */
    private int isPlayTyple;
    /**
     * Milliseconds elapsed in the current recording, advanced by 100 on each START_RECORD_TIME
     * tick.
     */
    private int recordProgress;
    private int total_score = 0;
    /**
     * Stays -1 until a score arrives, then becomes 1 for a score above 0 and 0 otherwise.
     */
    private int subResult = -1;
    /**
     * True selects the TAI evaluator path and false the SkEgnManager path in evaluating and
     * stopRecord.
     */
    private boolean isRecordTc = false;
    /**
     * Only the SkEgnManager listener changes this: onStart sets it and onRecordEnd clears it.
     */
    private boolean isRecording = false;
    /**
     * Recording limit in milliseconds, 5000 by default; preparing the question clip sets it to the
     * clip length plus 2000, and setParamsZL also hands it to the recorder as vadInterval.
     */
    private int totalTime = 5000;
    private AudioPlayCommon common;
    /**
     * isPlayAndPause marks a paused answer clip and isPlayAndPauseAnser a paused question clip or
     * recording, so the next tap resumes instead of restarting; hasVisable and hasStarted let
     * setUserVisibleHint and initView agree on when to auto-play; isFocueRecord drops callbacks of
     * a cancelled recording.
     */
    private boolean isPlayAndPause, isPlayAndPauseAnser, hasVisable, hasStarted, isFocueRecord;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the
     * question arrives through the arguments instead.
     */
    public QTThirtyFragment() {

    }

    /**
     * Empty override; this question type does nothing with the value passed in.
     */
    @Override
    public void getNewAnser(boolean isRecordTc) {

    }

    /**
     * detail is created here, before onCreateView, so initView can fill its defaults and
     * setStarShow can later overwrite them with the score.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
        detail = new WorkQuestionDetail();
    }

    /**
     * Binding must come first because initView and setListener touch the views, and common must
     * exist before setListener registers its callbacks; hasStarted is set before initView so a
     * fragment already marked visible starts the question clip there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qtthirty_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = (LessonControllerActivity) getActivity();
        common = new AudioPlayCommon(context);
        hasStarted = true;
        mediaPlayerAsset = new MediaPlayer();
        initView();
        setListener();
        // Record type 0 selects the TAI evaluator; any other value uses SkEgnManager, whose cloud
        // engine is initialised here once per view.
        if (MyApplication.instance.getRecordType().getDefault() == 0) {
            isRecordTc = true;
        } else {
            isRecordTc = false;
            ExtKt.initSkEgnCloud(mContext);
        }

        return view;
    }

    /**
     * Visibility hints can arrive before the view exists, so hasStarted guards every view access;
     * when hidden, resetMedia(3) stops playback and any recording, and the record button is
     * re-enabled in case a recording had left it disabled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----", "setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser) {
            hasVisable = true;
            if (hasStarted) {
                playMu();
            }
        } else {
            hasVisable = false;
            if (hasStarted) {
                resetMedia(3);
                ivPlayOrStop.setImageResource(R.mipmap.qt_play);
                if (!ivRecord.isEnabled()) {
                    ivRecord.setEnabled(true);
                }
                common.setMediaPlayRest();
            }
        }
    }

    /**
     * Auto-plays the question clip as source 1; the icon is set to play here and becomes stop once
     * the player prepares.
     */
    private void playMu() {
        isPlayTyple = 1;
        common.PlayMedia(audioUrl, false);
        ivPlayOrStop.setImageResource(R.mipmap.qt_play);
    }

    /*query试卷获取数据*/
    private void initView() {
        // The defaults written into detail (wrong answer "-1", score -1, subResult still -1) keep
        // the question marked unanswered until setStarShow replaces them.
        if (qt != null) {
            if (detail.getQuestionTitle() == null)
                detail.setSubResult(-1);
            detail.setQuestionNum(qt.getQuestionNum());
            detail.setQuestionTitle(qt.getQuestionTitle());
            detail.setQuestionType(qt.getQuestionType());
            detail.setSubResult(subResult);
            detail.setWrongAnswer("-1");
            detail.setScore(-1);
            // Choice questions copy the correct answer from the first entry of the choice list,
            // which must be non-empty for this branch.
            if (detail.getQuestionType().equals("选择题"))
                detail.setRightAnswer(((apiQuestion) qt.getApiChoiceQuestions().get(0)).getCorrectAnswer());

            url = qt.getVoiceQuestionVo().getImageUrl();
            Glide.with(context.getApplicationContext()).load(url).fitCenter().into(ivImg);
            // audioUrl is set only when the question has a clip; playback starts here only if the
            // visibility hint already arrived, otherwise setUserVisibleHint starts it later.
            if (!TextUtils.isEmpty(qt.getVoiceQuestionVo().getAudioUrl())) {
                audioUrl = qt.getVoiceQuestionVo().getAudioUrl();
                if (hasVisable) {
                    playMu();
                }
            }
            // The answer button is INVISIBLE rather than GONE when there is no answer clip, so the
            // layout keeps its space.
            if (!TextUtils.isEmpty(qt.getVoiceQuestionVo().getVoiceAnswerAudio())) {
                answerUrl = qt.getVoiceQuestionVo().getVoiceAnswerAudio();
                rlSound.setVisibility(View.VISIBLE);
            } else {
                rlSound.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(qt.getVoiceQuestionVo().getText())) {
                String textStr = FragmentChoseUtils.ReplaceString(qt.getVoiceQuestionVo().getText());
                FragmentChoseUtils.setTextSizes(textStr, (TextView) tvContent, context);
                tvContent.setText(textStr);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            // id is taken from the question here, next to the answer text, and both later build
            // the recording file name pathVoice + id + "ise.mp3".
            if (!TextUtils.isEmpty(qt.getVoiceQuestionVo().getAnswer())) {
                evaText = qt.getVoiceQuestionVo().getAnswer();
                id = qt.getId();
            }
            pathVoice = lelConsts.BOOKDOWNLOAD_PATH + "msc/";

            // For questions flagged first-audio answerUrl is set again from the answer clip; the
            // early returns only end initView, since this is its last step.
            if (qt.isFirstAudio()) {
                if (qt == null) {
                    return;
                }
                if (TextUtils.isEmpty(qt.getVoiceQuestionVo().getVoiceAnswerAudio())) {
                    return;
                }
                answerUrl = qt.getVoiceQuestionVo().getVoiceAnswerAudio();
            }
        }
    }

    private void setListener() {
        // Receives the shared player's play and pause changes: while playing the icon shows stop,
        // and on pause the flag of the current source is set so the matching button resumes
        // instead of restarting.
        common.setOnAudioPlayInterface(isPlaying -> {
            if (isPlaying) {
                ivPlayOrStop.setImageResource(R.mipmap.qt_stop);
            } else {
                ivPlayOrStop.setImageResource(R.mipmap.qt_play);
                if (isPlayTyple == 0) {
                    isPlayAndPause = true;
                } else {
                    isPlayAndPauseAnser = true;
                }
            }
        });
        // Completion resets the ring of the source that finished and ends the progress loop;
        // preparation starts a new loop, first removing any pending tick so only one loop runs.
        common.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                if (isPlayTyple == 0) {
                    isPlayAndPause = false;
                    exoProgressAng.setProgress(0);
                } else if (isPlayTyple == 1) {
                    isPlayAndPauseAnser = false;
                    ivPlayOrStop.setImageResource(R.mipmap.qt_play);
                    exoProgress.setProgress(0L);
                } else if (isPlayTyple == 2) {
                    isPlayAndPauseAnser = false;
                    exoPlayRecord.setProgress(0L);
                }
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnPrepared() {
                if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                    mHandler.removeMessages(PROGRESS_CIRCLE);
                }
                if (isPlayTyple == 0) {
                    // The shared player is now on the answer clip, so a paused question clip or
                    // recording cannot be resumed any more and its flag and ring are cleared.
                    if (isPlayAndPauseAnser) {
                        isPlayAndPauseAnser = false;
                        exoProgress.setProgress(0L);
                    }
                    mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                } else if (isPlayTyple == 1) {
                    exoProgressAng.setProgress(0);
                    // Sets the recording limit from the question clip, for example a clip reported
                    // as 3000 gives totalTime 5000, which the next recording's countdown and
                    // vadInterval use.
                    totalTime = common.getMediaTotalTime() + 2000;
                    ivPlayOrStop.setImageResource(R.mipmap.qt_stop);
                    mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                } else if (isPlayTyple == 2) {
                    exoProgressAng.setProgress(0);
                    mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                }
            }
        });
        // Pauses or resumes whatever the shared player holds; with nothing playing or paused,
        // resetMedia(2) cancels any recording and closes both panels before the question clip
        // restarts from the beginning.
        ivPlayOrStop.setOnClickListener(v -> {
            if (common.isMediaPlaying()) {
                common.setPlayOrPause();
            } else if (isPlayAndPauseAnser) {
                common.setPlayOrPause();
            } else {
                resetMedia(2);
                isPlayTyple = 1;
                common.PlayMedia(audioUrl, false);
            }
        });
        // Same toggle for the answer clip, except that starting it fresh does not cancel a
        // recording.
        ivSound.setOnClickListener(v -> {
            if (common.isMediaPlaying()) {
                common.setPlayOrPause();
            } else if (isPlayAndPause) {
                common.setPlayOrPause();
            } else {
                isPlayTyple = 0;
                common.PlayMedia(answerUrl, false);
            }
        });
        // Playback of the learner's own recording needs localPath, which only the end-of-recording
        // callbacks set; resetMedia(3) first stops other playback and any running recording.
        exoPlayRecord.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(localPath)) {
                isPlayTyple = 2;
                resetMedia(3);
                common.PlayMedia(localPath, false);
            } else {
                ToastUtils.showShort(getActivity(), "请先完成录音！");
            }
        });
        // Before a new recording, resetMedia(3) stops playback and any earlier recording and a
        // playing result sound is cut off; destroyRecord sets isFocueRecord on the way, and
        // evaluating clears it again.
        ivRecord.setOnClickListener(v -> {
            resetMedia(3);
            ivPlayOrStop.setImageResource(R.mipmap.qt_play);
            isPlayTyple = 1;
            if (mediaPlayerAsset != null && mediaPlayerAsset.isPlaying()) {
                mediaPlayerAsset.reset();
            }
            evaluating();
        });
        ivWordCardStopRecord.setOnClickListener(v -> stopRecord());
        rlWordCardResultBg.setOnClickListener(v -> rlWordCardResultBg.setVisibility(View.GONE));
        ivImg.setOnClickListener(v -> context.showQuestionImg(url));
    }

    /**
     * Both engines write to the same file under pathVoice, so localPath and exoPlayRecord work the
     * same for either; the TAI branch starts the countdown itself, while the SkEgnManager branch
     * starts it in mOnRecorderListener.onStart.
     */
    private void evaluating() {
        isFocueRecord = false;
        if (isRecordTc) {
            if (oral == null) {
                oral = new OralHelper(mContext);
            }
            // setParamsZL must run before startRecordAndEvaluation because it builds paramZL and
            // sets the recorder parameters on oral; each call also gets a fresh session id.
            setParamsZL();
            oral.deleteHistoryData(pathVoice + id + "ise.mp3");//清空上次的录音文件
            oral.startRecordAndEvaluation(paramZL);
            // resetMedia(1) stops playback only, so this new recording is not cancelled; the
            // result panel from an earlier score is hidden before the recording panel appears.
            recordProgress = 0;
            resetMedia(1);
            if (rlWordCardResultBg.getVisibility() == View.VISIBLE)
                rlWordCardResultBg.setVisibility(View.GONE);
            rlWordCardRecordBg.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(START_RECORD_TIME);
            oral.setListener(new TAIOralEvaluationListener() {
                /*
                 * 录音每一块数据的信息，写入录音文件
                 * @param data 录音分块回调信息
                 * @param ret 对于当前块的评测结果
                 */
                @Override
                public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret) {
                    // Every audio chunk is written under the same file name, the one localPath is
                    // later set to.
                    WordCardActivity.writeFileToSDCard(data.audio, pathVoice, id + "ise.mp3", true, false);
                }

                @Override
                public void onFinalEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet ret) {
                    // isFocueRecord is checked again on the UI thread because destroyRecord or
                    // onDestroyView can set it after the task is posted but before it runs.
                    if (isFocueRecord) {
                        return;
                    }
                    requireActivity().runOnUiThread(() -> {
                        // Only the final chunk (bEnd) updates the UI: the loading shown by
                        // stopRecord is hidden, localPath is set and the buttons are re-enabled
                        // even when ret is null, but only a non-null ret reaches setStarShow.
                        if (data.bEnd) {
                            context.isShowLoadingAnimation(false);
                            localPath = pathVoice + id + "ise.mp3";
                            ivRecord.setEnabled(true);
                            ivPlayOrStop.setEnabled(true);
                            if (isFocueRecord) {
                                return;
                            }
                            if (ret == null) {
                                return;
                            }
                            setStarShow(ret);
                        }
                    });
                }

                /*
                 * 录音错误
                 * @param data 录音分块回调信息
                 * @param error 错误信息
                 */
                @Override
                public void onEvaluationError(TAIOralEvaluationData data, TAIError error) {
                    // An error code of 0 is ignored; any other code closes the recording panel,
                    // re-enables the buttons and is logged with type 0, the type used for this
                    // engine.
                    if (error.code != 0) {
                        context.runOnUiThread(() -> {
                            context.isShowLoadingAnimation(false);
                            if (ivRecord == null) return;
                            rlWordCardRecordBg.setVisibility(View.GONE);
                            ivRecord.setEnabled(true);
                            ivPlayOrStop.setEnabled(true);
                            ToastUtils.showShort(context, "评测失败，请重试！");
                        });
                        errorLog(error.toString(), 0);
                    }
                }

                /*
                 * 音量大小回调
                 * @param volume 音量大小
                 */
                @Override
                public void onVolumeChanged(int volume) {
                    // Volume is scaled by 9 for the voice lines, so a reported 5 is drawn as 45.
                    if (isFocueRecord) {
                        return;
                    }
                    requireActivity().runOnUiThread(() -> {
                        if (WordCardline1 == null) return;
                        WordCardline1.setVolume(volume * 9);
                        WordCardline2.setVolume(volume * 9);
                    });
                }

                @Override
                public void onEndOfSpeech(boolean bRecording) {
                }

            });
        } else {
            //开始录音
            RecordSetting recordSetting = new RecordSetting(
                    ExtKt.setRecordType(evaText),
                    evaText);
            // RecordSetting gets a type derived from evaText plus the text itself, and the file
            // path and name match the TAI branch so both engines leave the recording in the same
            // place.
            recordSetting.setNeedSoundIntensity(true);
            recordSetting.setRecordFilePath(pathVoice);
            recordSetting.setRecordName(id + "ise.mp3");
            recordSetting.setAudioType("mp3");
            SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);
        }

    }

    /**
     * Most fields are fixed per call; only refText, textMode and the recorder's vadInterval depend
     * on the question and on totalTime.
     */
    private void setParamsZL() {
        paramZL = new TAIOralEvaluationParam();
        paramZL.context = context;
        paramZL.sessionId = UUID.randomUUID().toString();
        // 控制台申请的appId，必填
        paramZL.appId = "YOUR_APP_ID";
        // 引擎类型 根据您购买的引擎而设置，必填
        paramZL.soeAppId = "default";
        // 账号的secretId，必填
        paramZL.secretId = "YOUR_SECRET_ID";
        // 账号的secretKey，必填
        paramZL.secretKey = "YOUR_SECRET_KEY";
        paramZL.token = "";
        //0是实时流评测 1是离线包评测
        paramZL.workMode = 0;
        //0资源存放内存中，1资源存放本地文件中
        paramZL.storageMode = 1;
        //存储语音数据文件格式，1 是mp3，2 是pcm ，3是wav
        paramZL.fileType = 3;
        paramZL.serverType = 0;
        //评测模式，1句子 2 段落 3 自由说
        paramZL.evalMode = 1;
        //0句子评测 1 词评测
        paramZL.textMode = 0;
        //评测结果难度调整（ 偏简单 1.0 - 2.0 偏难）
        paramZL.scoreCoeff = Double.parseDouble("1.0");

        // A non-empty word list switches to word mode and sends the list wrapped in RecordTAI as
        // JSON; evaText itself is overwritten, so errorLog then logs that JSON.
        if (qt.getVoiceQuestion().getWordlist() != null && qt.getVoiceQuestion().getWordlist().size() > 0) {
            paramZL.textMode = 1;
            RecordTAI record = new RecordTAI();
            record.setWordlist(qt.getVoiceQuestion().getWordlist());
            evaText = JSONObject.toJSONString(record);
        }
        //评测文本
        paramZL.refText = evaText;

        // workMode is set to 0 just above, so the real-time values apply here: a timeout of 5 and
        // 5 retries.
        if (paramZL.workMode == 0) {
            paramZL.timeout = 5;
            paramZL.retryTimes = 5;
        } else {
            paramZL.timeout = 30;
            paramZL.retryTimes = 0;
        }

        // The recorder delivers 1024-sized fragments, the chunks onEvaluationData writes, and gets
        // voice activity detection with vadInterval equal to totalTime.
        TAIRecorderParam tec = new TAIRecorderParam();
        tec.fragSize = 1024;
        tec.fragEnable = true;
        tec.vadEnable = true;
        tec.vadInterval = totalTime;
        oral.setRecorderParam(tec);
    }

    /**
     * Type 0 comes from TAI evaluation errors and type 1 from SkEgnManager start failures; each
     * entry stores the question number and the evaluated text.
     */
    private void errorLog(String log, int type) {
        //收集错误评测回调参数日志
        ErrorLocalLog errorLog = new ErrorLocalLog();
        errorLog.setQuestionNumber(qt.getQuestionNum());
        errorLog.setWord(evaText);
        CommonMethodKt.addErrorLog(mContext, log, errorLog.toString(), type);
    }

    /**
     * Both engines end here with a TAIOralEvaluationRet. A clearance score above -1 acts as a
     * floor: with clearance 60 and a result of 45, 60 is shown and saved. Stars: below 30 none,
     * below 60 one, below 90 two, else three. The saved score is the value cut to an int, so 45.7
     * becomes 45, and only a score above 0 counts as subResult 1.
     */
    private void setStarShow(TAIOralEvaluationRet result) {
        if (qt.getVoiceQuestion().getClearanceScore() > -1) {
            if (qt.getVoiceQuestion().getClearanceScore() > result.suggestedScore) {
                result.suggestedScore = qt.getVoiceQuestion().getClearanceScore();
            }
        }
        tvWordCardResultScore.setText("" + ((int) result.suggestedScore));
        // Completion and fluency arrive as fractions and are multiplied by 100, while accuracy is
        // used as it is; a completion of 0.83 shows 83, and any negative value shows 0.
        xcpcompProgress.setProgress((int) (result.pronCompletion * 100) > 0 ? (int) (result.pronCompletion * 100) : 0);
        xcpfluentProgress.setProgress((int) (result.pronFluency * 100) > 0 ? (int) (result.pronFluency * 100) : 0);
        xcppreciseProgress.setProgress((int) result.pronAccuracy > 0 ? (int) result.pronAccuracy : 0);
        if (result.suggestedScore < 30) {
            rbWordCardResult.setStar(0.0F);
            ivWordCardExtOrTry.setImageResource(R.mipmap.tryagainpic);
        } else if (result.suggestedScore < 60) {
            rbWordCardResult.setStar(1.0F);
            ivWordCardExtOrTry.setImageResource(R.mipmap.tryagainpic);
        } else if (result.suggestedScore < 90) {
            rbWordCardResult.setStar(2.0F);
            ivWordCardExtOrTry.setImageResource(R.mipmap.goodjob);
        } else {
            rbWordCardResult.setStar(3.0F);
            ivWordCardExtOrTry.setImageResource(R.mipmap.excellent);
        }
        rlWordCardResultBg.setVisibility(View.VISIBLE);
        if (result.suggestedScore < 60) {
            openAssetMusics("gameflipfail.mp3");
        } else if (result.suggestedScore < 90) {
            openAssetMusics("fanHappyGood.mp3");
        } else {
            openAssetMusics("gameflipsuccess.mp3");
        }
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        total_score = (int) result.suggestedScore;
        if (total_score > 0) {
            subResult = 1;
            detail.setSubResult(subResult);
            detail.setScore(total_score);
        } else {
            subResult = 0;
            detail.setSubResult(subResult);
            detail.setScore(0);
        }
    }

    /*重置播放录音*/
    private void resetMedia(int isReset) {
        if (isReset == 1) {
            common.setMediaPlayStop();
            if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }
            if (isPlayTyple == 1) {
                exoProgress.setProgress(0L);
                isPlayAndPauseAnser = false;
            }
            if (isPlayTyple == 2) {
                exoPlayRecord.setProgress(0L);
                isPlayAndPauseAnser = false;
            }
        } else if (isReset == 2) {
            destroyRecord();
        } else if (isReset == 3) {
            common.setMediaPlayStop();
            if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }
            if (isPlayTyple == 1) {
                exoProgress.setProgress(0L);
                isPlayAndPauseAnser = false;
            }
            if (isPlayTyple == 2) {
                exoPlayRecord.setProgress(0L);
                isPlayAndPauseAnser = false;
            }
            destroyRecord();
        }

    }

    /**
     * Reset returns the player to its idle state so a new data source can be set; the asset is
     * prepared synchronously, closing the descriptor right after setDataSource is allowed by
     * MediaPlayer, and a missing asset only prints the IOException and plays nothing.
     */
    private void openAssetMusics(String fileName) {
        if (mediaPlayerAsset != null)
            mediaPlayerAsset.reset();
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd(fileName);
            mediaPlayerAsset.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayerAsset.prepare();
            mediaPlayerAsset.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only a recording that is actually running on the chosen engine, then shows the loading
     * animation, which the final-result or record-end callback hides.
     */
    private void stopRecord() {
        if (isRecordTc) {
            if (oral != null && oral.isRecording()) {
                oral.stopRecordAndEvaluation();
                ivPlayOrStop.setEnabled(true);
                rlWordCardRecordBg.setVisibility(View.GONE);
                context.isShowLoadingAnimation(true);
            }
        } else {
            if (isRecording) {
                SkEgnManager.getInstance(context).stopRecord();
                ivPlayOrStop.setEnabled(true);
                rlWordCardRecordBg.setVisibility(View.GONE);
                context.isShowLoadingAnimation(true);
            }
        }
    }

    /**
     * isFocueRecord is set before stopRecord so the result of the stopped session is dropped, and
     * the loading animation that stopRecord turns on is hidden again right away, since no score
     * will follow.
     */
    private void destroyRecord() {
        if (rlWordCardRecordBg.getVisibility() == View.VISIBLE) {
            rlWordCardRecordBg.setVisibility(View.GONE);
        }
        if (rlWordCardResultBg.getVisibility() == View.VISIBLE) {
            rlWordCardResultBg.setVisibility(View.GONE);
        }
        mHandler.removeMessages(START_RECORD_TIME);
        isFocueRecord = true;
        stopRecord();
        context.isShowLoadingAnimation(false);
    }

    /**
     * Runs on the main looper, so both loops can update views directly; each loop reposts itself
     * every 100 ms until removed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case START_RECORD_TIME:
                    if (conWordCardProgress == null) {
                        return;
                    }
                    // For example recordProgress 2500 with totalTime 5000 gives 50; the loop stops
                    // on the first tick after recordProgress passes totalTime, about 5.1 s for
                    // 5000, and then stops the recording itself.
                    conWordCardProgress.setProgress(recordProgress * 100 / totalTime);
                    if (recordProgress <= totalTime) {
                        mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 100);
                        recordProgress += 100;
                    } else {
                        mHandler.removeMessages(START_RECORD_TIME);
                        rlWordCardRecordBg.setVisibility(View.GONE);
                        stopRecord();
                        recordProgress = 0;
                    }
                    break;
                case PROGRESS_CIRCLE:
                    // The local totalTime is the clip duration and hides the recording-limit
                    // field; progress is updated only while playing, but the tick keeps reposting
                    // until completion or resetMedia removes it.
                    if (exoProgressAng == null) {//视图已解绑
                        return;
                    }
                    if (common.isMediaPlaying()) {
                        int currentTime = common.getMediaCurrentTime();
                        int totalTime = common.getMediaDurationTime();
                        int rate = (currentTime * 100) / totalTime;
                        if (isPlayTyple == 0) {
                            exoProgressAng.setProgress(rate);
                        } else if (isPlayTyple == 1) {
                            exoProgress.setProgress(rate);
                        } else if (isPlayTyple == 2) {
                            exoPlayRecord.setProgress(rate);
                        }
                        LogUtil.e("mHandler", "总时长：" + totalTime + "当前：" + currentTime + "进度：" + rate);
                    }
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                    break;
            }
        }
    };

    /**
     * Events from SkEgnManager: onStart starts the countdown and panel the way the TAI branch of
     * evaluating does, and onScore turns the engine's JSON into the same result type setStarShow
     * reads.
     */
    private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {

        @Override
        public void onStart() {
            isRecording = true;
            recordProgress = 0;
            resetMedia(1);
            if (rlWordCardResultBg.getVisibility() == View.VISIBLE)
                rlWordCardResultBg.setVisibility(View.GONE);
            rlWordCardRecordBg.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(START_RECORD_TIME);
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRecording(int ms, int volume) {
            // The volume update is posted to the UI thread, and isFocueRecord is checked there so
            // a cancelled recording stops moving the voice lines.
            context.runOnUiThread(() -> {
                if (isFocueRecord) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    if (WordCardline1 == null) return;
                    WordCardline1.setVolume(volume * 9);
                    WordCardline2.setVolume(volume * 9);
                });
            });
        }

        @Override
        public void onScore(String result) {
            if (!TextUtils.isEmpty(result)) {
                if (isFocueRecord) {
                    return;
                }
                RecordResult data = new Gson().fromJson(result, RecordResult.class);
                if (data == null)
                    return;

                TAIOralEvaluationRet result_call = new TAIOralEvaluationRet();
                if (data.getResult() != null) {
                    // Rhythm is used as accuracy unchanged, while fluency and integrity are
                    // divided by 100 because setStarShow multiplies them back; a fluency of "85"
                    // becomes 0.85 and shows 85. Empty fields count as 0.
                    result_call.pronAccuracy = TextUtils.isEmpty(data.getResult().getRhythm())
                            ? 0 : Double.parseDouble(data.getResult().getRhythm());//节奏--》准确度
                    result_call.pronFluency = (TextUtils.isEmpty(data.getResult().getFluency())
                            ? 0 : Double.parseDouble(data.getResult().getFluency())) / 100.0;//流利度
                    result_call.pronCompletion = (TextUtils.isEmpty(data.getResult().getIntegrity())
                            ? 0 : Double.parseDouble(data.getResult().getIntegrity())) / 100.0;//完整度
                    result_call.suggestedScore = !TextUtils.isEmpty(data.getResult().getOverall()) ? Double.parseDouble(data.getResult().getOverall()) : 0;//总分
                }
                setStarShow(result_call);
            }
        }

        // Recording has finished on the engine side: the loading is hidden and localPath set
        // before the null check, so the path stays usable even after the view is unbound.
        @Override
        public void onRecordEnd() {
            isRecording = false;
            context.isShowLoadingAnimation(false);
            localPath = pathVoice + id + "ise.mp3";
            if (ivRecord == null) return;
            ivRecord.setEnabled(true);
            ivPlayOrStop.setEnabled(true);
        }

        // A failed start re-enables the buttons and logs the message with type 1.
        @Override
        public void onStartRecordFail(String result) {
            ivRecord.setEnabled(true);
            ivPlayOrStop.setEnabled(true);
            errorLog(result, 1);
        }

        @Override
        public void onTick(long untilFinish, double volume) {

        }
    };

    /**
     * The handler loops are removed and isFocueRecord set before any engine is stopped, so
     * callbacks from stopping find no views to touch; the asset player is released and set to
     * null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (common != null)
            common.DestroyUtils();
        mHandler.removeMessages(PROGRESS_CIRCLE);
        mHandler.removeMessages(START_RECORD_TIME);
        unbinder.unbind();
        isFocueRecord = true;
        if (oral != null && oral.isRecording()) {
            oral.stopRecordAndEvaluation();
        }
        if (!isRecordTc && isRecording) {
            SkEgnManager.getInstance(context).stopRecord();
        }
        if (mediaPlayerAsset != null) {
            mediaPlayerAsset.release();
            mediaPlayerAsset = null;
        }
    }

    /**
     * Asks for storage and microphone access; the callback logs only the part after the last dot
     * of each name, so "android.permission.RECORD_AUDIO" is logged as "RECORD_AUDIO", and a denial
     * or rationale opens the tips dialog.
     */
    private void getMustPermission() {
        String[] permissions = new String[3];
        permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissions[2] = Manifest.permission.RECORD_AUDIO;

        PermissionUtil.getInstance().request(requireActivity(), permissions,
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionGranted(String... permissions) {
                        StringBuilder sb = new StringBuilder();
                        for (String permission : permissions) {
                            sb.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onPermissionGranted ==" + sb.toString());
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        StringBuilder sb = new StringBuilder();
                        for (String s : permission) {
                            sb.append(s.substring(s.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onPermissionDenied ==" + sb.toString());
                        showTipsDialog();
                    }

                    @Override
                    public void onRationalShow(String... permission) {
                        StringBuilder sb = new StringBuilder();
                        for (String s : permission) {
                            sb.append(s.substring(s.lastIndexOf(".") + 1) + " ");
                        }
                        LogUtil.e("MustPermission++++", " onRationalShow ==" + sb.toString());
                        showTipsDialog();
                    }
                });
    }

    /**
     * The dialog cannot be dismissed with back: cancelling finishes the host activity, and
     * confirming opens this app's settings page.
     */
    private void showTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("提示信息")
                .setCancelable(false)//back按键无效
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requireActivity().finish();
                    }
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.cancel();
                    startAppSettings();
                }).show();
    }

    /**
     * The settings screen returns with SETTING_CODE, and onActivityResult then asks for the
     * permissions again, so a denial cycles through the dialog until the permissions are granted
     * or the user cancels.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_CODE) {
            getMustPermission();
        }
    }

}
