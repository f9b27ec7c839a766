/*
 * Presents one spoken-answer question: prompt text, an optional picture and reference audio. It
 * records the learner reading the expected answer, scores the reading with one of two
 * speech-evaluation engines, and stores the score in the lesson detail. onCreate reads the
 * Question from the arguments, and onCreateView binds the views, fills them through initData,
 * wires clicks in setListener and picks the engine from the app's record type. A tap on the record
 * button runs playRecord, which starts either the TAI helper or the SkEgn engine, and both engines
 * report through setResultShow. The flags isFocueRecord, isRecording and hasStarted are shared so
 * that a visibility change can stop a recording without showing its score.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity;
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.book.ErrorLocalLog;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.RecordTAI;
import com.belvitia.lelstudent.entity.lesson.question.QTEval;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.upload.UploadUtil;
import com.belvitia.lelstudent.utils.upload.UploadUtilKt;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;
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

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QTEval is the detail entry type: initQTDetail adds the single entry that setResultShow later
 * updates at index 0.
 */
public class QTEva2221Fragment extends BasisQTFragment<QTEval>{

    private Unbinder unbinder;
    private ContrallLessonActivity context;
    private Question qt;
    private String audioUrl;
    private String evaText;
    /**
     * Directory for the learner's recording, set in initData; with evaText (slashes removed, so
     * they cannot add path levels) plus "_ise.mp3" it names the file both engines write and the
     * playback button reads.
     */
    private String recordPath;

    /**
     * Created with this fragment at field initialisation and used only in setResultShow to upload
     * the suggested score.
     */
    UploadUtil uploadUtil = UploadUtilKt.createUploadUtil(this);

    @BindView(R.id.tvQtEvaTitle)
    TextView tvQtEvaTitle;
    @BindView(R.id.ivQt2221ImgText)
    TextView ivQt2221ImgText;
    @BindView(R.id.ivQt2221PicImg)
    ImageView ivQt2221PicImg;

    @BindView(com.melvivik.lelstudent.R.id.rlComRecordingBg)
    RelativeLayout rlComRecordingBg;
    @BindView(com.melvivik.lelstudent.R.id.tvComRecordingContent)
    TextView tvComRecordingContent;
    @BindView(com.melvivik.lelstudent.R.id.vlvComRecordingLine1)
    VoiceLineView vlvComRecordingLine1;
    @BindView(com.melvivik.lelstudent.R.id.vlvComRecordingLine2)
    VoiceLineView vlvComRecordingLine2;
    @BindView(com.melvivik.lelstudent.R.id.rpbComRecordingProgress)
    NewRoundProgressBar rpbComRecordingProgress;

    @BindView(R.id.ivRecordBtn)
    ImageView ivRecordBtn;
    @BindView(R.id.rpbRecordProgress)
    NewRoundProgressBar rpbRecordProgress;

    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpbQt2221audio;
    @BindView(R.id.rlQt2221audio)
    RelativeLayout rlQt2221audio;

    @BindView(com.melvivik.lelstudent.R.id.rlRecordProgress)
    RelativeLayout rlRecordProgress;

    @BindView(R.id.rlQt2221RecordResultBg)
    RelativeLayout rlQt2221RecordResultBg;
    @BindView(R.id.stvRecordScore)
    StrokeTextView stvRecordScore;

    @BindView(com.melvivik.lelstudent.R.id.xcppreciseProgress)
    XCRoundProgressBar xcppreciseProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcpfluentProgress)
    XCRoundProgressBar xcpfluentProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcpcompProgress)
    XCRoundProgressBar xcpcompProgress;

    /**
     * True selects the TAI helper path and false the SkEgn engine; onCreateView sets it from the
     * app's default record type, where 0 means TAI.
     */
    private boolean isRecordTc = false;
    /**
     * Tracks SkEgn recording only: onStart sets it, onRecordEnd clears it, and the SkEgn branch of
     * stopRecordFocus acts only while it is true.
     */
    private boolean isRecording = false;
    private OralHelper helper;
    /**
     * Recording length in milliseconds; initData recomputes it as the cleaned text's unit count
     * times 1000, so 7 units give 7000 ms, passed to the TAI parameters and the countdown ring.
     */
    private long totalTime = 9000;
    /**
     * True when a recording is ended because the page was hidden; result callbacks then return
     * without showing a score, and stopRecordFocus skips the loading dialog. playRecord resets it
     * for each new attempt.
     */
    private boolean isFocueRecord;
    /**
     * Cleaned prompt text shown both in the question and in the recording overlay; stays empty
     * when the question has no text.
     */
    private String text = "";

    /**
     * 录音评测监听
     */
    private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onStart() {
            showRecording(true);
            isRecording = true;
        }

        @Override
        public void onRecording(int vol, final int second) {
            // Posted to the UI thread because view updates must run there; the null check covers
            // callbacks arriving after onDestroy has unbound the views.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    if (vlvComRecordingLine1 == null) {
                        return;
                    }
                    vlvComRecordingLine1.setVolume(second * 8);
                    vlvComRecordingLine2.setVolume(second * 8);
                }
            });
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onRecordEnd() {
            isRecording = false;
            dismissLoading();
        }

        @Override
        public void onScore(String s) {
            // The overlay is hidden before parsing, so an empty result string only hides it.
            showRecording(false);
            if (!TextUtils.isEmpty(s)) {
                if (isFocueRecord) {
                    return;
                }
                RecordResult recordResult = new Gson().fromJson(s, RecordResult.class);
                if (recordResult == null) {
                    return;
                }
                // Converts the SkEgn JSON into the TAI result type so both engines share
                // setResultShow. Fluency and integrity are divided by 100 to become fractions like
                // TAI's, e.g. "85" becomes 0.85, which setStarShow scales back to 85; rhythm and
                // overall are copied unscaled, and missing fields become 0.
                TAIOralEvaluationRet taiOralEvaluationRet = new TAIOralEvaluationRet();
                if (recordResult.getResult() != null) {
                    taiOralEvaluationRet.pronAccuracy = TextUtils.isEmpty(recordResult.getResult().getRhythm()) ? 0 : Double.parseDouble(recordResult.getResult().getRhythm());
                    taiOralEvaluationRet.pronFluency = (TextUtils.isEmpty(recordResult.getResult().getFluency()) ? 0 : Double.parseDouble(recordResult.getResult().getFluency())) / 100.0d;
                    taiOralEvaluationRet.pronCompletion = (TextUtils.isEmpty(recordResult.getResult().getIntegrity()) ? 0 : Double.parseDouble(recordResult.getResult().getIntegrity())) / 100.0d;
                    taiOralEvaluationRet.suggestedScore = TextUtils.isEmpty(recordResult.getResult().getOverall()) ? 0 : Double.parseDouble(recordResult.getResult().getOverall());
                }
                setResultShow(taiOralEvaluationRet);
            }
        }

        @Override
        public void onTick(long time, double vol) {
        }

        @Override
        public void onStartRecordFail(String error) {
            // A start failure shows a retry toast, logs with status 1 (TAI evaluation errors log
            // status 0) and hides the overlay.
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again));
            errorLog(error, 1);
            showRecording(false);
        }
    };
    /**
     * Set in initData only when a Question arrived; setUserVisibleHint can run before the views
     * are bound, so it checks this before touching the players.
     */
    private boolean hasStarted = false;

    @Override
    public int setLayoutId() {
        // Returns 0 because the layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (ContrallLessonActivity) getActivity();
        if (getArguments() != null) {
            // If the key is absent qt stays null and initData leaves every view at its layout
            // default.
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qteva2221_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        setListener();
        // Engine choice is read once per view creation; the SkEgn engine is initialised here so it
        // is ready before any tap can start it.
        if (MyApplication.instance.getRecordType().getDefault() == 0) {
            isRecordTc = true;
        } else {
            isRecordTc = false;
            ExtKt.initSkEgnCloud(mContext);
        }
        return rootView;
    }

    private void setListener() {
        // Both the countdown ring's finish callback and a tap on the ring end the recording
        // through stopRecordFocus.
        rpbComRecordingProgress.setCallBackListener(() -> {
            stopRecordFocus();
        });
        ivRecordBtn.setOnClickListener(view -> {
            // Before a new recording, the old score is hidden and both players are stopped so
            // playback does not overlap the microphone.
            if (stvRecordScore.getVisibility() == View.VISIBLE) {
                stvRecordScore.setVisibility(View.GONE);
            }
            if (rpbQt2221audio.getPlayCommon().isMediaPlaying()) {
                rpbQt2221audio.stopAndReset();
            }
            if (rpbRecordProgress.getPlayCommon().isMediaPlaying()) {
                rpbRecordProgress.stopAndReset();
            }
            playRecord();
        });

        rpbRecordProgress.setOnClickListener(view -> {
            String filePath = recordPath + "/" + evaText.replace("/", "") + "_ise.mp3";
            File f = new File(filePath);
            // File.length returns 0 for a missing file as well as an empty one, so this catches
            // both cases before playback.
            long size = f.length();
            if (size == 0) {
                ToastUtils.showShort(context, getString(R.string.msg_please_complete_record));
                return;
            }
            rpbRecordProgress.playMedia(filePath, false);

            // The reference audio is stopped once learner playback starts, so only one sound
            // plays.
            if (rpbQt2221audio.getPlayCommon().isMediaPlaying()) {
                rpbQt2221audio.stopAndReset();
            }
        });

        rpbComRecordingProgress.setOnClickListener(view -> {
            stopRecordFocus();
        });

        rpbQt2221audio.setOnClickListener(view -> {
            if (rpbRecordProgress.getPlayCommon().isMediaPlaying()) {
                rpbRecordProgress.stopAndReset();
            }
            rpbQt2221audio.playMedia(audioUrl, false);
        });
        rlQt2221RecordResultBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlQt2221RecordResultBg.setVisibility(View.GONE);
                stvRecordScore.setVisibility(View.GONE);
            }
        });

    }

    private void initData() {
        if(qt != null){
            hasStarted = true;
            // The reference-audio button is revealed only when a URL exists; otherwise it keeps
            // its layout default.
            if (!TextUtils.isEmpty(qt.getVoiceQuestion().getAudioUrl())) {
                audioUrl = qt.getVoiceQuestion().getAudioUrl();
                rlQt2221audio.setVisibility(View.VISIBLE);
            }
            evaText = qt.getVoiceQuestion().getAnswer();
            totalTime = (FragmentChoseUtils.getTextCount(text)) * 1000;

            helper = new OralHelper(context);
            if (!TextUtils.isEmpty(qt.getVoiceQuestionVo().getText())) {
                text = qt.getVoiceQuestion().getText();
                // Runs of three spaces are removed and ReplaceString normalises the rest; the time
                // budget is taken from the cleaned text so it matches what is read aloud.
                text = text.replace("   ", "");
                text = FragmentChoseUtils.ReplaceString(text);
                totalTime = (FragmentChoseUtils.getTextCount(text)) * 1000;
                if (!text.contains("&#")) {
                    ivQt2221ImgText.setText(text);
                }else {
                    // Each lazy "&#...&#" match has its closing marker rewritten to "#&", e.g. "I
                    // &#like&# it" becomes "I &#like#& it"; the matcher scans the original string
                    // while replace updates text, and the result goes through ReplaceStringColor
                    // and is rendered as HTML.
                    Pattern p1 = Pattern.compile("&#.+?&#");
                    Matcher m = p1.matcher(text);
                    while (m.find()) {
                        String temp = text.substring(m.start(), m.end() - 2);
                        String temp2 = text.substring(m.start(), m.end());
                        String temp3 = temp+"#&";
                        text = text.replace(temp2, temp3);
                    }
                    String s = FragmentChoseUtils.ReplaceStringColor(text);
                    ivQt2221ImgText.setText(Html.fromHtml(s));
                }
                ivQt2221ImgText.setVisibility(View.VISIBLE);
            } else {
                ivQt2221ImgText.setVisibility(View.GONE);
            }
            tvQtEvaTitle.setText(qt.getVoiceQuestion().getSubQuestionText());
            if (!TextUtils.isEmpty(qt.getVoiceQuestion().getImageUrl())) {
                // DiskCacheStrategy.ALL keeps both the original and transformed image on disk for
                // later loads.
                Glide.with(context)
                        .load(qt.getVoiceQuestion().getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivQt2221PicImg);
                ivQt2221PicImg.setVisibility(View.VISIBLE);
            } else {
                ivQt2221PicImg.setVisibility(View.GONE);
            }
            // Fixed per question type and ending in a separator, so file names are appended
            // directly.
            recordPath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentTest" + File.separator + "QTEVA2221" + File.separator;
            // The first audio autoplays only when a URL is present. The players are registered
            // as lifecycle observers below either way.
            if (qt.isFirstAudio()) {
                if (!TextUtils.isEmpty(audioUrl)) {
                    rpbQt2221audio.playMedia(audioUrl, false);
                }
            }
            getLifecycle().addObserver(rpbQt2221audio);
            getLifecycle().addObserver(rpbRecordProgress);
            getLifecycle().addObserver(rpbComRecordingProgress);
        }
    }

    private void stopRecordFocus() {
        // Returns early when there is no hosting activity, since both branches need it.
        if (context == null) {
            return;
        }

        // The TAI branch always hides the overlay and stops only if the helper reports recording;
        // the SkEgn branch does nothing unless isRecording is set, so a stop before onStart is
        // ignored.
        if (isRecordTc) {
            if (!isFocueRecord) {
                showLoading(getString(R.string.sentence_assessment) + "...");
            }
            //语音录制动画隐藏
            showRecording(false);
            if (helper != null && helper.isRecording()) {
                helper.stopRecordAndEvaluation();
            }
        } else {
            if (isRecording) {
                SkEgnManager.getInstance(context).stopRecord();

                if (!isFocueRecord) {
                    showLoading(getString(R.string.sentence_assessment) + "...");
                }
                //语音录制动画隐藏
                showRecording(false);
            }
        }
    }

    /**
     * 开始录音评测
     */
    private void playRecord() {
        // Cleared so this attempt's score is shown, undoing any earlier forced stop.
        isFocueRecord = false;
        if (isRecordTc) {

            //设置评测参数
            TAIOralEvaluationParam oralEvalSentenceParam = helper.setParamsZL(evaText, (int) totalTime, false);
            // When the question has phoneme text and a non-empty word list, the parameters are
            // rebuilt from the word list serialised as JSON with the third argument true;
            // otherwise evaText itself is evaluated.
            if (!TextUtils.isEmpty(qt.getPhoneme()) && qt.getVoiceQuestion().getWordlist().size() > 0) {
                RecordTAI tai = new RecordTAI();
                tai.setWordlist(qt.getVoiceQuestion().getWordlist());
                String json = JSONObject.toJSONString(tai);
                oralEvalSentenceParam = helper.setParamsZL(json, (int) totalTime, true);
            }

            String filePath = recordPath + evaText.replace("/", "") + "_ise.mp3";
            //清理上一次评测结果数据
            helper.deleteHistoryData(filePath);
            //开始评测
            helper.startRecordAndEvaluation(oralEvalSentenceParam);

            // The countdown ring runs for totalTime; when it completes, its callback calls
            // stopRecordFocus.
            rpbComRecordingProgress.setPlayRound(totalTime);
            showRecording(true);

            helper.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet) {
                    //10 音频数据回调此方法中
                    /*试听录音*/
                    WordCardActivity.writeFileToSDCard(taiOralEvaluationData.audio, recordPath, evaText.replace("/", "") + "_ise.mp3", true, false);

                }

                @Override
                public void onFinalEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet) {
                    context.runOnUiThread(() -> {
                        // Only the final callback (bEnd) dismisses the loading dialog; a forced
                        // stop still dismisses it but skips the score.
                        if (taiOralEvaluationData.bEnd == true) {
                            dismissLoading();
                            if (isFocueRecord) {
                                return;
                            }
                            if(taiOralEvaluationData.bEnd == true && taiOralEvaluationRet != null){
                                setResultShow(taiOralEvaluationRet);
                            }
                        }
                    });
                }

                @Override
                public void onEvaluationError(TAIOralEvaluationData taiOralEvaluationData, TAIError taiError) {
                    //20 评测出错
                    if(taiError.code != 0){
                        context.runOnUiThread(() -> dismissLoading());
                        showRecording(false);
                        context.playBackground.PlayAudio("gameflipfail.mp3",true);
                        errorLog(taiError.toString(), 0);
                    }
                }

                @Override
                public void onVolumeChanged(int i) {
                    //30 当前录音的音量大小
                    if (context == null) {
                        return;
                    }
                    context.runOnUiThread(() -> {
                        if (vlvComRecordingLine1 == null) {
                            return;
                        }
                        vlvComRecordingLine1.setVolume(i * 8);
                        vlvComRecordingLine2.setVolume(i * 8);
                    });
                }

                @Override
                public void onEndOfSpeech(boolean b) {
                    //40 录音停止
                }
            });
        } else {
            // The record type is derived from evaText by ExtKt.setRecordType; volume reporting is
            // on and the mp3 is written under the same path and name as the TAI path, so playback
            // works for either engine. Results arrive in mOnRecorderListener.
            RecordSetting recordSetting = new RecordSetting(ExtKt.setRecordType(evaText), evaText);
            recordSetting.setNeedSoundIntensity(true);
            recordSetting.setRecordFilePath(recordPath);
            recordSetting.setRecordName(evaText.replace("/", "") + "_ise.mp3");
            recordSetting.setAudioType("mp3");
            SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);

        }
    }

    /**
     * 展示评测结果
     */
    private void setResultShow(TAIOralEvaluationRet taiOralEvaluationRet) {
        // A score above 50 counts as correct: 51 gives subResult 1 and exactly 50 gives 0. Scores
        // are truncated for storage, so 79.6 is stored as 79.
        uploadUtil.upLoad(2, null, null, null, taiOralEvaluationRet.suggestedScore, null, null);
        if(taiOralEvaluationRet.suggestedScore > 50){
            detail.getQtList().get(0).setSubResult(1);
        }else {
            detail.getQtList().get(0).setSubResult(0);
        }
        detail.getQtList().get(0).setEvaluationTopicAnswer(evaText);
        detail.getQtList().get(0).setEvaluationTopicScore((int) taiOralEvaluationRet.suggestedScore);
        detail.getQtList().get(0).setScore((int) taiOralEvaluationRet.suggestedScore);
        // The score panel appears only when the question allows showing answers, while the replay
        // control is revealed in every case; the null check covers results arriving after unbind.
        if (qt.getShowAnswer() == 1) {
            setStarShow(taiOralEvaluationRet);
        }
        if (rlRecordProgress == null) {
            return;
        }
        rlRecordProgress.setVisibility(View.VISIBLE);
    }

    private void setStarShow(TAIOralEvaluationRet retEval) {
        stvRecordScore.setText((int) retEval.suggestedScore + "");
        stvRecordScore.setVisibility(View.VISIBLE);
        //设置得分
        xcppreciseProgress.setProgress((int) retEval.pronAccuracy > 0 ? (int) retEval.pronAccuracy : 0);
        xcpfluentProgress.setProgress((int) (retEval.pronFluency * 100) > 0 ? (int) (retEval.pronFluency * 100) : 0);
        xcpcompProgress.setProgress((int) (retEval.pronCompletion * 100) > 0 ? (int) (retEval.pronCompletion * 100) : 0);
        rlQt2221RecordResultBg.setVisibility(View.VISIBLE);
    }

    private void errorLog(String error, int status) {
        // Builds a record with the question number and expected text and passes its string form,
        // the raw error and the status to addErrorLog.
        ErrorLocalLog errorLocalLog = new ErrorLocalLog();
        errorLocalLog.setQuestionNumber(qt.getQuestionNum());
        errorLocalLog.setWord(evaText);
        CommonMethodKt.addErrorLog(mContext, error, errorLocalLog.toString(), status);
    }

    private void showRecording(boolean isShow) {
        // Null after onDestroy unbinds, since engine callbacks can still arrive.
        if (rlComRecordingBg == null) {
            return;
        }
        if (isShow) {
            rlComRecordingBg.setVisibility(View.VISIBLE);
            /*设置字体大小*/
            FragmentChoseUtils.setTextSizeSS(text, tvComRecordingContent, context);
            String content = FragmentChoseUtils.ReplaceStringColor(text);
            tvComRecordingContent.setText(Html.fromHtml(content));
        } else {
            rlComRecordingBg.setVisibility(View.GONE);
            rpbComRecordingProgress.setPlayRoundStop();
        }
    }

    @Override
    public void setFragment() {

    }

    @Override
    public void getParameter(Bundle getBundle) {

    }

    @Override
    public void onClick(View v, int Type) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----","setUserVisibleHint "+isVisibleToUser);
        // Becoming visible replays the reference audio each time; becoming hidden flags a forced
        // stop, ends any recording without a score and stops the reference audio.
        if (isVisibleToUser) {
            if(hasStarted){
                if (TextUtils.isEmpty(audioUrl)) {
                    return;
                }
                rpbQt2221audio.playMedia(audioUrl, false);
            }
        } else {
            if(hasStarted){
                isFocueRecord = true;
                stopRecordFocus();
                rpbQt2221audio.stopAndReset();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bound views are null, which the callbacks' null checks rely on.
        unbinder.unbind();
    }

    @Override
    public void initQTDetail(ArrayList<QTEval> qtDetailList) {
        // Copies the question type to the detail and appends one entry with the question number;
        // setResultShow always writes to index 0 and relies on this entry.
        detail.setQuestionType(qt.getQuestionType());
        QTEval qtBean = new QTEval();
        qtBean.setQuestionNum(qt.getQuestionNum());
        qtDetailList.add(qtBean);
    }
}
