/*
 * Shows a deck of word cards one page at a time. For each card it plays the card's audio, records
 * the learner reading the English word and scores the take through OralHelper and a TAI evaluation
 * listener, then shows stars and a sound for the score. onCreate runs initView, initData and
 * setListener only after the audio and storage permissions are granted. initData picks the page
 * list and a local folder from whichever inherited query object is set, and re-attaches saved
 * takes. getData then draws the current page. mHandler runs two 50 ms tick loops: a recording time
 * limit and a playback progress ring. ShareRecord, UpInfo and ShowImformationUtils upload the
 * scored takes and open the share panel.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity;
import com.belvitia.lelstudent.entity.ShareMedia;
import com.belvitia.lelstudent.entity.ShareMediaInfo;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.online.ShareInfoBack;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.CacheBean;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils;
import com.belvitia.lelstudent.utils.spark.WindowUtil;
import com.belvitia.lelstudent.utils.upload.UploadUtil;
import com.belvitia.lelstudent.utils.upload.UploadUtilKt;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.melvivik.lelstudent.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 教学课件
 */

public class TeacherWordActivity extends BaseUploadActivity {
    @BindView(R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;    //朋友圈
    @BindView(R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;        //朋友
    @BindView(R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;       //所有
    @BindView(R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;        //分享弹出框
    @BindView(R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;
    /**
     * Filled by the START_RECORD_TIME ticks in mHandler, as a percent of the current take's time
     * limit.
     */
    @BindView(R.id.conProgress)
    XCRoundProgressBar conProgress;            //圆形录音进度条
    /**
     * Driven by START_PLAY_AUDIO ticks while isClickVoice is true, that is, while the page's own
     * audio plays.
     */
    @BindView(R.id.rpProgressPlayVoice)
    RoundPro rpProgressPlayVoice;              //圆形音频播放进度条
    /**
     * Driven by START_PLAY_AUDIO ticks while isClickVoice is false, that is, while a saved take is
     * replayed.
     */
    @BindView(R.id.rpProgressPlayRecord)
    RoundPro rpProgressPlayRecord;             //圆形音频播放进度条
    @BindView(R.id.ivPlayContent)
    ImageView ivPlayContent;                   //内容播放按钮
    @BindView(R.id.ivPlayRecord)
    ImageView ivPlayRecord;                    //录音按钮
    @BindView(R.id.tvTeacherWordTitles)
    TextView tvTeacherWordTitles;
    @BindView(R.id.ivTeacherWordBack)
    ImageView ivTeacherWordBack;
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;
    @BindView(R.id.ivTeacherWordShare)
    ImageView ivTeacherWordShare;
    @BindView(R.id.ivExtOrTry)
    ImageView ivExtOrTry;                           //显示分数状态图片
    @BindView(R.id.rlContentAll)
    RelativeLayout rlContentAll;                    //内容布局
    @BindView(R.id.rlContentWord)
    RelativeLayout rlContentWord;                   //文字内容
    @BindView(R.id.ivContentImg)
    ImageView ivContentImg;                         //图片
    @BindView(R.id.tvContentEng)
    TextView tvContentEng;
    @BindView(R.id.tvContentChi)
    TextView tvContentChi;
    @BindView(R.id.tvScore)
    TextView tvScore;                               //分数
    @BindView(R.id.rlScore)
    RelativeLayout rlScore;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;                           //上一个
    @BindView(R.id.ivRecord)
    ImageView ivRecord;                             //回放
    @BindView(R.id.ivNext)
    ImageView ivNext;                               //下一个
    @BindView(R.id.ivStopRecord)
    ImageView ivStopRecord;                         //停止录音
    @BindView(R.id.starOne)
    ImageView starOne;                              //星星一
    @BindView(R.id.starTwo)
    ImageView starTwo;                              //星星二
    @BindView(R.id.starThree)
    ImageView starThree;                            //星星三
    @BindView(R.id.rlResult)
    RelativeLayout rlResult;                        //分数显示
    @BindView(R.id.rlRecording)
    RelativeLayout rlRecording;                     //录音显示
    @BindView(R.id.tvPage)
    TextView tvPage;                                //页数
    @BindView(R.id.line1)
    VoiceLineView line1;                            //收录时音频效果
    @BindView(R.id.line2)
    VoiceLineView line2;                            //收录时音频效果
    @BindView(R.id.control)
    LinearLayout control;                           //控制版
    @BindView(R.id.ivFinger)
    ImageView ivFinger;                             //手指
    private List<TemplateOutList> outList;
    private String modeCode;
    private String moduleId;
    private String decZipToFile;
    /**
     * Share state: initData sets it to 0 and a successful upload sets it to 1. setStarShow raises
     * 1 to 2 when a new score arrives after an upload. The share button uploads again only at 2,
     * or when nothing has been uploaded yet.
     */
    private int isChangeRecoce;                     //判断是否可以再分享
    private String localPath;
    /**
     * Index into outList; prevPage and nextPage keep it between 0 and outList.size() - 1.
     */
    private int position = 0;                       //当前显页
    /**
     * True while the text is showing, so the next tap on rlContentAll switches to the picture;
     * getData sets it back to true on every page.
     */
    private boolean isHide = true;
    private MediaPlayer mediaPlayer;
    private Typeface typeface;
    Context context;

    private String audioUrl;
    /**
     * Duration in ms of the last source the MediaPlayer prepared, set in the prepared listener. It
     * sets both the recording time limit and the playback ring's total, and it is 0 until
     * something has been prepared.
     */
    private int timeTotal;
    private String wordEng = "";
    private String evaText;
    /**
     * Elapsed ms of the current take, counted in 50 ms handler ticks rather than read from the
     * recorder.
     */
    private int progress = 0;
    /**
     * Elapsed ms of playback, also counted in 50 ms ticks rather than read from the MediaPlayer.
     */
    private int playAudioPro = 0;
    private AudioPlayCommon common;
    private String pathVoice;
    private static final int START_RECORD_TIME = 0, START_PLAY_AUDIO = 1;
    /**
     * isFocueRecord true means the current take was cancelled or playback ended, so a late final
     * evaluation is ignored and no "testing" loading is shown. isClickVoice chooses which playback
     * ring the ticks update.
     */
    private boolean isFocueRecord, isClickVoice;
    private OralHelper oral;
    private IWXAPI api;
    /**
     * Result of the last successful upload; the share panel options pass it on to
     * OnLineShareUtils.
     */
    private ShareInfoBack shareInfoBack;
    private OnLineShareUtils utils;
    /**
     * Built once when the activity object is created; getData reports through it on every page
     * change.
     */
    UploadUtil uploadUtil = UploadUtilKt.createUploadUtil(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_word);
        ButterKnife.bind(this);
        context = this;
        // The UI is set up only if all three permissions are granted. On denial, initView never
        // runs, so mediaPlayer and common stay null and no listeners are set. initView must run
        // before setListener because setListener uses mediaPlayer.
        new GetCheckPermission(info -> {
            if (info.getSuccess()) {
                initView();
                initData();
                setListener();
            }
        }).checkPermission(TeacherWordActivity.this, true, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Posted so the view has been laid out and getWidth is real. The content is capped at
        // window width minus dp_124; for example, with a 1080 px window and a 300 px margin the
        // cap is 780, so a measured width of 900 becomes 780.
        rl_parent.post(() -> {
            float width = WindowUtil.getWindowWidth(mActivity) - ExtKt.px(mContext, R.dimen.dp_124);
            if (rl_parent.getWidth() > width) {
                ViewGroup.LayoutParams layoutParams = rl_parent.getLayoutParams();
                layoutParams.width = (int) width;
                rl_parent.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The font is loaded from the app's assets and used only for the English word.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvantGardeLT-Demi.ttf");
        tvContentEng.setTypeface(typeface);
        // One player is reused for both the page audio and the replayed takes; playContent resets
        // it before each new source.
        mediaPlayer = new MediaPlayer();
        common = new AudioPlayCommon(context);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit";
        // When neither inherited query object is set, nothing is loaded and the screen stays
        // empty.
        if (queryTemplateOut != null || queryDataOut != null) {
            String bookName;
            //查询模板进来
            if (queryTemplateOut != null) {
                outList = queryTemplateOut.getList();
                modeCode = queryTemplateOut.getModuleCode();
                moduleId = queryTemplateOut.getModuleId();
                // Without a book the module id stands in as the folder name, so the path is
                // root/moduleId/moduleId. With book "Unit1" and module 12 it is root/Unit1/12.
                if (book == null) {
                    bookName = "" + queryTemplateOut.getModuleId();
                } else {
                    bookName = book.getBookName();
                }
                localPath = decZipToFile + "/" + bookName + "/" + queryTemplateOut.getModuleId();
                if (TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
                    tvTeacherWordTitles.setText("E-Flashcards");
                } else {
                    tvTeacherWordTitles.setText(queryTemplateOut.getQueryTempTitle());
                }
                // A status of 2 triggers a reading progress report.
                if (queryTemplateOut.getStaus() == 2) {
                    //进度上报
                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
                }
            } else if (queryDataOut != null) {
                //查询答案进来
                outList = queryDataOut.getPageOut().getData();
                moduleId = String.valueOf(queryDataOut.getModuleId());
                // The book from the answer data replaces the inherited one and later serves the
                // upload, share and cover fields.
                book = queryDataOut.getBook();
                if (book == null) {
                    bookName = "" + queryDataOut.getModuleId();
                } else {
                    bookName = book.getBookName();
                }
                localPath = decZipToFile + "/" + bookName + "/" + queryDataOut.getModuleId();
            }
            // Each time the screen is loaded the share state starts fresh, even if older takes are
            // found on disk.
            isChangeRecoce = 0;
            // Lists the files already in the recordPtah folder, so takes from earlier visits can
            // be replayed.
            List<String> lists = StringTUtils.fileFind(localPath, "recordPtah");
            if (outList != null && outList.size() != 0) {
                for (int j = 0; j < outList.size(); j++) {
                    // The take for page index j is named j_ise.mp3; index 2 gives
                    // ".../recordPtah/2_ise.mp3". It is attached only if exactly that full path
                    // string is in the found list.
                    String loaclpath = localPath + "/recordPtah/" + j + "_ise.mp3";
                    if (lists.contains(loaclpath)) {
                        outList.get(j).setRecordLoaclPath(loaclpath);
                    }
                }
                // Starts on page 0, because position is still at its initial value here.
                getData(position);//获取数据
            } else {
                // An empty or missing page list shows an error toast and closes the screen.
                ToastUtils.showShort(context, getString(R.string.msg_data_error));
                finish();
            }
        }
    }

    /**
     * 停止录音
     */
    private void stopRecordFocus() {
        // The "testing" loading is shown only for a live take whose score is still expected.
        // Cancelled takes and playback-end calls arrive with isFocueRecord already true.
        if (!isFocueRecord) {
            showLoading(getString(R.string.msg_word_testing));
        }
        showRecording(false);
        // Removing the pending tick keeps the time-limit loop from calling this again after a
        // manual stop.
        mHandler.removeMessages(START_RECORD_TIME);
        stopRecord();
    }

    private void stopRecord() {
        // Acts only while a take is running: it hides the score and recording panels and shows the
        // record button. Stopping the recorder leads to the final evaluation callback.
        if (oral != null) {
            if (oral.isRecording()) {
                rlResult.setVisibility(View.INVISIBLE);
                rlRecording.setVisibility(View.INVISIBLE);
                ivPlayRecord.setVisibility(View.VISIBLE);
                oral.stopRecordAndEvaluation();
            }
        }
    }

    /**
     * 重置录音
     */
    private void destroyRecord() {
        // Cancels the current take. Setting isFocueRecord makes the final evaluation callback
        // return before storing a path or score, and skips the loading in stopRecordFocus.
        rlResult.setVisibility(View.INVISIBLE);
        dismissLoading();
        mHandler.removeMessages(START_RECORD_TIME);
        stopRecord();
        isFocueRecord = true;
    }

    /**
     * 开始录音测评
     */
    private void playRecord() {
        // Hides the previous score before a new take.
        if (rlResult.getVisibility() == View.VISIBLE) {
            rlResult.setVisibility(View.GONE);
        }
        if (oral == null) {
            // The helper is created on the first take and then reused for later ones.
            oral = new OralHelper(mContext);
        }
        // Restarts the time-limit count; the ticks started below add 50 to it each time.
        progress = 0;
        evaText = wordEng;
        LogUtil.e("智聆评测内容", evaText);
        // Marks the take as live, so its final result will be stored and scored.
        isFocueRecord = false;
        // The evaluation is set up from the current page's English word and the last prepared
        // audio's duration.
        TAIOralEvaluationParam oralEvaluationParam = oral.setParamsZL(evaText, timeTotal, false);
        // Deletes this page's earlier take before new audio chunks are written under the same
        // name.
        oral.deleteHistoryData(localPath + "/recordPtah/" + position + "_ise.mp3");
        oral.startRecordAndEvaluation(oralEvaluationParam);
        showRecording(true);
        // Starts the time-limit loop; it stops the take on its own after timeTotal + 4000 ms.
        mHandler.sendEmptyMessage(START_RECORD_TIME);

        final int recordPosition = position;
        oral.setListener(new TAIOralEvaluationListener() {
            // Audio chunks go, as they arrive, to the file of the page on which the take started.
            @Override
            public void onEvaluationData(final TAIOralEvaluationData taiOralEvaluationData, final TAIOralEvaluationRet result) {
                //保存录音文件到本地
                WordCardActivity.writeFileToSDCard(taiOralEvaluationData.audio, localPath + "/recordPtah/", recordPosition + "_ise.mp3", true, false);
            }

            // Runs its work on the UI thread. Only a final chunk of a live take is used: it
            // records this page's take path, switches the replay icon, shows stars and reports the
            // score. The path and score go to the page shown when the result arrives.
            @Override
            public void onFinalEvaluationData(final TAIOralEvaluationData taiOralEvaluationData, final TAIOralEvaluationRet result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("localPath", localPath + "/recordPtah/" + position + "_ise.mp3");
                        if (taiOralEvaluationData.bEnd) {
                            //评语结束
                            if (isFocueRecord) {
                                return;
                            }
                            dismissLoading();
                            if (taiOralEvaluationData.bEnd && result != null) {
                                outList.get(position).setRecordLoaclPath(localPath + "/recordPtah/" + position + "_ise.mp3");
                                ivRecord.setImageResource(R.mipmap.teaword_record_play);
                                if (!isFocueRecord) {
                                    setStarShow(result);//测评成功显示测评分数
                                    // Passes 2 and the score, truncated to an int, to the
                                    // inherited UpLoadLearnByTyple.
                                    UpLoadLearnByTyple(2, (int) result.suggestedScore);
                                }
                                LogUtil.e("TeacherWordActivity", "语音评测分数" + result.suggestedScore);
                            }
                        }
                    }
                });
            }

            // A non-zero error code resets the record button and loading, shows a retry toast and
            // plays the fail sound. A code of 0 is ignored.
            @Override
            public void onEvaluationError(TAIOralEvaluationData taiOralEvaluationData, final TAIError taiError) {
                //测评出错
                if (taiError.code != 0) {
                    recordAgain();
                    common.PlayMedia("gameflipfail.mp3", true);
                }
            }

            // Left empty; the take ends through the time limit or the stop button instead.
            public void onEndOfSpeech(boolean result) {
                //录音结束
            }

            // The level is multiplied by 8 for both wave views, so level 5 draws as 40. It is
            // posted to the UI thread because view updates must happen there.
            @Override
            public void onVolumeChanged(final int i) {
                runOnUiThread(() -> {
                    line1.setVolume(i * 8);
                    line2.setVolume(i * 8);
                });
            }
        });
    }

    /**
     * 测评成功显示操作
     *
     * @param result
     */
    private void setStarShow(TAIOralEvaluationRet result) {
        // A score that follows an upload marks the shared result as out of date, so the next share
        // uploads again.
        if (isChangeRecoce == 1) {
            isChangeRecoce = 2;
        }
        // The score is cut to an int for display, but the bands below compare the raw double. A
        // score of 89.7 shows "89" and still gets two stars.
        tvScore.setText("" + (int) result.suggestedScore);
        // Stored as text; ShareRecord treats a non-empty answer as a scored page and parses it
        // back with Integer.parseInt.
        outList.get(position).setAnswer("" + (int) result.suggestedScore);
        rlResult.setVisibility(View.VISIBLE);
        // Star bands: below 30 none, 30 to under 60 one, 60 to under 90 two, 90 and above three.
        // Only the top two bands get a praise image instead of "try again".
        if (result.suggestedScore < 30.0) {
            //没有星
            starOne.setImageResource(R.mipmap.pic_star_off);
            starTwo.setImageResource(R.mipmap.pic_star_off);
            starThree.setImageResource(R.mipmap.pic_star_off);
            ivExtOrTry.setImageResource(R.mipmap.tryagainpic);
        } else if (result.suggestedScore < 60.0) {
            //一颗星
            starOne.setImageResource(R.mipmap.pic_star_on);
            starTwo.setImageResource(R.mipmap.pic_star_off);
            starThree.setImageResource(R.mipmap.pic_star_off);
            ivExtOrTry.setImageResource(R.mipmap.tryagainpic);
        } else if (result.suggestedScore < 90.0) {
            //两颗星
            starOne.setImageResource(R.mipmap.pic_star_on);
            starTwo.setImageResource(R.mipmap.pic_star_on);
            starThree.setImageResource(R.mipmap.pic_star_off);
            ivExtOrTry.setImageResource(R.mipmap.goodjob);
        } else {
            //三颗星
            starOne.setImageResource(R.mipmap.pic_star_on);
            starTwo.setImageResource(R.mipmap.pic_star_on);
            starThree.setImageResource(R.mipmap.pic_star_on);
            ivExtOrTry.setImageResource(R.mipmap.excellent);
        }
        // The sound bands differ from the star bands: below 60 fail, 60 to under 90 good, 90 and
        // above success.
        if (result.suggestedScore < 60.0) {
            common.PlayMedia("gameflipfail.mp3", true);
        } else if (result.suggestedScore < 90.0) {
            common.PlayMedia("fanHappyGood.mp3", true);
        } else {
            common.PlayMedia("gameflipsuccess.mp3", true);
        }
    }

    /**
     * 显示录音布局
     *
     * @param isShow
     */
    private void showRecording(boolean isShow) {
        // The record button is disabled during a take so a second take can't start on top of it.
        if (isShow) {
            ivPlayRecord.setImageResource(R.mipmap.teaword_record_star_un);
            ivPlayRecord.setEnabled(false);
            rlRecording.setVisibility(View.VISIBLE);
        } else {
            ivPlayRecord.setImageResource(R.mipmap.teaword_record_star);
            ivPlayRecord.setEnabled(true);
            rlRecording.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重调开始测评
     */
    private void recordAgain() {
        // Resets the record button and loading after an evaluation error, so the learner can
        // record again.
        showRecording(false);
        dismissLoading();
        ToastUtils.showShort(context, getString(R.string.read_deil_vertical_test_renew));
    }

    //播放音效
    private void playContent(String uri, boolean isPrepare) {
        // The player is stopped and reset before a new source, because MediaPlayer accepts
        // setDataSource only from its idle state. A synchronous prepare is used for local takes
        // and an async one for page audio. The prepared listener then starts playback, and an
        // IOException is only logged.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(uri);
            if (isPrepare) mediaPlayer.prepare();
            else mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据
     */
    private void getData(int position) {
        // Reports with type 5 on every page change, passing a null book id when there is no book.
        uploadUtil.upLoad(5, book != null ? Long.valueOf(book.getBookId()) : null, modeCode, templateCode, null, null, null);
        rlContentWord.setVisibility(View.VISIBLE);
        ivContentImg.setVisibility(View.GONE);
        // Text size is chosen from the word before the word is set.
        FragmentChoseUtils.setTextSizeSS(outList.get(position).getEnName(), tvContentEng, context);
        tvContentEng.setText(outList.get(position).getEnName());
        tvContentChi.setText(outList.get(position).getCnName());
        // Page label is 1-based: index 0 of 10 pages reads "1/10".
        tvPage.setText((position + 1) + "/" + outList.size());
        audioUrl = outList.get(position).getAudioUrl();
        // This word becomes the text evaluated by the next take.
        wordEng = outList.get(position).getEnName();
        // Each page change autoplays the page audio, and the voice ring tracks it.
        isClickVoice = true;
        playContent(audioUrl, false);
        isHide = true;
        // The replay icon shows whether this page already has a saved take.
        if (TextUtils.isEmpty(outList.get(position).getRecordLoaclPath())) {
            ivRecord.setImageResource(R.mipmap.teaword_record_stop);
        } else {
            ivRecord.setImageResource(R.mipmap.teaword_record_play);
        }
    }

    private void setListener() {
        // Fires for both page audio and replayed takes. It sets timeTotal to that source's length,
        // starts playback and starts the playback ring ticks.
        mediaPlayer.setOnPreparedListener(player -> {
            timeTotal = player.getDuration();
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            mHandler.sendEmptyMessage(START_PLAY_AUDIO);
        });
        mediaPlayer.setOnCompletionListener(player -> {

        });

        // The button is disabled until the share flow ends; each branch below, the panel options
        // and the dialogs enable it again. After an upload with no newer score, the same result is
        // reused and the panel simply reopens.
        ivTeacherWordShare.setOnClickListener(v -> {
            ivTeacherWordShare.setEnabled(false);
            if (shareInfoBack != null) {
                if (isChangeRecoce == 2) {
                    //再次分享
                    ShareRecord();
                } else {
                    ShowImformationUtils();
                }
            } else {
                ShareRecord();
            }
        });
        // Closes the panel and shares the stored result with true as the first flag; the success
        // callback does nothing.
        llCommonShowshareFriend.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            ivTeacherWordShare.setEnabled(true);
            utils.ShareInfomation(true, shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()), api, TeacherWordActivity.this.getString(R.string.teacher_video3_share_title), 5, new OnLineShareUtils.OnLineShareCallBack() {
                @Override
                public void onSuccess(ShareInfoBack shareInfoBack) {
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(context, getString(R.string.msg_share_error));
                }
            });
        });
        // Same as the option above but with false as the first flag.
        llCommonShowshareAll.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            ivTeacherWordShare.setEnabled(true);
            utils.ShareInfomation(false, shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()), api, TeacherWordActivity.this.getString(R.string.teacher_video3_share_title), 5, new OnLineShareUtils.OnLineShareCallBack() {
                @Override
                public void onSuccess(ShareInfoBack shareInfoBack) {
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(context, getString(R.string.msg_share_error));
                }
            });

        });
        // Uses the ShareInfomation overload that takes neither the API object nor a callback.
        llCommonShowshareFb.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            ivTeacherWordShare.setEnabled(true);
            utils.ShareInfomation(shareInfoBack, CacheBean.shareName(mApplication.getPUserInfo()), TeacherWordActivity.this.getString(R.string.teacher_video3_share_title), 5);
        });
        // Closes the share panel without sharing.
        tvGameCommonShowWC.setOnClickListener(v -> {
            ivTeacherWordShare.setEnabled(true);
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });

    }

    /**
     * 分享
     */
    private void ShareRecord() {
        // The share helper is created on first use; the panel options rely on it existing, which
        // the upload path ensures.
        if (utils == null) {
            utils = new OnLineShareUtils(context);
        }
        ShareMediaInfo shareMediaInfo = new ShareMediaInfo();
        if (book != null) {
            shareMediaInfo.setBookId(book.getBookId());
        }
        shareMediaInfo.setModuleId(moduleId);
        shareMediaInfo.setModuleType("6");
        shareMediaInfo.setModuleCode("M001");
        List<ShareMedia> list = new ArrayList<>();
        List<String> lists = new ArrayList<>();
        String fault = "";
        int size = 0;

        // Each scored page becomes a ShareMedia entry, and its take path goes into lists in the
        // same order. Unscored pages add their 1-based number to fault; if indices 1 and 3 have no
        // score, fault is "2 4 ".
        for (int i = 0; i < outList.size(); i++) {
            ShareMedia shareMedia = new ShareMedia();
            TemplateOutList templateOutList = outList.get(i);
            if (!TextUtils.isEmpty(templateOutList.getAnswer())) {
                shareMedia.setSocre(Integer.parseInt(templateOutList.getAnswer()));
                size++;
                lists.add(templateOutList.getRecordLoaclPath());
                shareMedia.setChName(templateOutList.getCnName());
                shareMedia.setEnName(templateOutList.getEnName());
                shareMedia.setImgurl(templateOutList.getBgImg());
                shareMedia.setModuleType("6");
                shareMedia.setTitle(templateOutList.getTitle());
                list.add(shareMedia);
            } else {
                fault += (i + 1) + " ";
            }
        }
        // With nothing scored there is nothing to upload, so it stops here with a toast.
        if (size == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_error_share_no_record));
            ivTeacherWordShare.setEnabled(true);
            return;
        }
        // With only some pages scored, the learner confirms before the scored ones are uploaded.
        // Cancelling enables the button again.
        if (size < outList.size()) {
            CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, fault + getString(R.string.msg_error_title_share_no_record), (dialog1, confirm) -> {
                dialog1.dismiss();
                if (confirm) {
                    shareMediaInfo.setList(list);
                    UpInfo(shareMediaInfo, lists);
                } else {
                    ivTeacherWordShare.setEnabled(true);
                }
            });
            dialog.show();
        } else {
            shareMediaInfo.setList(list);
            UpInfo(shareMediaInfo, lists);
        }
    }

    /**
     * 上传分享的信息
     *
     * @param shareMediaInfo
     * @param lists
     */
    private void UpInfo(ShareMediaInfo shareMediaInfo, List<String> lists) {
        // On success the book's cover and name are attached, the share state goes to 1 and the
        // result is kept for the panel. On error only the button and loading are reset.
        showLoading(getString(R.string.msg_share_uploading));
        utils.ShowMediaService(lists, shareMediaInfo, new OnLineShareUtils.OnLineShareCallBack() {
            @Override
            public void onSuccess(ShareInfoBack backs) {
                ivTeacherWordShare.setEnabled(true);
                dismissLoading();
                if (book != null) {
                    backs.setMediaPath(book.getBookCoverUrl());
                    backs.setBookName(book.getBookName());
                }
                backs.setPicture(true);
                isChangeRecoce = 1;
                shareInfoBack = backs;
                ShowImformationUtils();
            }

            @Override
            public void onError(String msg) {
                ivTeacherWordShare.setEnabled(true);
                dismissLoading();
            }
        });
    }

    /**
     * 分享信息设置
     */
    private void ShowImformationUtils() {
        // Hides the save-all panel and shows the share overlay. The platform API object is created
        // on first use and kept for later shares.
        llCommonShowSaveAll.setVisibility(View.GONE);
        rlCommonShowWechartBg.setVisibility(View.VISIBLE);
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        }
    }

    @OnClick({R.id.ivTeacherWordBack, R.id.ivPlayContent, R.id.ivPlayRecord, R.id.rlContentAll, R.id.ivPrevious, R.id.ivRecord, R.id.ivNext, R.id.ivStopRecord, R.id.rlResult})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTeacherWordBack:
                finish();
                break;
            case R.id.ivPlayContent:
                //内容播放
                resetProgress();
                isClickVoice = true;
                playContent(audioUrl, false);
                // Any take in progress is cancelled, and its result is dropped.
                destroyRecord();
                break;
            case R.id.ivPlayRecord:
                //开始录音
                resetProgress();
                // The page audio is stopped before a take starts.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                playRecord();
                break;
            case R.id.rlContentAll://显示图片和内容切换
                if (isHide) {
                    rlContentWord.setVisibility(View.GONE);
                    ivContentImg.setVisibility(View.VISIBLE);
                    // The picture is loaded again on each switch, and Glide caches it on disk.
                    Glide.with(context).load(outList.get(position).getBgImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivContentImg);
                } else {
                    rlContentWord.setVisibility(View.VISIBLE);
                    ivContentImg.setVisibility(View.GONE);
                }
                isHide = !isHide;
                break;
            case R.id.ivPrevious:
                prevPage();
                break;
            case R.id.ivRecord:
                resetProgress();
                // The recording ring tracks this playback, and any take in progress is cancelled
                // first.
                isClickVoice = false;
                destroyRecord();
                //播放录音
                if (TextUtils.isEmpty(outList.get(position).getRecordLoaclPath())) {
                    ToastUtils.showShort(context, getString(R.string.msg_please_complete_record));
                    return;
                }
                // Replayed with a synchronous prepare because the take is a local file.
                playContent(outList.get(position).getRecordLoaclPath(), true);
                break;
            case R.id.ivNext:
                nextPage();
                break;
            case R.id.ivStopRecord:
                //停止录音
                stopRecordFocus();
                break;
            case R.id.rlResult:
                //隐藏分数
                rlResult.setVisibility(View.GONE);
                break;
        }
    }

    private void prevPage() {
        // resetProgress runs even when already on the first page; at index 0 nothing else changes.
        resetProgress();
        if (outList == null) return;
        if (position > 0) {
            position--;
            getData(position);
            destroyRecord();
        }
    }

    private void nextPage() {
        if (outList == null) return;
        resetProgress();
        // Moving to a new page cancels the current take after the new page is drawn. On the last
        // page a dialog offers to start over at page 0 or close the screen.
        if (position < outList.size() - 1) {
            position++;
            getData(position);
            destroyRecord();
        } else {
            //显示dialog
            CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, getString(R.string.chongxinxuexi), (dialog1, confirm) -> {
                dialog1.dismiss();
                if (confirm) {
                    //重来一次
                    position = 0;
                    getData(position);
                    destroyRecord();
                } else {
                    finish();
                }
            });
            dialog.setPositiveButton(getString(R.string.yes_please));
            dialog.setNegativeButton(getString(R.string.no_thanks));
            dialog.show();
        }
    }

    private void resetProgress() {
        // Acts only when a playback tick is pending. When playback finished on its own, the
        // handler has already zeroed the ring.
        if (mHandler.hasMessages(START_PLAY_AUDIO)) {
            playAudioPro = 0;
            mHandler.removeMessages(START_PLAY_AUDIO);
            rpProgressPlayRecord.setProgress(0);
            rpProgressPlayVoice.setProgress(0);
            LogUtil.e("resetProgress", "resetProgress == " + playAudioPro);
        }
    }

    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * activity. Both tick loops update views from here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD_TIME:
                    // The time limit is timeTotal + 4000 ms. With 2000 ms of audio the limit is
                    // 6000, so at progress 3000 the ring shows 50 with integer maths. At or past
                    // the limit the take is stopped as if the stop button were pressed.
                    conProgress.setProgress(progress * 100 / (timeTotal + 4000));
                    if (progress < (timeTotal + 4000)) {
                        mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 50);
                    } else {
                        mHandler.removeMessages(START_RECORD_TIME);
                        stopRecordFocus();
                        progress = 0;
                    }
                    // Added after the check, so the stop happens on the first tick that finds
                    // progress at or above the limit.
                    progress += 50;
                    break;
                case START_PLAY_AUDIO:
                    // The percent comes from the counted ms, not from the player: 1500 of 3000
                    // gives 50.
                    int valueR = (playAudioPro * 100) / timeTotal;
                    if (isClickVoice) rpProgressPlayVoice.setProgress(valueR);
                    else rpProgressPlayRecord.setProgress(valueR);
                    if (playAudioPro < timeTotal) {
                        mHandler.sendEmptyMessageDelayed(START_PLAY_AUDIO, 50);
                        playAudioPro += 50;
                        LogUtil.e("teacherword_TAG", "进度：" + valueR + "=== 总进度：" + timeTotal);
                    } else {
                        mHandler.removeMessages(START_PLAY_AUDIO);
                        isFocueRecord = true;
                        stopRecordFocus();
                        playAudioPro = 0;
                        if (isClickVoice) {
                            rpProgressPlayVoice.setProgress(0);
                        } else {
                            rpProgressPlayRecord.setProgress(0);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending ticks are dropped so no handler code touches views after destroy. The flag makes
        // a late final evaluation return early, and the player is released and cleared.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        isFocueRecord = true;
        if (oral != null && oral.isRecording()) {
            oral.stopRecordAndEvaluation();
        }
        // 未授权时 initView 不会执行，这两个对象为空
        if (common != null) {
            common.DestroyUtils();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns true to the inherited addLottieLoading hook.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }
}
