/*
 * Runs a sentence read-aloud practice screen. It steps through a list of sentences, plays each
 * reference recording, records the learner and shows a scored result with each word coloured by
 * its score. Recording and scoring use one of two engines chosen at startup: the TAI oral
 * evaluation SDK or the SkEgn engine. SkEgn JSON scores are converted into TAIOralEvaluationRet,
 * so setStarShow serves both engines. Each sentence's recording goes to an index-named mp3 under
 * localPath, and its result is stored on its TemplateOutList item, which the submit summary, the
 * share upload and the upload in onDestroy all read back. One Handler drives the playback and
 * recording progress rings in 100 ms ticks, and the isFocueRecord flag drops evaluation results
 * that arrive after the learner leaves the sentence.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity;
import com.belvitia.lelstudent.adapter.online.SentSubmitAdapter;
import com.belvitia.lelstudent.adapter.online.SentenceAdapter;
import com.belvitia.lelstudent.entity.BackImageUrl;
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.RecordWord;
import com.belvitia.lelstudent.entity.ShareMedia;
import com.belvitia.lelstudent.entity.ShareMediaInfo;
import com.belvitia.lelstudent.entity.online.ShareInfoBack;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.CacheBean;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.ViewUtilKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils;
import com.belvitia.lelstudent.utils.spark.WindowUtil;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.textview.StrokeTextView;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several fields and helpers are used here but not declared here: queryTemplateOut, book,
 * uploadLearn, templateCode, mContext, mApplication, showLoading, dismissLoading and
 * UpLoadLearnByTyple. They are inherited through BaseUploadActivity.
 */
public class SentenceActivity extends BaseUploadActivity {
    @BindView(R.id.tvSentTitle)
    TextView tvSentTitle;
    @BindView(R.id.ctSentTime)
    Chronometer ctSentTime;
    @BindView(R.id.tvSentNumber)
    TextView tvSentNumber;
    @BindView(R.id.ivSentBack)
    ImageView ivSentBack;
    @BindView(com.melvivik.lelstudent.R.id.ivStopRecord)
    ImageView ivStopRecord;
    @BindView(R.id.ivSentRecord)
    ImageView ivSentRecord;
    @BindView(R.id.tvSentContent)
    TextView tvSentContent;
    @BindView(R.id.ivSentLast)
    ImageView ivSentLast;
    @BindView(R.id.ivSentNext)
    ImageView ivSentNext;
    @BindView(R.id.tvSentSubmit)
    TextView tvSentSubmit;
    @BindView(R.id.rlSentOrder)
    RelativeLayout rlSentOrder;
    @BindView(R.id.rvSentOrder)
    RecyclerView rvSentOrder;
    @BindView(R.id.tvSentClose)
    TextView tvSentClose;
    @BindView(R.id.tvSentTryAgain)
    TextView tvSentTryAgain;
    @BindView(R.id.tvSentShare)
    TextView tvSentShare;
    @BindView(R.id.rlSentSubmit)
    RelativeLayout rlSentSubmit;
    private SentenceAdapter numbAdapter;
    @BindView(R.id.rvSentSubmitList)
    RecyclerView rvSentSubmitList;
    private SentSubmitAdapter submitAdapter;
    @BindView(R.id.tvSentAverageScore)
    TextView tvSentAverageScore;
    @BindView(R.id.tvSentDuration)
    TextView tvSentDuration;
    @BindView(R.id.tvSentResContent)
    TextView tvSentResContent;
    @BindView(R.id.rlSentResult)
    RelativeLayout rlSentResult;
    @BindView(R.id.tvSentResScoreTip)
    TextView tvSentResScoreTip;
    @BindView(R.id.tvSentRecodingContent)
    TextView tvSentRecodingContent;
    @BindView(R.id.rlSentRecodingbg)
    RelativeLayout rlSentRecodingbg;
    @BindView(R.id.stvSentResScore)
    StrokeTextView stvSentResScore;
    @BindView(R.id.xcpSentResprecise)
    XCRoundProgressBar xcpSentResprecise;
    @BindView(R.id.xcpSentResfluent)
    XCRoundProgressBar xcpSentResfluent;
    @BindView(R.id.xcpSentRescomp)
    XCRoundProgressBar xcpSentRescomp;
    @BindView(R.id.rlSentPlayAudio)
    RelativeLayout rlSentPlayAudio;
    @BindView(R.id.rlSentPlayRecord)
    RelativeLayout rlSentPlayRecord;
    @BindView(R.id.rpStenRecordingBtn)
    RoundPro rpStenRecordingBtn;
    @BindView(R.id.rpSentPlayAudio)
    RoundPro rpSentPlayAudio;
    @BindView(R.id.rpSentPlayRecord)
    RoundPro rpSentPlayRecord;
    @BindView(R.id.rlSentRecodingTipImg)
    RelativeLayout rlSentRecodingTipImg;
    @BindView(R.id.vlvStenline1)
    VoiceLineView vlvStenline1;
    @BindView(R.id.vlvStenline2)
    VoiceLineView vlvStenline2;
    @BindView(com.melvivik.lelstudent.R.id.tvSentHelp)
    TextView tvSentHelp;
    @BindView(R.id.rlSentHelpContent)
    FrameLayout rlSentHelpContent;
    @BindView(R.id.ivHelpImg)
    ImageView ivHelpImg;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    /**
     * Index into outList of the sentence on screen. The recording file name, the counter text and
     * every callback that stores a result read it at the moment they run.
     */
    private int position;
    /**
     * Whole seconds between the chronometer base and the moment the submit dialog was confirmed.
     * It is sent as the take time of a share upload.
     */
    private int timePlay;
    /**
     * Duration in milliseconds of the last prepared reference audio, as reported by playCommon. It
     * scales the playback ring, sets the TAI evaluation length and sets the recording window to
     * timeTotal plus 4000 ms. It stays 0 until the first audio is prepared.
     */
    private int timeTotal;
    Context context;
    private AudioPlayCommon playCommon;
    private AudioPlayBackground playBgMusic;
    private List<TemplateOutList> outList;
    private List<TemplateOutList> submitList;
    /**
     * Folder of the current book unit. Recordings live in its recordPtah subfolder as
     * <index>_ise.mp3.
     */
    private String localPath;
    private String decZipToFile;
    private String wordEng = "";
    private String audioUrl;
    /**
     * Selects which ring the playback ticker moves: true for the reference audio, false for the
     * learner's own recording.
     */
    private boolean isPlayAudio = true;
    /**
     * Milliseconds of playback counted by the START_PLAY_AUDIO ticker, advanced by 100 per tick.
     */
    private int playAudioPro;
    /**
     * Milliseconds of recording counted by the START_RECORD_TIME ticker.
     */
    private int recordPro;
    /**
     * Message codes for mHandler. Each one reposts itself every 100 ms until its limit is reached.
     */
    private static final int START_RECORD_TIME = 0x0;
    private static final int START_PLAY_AUDIO = 0x1;
    /**
     * Created on the first TAI recording and reused for later ones.
     */
    private OralHelper oral;
    /**
     * True when the TAI engine records and scores, false when the SkEgn engine does. It is set
     * once in onCreate.
     */
    private boolean isRecordTc = false;
    private boolean isFocueRecord;  //是否切换数据中断不显示结果框
    /**
     * Set only by the SkEgn listener between onStart and onRecordEnd. stopRecordFocus uses it so
     * stopRecord is called only while that engine is recording.
     */
    private boolean isRecording = false;
    /**
     * Result of the last successful share upload. The share panel reuses it until a new score
     * marks it stale.
     */
    private ShareInfoBack shareInfoBack;
    private int isChangeRecoce = 0; //分享上传状态   0未上传    1已上传    2上传后又重新录音
    /**
     * Created lazily by ShareRecord. The share panel buttons use it, and that panel opens only
     * after an upload has produced shareInfoBack.
     */
    private OnLineShareUtils utils;
    /**
     * Created lazily when the share panel first opens.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence);
        ButterKnife.bind(this);
        context = this;
        // initData fills the views and requests the first sentence's audio, so it must run after
        // ButterKnife.bind. setListener then attaches the handlers, including the playback
        // callback that sets timeTotal.
        initData();
        setListener();
        // A width-to-height ratio below 1.5 counts as a narrower screen and gets tighter margins
        // around the navigation buttons. For example, 2048x1536 gives about 1.33 and takes the
        // first branch, while 1920x1080 gives about 1.78 and takes the second.
        boolean isType = (float) (WindowUtil.getRealWindowWidth(mContext)) /
                (float) (WindowUtil.getRealWindowHeight(mContext)) < 1.5f;
        if (isType) {
            ViewUtilKt.setMarginEnd(ivSentLast, (int) getResources().getDimension(R.dimen.dp_5));
            ViewUtilKt.setMarginStart(ivSentNext, (int) getResources().getDimension(R.dimen.dp_5));
            ViewUtilKt.setMarginStart(tvSentSubmit, (int) getResources().getDimension(R.dimen.dp_5));
        } else {
            ViewUtilKt.setMarginEnd(ivSentLast, (int) getResources().getDimension(R.dimen.dp_40));
            ViewUtilKt.setMarginStart(ivSentNext, (int) getResources().getDimension(R.dimen.dp_40));
            ViewUtilKt.setMarginStart(tvSentSubmit, (int) getResources().getDimension(R.dimen.dp_35));
        }
        //等于0是腾讯 不作ISE录音初始化
        if (MyApplication.instance.getRecordType().getDefault() == 0) {
            // The TAI engine needs no setup here; its OralHelper is created on the first
            // recording.
            isRecordTc = true;
        } else {
            isRecordTc = false;
            // SkEgn must be initialised before playRecord calls its startRecord.
            ExtKt.initSkEgnCloud(mContext);
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // localPath below is built from this folder, then the book name, then the template's key
        // path. With no book, the name part is empty.
        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELStudentUnit";
        // Without template data nothing is set up and playCommon stays null. The null check in
        // setListener then skips registering the playback callback.
        if (null == queryTemplateOut) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        playCommon = new AudioPlayCommon(context);
        playBgMusic = new AudioPlayBackground(context);
        outList = queryTemplateOut.getList();
        String keyPath = queryTemplateOut.getKeyPath();
        String bookName = book == null ? "" : book.getBookName();
        localPath = decZipToFile + "/" + bookName + "/" + keyPath;
        tvSentTitle.setText(queryTemplateOut.getQueryTempTitle() + "");
        if (queryTemplateOut.getStaus() == 2) {
            StringTUtils.ReportReadInformation(queryTemplateOut, context);
        }
        // Lists the files already in the recordPtah folder, so recordings kept from an earlier
        // visit can be replayed and re-uploaded.
        List<String> recordList = StringTUtils.fileFind(localPath, "recordPtah");
        if (null == outList || outList.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            finish();
        } else {
            //关联本地已有的录音文件
            for (int i = 0; i < outList.size(); i++) {
                // The path must match the string fileFind returned exactly, because List.contains
                // compares strings with equals.
                String mPath = localPath + "/recordPtah/" + i + "_ise.mp3";
                if (recordList.contains(mPath)) {
                    outList.get(i).setRecordLoaclPath(mPath);
                }
            }
            // The screen always opens on the first sentence.
            position = 0;
            getData(position);
        }
        //开启计时
        ctSentTime.setBase(SystemClock.elapsedRealtime());
        // The chronometer runs until the screen closes. playAgain resets its base, and submit
        // reads the elapsed time without stopping it.
        ctSentTime.start();
    }

    /**
     * 添加监听事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        //退出
        ivSentBack.setOnClickListener(v -> finish());
        //播放参考音频
        rlSentPlayAudio.setOnClickListener(v -> {
            // Cancels any running playback ticker before a new play, so the two rings never
            // advance from one shared counter at the same time.
            resetProgress();
            isPlayAudio = true;
            playCommon.PlayMedia(audioUrl, false);
        });
        rlSentPlayRecord.setOnClickListener(v -> {
            // A path exists once the sentence has been scored or once a file for its index was
            // found at startup.
            String recordLoaclPath = outList.get(position).getRecordLoaclPath();
            if (TextUtils.isEmpty(recordLoaclPath)) {
                ToastUtils.showShort(context, getString(R.string.msg_no_recorded_audio));
            } else {
                resetProgress();
                // false makes the ticker drive rpSentPlayRecord instead of rpSentPlayAudio.
                isPlayAudio = false;
                playCommon.PlayMedia(outList.get(position).getRecordLoaclPath(), false);
            }
        });
        ivStopRecord.setOnClickListener(view -> {
            // Ends the recording early. stopRecordFocus shows the loading dialog while
            // isFocueRecord is false, and the evaluation callbacks dismiss it.
            stopRecordFocus();
        });
        ivSentRecord.setOnClickListener(v -> {
            resetProgress();
            // Playback is stopped first so that playback and recording do not overlap.
            if (playCommon.isMediaPlaying()) {
                playCommon.setMediaPlayStop();
            }
            playRecord();
        });
        ivSentLast.setOnClickListener(v -> prevPage());
        ivSentNext.setOnClickListener(v -> nextPage());
        tvSentSubmit.setOnClickListener(v -> setSubmitAdapter());
        if (playCommon != null) {
            playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
                @Override
                public void setPlayOnPrepared() {
                    // timeTotal is known only once the media is prepared, and both tickers divide
                    // by a value built from it.
                    timeTotal = playCommon.getMediaTotalTime();
                    // 开启 进度
                    mHandler.sendEmptyMessage(START_PLAY_AUDIO);
                }

                @Override
                public void setPlayOnCompletion() {

                }
            });
        }
        //显示序号
        tvSentNumber.setOnClickListener(v -> {
            rlSentOrder.setVisibility(View.VISIBLE);
            // The number grid is refreshed with outList each time the panel opens.
            setNumbAdapter();
        });
        rlSentOrder.setOnClickListener(v -> rlSentOrder.setVisibility(View.GONE));
        //关闭提交结果
        tvSentClose.setOnClickListener(v -> {
            rlSentSubmit.setVisibility(View.GONE);
            // Closing the result panel also ends the activity, and onDestroy then runs the lesson
            // upload.
            finish();
        });
        //再做一次
        tvSentTryAgain.setOnClickListener(v -> {
            rlSentSubmit.setVisibility(View.GONE);
            playAgain();
        });
        //去分享
        tvSentShare.setOnClickListener(v -> {
            // Disabled at once to block repeat taps during an upload. Every exit path enables it
            // again: upload failure, upload success, each share target and the panel's close
            // button.
            tvSentShare.setEnabled(false);
            if (shareInfoBack != null) {
                // 2 means a sentence was re-scored after the last upload, so the stored share data
                // is out of date and is uploaded again. 1 reuses the stored data.
                if (isChangeRecoce == 2) {
                    ShareRecord();
                } else {
                    ShowImformationUtils();
                }
            } else {
                ShareRecord();
            }
        });
        tvSentHelp.setOnClickListener(v -> rlSentHelpContent.setVisibility(View.VISIBLE));
        rlSentHelpContent.setOnClickListener(v -> rlSentHelpContent.setVisibility(View.GONE));
        ivHelpImg.setOnClickListener(v -> rlSentHelpContent.setVisibility(View.GONE));
        //好友分享
        llCommonShowshareFriend.setOnClickListener(v -> {
            // Hides the panel and re-enables the share button before handing off to
            // OnLineShareUtils. Only a failure reports back, as a toast.
            rlCommonShowWechartBg.setVisibility(View.GONE);
            tvSentShare.setEnabled(true);
            utils.ShareInfomation(true, shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()), api,
                    getString(R.string.sentence_assessment), 10, new OnLineShareUtils.OnLineShareCallBack() {
                        @Override
                        public void onSuccess(ShareInfoBack data) {
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showShort(context, getString(R.string.msg_error_share));
                        }
                    });
        });
        //所有人分享
        llCommonShowshareAll.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            tvSentShare.setEnabled(true);
            utils.ShareInfomation(false, shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()), api,
                    getString(R.string.sentence_assessment), 10, new OnLineShareUtils.OnLineShareCallBack() {
                        @Override
                        public void onSuccess(ShareInfoBack data) {

                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showShort(context, getString(R.string.msg_error_share));
                        }
                    });
        });
        //facebook分享
        llCommonShowshareFb.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            tvSentShare.setEnabled(true);
            // This overload takes no WXAPI and no callback, so no success or failure is reported
            // here.
            utils.ShareInfomation(shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()),
                    getString(R.string.sentence_assessment), 10);
        });

        // Closing the share panel without choosing a target also restores the share button.
        tvGameCommonShowWC.setOnClickListener(view -> {
            tvSentShare.setEnabled(true);
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });
    }

    //设置数据
    @SuppressLint("DefaultLocale")
    private void getData(int position) {
        // Clears the previous sentence's progress, pending evaluation and playback before
        // switching. destoryMediaOrPlay sets isFocueRecord, so a score still in flight for the old
        // sentence is discarded.
        resetProgress();
        destoryMediaOrPlay();
        wordEng = outList.get(position).getWord();
        tvSentContent.setText(wordEng);
        // Shows a one-based counter; for example, position 2 of 10 sentences reads 3/10.
        tvSentNumber.setText((position + 1) + "/" + outList.size());
        audioUrl = outList.get(position).getAudioUrl();
        // Previous is hidden on the first sentence, and Submit appears only on the last one. The
        // Next button is never hidden; nextPage simply stops at the end.
        if (position == 0) {
            ivSentLast.setVisibility(View.GONE);
            if (tvSentSubmit.getVisibility() == View.VISIBLE) {
                tvSentSubmit.setVisibility(View.GONE);
            }
        } else if (position == outList.size() - 1) {
            tvSentSubmit.setVisibility(View.VISIBLE);
            ivSentLast.setVisibility(View.VISIBLE);
        } else {
            if (tvSentSubmit.getVisibility() == View.VISIBLE) {
                tvSentSubmit.setVisibility(View.GONE);
            }
            if (ivSentLast.getVisibility() == View.GONE) {
                ivSentLast.setVisibility(View.VISIBLE);
            }
        }
        // Each sentence starts by playing its reference audio, whose prepared length becomes
        // timeTotal for the next recording.
        playCommon.PlayMedia(audioUrl, false);
    }

    //录音
    private void playRecord() {
        // A new attempt replaces the previous score card.
        if (rlSentResult.getVisibility() == View.VISIBLE) {
            rlSentResult.setVisibility(View.GONE);
        }
        // Cleared so this attempt's score is shown. destoryMediaOrPlay sets it again when the
        // sentence changes or the screen closes.
        isFocueRecord = false;
        if (isRecordTc) {
            if (oral == null) {
                oral = new OralHelper(mContext);
            }
            // Uses the current timeTotal, which is 0 until a reference audio has been prepared.
            TAIOralEvaluationParam params = oral.setParamsZL(wordEng, timeTotal, false);
            //删除录音
            oral.deleteHistoryData(localPath + "/recordPtah/" + position + "_ise.mp3");
            //开始评测
            oral.startRecordAndEvaluation(params);
            //显示录音动画
            showRecording(true);
            // Restarts the recording ring from zero before its ticker is posted.
            recordPro = 0;
            // 开启 录音进度
            mHandler.sendEmptyMessage(START_RECORD_TIME);
            // The listener is attached after the evaluation starts. Callbacks that touch views go
            // through runOnUiThread.
            oral.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result) {
                    // Audio data for this attempt is written to the same <position>_ise.mp3 that
                    // was deleted before the evaluation started.
                    WordCardActivity.writeFileToSDCard(data.audio, localPath + "/recordPtah/",
                            position + "_ise.mp3", true, false);
                }

                @Override
                public void onEvaluationError(TAIOralEvaluationData data, TAIError error) {
                    // Only a non-zero error code counts as a failure. It closes the loading dialog
                    // and the recording view and plays the failure sound.
                    if (error.code != 0) {
                        runOnUiThread(() -> {
                            dismissLoading();
                            showRecording(false);
                            playBgMusic.PlayAudio("gameflipfail.mp3", true);
                        });
                    }
                }

                @Override
                public void onFinalEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result) {
                    runOnUiThread(() -> {
                        // Only the final chunk (bEnd) ends the attempt; earlier calls change
                        // nothing.
                        if (data.bEnd) {
                            dismissLoading();
                            // The result is dropped when the learner moved to another sentence or
                            // the screen closed while scoring.
                            if (isFocueRecord) {
                                return;
                            }
                            if (data.bEnd && result != null) {
                                // The path is stored only for a scored attempt, which lets the
                                // sentence be replayed and uploaded later.
                                outList.get(position).setRecordLoaclPath(localPath + "/recordPtah/" + position + "_ise.mp3");
                                if (!isFocueRecord) {
                                    setStarShow(result);
                                    // Passes the integer part of the score, e.g. 86.7 becomes 86.
                                    UpLoadLearnByTyple(2, (int) result.suggestedScore);
                                }
                                LogUtil.e("TeacherWordActivity", "语音评测分数" + result.suggestedScore);
                            }
                        }
                    });
                }

                @Override
                public void onVolumeChanged(int i) {
                    runOnUiThread(() -> {
                        // Volume is multiplied by ten for the two voice line views; a level of 5
                        // sets 50.
                        vlvStenline1.setVolume(i * 10);
                        vlvStenline2.setVolume(i * 10);
                    });
                }

                @Override
                public void onEndOfSpeech(boolean i) {

                }
            });
        } else {
            // SkEgn writes the file itself, to the same folder and index-based name the TAI branch
            // uses. The recording view and ticker start in mOnRecorderListener.onStart rather than
            // here.
            RecordSetting setting = new RecordSetting(ExtKt.setRecordType(wordEng, 30), wordEng);
            setting.setNeedSoundIntensity(true);
            setting.setRecordFilePath(localPath + "/recordPtah/");
            setting.setRecordName(position + "_ise.mp3");
            setting.setAudioType("mp3");
            SkEgnManager.getInstance(mContext).startRecord(setting, mOnRecorderListener);
        }
    }

    //设置评分
    @SuppressLint("SetTextI18n")
    private void setStarShow(TAIOralEvaluationRet result) {
        // A new score after a share upload marks that upload stale, so the next share tap uploads
        // again.
        if (isChangeRecoce == 1) {
            isChangeRecoce = 2;
        }
        // The stored result is what submit, share and onDestroy treat as this sentence's score.
        outList.get(position).setResult(result);
        stvSentResScore.setText("" + (int) result.suggestedScore);
        // pronAccuracy is already on a 0 to 100 scale, while fluency and completion are fractions
        // multiplied by 100, so 0.87 shows as 87. Negative values show as 0.
        xcpSentResprecise.setProgress((int) result.pronAccuracy > 0 ? (int) result.pronAccuracy : 0);
        xcpSentResfluent.setProgress((int) (result.pronFluency * 100) > 0 ? (int) (result.pronFluency * 100) : 0);
        xcpSentRescomp.setProgress((int) (result.pronCompletion * 100) > 0 ? (int) (result.pronCompletion * 100) : 0);
        List<TAIOralEvaluationWord> listWord = result.words;
        SpannableString spBuilder = new SpannableString(wordEng);
        // indexOf colours each scored word at its first occurrence in the sentence, and the match
        // is case-sensitive. A word that is not found leaves its text uncoloured, and a repeated
        // word colours that same first span again.
        for (int i = 0; i < listWord.size(); i++) {
            String key = listWord.get(i).word;
            int startVal = wordEng.indexOf(key);
            if (startVal != -1) {
                int nub = startVal + key.length();
                int colorInt;
                // Three bands: below 60, 60 to below 80, and 80 or more.
                if (listWord.get(i).pronAccuracy < 60) {
                    colorInt = Color.parseColor("#eb0c16");
                } else if (listWord.get(i).pronAccuracy < 80) {
                    colorInt = Color.parseColor("#2fc102");
                } else {
                    colorInt = Color.parseColor("#31362b");
                }
                spBuilder.setSpan(new ForegroundColorSpan(colorInt),
                        startVal, nub, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        tvSentResContent.setText(spBuilder);
        // Below 60 shows Try Again, because the below-30 branch shows the same text. 60 to below
        // 80 shows Good Job, and 80 or more shows Excellent; a score of 75 gives Good Job.
        if (result.suggestedScore < 30) {
            tvSentResScoreTip.setText("Try Again");
        } else if (result.suggestedScore < 60) {
            tvSentResScoreTip.setText("Try Again");
        } else if (result.suggestedScore < 80) {
            tvSentResScoreTip.setText("Good Job");
        } else {
            tvSentResScoreTip.setText("Excellent");
        }
        showRecordingResult(true);
        // Sounds use the same 60 and 80 cut-offs, so 75 also plays the middle sound.
        if (result.suggestedScore < 60) {
            playBgMusic.PlayAudio("gameflipfail.mp3", true);
        } else if (result.suggestedScore < 80) {
            playBgMusic.PlayAudio("fanHappyGood.mp3", true);
        } else {
            playBgMusic.PlayAudio("gameflipsuccess.mp3", true);
        }
    }

    //再练习
    private void playAgain() {
        // Restarts timing and clears every stored result, so the next submit counts only new
        // attempts. Recording paths are kept, so old files can still be replayed.
        ctSentTime.setBase(SystemClock.elapsedRealtime());
        ctSentTime.start();
        for (int i = 0; i < outList.size(); i++) {
            outList.get(i).setResult(null);
        }
        position = 0;
        getData(position);
    }

    //上一页
    private void prevPage() {
        // Stops the playback ticker even on the first sentence, where no page change follows.
        resetProgress();
        if (outList == null) {
            return;
        }
        if (position > 0) {
            position--;
            getData(position);
        }
    }

    //下一页
    private void nextPage() {
        if (outList == null) {
            return;
        }
        // Stops at the last sentence, where Submit is the way forward.
        if (position < outList.size() - 1) {
            position++;
            getData(position);
        }
    }

    //显示序号
    private void setNumbAdapter() {
        if (numbAdapter == null) {
            // Ten columns of sentence numbers. The adapter is built once; later openings only
            // refresh its data.
            numbAdapter = new SentenceAdapter(R.layout.sentence_item, outList);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 10);
            rvSentOrder.setLayoutManager(linearLayoutManager);
            rvSentOrder.setAdapter(numbAdapter);
            // The lambda's position parameter hides the field, so the field is written through
            // this.position.
            numbAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                this.position = position;
                getData(this.position);
            });
        } else {
            numbAdapter.setNewData(outList);
        }
    }

    //提交数据
    private void setSubmitAdapter() {
        // submitList is reused and cleared on each submit.
        if (submitList == null) {
            submitList = new ArrayList<>();
        } else if (submitList.size() != 0) {
            submitList.clear();
        }
        int score = 0;
        // Only sentences with a stored result are counted, and each score is cut to an int before
        // summing.
        for (int i = 0; i < outList.size(); i++) {
            TemplateOutList item = outList.get(i);
            if (item != null) {
                if (item.getResult() != null) {
                    submitList.add(item);
                    score += (int) item.getResult().suggestedScore;
                }
            }
        }
        if (submitList.size() != 0) {
            // Rounds the mean of the counted scores. For example, 70, 85 and 90 sum to 245, and
            // 245 / 3 = 81.67, which rounds to 82.
            int averageScore = (int) Math.round((double) score / submitList.size());
            CommomDialogText commomDialog = new CommomDialogText(context, R.style.dialog,
                    getString(R.string.msg_dialog_content_commit), (dialog, confirm) -> {
                dialog.dismiss();
                if (confirm) {
                    tvSentAverageScore.setText(averageScore + "");
                    // Elapsed whole seconds since the chronometer base; the chronometer keeps
                    // running.
                    timePlay = (int) ((SystemClock.elapsedRealtime() - ctSentTime.getBase()) / 1000);
                    StringTUtils.setGameResult(ctSentTime, tvSentDuration);
                    if (submitAdapter == null) {
                        submitAdapter = new SentSubmitAdapter(R.layout.sentsubmit_item, submitList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        rvSentSubmitList.setLayoutManager(linearLayoutManager);
                        rvSentSubmitList.setAdapter(submitAdapter);
                    } else {
                        submitAdapter.setNewData(submitList);
                    }
                    rlSentSubmit.setVisibility(View.VISIBLE);
                }
            });
            commomDialog.show();
        } else {
            // No sentence has been scored yet, so there is nothing to submit.
            ToastUtils.showShort(context, getString(R.string.msg_do_no_assessment));
        }
    }


    //上传分享
    private void ShareRecord() {
        // Book data supplies the book id and, later, the share cover and name. Without it the
        // button is restored and nothing is sent.
        if (book == null) {
            tvSentShare.setEnabled(true);
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        if (utils == null) {
            utils = new OnLineShareUtils(context);
        }
        ShareMediaInfo info = new ShareMediaInfo();
        info.setBookId(book.getBookId());
        info.setModuleId(queryTemplateOut.getModuleCode());
        info.setModuleType("42");
        info.setTakeTime(timePlay);
        info.setModuleCode(queryTemplateOut.getTemplateCode());
        List<ShareMedia> listData = new ArrayList<>();
        List<String> listPath = new ArrayList<>();
        Gson gson = new Gson();
        // Builds on the list from the last submit. listPath and listData stay in the same order,
        // one entry per scored sentence, and each result is serialised to JSON with Gson.
        for (int i = 0; i < submitList.size(); i++) {
            ShareMedia dataLists = new ShareMedia();
            TemplateOutList item = submitList.get(i);
            dataLists.setWord(item.getWord());
            listPath.add(item.getRecordLoaclPath());
            dataLists.setAudioUrl(item.getAudioUrl());
            TAIOralEvaluationRet result = item.getResult();
            String json = gson.toJson(result);
            dataLists.setAssessmentData(json);
            dataLists.setModuleType("42");
            listData.add(dataLists);
        }
        info.setList(listData);
        UpInfo(info, listPath);
    }

    //提交访问数据
    private void UpInfo(ShareMediaInfo info, List<String> listPath) {
        // The loading dialog stays until either callback closes it.
        showLoading(getString(R.string.msg_data_uploading));
        utils.ShowMediaService(listPath, info, new OnLineShareUtils.OnLineShareCallBack() {
            @Override
            public void onSuccess(ShareInfoBack data) {
                tvSentShare.setEnabled(true);
                dismissLoading();
                // Adds the book cover and name to the returned share data before it is stored for
                // the share panel.
                data.setMediaPath(book.getBookCoverUrl());
                data.setBookName(book.getBookName());
                data.setPicture(true);
                // Marks the upload as current; setStarShow turns this into 2 on the next new
                // score.
                isChangeRecoce = 1;
                shareInfoBack = data;
                ShowImformationUtils();
            }

            @Override
            public void onError(String msg) {
                tvSentShare.setEnabled(true);
                dismissLoading();
            }
        });
    }

    /**
     * 分享提示内容
     */
    private void ShowImformationUtils() {
        // Opens the share panel with the save-all option hidden and the llCommonShowshareFb option
        // shown.
        llCommonShowSaveAll.setVisibility(View.GONE);
        rlCommonShowWechartBg.setVisibility(View.VISIBLE);
        llCommonShowshareFb.setVisibility(View.VISIBLE);
        if (api == null) {
            // Created once and kept in api for the friend and all-users share buttons.
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        }
    }

    /**
     * 停止播放或者录音
     */
    private void destoryMediaOrPlay() {
        // Set first, so stopRecordFocus skips the loading dialog and any evaluation that finishes
        // afterwards is ignored.
        isFocueRecord = true;
        showRecordingResult(false);
        if (mHandler.hasMessages(START_RECORD_TIME)) {
            mHandler.removeMessages(START_RECORD_TIME);
        }
        if (mHandler.hasMessages(START_PLAY_AUDIO)) {
            mHandler.hasMessages(START_PLAY_AUDIO);
        }
        // Stops whichever engine is recording, then stops reference or own playback.
        stopRecordFocus();
        playCommon.setMediaPlayStop();
    }

    /**
     * 重置进度条
     */
    private void resetProgress() {
        // Does nothing when no playback tick is pending, because the ticker resets the rings
        // itself when it reaches the end.
        if (mHandler.hasMessages(START_PLAY_AUDIO)) {
            playAudioPro = 0;//重置
            mHandler.removeMessages(START_PLAY_AUDIO);
            rpSentPlayAudio.setProgress(0);
            rpSentPlayRecord.setProgress(0);
        }
    }

    /**
     * 录音相关
     */
    private void showRecording(boolean isStart) {
        // The recording panel replaces the sentence text and shows the sentence again inside
        // itself.
        if (isStart) {
            rlSentRecodingbg.setVisibility(View.VISIBLE);
            tvSentContent.setVisibility(View.GONE);
            rlSentRecodingTipImg.setVisibility(View.VISIBLE);
            tvSentRecodingContent.setText(wordEng);
        } else {
            rlSentRecodingbg.setVisibility(View.GONE);
            tvSentContent.setVisibility(View.VISIBLE);
            rlSentRecodingTipImg.setVisibility(View.GONE);
            // Hiding the recording view also stops the recording ring ticker.
            if (mHandler.hasMessages(START_RECORD_TIME)) {
                mHandler.removeMessages(START_RECORD_TIME);
            }
        }
    }

    /**
     * 录音结果
     */
    private void showRecordingResult(boolean isVis) {
        if (isVis) {
            rlSentResult.setVisibility(View.VISIBLE);
            tvSentContent.setVisibility(View.GONE);
        } else {
            rlSentResult.setVisibility(View.GONE);
            tvSentContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 录音监听
     */
    private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onStart() {
            // SkEgn starts the recording view and ring here, once recording has begun. isRecording
            // then lets stopRecordFocus stop it.
            showRecording(true);
            recordPro = 0;
            // 开启 录音进度
            mHandler.sendEmptyMessage(START_RECORD_TIME);
            isRecording = true;
        }

        @Override
        public void onRecordEnd() {
            // The loading dialog shown by stopRecordFocus closes here, before the score arrives in
            // onScore.
            dismissLoading();
            showRecording(false);
            isRecording = false;
        }

        @Override
        public void onRecording(int second, int volume) {
            runOnUiThread(() -> {
                vlvStenline1.setVolume(volume * 10);
                vlvStenline2.setVolume(volume * 10);
            });
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onScore(String s) {
            // The recording view is hidden in every case. An empty score, or one that arrives
            // after a sentence switch, is then ignored.
            showRecording(false);
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (isFocueRecord) {
                return;
            }
            Gson gson = new Gson();
            // Converts the SkEgn JSON into a TAIOralEvaluationRet so setStarShow can show results
            // from both engines the same way.
            RecordResult result = gson.fromJson(s, RecordResult.class);
            if (result == null) {
                return;
            }
            TAIOralEvaluationRet taiOralEvaluationRet = new TAIOralEvaluationRet();
            if (result.getResult() != null) {
                // rhythm becomes pronAccuracy unchanged. fluency and integrity are divided by 100
                // into fractions, and overall becomes suggestedScore. An empty string becomes 0.
                // For example, fluency 87 is stored as 0.87 and shown as 87 again.
                taiOralEvaluationRet.pronAccuracy = TextUtils.isEmpty(result.getResult().getRhythm()) ?
                        0 : Double.parseDouble(result.getResult().getRhythm());
                taiOralEvaluationRet.pronFluency = TextUtils.isEmpty(result.getResult().getFluency()) ?
                        0 : Double.parseDouble(result.getResult().getFluency()) / 100;
                taiOralEvaluationRet.pronCompletion = TextUtils.isEmpty(result.getResult().getIntegrity()) ?
                        0 : Double.parseDouble(result.getResult().getIntegrity()) / 100;
                taiOralEvaluationRet.suggestedScore = TextUtils.isEmpty(result.getResult().getOverall()) ?
                        0 : Double.parseDouble(result.getResult().getOverall());
                List<TAIOralEvaluationWord> words = new ArrayList<>();
                if (result.getResult().getWords() != null) {
                    for (int i = 0; i < result.getResult().getWords().size(); i++) {
                        // Each word's pronunciation score becomes its pronAccuracy, which
                        // setStarShow uses to colour it; an empty score counts as 0.
                        RecordWord recordWord = (RecordWord) result.getResult().getWords().get(i);
                        TAIOralEvaluationWord word = new TAIOralEvaluationWord();
                        word.word = recordWord.getWord();
                        if (!TextUtils.isEmpty(recordWord.getScores().getPronunciation())) {
                            word.pronAccuracy = Double.parseDouble(recordWord.getScores().getPronunciation());
                        } else {
                            word.pronAccuracy = 0;
                        }
                        words.add(word);
                    }
                    taiOralEvaluationRet.words = words;
                }
            }
            // Uses the same index-based file name set in playRecord.
            outList.get(position).setRecordLoaclPath(localPath + "/recordPtah/" + position + "_ise.mp3");
            setStarShow(taiOralEvaluationRet);
            UpLoadLearnByTyple(2, (int) taiOralEvaluationRet.suggestedScore);
        }

        @Override
        public void onTick(long timer, double v) {
        }

        // A failed start only restores the sentence view and asks the learner to try again.
        @Override
        public void onStartRecordFail(String msg) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again));
            showRecording(false);
        }
    };

    // 进度+显示
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_PLAY_AUDIO:
                    // Progress is elapsed time over total time, in percent, computed before the
                    // step. With timeTotal 2500 the ring moves 4 percent per 100 ms tick and
                    // reaches 100 after 25 ticks, then resets to 0.
                    int prosent = (playAudioPro * 100) / timeTotal;
                    if (isPlayAudio) {
                        rpSentPlayAudio.setProgress(prosent);
                    } else {
                        rpSentPlayRecord.setProgress(prosent);
                    }
                    if (playAudioPro < timeTotal) {
                        mHandler.sendEmptyMessageDelayed(START_PLAY_AUDIO, 100);
                        playAudioPro += 100;
                    } else {
                        mHandler.removeMessages(START_PLAY_AUDIO);
                        playAudioPro = 0;
                        if (isPlayAudio) {
                            rpSentPlayAudio.setProgress(0);
                        } else {
                            rpSentPlayRecord.setProgress(0);
                        }
                    }
                    break;
                case START_RECORD_TIME:
                    // The recording window is the reference length plus 4000 ms. With timeTotal
                    // 2500 it is 6500 ms, so the ring fills in 65 ticks and stopRecordFocus then
                    // ends the recording automatically.
                    rpStenRecordingBtn.setProgress(recordPro * 100 / (timeTotal + 4000));
                    if (recordPro < timeTotal + 4000) {
                        mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 100);
                    } else {
                        mHandler.removeMessages(START_RECORD_TIME);
                        stopRecordFocus();
                        recordPro = 0;
                    }
                    // Advanced after the check, so the first tick shows 0 percent.
                    recordPro += 100;
                    break;
            }
        }
    };

    /*停止录音*/
    private void stopRecordFocus() {
        // Always hides the recording view. The loading dialog appears only for a stop by the
        // learner, not when isFocueRecord marks a switch or a close.
        showRecording(false);
        if (isRecordTc) {
            if (!isFocueRecord) {
                showLoading(getString(R.string.sentence_assessment) + "...");
            }
            // TAI is stopped only if OralHelper reports that it is recording.
            if (oral != null && oral.isRecording()) {
                oral.stopRecordAndEvaluation();
            }
        } else {
            // SkEgn is stopped only while its listener reports an active recording.
            if (isRecording) {
                SkEgnManager.getInstance(context).stopRecord();
                if (!isFocueRecord) {
                    showLoading(getString(R.string.sentence_assessment) + "...");
                }
            }
        }
    }

    /**
     * 销毁资源
     */
    private void onDestoryUi() {
        // destoryMediaOrPlay ends recording and playback first. Then every pending tick is removed
        // and both players are released.
        destoryMediaOrPlay();
        mHandler.removeCallbacksAndMessages(null);
        if (null != playCommon) {
            playCommon.DestroyUtils();
        }
        if (null != playBgMusic) {
            playBgMusic.DeleteMediaPlayer();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestoryUi();
        if (outList == null) {
            return;
        }
        // Only sentences with both a recording file and a result from this visit are uploaded.
        // playAgain clears results, so sentences not redone after it are left out.
        List<String> listPath = new ArrayList<>();
        for (TemplateOutList lists : outList) {
            if (lists.getRecordLoaclPath() != null && lists.getResult() != null) {
                listPath.add(lists.getRecordLoaclPath());
            }
        }
        // Without a book there is no uploadLearn and no book id to send.
        if (listPath.isEmpty() || book == null) {
            return;
        }
        // Uploads the files first, then sends one JSON record per matched sentence.
        uploadLearn.UploadLesson(listPath, strings -> {
            try {
                JSONObject object = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < outList.size(); i++) {
                    // Matches each sentence to its uploaded file by path. strings.get(j) is read
                    // at the same index, so the upload result is taken to be in listPath order.
                    for (int j = 0; j < listPath.size(); j++) {
                        if (listPath.get(j).equals(outList.get(i).getRecordLoaclPath())) {
                            JSONObject datas = new JSONObject();
                            datas.put("bookId", book.getBookId());
                            datas.put("unitId", queryTemplateOut.getUnitId());
                            datas.put("materialCode", outList.get(i).getMaterialCode());
                            datas.put("materialId", outList.get(i).getMaterialId());
                            datas.put("moduleCode", queryTemplateOut.getModuleCode());
                            datas.put("templateCode", templateCode);
                            datas.put("dataInfo", outList.get(i).getWord());
                            datas.put("audioUrl", outList.get(i).getAudioUrl());
                            datas.put("imgUrl", outList.get(i).getBgImg());
                            datas.put("myUrl", ((BackImageUrl) strings.get(j)).getWebPath());
                            datas.put("myScore", (int) outList.get(i).getResult().suggestedScore);
                            jsonArray.put(datas);
                        }
                    }
                }
                object.put("dataList", jsonArray);
                object.put("studyType", 2);
                uploadLearn.UploadData(object);
            } catch (Exception e) {
                // Any JSON or cast failure is only printed, and the data list is then not sent.
                e.printStackTrace();
            }
        });
    }
}
