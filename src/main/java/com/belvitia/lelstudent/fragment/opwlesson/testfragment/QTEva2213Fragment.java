/*
 * Runs one spoken-evaluation question: it shows an optional prompt text, image and prompt audio,
 * records the student reading the answer text, and has a speech engine score the recording.
 * onCreateView picks the engine once from the app's record type: type 0 goes through OralHelper
 * with Tencent TAI callbacks, and any other type goes through SkEgnManager with
 * mOnRecorderListener. The record button starts recording through playRecord. stopRecordFocus ends
 * it when the countdown ring completes, when that ring is tapped, when the page is hidden, or when
 * the fragment is destroyed. Both engines hand their result to setResultShow, which uploads the
 * score and writes it into the first entry of the shared detail list.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.os.Bundle;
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
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.book.ErrorLocalLog;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.RecordTAI;
import com.belvitia.lelstudent.entity.lesson.question.QTEval;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.RecordUtilsKt;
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

public class QTEva2213Fragment extends BasisQTFragment<QTEval> {

    @BindView(R.id.rlQt2213audio)
    RelativeLayout rlQt2213audio;
    @BindView(R.id.tvQtEvaTitle)
    TextView tvQtEvaTitle;
    @BindView(R.id.tvQtEvaContent)
    TextView tvQtEvaContent;
    @BindView(R.id.ivRecordBtn)
    ImageView ivRecordBtn;
    @BindView(com.melvivik.lelstudent.R.id.rlComRecordingBg)
    RelativeLayout rlComRecordingBg;
    @BindView(com.melvivik.lelstudent.R.id.tvComRecordingContent)
    TextView tvComRecordingContent;
    @BindView(com.melvivik.lelstudent.R.id.vlvComRecordingLine1)
    VoiceLineView vlvComRecordingLine1;
    @BindView(com.melvivik.lelstudent.R.id.vlvComRecordingLine2)
    VoiceLineView vlvComRecordingLine2;
    @BindView(R.id.rpbRecordProgress)    //播放录音progress
            NewRoundProgressBar rpbRecordProgress;
    @BindView(R.id.rpbQt2213audio)   //播放题干音频progress
            NewRoundProgressBar rpbQt2213audio;
    @BindView(com.melvivik.lelstudent.R.id.rpbComRecordingProgress)    //录音播放progress
            NewRoundProgressBar rpbComRecordingProgress;
    @BindView(R.id.rlQt2213RecordResultBg)
    RelativeLayout rlQt2213RecordResultBg;
    @BindView(com.melvivik.lelstudent.R.id.rlRecordProgress)
    RelativeLayout rlRecordProgress;
    @BindView(R.id.stvRecordScore)
    StrokeTextView stvRecordScore;
    @BindView(com.melvivik.lelstudent.R.id.xcppreciseProgress)
    XCRoundProgressBar xcppreciseProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcpfluentProgress)
    XCRoundProgressBar xcpfluentProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcpcompProgress)
    XCRoundProgressBar xcpcompProgress;
    @BindView(R.id.ivQt2213PicImg)
    ImageView ivQt2213PicImg;
    @BindView(R.id.ivQt2213ImgText)
    TextView ivQt2213ImgText;
    private Unbinder unbinder;

    private ContrallLessonActivity context;
    private Question qt;
    private OralHelper helper;
    private String audioUrl;
    /**
     * True when the Tencent TAI engine through OralHelper is used; false when SkEgnManager is
     * used.
     */
    private boolean isRecordTc = false;
    private boolean isRecording = false;
    /**
     * Recording limit in milliseconds; initData recomputes it from the answer text as getTextCount
     * * 1000 + 5000, so a count of 4 gives 9000.
     */
    private long totalTime = 9000;
    private String evaText;
    private String text = "";
    /**
     * Directory for saved recordings, built in initData and ending with a separator; each
     * recording's file name comes from evaText with "/" removed, plus "_ise.mp3".
     */
    private String recordPath;
    UploadUtil uploadUtil = UploadUtilKt.createUploadUtil(this);
    /**
     * Set true when recording is stopped because the page is hidden or destroyed; onScore and
     * onFinalEvaluationData then drop the result, and playRecord clears it again.
     */
    private boolean isFocueRecord;
    /**
     * Callbacks for the SkEgnManager engine, used only when isRecordTc is false.
     */
    private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {

        @Override
        public void onStart() {
            showRecording(true);
            isRecording = true;
        }

        @Override
        public void onRecordEnd() {
            isRecording = false;
            dismissLoading();
        }

        @Override
        public void onRecording(int index, final int volume) {
            // The volume bars are updated on the UI thread, and the null check skips the update
            // once the views have been unbound.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (vlvComRecordingLine1 == null) return;
                    vlvComRecordingLine1.setVolume(volume * 8);
                    vlvComRecordingLine2.setVolume(volume * 8);
                }
            });
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onScore(String json) {
            // The recording overlay is hidden before any check, so it closes even when the result
            // is empty or discarded.
            showRecording(false);

            if (TextUtils.isEmpty(json)) {
                return;
            }
            if (isFocueRecord) {
                return;
            }
            // The engine's JSON is mapped into a TAIOralEvaluationRet so both engines share
            // setResultShow.
            RecordResult result = new Gson().fromJson(json, RecordResult.class);
            if (result == null) {
                return;
            }
            TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
            if (result.getResult() != null) {
                // Rhythm is kept on its 0–100 scale as accuracy, while fluency and integrity are
                // divided by 100 because setStarShow multiplies them back. For example, fluency
                // "85" becomes 0.85 and shows as 85. An empty field becomes 0, and a non-numeric
                // string makes parseDouble throw NumberFormatException.
                ret.pronAccuracy = TextUtils.isEmpty(result.getResult().getRhythm()) ? 0.0 : Double.parseDouble(result.getResult().getRhythm());
                ret.pronFluency = (TextUtils.isEmpty(result.getResult().getFluency()) ? 0.0 : Double.parseDouble(result.getResult().getFluency())) / 100;
                ret.pronCompletion = (TextUtils.isEmpty(result.getResult().getIntegrity()) ? 0.0 : Double.parseDouble(result.getResult().getIntegrity())) / 100;
                ret.suggestedScore = TextUtils.isEmpty(result.getResult().getOverall()) ? 0.0 : Double.parseDouble(result.getResult().getOverall());
            }
            setResultShow(ret);
        }

        @Override
        public void onTick(long tick, double time) {

        }

        @Override
        public void onStartRecordFail(String errorMsg) {
            // A failed start shows a retry toast, logs the message with error flag 1 and closes
            // the overlay.
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again));
            errorLog(errorMsg, 1);
            showRecording(false);
        }
    };
    /**
     * Set only by initData when a question was passed in; the visibility handler checks it before
     * touching audio or recording.
     */
    private boolean hasStarted = false;

    @Override
    public int setLayoutId() {
        // Returns 0 because the layout is inflated directly in onCreateView.
        return 0;
    }

    /**
     * 拿到Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a ContrallLessonActivity. The question is read
        // from the "FragmentData" argument, and if it is absent qt stays null and initData does no
        // setup.
        context = (ContrallLessonActivity) getActivity();
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public void setFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qteva2213_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData touches the bound views, so it has to run after ButterKnife.bind.
        initData();
        setListener();
        // Record type 0 selects the TAI path; any other value selects SkEgn, which needs its cloud
        // engine initialised first.
        if (MyApplication.instance.getRecordType().getDefault() == 0) {
            isRecordTc = true;
        } else {
            isRecordTc = false;
            ExtKt.initSkEgnCloud(mContext);
        }
        return view;
    }

    private void setListener() {
        // When the countdown ring started with setPlayRound(totalTime) completes, recording stops
        // automatically.
        rpbComRecordingProgress.setCallBackListener(new NewRoundProgressBar.RoundProCallBack() {
            @Override
            public void completeRound() {
                stopRecordFocus();
            }
        });
        // Prompt audio and recording playback are stopped, and a score shown earlier is hidden,
        // before a new recording starts.
        ivRecordBtn.setOnClickListener(view -> {

            if (stvRecordScore.getVisibility() == View.VISIBLE) {
                stvRecordScore.setVisibility(View.GONE);
            }
            if (rpbQt2213audio.getPlayCommon().isMediaPlaying()) {
                rpbQt2213audio.stopAndReset();
            }
            if (rpbRecordProgress.getPlayCommon().isMediaPlaying()) {
                rpbRecordProgress.stopAndReset();
            }
            playRecord();
        });
        rpbRecordProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // File.length returns 0 for both a missing file and an empty file, so either case
                // asks the student to record first.
                String path = recordPath + "/" + evaText.replace("/", "") + "_ise.mp3";
                File mergeFile = new File(path);
                long mergeSize = mergeFile.length();
                if (mergeSize == 0) {
                    ToastUtils.showShort(context, getString(R.string.msg_please_complete_record));
                    return;
                }
                rpbRecordProgress.playMedia(path, false);
                if (rpbQt2213audio.getPlayCommon().isMediaPlaying()) {
                    rpbQt2213audio.stopAndReset();
                }
            }
        });
        rpbComRecordingProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecordFocus();
            }
        });
        // Playback of the student's recording is stopped before the prompt audio plays, so only
        // one plays at a time.
        rpbQt2213audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rpbRecordProgress.getPlayCommon().isMediaPlaying()) {
                    rpbRecordProgress.stopAndReset();
                }
                rpbQt2213audio.playMedia(audioUrl, false);
            }
        });
        // Tapping the result panel hides both the breakdown panel and the score.
        rlQt2213RecordResultBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlQt2213RecordResultBg.setVisibility(View.INVISIBLE);
                stvRecordScore.setVisibility(View.GONE);
            }
        });
    }

    private void initData() {
        if (qt != null) {
            hasStarted = true;
            // getVoiceQuestion is dereferenced here without a check, so a question passed in must
            // carry a voice part.
            String url = qt.getVoiceQuestion().getAudioUrl();
            if (!TextUtils.isEmpty(url)) {
                audioUrl = qt.getVoiceQuestion().getAudioUrl();
                rlQt2213audio.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(qt.getVoiceQuestion().getText())) {
                text = FragmentChoseUtils.ReplaceString(qt.getVoiceQuestion().getText());
                tvQtEvaTitle.setText(text);
                tvQtEvaTitle.setVisibility(View.VISIBLE);
            } else {
                tvQtEvaTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(qt.getVoiceQuestion().getAnswer())) {
                // The text to evaluate comes from the answer field; it sets the recording limit in
                // totalTime and the text shown for reading.
                evaText = qt.getVoiceQuestion().getAnswer();//从answer字段中获取测评内容
                totalTime = FragmentChoseUtils.getTextCount(evaText) * 1000 + 5000;
                tvQtEvaContent.setText(evaText);
            }
            if (!TextUtils.isEmpty(qt.getVoiceQuestion().getImageUrl())) {
                Glide.with(context).load(qt.getVoiceQuestion().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivQt2213PicImg);
                ivQt2213PicImg.setVisibility(View.VISIBLE);
            }
            // The prompt audio plays on its own only when the question asks for it and a URL is
            // present.
            if (qt.isFirstAudio() && !TextUtils.isEmpty(audioUrl)) {
                rpbQt2213audio.playMedia(audioUrl, false);
            }
            recordPath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentTest" + File.separator + "QTEVA2213" + File.separator;
            // The three progress bars are registered as lifecycle observers so they follow this
            // fragment's lifecycle.
            getLifecycle().addObserver(rpbQt2213audio);
            getLifecycle().addObserver(rpbRecordProgress);
            getLifecycle().addObserver(rpbComRecordingProgress);
            // helper is created only here, so it stays null when no question was passed in.
            helper = new OralHelper(context);
        }
    }

    /**
     * On the TAI path the overlay is hidden even when nothing was recording. On the SkEgn path
     * nothing happens unless onStart has set isRecording. The loading dialog shown here is closed
     * later by onRecordEnd, onFinalEvaluationData or the error callback.
     */
    private void stopRecordFocus() {
        if (isRecordTc) {
            if (helper != null && helper.isRecording()) {
                showLoading(getString(R.string.sentence_assessment) + "...");
                helper.stopRecordAndEvaluation();
            }
            showRecording(false);
        } else {
            if (isRecording) {
                showLoading(getString(R.string.sentence_assessment) + "...");
                SkEgnManager.getInstance(context).stopRecord();
                showRecording(false);
            }
        }
    }

    private void playRecord() {
        // Clearing the flag lets the result of this new attempt be shown.
        isFocueRecord = false;

        if (isRecordTc) {
            TAIOralEvaluationParam params = helper.setParamsZL(evaText, (int) totalTime, false);

            // When the question has a phoneme setting and a non-empty word list, the plain-text
            // parameters are replaced by a JSON word list built with RecordTAI, with the third
            // argument set to true.
            if (!TextUtils.isEmpty(qt.getPhoneme()) && qt.getVoiceQuestion().getWordlist().size() > 0) {
                RecordTAI recordTAI = new RecordTAI();
                recordTAI.setWordlist(qt.getVoiceQuestion().getWordlist());
                String str = JSONObject.toJSONString(recordTAI);
                params = helper.setParamsZL(str, (int) totalTime, true);
            }

            // The previous recording at the same path is cleared before the new audio is written
            // there.
            String filePath = recordPath + evaText.replace("/", "") + "_ise.mp3";
            helper.deleteHistoryData(filePath);
            helper.startRecordAndEvaluation(params);
            showRecording(true);
            rpbComRecordingProgress.setPlayRound(totalTime);
            helper.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(final TAIOralEvaluationData taiOralEvaluationData, final TAIOralEvaluationRet ret) {
                    //保存音频
                    RecordUtilsKt.writeRecordFileToSDCard(taiOralEvaluationData.audio, recordPath, evaText.replace("/", "") + "_ise.mp3", true, false);
                }

                @Override
                public void onEvaluationError(TAIOralEvaluationData data, TAIError error) {
                    // An error code of 0 is ignored. Any other code closes the loading dialog and
                    // the overlay on the UI thread and logs with error flag 0.
                    if (error.code != 0) {
                        context.runOnUiThread(() -> {
                            // 录音出错，录音停止。
                            dismissLoading();
                            showRecording(false);
                            errorLog(error.toString(), 0);
                        });
                    }
                }

                @Override
                public void onFinalEvaluationData(TAIOralEvaluationData data, final TAIOralEvaluationRet ret) {
                    context.runOnUiThread(() -> {
                        // Only the final chunk, marked by bEnd, closes the loading dialog and
                        // shows a result.
                        if (data.bEnd) {
                            dismissLoading();
                            if (isFocueRecord) {
                                return;
                            }
                            if (!data.bEnd || ret == null) {
                                return;
                            }
                            setResultShow(ret);
                        }
                    });
                }

                @Override
                public void onVolumeChanged(final int volume) {
                    context.runOnUiThread(() -> {
                        if (vlvComRecordingLine1 == null) return;
                        vlvComRecordingLine1.setVolume(volume * 8);
                        vlvComRecordingLine2.setVolume(volume * 8);
                    });
                }

                @Override
                public void onEndOfSpeech(boolean b) {

                }
            });
        } else {
            // The SkEgn record type is derived from evaText. The file name and folder match those
            // the playback click handler reads back.
            RecordSetting setting = new RecordSetting(ExtKt.setRecordType(evaText), evaText);
            setting.setNeedSoundIntensity(true);     //是否需要音量反馈
            setting.setRecordFilePath(recordPath);      //设置录音音频路径
            setting.setRecordName(evaText.replace("/", "") + "_ise.mp3");           //设置录音名称
            setting.setAudioType("mp3");
            // The overlay is not shown here; mOnRecorderListener.onStart shows it once recording
            // actually begins.
            SkEgnManager.getInstance(mContext).startRecord(setting, mOnRecorderListener);
            rpbComRecordingProgress.setPlayRound(totalTime);
        }
    }

    /**
     * Uploads the suggested score, then records pass or fail on the first detail entry: a score
     * above 50 counts as pass, so 50 gives subResult 0 and 51 gives 1. The int cast truncates the
     * score, so 78.9 is stored as 78.
     */
    private void setResultShow(TAIOralEvaluationRet ret) {
        uploadUtil.upLoad(2, null, null, null, ret.suggestedScore, null, null);
        if (ret.suggestedScore > 50) {
            detail.getQtList().get(0).setSubResult(1);
        } else {
            detail.getQtList().get(0).setSubResult(0);
        }
        detail.getQtList().get(0).setEvaluationTopicAnswer(evaText);
        detail.getQtList().get(0).setEvaluationTopicScore((int) ret.suggestedScore);
        detail.getQtList().get(0).setScore((int) ret.suggestedScore);

        // The score breakdown is shown only when the question's showAnswer value is 1.
        if (qt.getShowAnswer() == 1) {
            setStarShow(ret);
        }
        // The result views may already be unbound when a late engine callback arrives.
        if (rlRecordProgress == null) {
            return;
        }
        rlRecordProgress.setVisibility(View.VISIBLE);
    }

    /**
     * The score text is always set. The three breakdown rings appear only when evaText contains a
     * space, and negative values are clamped to 0.
     */
    private void setStarShow(TAIOralEvaluationRet ret) {
        stvRecordScore.setText("" + (int) ret.suggestedScore);
        stvRecordScore.setVisibility(View.VISIBLE);
        if (evaText.contains(" ")) {
            xcppreciseProgress.setProgress(Math.max((int) ret.pronAccuracy, 0));//准确度
            xcpfluentProgress.setProgress(Math.max((int) (ret.pronFluency * 100), 0));//流利度
            xcpcompProgress.setProgress(Math.max((int) (ret.pronCompletion * 100), 0));//完整度
            rlQt2213RecordResultBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initQTDetail(ArrayList<QTEval> QTList) {
        // Adds the single QTEval whose index 0 setResultShow later fills with the score and
        // answer.
        detail.setQuestionType(qt.getQuestionType());
        QTEval eva = new QTEval();
        eva.setQuestionNum(qt.getQuestionNum());
        QTList.add(eva);
    }

    /**
     * Logs engine errors with the question number and evaluated text; isOnError is 1 for a start
     * failure and 0 for a TAI evaluation error.
     */
    private void errorLog(String msg, int isOnError) {
        ErrorLocalLog errorLocalLog = new ErrorLocalLog();
        errorLocalLog.setQuestionNumber(qt.getQuestionNum());
        errorLocalLog.setWord(evaText);
        CommonMethodKt.addErrorLog(mContext, msg, errorLocalLog.toString(), isOnError);
    }

    /**
     * 是否显示录音的东西
     */
    private void showRecording(boolean isShow) {
        // The null check covers calls that arrive after onDestroy has unbound the views.
        if (rlComRecordingBg == null) {
            return;
        }
        if (isShow) {
            rlComRecordingBg.setVisibility(View.VISIBLE);//显示波形、背景信息
            // Questions with template QT2221 show the prompt text in the overlay; all others show
            // the text being evaluated.
            if ("QT2221".equals(qt.getQuestionTemplate())) {
                tvComRecordingContent.setText(text);
            } else {
                tvComRecordingContent.setText(evaText);
            }
        } else {
            rlComRecordingBg.setVisibility(View.GONE);
            // Stopping the ring while hiding the overlay keeps completeRound from firing
            // stopRecordFocus again.
            rpbComRecordingProgress.setPlayRoundStop();
        }
    }

    @Override
    public void onClick(View view, int size) {

    }

    @Override
    public void getParameter(Bundle parameter) {

    }

    /**
     * Becoming visible replays the prompt audio if there is one. Becoming hidden stops any
     * recording, drops its result, and stops both audio players.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (hasStarted) {
                if (TextUtils.isEmpty(audioUrl)) {
                    return;
                }
                rpbQt2213audio.playMedia(audioUrl, false);
            }
        } else {
            if (hasStarted) {
                isFocueRecord = true;
                stopRecordFocus();
                rpbQt2213audio.stopAndReset();
                rpbRecordProgress.stopAndReset();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbinding, showRecording finds its views null and returns early, so only the
        // engine stop inside stopRecordFocus takes effect; isFocueRecord makes any late result be
        // dropped.
        unbinder.unbind();
        isFocueRecord = true;
        stopRecordFocus();
    }
}
