/*
 * Runs a word-card practice screen that loads a list of words from a server, shows one word at a
 * time with its image, English and Chinese text, plays its audio and scores the learner reading
 * the English word aloud. The list comes from the template id cached in preferences when there is
 * one, otherwise from the category of the practice passed in the intent. Navigation moves a
 * wrapping index through the list, and every navigation first tears down any recording in
 * progress. A recording runs through OralHelper while a Handler timer drives the progress ring and
 * stops it after about five seconds. The final score becomes stars, a picture and a sound effect,
 * and is uploaded. A single MediaPlayer is shared by word audio and result sounds, so each path
 * resets it before reuse.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.lesson.DailyPractice;
import com.belvitia.lelstudent.entity.lesson.WordOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.utils.StatsConfig;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.UploadLearn;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.melvivik.lelstudent.R;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the completion listener of its own MediaPlayer so the player returns to idle after each
 * playback and can take a new data source.
 */
public class WordCardActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "WordCardActivity";
    @BindView(R.id.conWordCardProgress)
    XCRoundProgressBar conWordCardProgress;//录音进度显示
    @BindView(com.belvitia.lelstudent.R.id.ivWordCardStopRecord)
    ImageView ivWordCardStopRecord;//停止录音按钮
    @BindView(R.id.rlWordCardRecordBg)
    RelativeLayout rlWordCardRecordBg;//录音进行中配色背景模块
    @BindView(com.belvitia.lelstudent.R.id.rbWordCardResult)
    RatingBar rbWordCardResult;//星星显示
    @BindView(R.id.ivWordCardExtOrTry)
    ImageView ivWordCardExtOrTry;//成绩评语图片显示
    @BindView(R.id.tvWordCardResultScore)
    TextView tvWordCardResultScore;//录音成绩显示
    @BindView(R.id.WordCardline1)
    VoiceLineView WordCardline1;
    @BindView(R.id.WordCardline2)
    VoiceLineView WordCardline2;
    @BindView(R.id.rlWordCardResultBg)
    RelativeLayout rlWordCardResultBg;
    @BindView(com.belvitia.lelstudent.R.id.iv_word_form)
    ImageView ivWordForm;
    @BindView(com.belvitia.lelstudent.R.id.head)
    RelativeLayout head;
    @BindView(com.belvitia.lelstudent.R.id.preview_wordcard)
    RelativeLayout previewWordcard;
    @BindView(com.belvitia.lelstudent.R.id.iv_preview_wordcard)
    ImageView ivPreviewWordcard;
    @BindView(com.belvitia.lelstudent.R.id.template_name)
    TextView templateName;
    @BindView(com.belvitia.lelstudent.R.id.control)
    RelativeLayout control;
    @BindView(com.belvitia.lelstudent.R.id.word_form)
    RelativeLayout wordForm;
    @BindView(com.belvitia.lelstudent.R.id.word_card_img)
    ImageView wordCardImg;
    @BindView(com.belvitia.lelstudent.R.id.word_card_eng)
    TextView wordCardEng;
    @BindView(com.belvitia.lelstudent.R.id.word_card_chn)
    TextView wordCardChn;
    @BindView(R.id.word_preview)
    ImageView wordPreview;
    @BindView(com.belvitia.lelstudent.R.id.word_play)
    ImageView wordPlay;
    @BindView(R.id.word_record)
    Button wordRecord;
    @BindView(R.id.word_next)
    ImageView wordNext;
    @BindView(com.belvitia.lelstudent.R.id.rootView)
    RelativeLayout rootView;
    /**
     * Created on the first recording and reused afterwards; stopRecord treats null as nothing to
     * stop.
     */
    private OralHelper oral;
    private lelCommonRequest commonRequest;
    /**
     * Request envelope, replaced by each request builder with the token wrapper before the inner
     * "data" object is added.
     */
    private JSONObject objectContent = new JSONObject();
    private UploadLearn up;
    private String categoryId;
    /**
     * Replaced as a whole on each successful load and by onNewIntent; a new intent without the
     * extra leaves it null, which the click handlers guard against.
     */
    private List<WordOut> wordOutLists;
    /**
     * Set true by destroyRecord and false when a recording starts; the final-evaluation callback
     * checks it to drop a result that arrives after the user has navigated, played audio or left.
     */
    private boolean isFocueRecord;
    private TAIOralEvaluationParam paramZL;
    private String evaText;
    /**
     * Elapsed recording time in milliseconds, advanced by 100 on each timer tick.
     */
    private int recordProgress;//进度
    /**
     * Recording limit in milliseconds; progress percent is recordProgress * 100 / totalTime, so
     * 2500 ms gives 50.
     */
    private int totalTime = 5000;//总时间
    private final static int SETTING_CODE = 1;//setting requestCode
    private static final int START_RECORD_TIME = 2;//开始录音
    private String templateNameStr;
    private String imgUrl;
    private String wordChnName;
    private String wordEngName;
    private DailyPractice dailyPractice;
    private String wordVoiceUrl;
    private SharedPreferences sharedPreferences;
    /**
     * Template id cached under "WordMarkTempleId"; null makes initData load by category instead.
     */
    private String templeIdLoc;
    Animation animation;
    private MediaPlayer mediaPlayer;
    /**
     * Index of the word on screen; initView takes it as a parameter of the same name.
     */
    private int position = 0;
    private Context context;
    /**
     * Holds the start timestamp until onDestroy turns it into elapsed milliseconds.
     */
    private long useTime;

    /**
     * When an existing instance gets a new intent, its word list replaces the current one and the
     * screen jumps back to the first word; categoryId is only updated when the list is present.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //需要自己去处理setIntent方法
        setIntent(intent);
        wordOutLists = new ArrayList<>();
        wordOutLists = (List<WordOut>) intent.getSerializableExtra("wordOutLists");
        if (wordOutLists != null) {
            categoryId = intent.getStringExtra("categoryId");
            position = 0;
            initView(position);
        }
    }

    /**
     * Each START_RECORD_TIME message sets the ring, then reschedules itself 100 ms later. Ticks
     * run at 0, 100 … 5000 ms; the tick at 5100 shows 102, fails the check and stops the
     * recording, so it ends about 5.1 s after it started.
     */
    private Handler mHandler = new Handler() {//计时器Handler
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD_TIME:
                    conWordCardProgress.setProgress(recordProgress * 100 / totalTime);
                    if (recordProgress <= totalTime) {
                        mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 100);
                        recordProgress = recordProgress + 100;
                    } else {
                        // Clears any queued tick so the timer cannot fire again after the timeout.
                        mHandler.removeMessages(START_RECORD_TIME);
                        //超过5秒停止录音
                        stopRecordFocus();
                        // Resets the counter so the next recording starts from zero.
                        recordProgress = 0;
                    }
                    break;
            }
        }
    };

    /**
     * Views are bound before initData because a load can call initView. The player exists before
     * initData installs its listeners, and the cached template id is read first because it picks
     * which request runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_word_card);
        ButterKnife.bind(this);
        context = this;
        useTime = System.currentTimeMillis();
        mediaPlayer = new MediaPlayer();
        sharedPreferences = getSharedPreferences("DailyMark", Context.MODE_PRIVATE);
        templeIdLoc = (String) StringTUtils.getCachePrf("WordMarkTempleId", sharedPreferences);
        initData();
        setLitener();
        // Permissions are requested last, after the screen and its data loading are set up.
        getMustPermission();
    }

    /**
     * Wires all click handlers. Word navigation, the list button and playback call destroyRecord
     * first, so a running recording is stopped and its late result ignored.
     */
    private void setLitener() {
        //列表
        ivWordForm.setOnClickListener(v -> {
            destroyRecord();
            Intent intent = new Intent(WordCardActivity.this, WordSortActivity.class);
            intent.putExtra("categoryId", categoryId);
            startActivity(intent);
        });
        //关闭
        previewWordcard.setOnClickListener(v -> {
            finish();
        });
        //上一个
        wordPreview.setOnClickListener(v -> {
            destroyRecord();
            // With nothing loaded there is no word to move to.
            if (wordOutLists == null || wordOutLists.isEmpty()) {
                return;
            }
            // Wraps backwards: with four words, position 0 goes to 3.
            if (position > 0) {
                position = position - 1;
            } else {
                position = wordOutLists.size() - 1;
            }
            initView(position);
        });
        //下一个
        wordNext.setOnClickListener(v -> {
            destroyRecord();
            if (wordOutLists == null || wordOutLists.isEmpty()) {
                return;
            }
            // Wraps forwards: with four words, position 3 goes to 0.
            if (position < wordOutLists.size() - 1) {
                position = position + 1;
                initView(position);
            } else {
                position = 0;
                initView(position);
            }
        });
        //播放
        wordPlay.setOnClickListener(v -> {
            destroyRecord();
            // A word without an audio URL plays nothing.
            if (TextUtils.isEmpty(wordVoiceUrl)) {
                return;
            }
            try {
                if (mediaPlayer != null) {
                    // setDataSource is only accepted in the idle state, so the player is reset
                    // first. prepareAsync() below prepares off the UI thread, and playback starts
                    // once the player is ready.
                    mediaPlayer.reset();
                }
                mediaPlayer.setDataSource(wordVoiceUrl);
                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                mediaPlayer.prepareAsync();
                // The image animation starts at once, without waiting for the audio to finish
                // preparing.
                animation = AnimationUtils.loadAnimation(this,
                        com.belvitia.lelstudent.R.anim.imagscal);
                wordCardImg.startAnimation(animation);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        //录音
        wordRecord.setOnClickListener(v -> {
            // Stops any word audio or result sound before recording; evaluating hides the panels
            // itself, so destroyRecord is not called here.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            LogUtil.i(TAG,"word_record");
            evaluating();
        });
        // Ends the recording early and asks for evaluation. The record button stays disabled until
        // showRecording(false) runs in the evaluation callbacks.
        ivWordCardStopRecord.setOnClickListener(v -> {
            stopRecord();
            mHandler.removeMessages(START_RECORD_TIME);
            rlWordCardRecordBg.setVisibility(View.GONE);
        });
        rlWordCardResultBg.setOnClickListener(v -> {
            rlWordCardResultBg.setVisibility(View.GONE);

        });
    }

    /**
     * Reads the template name, image URL, both word names and audio URL of the word at the index,
     * shows the text and loads the image with Glide. The index must be within the list, since only
     * an empty or null list is checked.
     */
    private void initView(int position) {
        if (wordOutLists == null || wordOutLists.isEmpty()) {
            return;
        }
        templateNameStr = wordOutLists.get(position).getTemplateChnName();
        imgUrl = wordOutLists.get(position).getWorkImageUrl();
        wordChnName = wordOutLists.get(position).getWordChnName();
        wordEngName = wordOutLists.get(position).getWordEngName();
        wordVoiceUrl = wordOutLists.get(position).getWorkAudioUrl();
        templateName.setText(templateNameStr);
        wordCardEng.setText(wordEngName);
        wordCardChn.setText(wordChnName);
        Glide.with(this).load(imgUrl).into(wordCardImg);
    }


    /**
     * Creates the request and upload helpers and reads the practice from the intent. A cached
     * template id takes precedence over the category when the word list is chosen.
     */
    private void initData() {
        commonRequest = lelCommonRequest.getInstance();
        up = new UploadLearn(commonRequest, context);
        Intent intent = getIntent();
        wordOutLists = new ArrayList<>();
        dailyPractice = (DailyPractice) intent.getSerializableExtra("dailyPractice");
        if (dailyPractice != null) {
            categoryId = dailyPractice.getCategoryId();
        }
        if (templeIdLoc == null) {
            getWordOutList();
        } else {
            getRadioItemWordOut(templeIdLoc);
        }
        mediaPlayer.setOnCompletionListener(this);
        // Resets the player on a playback error. Returning false means MediaPlayer also calls
        // onCompletion, which resets it again.
        mediaPlayer.setOnErrorListener((mp, what, extr) -> {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            return false;
        });
    }

    /**
     * Builds a two-level body: an inner object holding the template id, wrapped with the "data"
     * key in the token envelope from OuterParametersToken. It then requests the words of that
     * template.
     */
    private void getRadioItemWordOut(String templeId) {
        JSONObject objectData = new JSONObject();
        try {
            objectData.put("tempelateId", templeId);
            LogUtil.e("objectData---", "" + objectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //第二层
        try {
            objectContent = StringTUtils.OuterParametersToken(this);
            objectContent.put("data", objectData);
            LogUtil.e("objectContent---", "" + objectContent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonRequest.upLoadData(objectContent.toString(), lelConsts.GET_WORDS_ON_TEMPLATE, "wordOutList", new lelCommonRequestCallback<List<WordOut>>() {
            @Override
            public void onRequsetResultUI() {
                LogUtil.e("STATE", "1");
            }

            @Override
            public void onSuccess(List<WordOut> wordOutList) throws JSONException {
                // The id is cached on every successful response, even an empty one, before the
                // list is checked, so later launches load this template.
                StringTUtils.putCachePrf("WordMarkTempleId", templeId, sharedPreferences);
                if (wordOutList == null || wordOutList.size() == 0) {
                    return;
                }

                // Replaces the list and shows the word at the current position.
                wordOutLists = new ArrayList<>();
                wordOutLists.clear();
                wordOutLists.addAll(wordOutList);
                initView(position);
            }

            @Override
            public void onFailures(Exception e) {
                LogUtil.e("STATE", "2");

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    //获取方法
    private void getWordOutList() {
        // Same two-level body as the template request, but keyed by category. dailyPractice must
        // be non-null here, since its id is read directly.
        JSONObject objectData = new JSONObject();
        try {
            objectData.put("categoryId", dailyPractice.getCategoryId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //第二层
        try {
            objectContent = StringTUtils.OuterParametersTokenData(context);
            objectContent.put("data", objectData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading view is dismissed in onRequsetResultUI.
        showLoading();
        commonRequest.upLoadData(objectContent.toString(), lelConsts.GET_WORDS_ON_CATEGORY, "wordOutList", context, new lelCommonRequestCallback<List<WordOut>>() {
            @Override
            public void onRequsetResultUI() {
                dismissLoading();
            }

            @Override
            public void onSuccess(List<WordOut> wordOutList) throws JSONException {
                if (wordOutList == null || wordOutList.size() == 0) {
                    return;
                }

                // Replaces the list and shows the word at the current position.
                wordOutLists = new ArrayList<>();
                wordOutLists.clear();
                wordOutLists.addAll(wordOutList);
                initView(position);
            }

            @Override
            public void onFailures(Exception e) {

            }

            @Override
            public void onError(String errorMsg) {
                // Server errors are shown to the user as well as logged.
                StringTUtils.requestBackLogShow(context, errorMsg);
                LogUtil.e("getBookContentAPI", "onError:" + errorMsg);
            }
        });
    }

    /**
     * Called after an evaluation error: resets the record controls and asks the learner to try
     * again with a short toast.
     */
    private void recordAgain() {
        showRecording(false);
        ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.read_deil_vertical_test_renew));
    }

    /**
     * 是否在录音
     */
    private void showRecording(boolean flag) {
        // While recording, the button is disabled so a second recording cannot start over the
        // first.
        if (flag) {
            wordRecord.setBackgroundResource(com.belvitia.lelstudent.R.mipmap.recorded);
            wordRecord.setEnabled(false);
            rlWordCardRecordBg.setVisibility(View.VISIBLE);
        } else {
            wordRecord.setBackgroundResource(com.belvitia.lelstudent.R.mipmap.record);
            wordRecord.setEnabled(true);
            rlWordCardRecordBg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 放弃录音
     */

    private void stopRecordFocus() {
        // Timer-driven stop: resets the controls, clears pending ticks, then stops recording so
        // evaluation can finish.
        showRecording(false);
        mHandler.removeMessages(START_RECORD_TIME);
        stopRecord();
    }

    private void stopRecord() {
        // Does nothing when no helper exists or nothing is recording, so navigation and onDestroy
        // can call it at any time.
        if (oral == null || !oral.isRecording()) {
            return;
        }

        //提前停止录音的时候，修改动画状态
        rlWordCardRecordBg.setVisibility(View.INVISIBLE);
        // Stopping also requests evaluation; the result arrives later through
        // onFinalEvaluationData.
        oral.stopRecordAndEvaluation();
    }

    /**
     * 销毁录音
     */
    private void destroyRecord() {
        if (rlWordCardRecordBg.getVisibility() == View.VISIBLE) {
            rlWordCardRecordBg.setVisibility(View.GONE);
        }
        if (rlWordCardResultBg.getVisibility() == View.VISIBLE) {
            rlWordCardResultBg.setVisibility(View.GONE);
        }
        // Leaves the result panel invisible whatever its state was.
        rlWordCardResultBg.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(START_RECORD_TIME);
        showRecording(false);
        stopRecord();
        isFocueRecord = true;
    }

    /**
     * 开始录音评测
     */
    private void evaluating() {
        // Counts the event, takes the reference text from the English word on screen and creates
        // the helper on first use. It then starts recording, switches the controls to recording
        // state and starts the timer from zero.
        Map<String, String> maps = new HashMap<>();
        maps.put("voiceEvaluating", "单词卡语音评测");
        StatsConfig.onCountEvent(this, "mryl_card_yypc_01", maps);
        evaText = wordCardEng.getText().toString();
        if (oral == null) {
            oral = new OralHelper(mContext);
        }
        paramZL = oral.setParamsZL(evaText, 1000, false);
        // Clears the flag so this recording's result will be shown.
        isFocueRecord = false;
        recordProgress = 0;
        if (rlWordCardResultBg.getVisibility() == View.VISIBLE) {
            rlWordCardResultBg.setVisibility(View.GONE);
        }
        if (rlWordCardRecordBg.getVisibility() == View.VISIBLE) {
            rlWordCardRecordBg.setVisibility(View.GONE);
        }
        // Recording starts before the controls and timer change, and the listener is attached
        // after it.
        oral.startRecordAndEvaluation(paramZL);
        showRecording(true);
        mHandler.sendEmptyMessage(START_RECORD_TIME);
        oral.setListener(new TAIOralEvaluationListener() {

            @Override
            public void onEndOfSpeech(boolean isCanceled) {
            }

            @Override
            public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet) {


            }

            @Override
            public void onVolumeChanged(int volume) {
                // The volume callback is handed to the UI thread before the views are touched. The
                // level is scaled by 9, so 10 draws as 90 on both lines.
                runOnUiThread(() -> {
                    WordCardline1.setVolume(volume * 9);
                    WordCardline2.setVolume(volume * 9);
                });

            }

            @Override
            public void onFinalEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet) {
                // Only the end packet is handled, on the UI thread. A result is dropped if the
                // recording was torn down; otherwise the button is re-enabled, and a non-null
                // result shows stars and is uploaded.
                runOnUiThread(() -> {
                    if (taiOralEvaluationData.bEnd) {
                        if (isFocueRecord) {
                            return;
                        }
                        showRecording(false);
                        if (taiOralEvaluationRet == null) {
                            return;
                        }
                        if (!isFocueRecord) {
                            showRecording(false);
                            setStarShow(taiOralEvaluationRet);
                            //录音上传
                            up.UplaodInfo(-1L, "", "", "", 2, "", (int) taiOralEvaluationRet.suggestedScore);
                        }
                    }
                });
            }

            @Override
            public void onEvaluationError(TAIOralEvaluationData taiOralEvaluationData, TAIError taiError) {
                // Any nonzero error code resets the controls and asks for a retry on the UI
                // thread.
                if (taiError.code != 0) {
                    runOnUiThread(() -> recordAgain());
                }

            }
        });
    }

    /**
     * Shows the score cut to an int and picks stars, picture and sound from it. Below 30 gives
     * zero stars, below 60 one, below 90 two, and anything else three. For example 75 gives two
     * stars, the good-job picture and the fanHappyGood sound.
     */
    private void setStarShow(TAIOralEvaluationRet taiOralEvaluationRet) {
        tvWordCardResultScore.setText("" + (int) taiOralEvaluationRet.suggestedScore);

        //判断星星数量
        if (taiOralEvaluationRet.suggestedScore < 30) {
            //零星模式
            rbWordCardResult.setStar(0);
            ivWordCardExtOrTry.setImageResource(com.belvitia.lelstudent.R.mipmap.tryagainpic);

        } else if (taiOralEvaluationRet.suggestedScore < 60) {
            //一个星星模式
            rbWordCardResult.setStar(1);
            ivWordCardExtOrTry.setImageResource(com.belvitia.lelstudent.R.mipmap.tryagainpic);

        } else if (taiOralEvaluationRet.suggestedScore < 90) {
            //两星模式
            rbWordCardResult.setStar(2);
            ivWordCardExtOrTry.setImageResource(com.belvitia.lelstudent.R.mipmap.goodjob);

        } else {
            //Excellent
            rbWordCardResult.setStar(3);
            ivWordCardExtOrTry.setImageResource(com.belvitia.lelstudent.R.mipmap.excellent);

        }
        rlWordCardResultBg.setVisibility(View.VISIBLE);
        // Sound bands differ from the star bands: below 60 fails, 60 up to 90 is good, and 90 or
        // more succeeds.
        if (taiOralEvaluationRet.suggestedScore < 60) {
            openAssetMusics("gameflipfail.mp3");
        } else if (taiOralEvaluationRet.suggestedScore < 90) {
            openAssetMusics("fanHappyGood.mp3");
        } else {
            openAssetMusics("gameflipsuccess.mp3");
        }
    }

    /**
     * Plays a bundled asset through the shared player, resetting it first when it is playing.
     * prepare() blocks until the player is ready, and start follows at once; an IOException is
     * only printed.
     */
    private void openAssetMusics(String file) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        try {
            AssetFileDescriptor afd = getAssets().openFd(file);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyRecord();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        useTime = System.currentTimeMillis() - useTime;
        float time = (useTime / 1000f);
        Map<String, String> maps = new HashMap<>();
        maps.put("WordCard-FingerABC", "使用单词卡");
        StatsConfig.onBrowseEvent(this, "单词卡", time);
    }

    /**
     * Writes on a new thread, so synchronized only covers starting that thread. Nothing is written
     * unless external storage is mounted and the directory exists or can be made. The path is
     * filePath + fileName joined directly, so filePath needs its trailing separator, and an empty
     * name falls back to app_log.txt.
     */
    public static synchronized void writeFileToSDCard(final byte[] data, final String filePath,
                                                      final String fileName, boolean fileReset, boolean addLBRK) {
        new Thread(() -> {
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                String strFilePath = filePath;
                File dir = new File(strFilePath);
                if (dir.exists() || dir.mkdirs()) {
                    FileOutputStream outputStream = null;
                    RandomAccessFile raf = null;
                    try {
                        File file = null;
                        if (TextUtils.isEmpty(fileName)) {
                            file = new File(filePath + "app_log.txt");
                        } else {
                            file = new File(filePath + fileName);
                        }
                        // True appends at the end of the file with an optional newline; false
                        // overwrites the file.
                        if (fileReset) {
                            raf = new RandomAccessFile(file, "rw");
                            raf.seek(file.length());
                            raf.write(data);
                            if (addLBRK) {
                                raf.write("\n".getBytes());
                            }
                        } else {
                            outputStream = new FileOutputStream(file);
                            outputStream.write(data);
                            outputStream.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (raf != null) {
                                raf.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        }).start();
    }


    /**
     * Requests storage and microphone access. A denial or a rationale callback shows the settings
     * dialog. The log keeps only the part after the last dot, so "android.permission.RECORD_AUDIO"
     * becomes "RECORD_AUDIO ".
     */
    private void getMustPermission() {
        PermissionUtil.getInstance().request(WordCardActivity.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        }, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionGranted(String... permissions) {
                StringBuilder info = new StringBuilder();
                for (String s : permissions) {
                    info.append(s.substring(s.lastIndexOf(".") + 1) + " ");
                }
                LogUtil.e("MustPermission++++", " onPermissionGranted ==" + info.toString());

            }

            @Override
            public void onPermissionDenied(String... permissions) {
                StringBuilder info = new StringBuilder();
                for (String s : permissions) {
                    info.append(s.substring(s.lastIndexOf(".") + 1) + " ");
                }
                LogUtil.e("MustPermission++++", " onPermissionDenied ==" + info.toString());
                showTipsDialog();
            }

            @Override
            public void onRationalShow(String... permissions) {
                StringBuilder info = new StringBuilder();
                for (String s : permissions) {
                    info.append(s.substring(s.lastIndexOf(".") + 1) + " ");
                }
                LogUtil.e("MustPermission++++", " onRationalShow ==" + info.toString());
                showTipsDialog();
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside: cancel closes the screen and OK opens the
     * app's settings page.
     */
    private void showTipsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(com.belvitia.lelstudent.R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(com.belvitia.lelstudent.R.string.main_dialog_msg))
                .setNegativeButton(getString(com.belvitia.lelstudent.R.string.cancel), (dialog, which) -> {
                    finish();
                })
                .setPositiveButton(getString(com.belvitia.lelstudent.R.string.ok), (dialog, which) -> {
                    dialog.cancel();
                    startAppSettings();

                })
                .show();
    }

    /**
     * Opens this app's details page in system settings under SETTING_CODE so the return can be
     * recognised.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_CODE) {
            getMustPermission();
        }
    }
}
