/*
 * Shows a book page by page and lets the learner play page hotspots and practise reading sentences
 * aloud. Each entry of dataInfoS is one side of a page image, and hotspots are built from voice
 * rectangles and placed over it. Tapping a hotspot plays its file in vvV; nHandler drives the
 * round progress and mHandler's PAGE_CHANGE and UPDATE_LYRC messages highlight the lyric text line
 * by line. The follow-reading panel builds reViewList for the current page and plays each sentence
 * through mediaPlayer. It records and scores the learner with either the TAI evaluator or
 * SkEgnManager, picked in onCreate, and shows stars. Scored recordings can be uploaded and shared,
 * with isChangeRecoce marking when an upload no longer matches the current scores or page.
 */
package com.belvitia.lelstudent.activity.book;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideosActivity;
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity;
import com.belvitia.lelstudent.destureview.GestureViewManager;
import com.belvitia.lelstudent.entity.ReadDetailData;
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.ShareMedia;
import com.belvitia.lelstudent.entity.ShareMediaInfo;
import com.belvitia.lelstudent.entity.book.DataInfo;
import com.belvitia.lelstudent.entity.book.DataInfoBitmap;
import com.belvitia.lelstudent.entity.book.ErrorLocalLog;
import com.belvitia.lelstudent.entity.book.ReViewInfo;
import com.belvitia.lelstudent.entity.book.RectEntity;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.online.ShareInfoBack;
import com.belvitia.lelstudent.entity.online.VideoInfo;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.CacheBean;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.UploadLearn;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.media.LrcHandle;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils;
import com.belvitia.lelstudent.utils.spark.WindowUtil;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.nineoldandroids.view.ViewHelper;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 阅读书籍详情
 */
public class ReadDeilVerticalActivity extends BaseActivity {

    /**
     * mHandler message that moves the lyric display to the next line; its value differs from the
     * other mHandler ids (0, 1 and 5).
     */
    private static final int PAGE_CHANGE=6;

    /**
     * START_PLAY_AUDIO ticks the playback rings for mediaPlayer; START_RECORD_TIME ticks the
     * recording timer. Both are handled by mHandler, while nHandler's ids below live on a separate
     * handler, so equal values do not collide.
     */
    private static final int START_PLAY_AUDIO = 1;
    private static final int START_RECORD_TIME = 0;
    private static final int UPDATE_LYRC=5;


    /**
     * aniView is the hotspot being built in initAni's loop; oldAniView is the last tapped hotspot,
     * which is set back to the ring drawable when another is tapped or when playback completes.
     */
    private RelativeLayout aniView,oldAniView;
    @BindView(R.id.rlParent)
    RelativeLayout rlParent;
    @BindView(R.id.photoView)
    ImageView photoView;
    @BindView(R.id.playOri)
    ImageView playOri;
    @BindView(com.melvivik.lelstudent.R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivFllow)
    ImageView ivFllow;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.ivPreviewPage)
    ImageView ivPreviewPage;
    @BindView(R.id.ivNextPage)
    ImageView ivNextPage;
    @BindView(R.id.rlPlay)
    RelativeLayout rlPlay;
    @BindView(R.id.exoProgress)
    RoundPro exoProgress;
    @BindView(com.melvivik.lelstudent.R.id.conProgress)
    XCRoundProgressBar conProgress;
    private IWXAPI api;
    @BindView(com.melvivik.lelstudent.R.id.ivExtOrTry)
    ImageView ivExtOrTry;
    @BindView(com.melvivik.lelstudent.R.id.ivCloseFllowRecord)
    ImageView ivCloseFllowRecord;
    @BindView(R.id.rpFRProgressPlayVoice)
    RoundPro rpFRProgressPlayVoice;
    @BindView(R.id.ivFllowRecordPrevious)
    ImageView ivFllowRecordPrevious;
    @BindView(R.id.tvFllowRecordNum)
    TextView tvFllowRecordNum;
    @BindView(R.id.ivFRNext)
    ImageView ivFRNext;
    @BindView(R.id.tvFllowRecordContent)
    TextView tvFllowRecordContent;
    @BindView(R.id.ivFRPlayContent)
    ImageView ivFRPlayContent;
    @BindView(R.id.ivFRPlayRecord)
    ImageView ivFRPlayRecord;
    @BindView(R.id.rpFRProgressPlayRecord)
    RoundPro rpFRProgressPlayRecord;
    @BindView(R.id.ivFRRecord)
    ImageView ivFRRecord;
    @BindView(com.melvivik.lelstudent.R.id.tvRecordingText)
    TextView tvRecordingText;
    @BindView(R.id.lrcView)
    LrcView lrcView;
    @BindView(com.lihang.R.id.line1)
    VoiceLineView line1;
    @BindView(com.melvivik.lelstudent.R.id.line2)
    VoiceLineView line2;
    @BindView(com.melvivik.lelstudent.R.id.rlRecording)
    RelativeLayout rlRecording;
    @BindView(com.melvivik.lelstudent.R.id.ivStopRecord)
    ImageView ivStopRecord;
    @BindView(com.melvivik.lelstudent.R.id.tvScore)
    TextView tvScore;
    @BindView(com.melvivik.lelstudent.R.id.rbStarResult)
    RatingBar rbStarResult;
    @BindView(com.melvivik.lelstudent.R.id.rlResult)
    RelativeLayout rlResult;
    /**
     * Plays hotspot audio and video from local files; its state listener in setClick starts lyrics
     * on PREPARED and resets the hotspot on completion.
     */
    @BindView(R.id.vvV)
    VideoView vvV;
    private ReadDetailData detailData;
    private int videoPosition;
    @BindView(com.melvivik.lelstudent.R.id.xcpRWcompProgress)
    XCRoundProgressBar xcpRWcompProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcpRWfluentProgress)
    XCRoundProgressBar xcpRWfluentProgress;
    @BindView(com.melvivik.lelstudent.R.id.xcpRWpreciseProgress)
    XCRoundProgressBar xcpRWpreciseProgress;
    @BindView(R.id.llReadWordRusltTipNotId)
    LinearLayout llReadWordRusltTipNotId;
    @BindView(R.id.llFllowRecordControlNotId)
    LinearLayout llFllowRecordControlNotId;
    @BindView(R.id.rlScoreNotId)
    RelativeLayout rlScoreNotId;
    @BindView(R.id.rlFllowRecordCoNotId)
    View rlFllowRecordCoNotId;
    @BindView(R.id.llRWfluentShare)
    LinearLayout llRWfluentShare;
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
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;

    /**
     * One entry per displayed page side; initData marks even indexes as left and odd indexes as
     * right, so entries 0 and 1 show the two sides of one image.
     */
    private List<DataInfoBitmap> dataInfoS;

    @BindView(R.id.svContent)
    RelativeLayout svContent;

    private Animator anim;

    /**
     * imgW/imgH are the decoded bitmap size, ivW/ivH the measured photoView size, imgWR/imgHR the
     * image size after fitting into the view, and indexW/indexH the centring margins.
     */
    private int imgW,imgH,ivW,ivH,imgWR,imgHR,indexW,indexH;

    private RelativeLayout imgEquRl;

    /**
     * Index-aligned with dataInfo.getVoices(): both check(i) and the hotspot tags rely on entry i
     * belonging to voice i, which is why empty rects still get an entry.
     */
    private List<RectEntity> rectEntities;

    private GestureViewManager bind;

    private RectEntity rectEntity;

    /**
     * zipPath is the folder of the unpacked book. photoPath is the background now shown, and
     * rectDoo also reads it to choose the scale factor. lyrPath is the lyric file of the tapped
     * hotspot.
     */
    private String zipPath,photoPath,lyrPath;

    private DataInfo dataInfo;

    @BindView(R.id.rlScale)
    RelativeLayout rlScale;
    private AudioPlayCommon common;

    private OnLineShareUtils utils;
    private ShareInfoBack shareInfoBack;
    Context context;
    @BindView(R.id.rlFllowRecord)
    RelativeLayout rlFllowRecord;

    /**
     * Sentences offered for follow reading on the current page, rebuilt by getReViewStr each time
     * ivFllow is tapped.
     */
    private List<ReViewInfo> reViewList;

    /**
     * Set on pause and resume so the next PAGE_CHANGE schedules only the unplayed share of the
     * current line; UPDATE_LYRC clears it on its next tick.
     */
    private boolean isFromPause=false;

    /**
     * Starts true in onCreate and flips on each tap of a type "7" hotspot, alternating between the
     * second background and the main one.
     */
    private boolean isClose;

    /**
     * position indexes dataInfoS (the shown page side); positionFllow indexes reViewList (the
     * sentence in the follow panel).
     */
    private int position,positionFllow = 0;
    private ReViewInfo out;
    private String audioUrl,audioPath,recoedLocalName,recoedLocalPath,lyrcText;

    /**
     * Each value is used as the display time of one lyric line in milliseconds, matched by index
     * with mWords.
     */
    private List<Integer> mTimeList;  //时间
    private List<String> mWords;  //歌词内容
    private Integer lyrcTime;

    /**
     * lyrcLine is the next line PAGE_CHANGE will show; currentIndex is the character UPDATE_LYRC
     * highlights next within the current line.
     */
    private int lyrcLine = 0;
    private int currentIndex = 0;

    /**
     * True once PAGE_CHANGE has advanced lyrcLine; resuming from pause steps lyrcLine back one so
     * the interrupted line is shown again.
     */
    private boolean hasAddLine =false;

    /**
     * Message ids for nHandler; they are instance fields, and their values may repeat mHandler's
     * ids because the two handlers are separate.
     */
    private int PROGRESS_CIRCLE=1;
    private int FLLOW_PROGRESS_CIRCLE=2;
    private int CON_PROGRESS_CIRCLE=4;
    /**
     * true routes recording and scoring through OralHelper and the TAI listener, false through
     * SkEgnManager and mOnRecorderListener.
     */
    private boolean isRecordTc=false;
    /**
     * Set by mOnRecorderListener's onStart and cleared by onRecordEnd; stopRecord checks it only
     * for the SkEgnManager path.
     */
    private boolean isRecording=false;
    private OralHelper oral;
    /**
     * Set when a hotspot is tapped; playOri and prePareDoo only start playback progress and lyrics
     * while it is true.
     */
    private boolean isCircle;
    /**
     * Value passed to play and later to completionDoo; hotspots always pass -1, which selects the
     * full reset in reSetProCom.
     */
    private int mIndex;
    /**
     * Set by destroyRecord when a recording is abandoned so late score callbacks from either
     * engine are ignored; playRecord clears it for each new recording.
     */
    private boolean isFocueRecord;
    /**
     * Text of the current sentence, used as the evaluation reference and shown in the recording
     * view.
     */
    private String wordEng;

    /**
     * Plays the reference sentence audio and the learner's saved recordings; created in initData
     * and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Bound to the main looper. Each branch re-posts itself with a 1 ms delay while vvV is
     * playing, and the loop ends at the first message after playback stops.
     */
    private Handler nHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                if (vvV.isPlaying()) {
                    int position1 = (int) vvV.getCurrentPosition();
                    int duration = (int) vvV.getDuration();
                    // Integer percentage plus one, e.g. 1500 ms into a 3000 ms clip gives
                    // 1500*100/3000+1 = 51.
                    progre = (int) ((position1 * 100 / duration) + 1);
                    exoProgress.setProgress(progre);
                    exoProgress.setVisibility(View.VISIBLE);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            }else if (msg.what == FLLOW_PROGRESS_CIRCLE) {
                // The follow and continuous loops compute progre the same way but update no view.
                if (vvV.isPlaying()) {
                    int position1 = (int) vvV.getCurrentPosition();
                    int duration = (int) vvV.getDuration();
                    progre = (int) ((position1 * 100 / duration) + 1);
                    nHandler.sendEmptyMessageDelayed(FLLOW_PROGRESS_CIRCLE, 1);
                }
            }else if (msg.what == CON_PROGRESS_CIRCLE){
                if (vvV.isPlaying()) {
                    int position1 = (int) vvV.getCurrentPosition();
                    int duration = (int) vvV.getDuration();
                    progre = (int) ((position1 * 100 / duration) + 1);
                    nHandler.sendEmptyMessageDelayed(CON_PROGRESS_CIRCLE, 1);
                }
            }
        }
    };

    private ScaleGestureDetector mScaleGestureDetector = null;

    /**
     * Duration in ms of the last clip mediaPlayer prepared. It sets the length of the playback
     * ring, the base of the recording limit (timeTotal+4000) and the duration given to the TAI
     * evaluator.
     */
    private int timeTotal;

    private UploadLearn uploadLearn;

    /**
     * progress counts recorded milliseconds and playAudioPro counts played milliseconds, both in
     * 50 ms steps driven by mHandler.
     */
    private int progress=0,progre,playAudioPro=0;

    /**
     * -1 until a hotspot on the current page is tapped; playOri ignores taps while it is -1, and
     * prePareDoo uses it to look up the tapped voice's type.
     */
    private int pageIndex=-1;

    private static final int FLING_MIN_VELOCITY = 200;

    private static final int FLING_MIN_DISTANCE = 120;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views, wires gestures, loads the book and then registers listeners; initData
        // must come before setClick because setClick registers listeners on the mediaPlayer that
        // initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_vertical);
        ButterKnife.bind(this);
        isClose=true;
        context=this;
//      让图片可以缩放拖拽，滑动切换页面
        bind = GestureViewManager.bind(this, svContent, rlScale);
        // A "LEFT" swipe goes to the previous page and any other direction string goes to the next
        // one.
        bind.setMoveLeftOrRight(direction -> {
                    if (direction.equals("LEFT")) {
                        previewPage();
                    }else{
                        nextPage();
                    }
                });
        bind.setFullGroup(true);
        initData();
        setClick();
        //根据屏幕宽高比设置height
        if(WindowUtil.getRealWindowWidth(context)/(float) WindowUtil.getRealWindowHeight(context) < 1.5f){
            // Screens with a width/height ratio under 1.5 get the shorter panel, e.g. 2048x1536
            // gives 1.33 and dp_350, while 2340x1080 gives 2.17 and dp_495.
            rlFllowRecordCoNotId.getLayoutParams().height= (int) getResources().getDimension(R.dimen.dp_350);
        }else{
            rlFllowRecordCoNotId.getLayoutParams().height= (int) getResources().getDimension(R.dimen.dp_495);
        }
        // The engine is chosen once per activity; only the SkEgnManager path needs the cloud
        // engine initialised here.
        if (MyApplication.instance.getRecordType().getDefault() == 0) {//腾讯录音评测
            isRecordTc = true;
        } else {
            isRecordTc = false;
            ExtKt.initSkEgnCloud(mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // vvV is released, which makes nHandler's self-posting loops stop at their next isPlaying
        // check; mHandler's pending timer and lyric messages are removed explicitly.
        vvV.release();
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if (common!=null){
            common.DestroyUtils();
        }
        if (mediaPlayer != null) {
            // stop is called only while playing, then the player is released and nulled so the
            // null checks elsewhere skip it.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setClick(){
        ivBack.setOnClickListener(view -> finish());
        ivNextPage.setOnClickListener(v -> {
            nextPage();
        });
        ivPreviewPage.setOnClickListener(v -> {
            previewPage();
        });

        playOri.setOnClickListener(v -> {
            // No hotspot has been tapped since the page was shown, so there is nothing to resume.
            if (pageIndex==-1){
                return;
            }
            // Resume path: restart video, the ring loop and the lyric scheduler. Stepping lyrcLine
            // back undoes the advance PAGE_CHANGE already made, and isFromPause makes the
            // restarted line use only its remaining time.
            if (isCircle){
                if (vvV.isPlaying()){
                    pausePlay();
                }else{
                    vvV.start();
                    playOri.setImageResource(R.mipmap.play_ori_on);
                    nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                    isFromPause=true;
                    if(hasAddLine){
                        lyrcLine--;
                        hasAddLine=false;
                    }
                    initPlayLyrc();
                }
            }
        });

        ivFllow.setOnClickListener(v -> {
            // Stops hotspot playback and resets its progress, then builds the sentence list for
            // the current page starting at its first entry.
            vvV.release();
            completionDoo(mIndex);
            positionFllow=0;
            getReViewStr(dataInfo);
        });

        ivCloseFllowRecord.setOnClickListener(v -> {
            // Closing the panel cancels the playback ring, abandons any recording in progress and
            // stops the reference audio.
            rlFllowRecord.setVisibility(View.GONE);
            resetProgress();
            destroyRecord();
            if (mediaPlayer!=null){
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
            }
        });

        ivFllowRecordPrevious.setOnClickListener(v -> {
            prevFllowPage();
        });

        ivFRNext.setOnClickListener(v -> {
            nextFllowPage();
        });
        ivFRPlayContent.setOnClickListener(v -> {
            // isClickVoice true sends START_PLAY_AUDIO progress to the reference ring; an
            // unfinished recording is then abandoned.
            resetProgress();
            isClickVoice=true;
            playContent(audioUrl,false);
            destroyRecord();
        });

        ivFRPlayRecord.setOnClickListener(v -> {
            // This button starts a new recording and evaluation through playRecord, after stopping
            // any reference audio that is playing.
            resetProgress();
            if (mediaPlayer!=null){
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
            }
            playRecord();
        });
        ivFRRecord.setOnClickListener(v -> {
            // This button plays back the learner's saved recording with synchronous preparation;
            // without one it only shows a toast. getData sets its icon according to whether a
            // recording exists.
            resetProgress();
            isClickVoice=false;
            destroyRecord();
            if(TextUtils.isEmpty(out.getLocalRecord())){
                ToastUtils.showShort(context,getString(R.string.msg_please_complete_record));
            }else {
                playContent(out.getLocalRecord(), true);
            }
        });
        ivStopRecord.setOnClickListener(v -> {
            // Ends recording before the timer limit; the loading shown by CompleteRecord stays
            // until a score callback or destroyRecord dismisses it.
            CompleteRecord();
        });
        rlResult.setOnClickListener(v -> rlResult.setVisibility(View.GONE));

        mediaPlayer.setOnPreparedListener(mp -> {
            // timeTotal must be set before START_PLAY_AUDIO starts, because each tick divides by
            // it to get the ring percentage.
            timeTotal=mp.getDuration();
            if (mediaPlayer!=null){
                mediaPlayer.start();
            }
            mHandler.sendEmptyMessage(START_PLAY_AUDIO);//开始更新进度
        }
        );
        mediaPlayer.setOnCompletionListener(mp -> {
        });
        vvV.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case VideoView.STATE_IDLE:
                        break;
                    case VideoView.STATE_PREPARING:
                        break;
                    // PREPARED loads the lyrics and starts the ring loop through prePareDoo.
                    // PAUSED goes through pausePlay. COMPLETED restores the tapped hotspot's ring,
                    // releases the player and resets the progress UI.
                    case VideoView.STATE_PREPARED:
                        prePareDoo(mIndex);
                        break;
                    case VideoView.STATE_PLAYING:
                        break;
                    case VideoView.STATE_PAUSED:
                        pausePlay();
                        break;
                    case VideoView.STATE_BUFFERING:
                        break;
                    case VideoView.STATE_BUFFERED:
                        break;
                    case VideoView.STATE_START_ABORT:
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        if (oldAniView!=null) {
                            oldAniView.setBackgroundResource(R.drawable.click_ring);
                        }
                        vvV.release();
                        completionDoo(mIndex);
                        break;
                    case VideoView.STATE_ERROR:
                        break;

                    default:
                        break;
                }
            }
        });
        llRWfluentShare.setOnClickListener(v -> {
            // The share button is disabled for the whole flow and re-enabled by each way out:
            // panel buttons, upload callbacks, dialog cancel and the no-recording toast. An
            // earlier upload is reused unless isChangeRecoce is 2, which means scores or the page
            // changed since then.
            if (detailData==null){
                ToastUtils.showShort(context,getString(R.string.msg_data_error));
                return;
            }
            llRWfluentShare.setEnabled(false);
            if (shareInfoBack!=null){
                if(isChangeRecoce==2){
                    ShareRecord();
                }else{
                    ShowImformationUtils();
                }
            }else{
                ShareRecord();
            }
        });
        llCommonShowshareFriend.setOnClickListener(v -> {
            // Hides the share panel, re-enables the share button and passes the uploaded share
            // result to OnLineShareUtils with a first argument of true; the next handler is the
            // same except for false.
            rlCommonShowWechartBg.setVisibility(View.GONE);
            llRWfluentShare.setEnabled(true);
            utils.ShareInfomation(true,shareInfoBack, CacheBean.shareName(MyApplication.instance.getPUserInfo()), api, getString(R.string.read_deil_vertical_share_title), 6, new OnLineShareUtils.OnLineShareCallBack() {
                @Override
                public void onSuccess(ShareInfoBack share) {
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(context,getString(R.string.msg_error_share));
                }
            });
        });
        llCommonShowshareAll.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
            llRWfluentShare.setEnabled(true);
            utils.ShareInfomation(false,shareInfoBack, CacheBean.shareName(MyApplication.instance.getPUserInfo()), api, getString(R.string.read_deil_vertical_share_title), 6, new OnLineShareUtils.OnLineShareCallBack() {
                @Override
                public void onSuccess(ShareInfoBack sharea) {
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(context,getString(R.string.msg_error_share));
                }
            });
        });
        llCommonShowshareFb.setOnClickListener(v -> {
            // Uses the ShareInfomation overload that takes no api and no callback.
            rlCommonShowWechartBg.setVisibility(View.GONE);
            llRWfluentShare.setEnabled(true);
            utils.ShareInfomation(shareInfoBack,CacheBean.shareName(MyApplication.instance.getPUserInfo()),getString(R.string.read_deil_vertical_share_title),6);
        });
        tvGameCommonShowWC.setOnClickListener(v-> {
            // Closes the share panel without sharing.
            llRWfluentShare.setEnabled(true);
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });
    }

    private void pausePlay(){
        // Only the lyric messages are removed here; the ring loop stops by itself because vvV no
        // longer reports playing, and isFromPause lets a resume schedule the remaining line time.
        vvV.pause();
        isFromPause=true;
        playOri.setImageResource(R.mipmap.play_ori_off);
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);

    }

    private void restoreView(){
        // Resets the zoom both on the view and in the gesture manager so their scales agree, then
        // stops playback and resets the progress UI chosen by mIndex.
        ViewHelper.setScaleX(rlScale, 1f);//两个方向都缩放
        ViewHelper.setScaleY(rlScale, 1f);
        bind.setScale(1.f);
        vvV.release();
        completionDoo(mIndex);
    }

    private void getReViewStr(DataInfo dataInfo1){
        // Keeps voices that have review text and whose hotspot lies on the same side as the
        // current page (check). It then attaches any recording already saved for each sentence and
        // opens the panel on positionFllow, or shows a toast when nothing qualifies.
        reViewList.clear();
        if (dataInfo1.getVoices()==null){
            ToastUtils.showShort(context,getString(R.string.msg_no_follow_read_page));
            return;
        }
        recoedLocalName=dataInfo1.getBgName();
        recoedLocalName=recoedLocalName.substring(0,recoedLocalName.lastIndexOf("@"));
        for (int i = 0; i < dataInfo1.getVoices().size(); i++) {
            if (TextUtils.isEmpty(dataInfo1.getVoices().get(i).getReview())){
                continue;
            }
            if (!check(i)) {
                continue;
            }
            ReViewInfo out = new ReViewInfo();
            out.setReViewStr(dataInfo1.getVoices().get(i).getReview());
            out.setVoiceName(zipPath+dataInfo1.getVoices().get(i).getVoiceName());
            out.setBgName(dataInfo1.getBgName());
            out.setPlayStatu(false);
            if (!TextUtils.isEmpty(dataInfo1.getVoices().get(i).getReview())) {
                reViewList.add(out);
            }
        }
        String recordLocalBigPath = recoedLocalPath + "/" + recoedLocalName;
        // Matching uses whole path strings, so the path built below must match exactly what
        // fileFind returns and what the recorders write.
        List<String> files = StringTUtils.fileFind(recordLocalBigPath,"record_files");
        for (int i=0;i<reViewList.size();i++){
            String localPath=recordLocalBigPath + "/record_files/" + reViewList.get(i).getReViewStr() +"_ise.mp3";
            if (files.contains(localPath)){
                reViewList.get(i).setLocalRecord(localPath);
            }
        }

        // The caller resets positionFllow to 0, so a rebuilt list opens on its first sentence.
        if (reViewList.size()>0) {
            getData(positionFllow);
        }else{
            ToastUtils.showShort(context,getString(R.string.msg_no_follow_read_page));
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    private boolean check(int i) {
        // Indexes beyond the hotspots built for the page count as off-side. Otherwise the result
        // is true exactly when the hotspot's side equals the page's side, the same rule initAni
        // uses for visibility.
        if (i >= rectEntities.size()) {
            return false;
        }
        boolean rectSelect = rectEntities.get(i).isBeLeft();
        boolean viewSelect = dataInfoS.get(position).isLeft();
        if (rectSelect&&viewSelect){
            return true;
        }
        if (!rectSelect&&!viewSelect){
            return true;
        }
        return false;
    }

    private void previewPage(){
        // Turning a page after an upload marks the share as stale (1 becomes 2) so the next share
        // uploads again.
        if (position>0){
            if(isChangeRecoce==1){
                isChangeRecoce=2;
            }
            position--;
            showAni(-1);
        }
    }

    private void nextPage(){
        if (position<dataInfoS.size()-1){
            if(isChangeRecoce==1){
                isChangeRecoce=2;
            }
            position++;
            showAni(1);
        }
    }

    private void showAni(int left){
        // From Lollipop on, the content shrinks away in a circular reveal before the new page
        // loads in onAnimationEnd. Older versions switch at once.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            int[] location = new int[2];
            // 获取view在窗口中的位置
            svContent.getLocationInWindow(location);
            // x and y are the centre in window coordinates; the start radius is twice their
            // hypotenuse, e.g. a 1080x1600 view at (0,100) gives x=540, y=900, about 1050, so the
            // circle starts near 2099 px and shrinks to 0.
            int x = location[0] + svContent.getWidth() / 2;
            int y = location[1] + svContent.getHeight()/ 2;
            double endRadius = Math.hypot(x,y);
            // Next page shrinks towards the left edge (x 0) and previous page towards x*2, which
            // is the right edge when svContent starts at window x 0.
            if (left>0){
                anim = ViewAnimationUtils.createCircularReveal(svContent,0,y,(float) endRadius*2,0f);
            }else{
                anim = ViewAnimationUtils.createCircularReveal(svContent,x*2,y,(float) endRadius*2,0f);
            }
            //设置一个时间插补器
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(600).start();
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    initView(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }else{
            initView(0);
        }
    }

    private void initData(){
        // Reads the page list, book folder, book details and zip folder name from the intent
        // extras. The players and helpers are created before the early return, so setClick's
        // listeners and onDestroy find them even when the data is missing.
        dataInfoS=new ArrayList<>();
        zipPath=getIntent().getStringExtra("path");
        isChangeRecoce=0;
        reViewList =new ArrayList<>();
        dataInfoS= (List<DataInfoBitmap>) getIntent().getSerializableExtra("dataInfoS");
        detailData = (ReadDetailData) getIntent().getSerializableExtra("ReadDetailVerDataChild");
        String zipFileNameData = getIntent().getStringExtra("zipFileNameData");
        // Recordings are stored per book under this folder, then per page background name and
        // record_files (see getReViewStr and playRecord).
        recoedLocalPath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit/"+zipFileNameData+"/recordPaths";
        mediaPlayer=new MediaPlayer();
        uploadLearn=new UploadLearn(null,context);
        common = new AudioPlayCommon(context);
        // With no pages or no book folder the activity stays blank: no page is loaded.
        if (dataInfoS==null||TextUtils.isEmpty(zipPath)||dataInfoS.size()<=0){
            return;
        }
        for (int i = 0; i < dataInfoS.size(); i++) {
            // Even indexes are left sides and odd indexes are right sides, e.g. 0 left, 1 right, 2
            // left.
            dataInfoS.get(i).setLeft(i%2==1?false:true);
        }
        initView(0);
    }

    private Bitmap getBitmap(String path,boolean left){
        // Decodes the full file with 2 bytes per pixel (ARGB_4444) and passes it with the side
        // flag to AppUtils.imageHalfCrop.
        BitmapFactory.Options instance =new BitmapFactory.Options();
        instance.inJustDecodeBounds=false;
        instance.inPreferredConfig= Bitmap.Config.ARGB_4444;
        Bitmap bitmap = AppUtils.imageHalfCrop(BitmapFactory.decodeFile(path, instance),left);
        return bitmap;
    }

    private void initView(int succPlay){
        // Clears the tapped hotspot, zoom and playback, then empties the old hotspot layer and
        // rect list before loading the page at position.
        pageIndex=-1;
        restoreView();
        if (imgEquRl!=null){
            imgEquRl.removeAllViews();
        }
        if (rectEntities!=null&&rectEntities.size()>0){
            rectEntities.clear();
        }
        dataInfo=dataInfoS.get(position).getDataInfo();
        photoPath=dataInfoS.get(position).getBitmapPath();
        Bitmap bitmap = getBitmap(dataInfoS.get(position).getBitmapPath(),dataInfoS.get(position).isLeft());
        // The decoded bitmap must not be null here, since its size is read straight away.
        imgW=bitmap.getWidth();
        imgH=bitmap.getHeight();
        photoView.setImageBitmap(bitmap);
        // photoView has no size until layout, so the hotspots are built only after the next layout
        // pass; the listener removes itself so it runs once per page load.
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivW=photoView.getWidth();
                ivH=photoView.getHeight();
                initAni();
                photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initAni(){
        rectEntities=new ArrayList<>();
        // Computes the fitted image size first, since rectDoo and the layer below both use imgWR
        // and imgHR.
        initContentImg();
        if (dataInfo.getVoices()!=null) {
            for (int i = 0; i < dataInfo.getVoices().size(); i++) {
                String rect = dataInfo.getVoices().get(i).getRect();
                // An empty rect gets an empty hotspot, so the indexes still match the voices.
                if (TextUtils.isEmpty(rect)) {
                    rectEntities.add(new RectEntity());
                    continue;
                }
                rectEntity = rectDoo(rect);
                rectEntities.add(rectEntity);
            }
        }
        imgEquRl = new RelativeLayout(this);
        // The hotspot layer has the fitted image's size and is centred horizontally, so hotspot
        // coordinates are relative to the displayed image.
        RelativeLayout.LayoutParams rllp=new RelativeLayout.LayoutParams(imgWR,imgHR);
        LogUtil.e("imgWR, imgHR",imgWR+"--"+imgHR);
        rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgEquRl.setLayoutParams(rllp);
        for (int i=0;i<rectEntities.size();i++){
            RectEntity rectEntity = rectEntities.get(i);
            aniView=new RelativeLayout(this);
            // RectEntity's right and bottom hold the width and height produced by rectDoo, not
            // edge coordinates.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(rectEntity.getRight(),rectEntity.getBottom());
            aniView.setLayoutParams(layoutParams);
            aniView.setX(rectEntity.getLeft()>0?rectEntity.getLeft():0);
            aniView.setX(rectEntity.getLeft());
            aniView.setY(rectEntity.getTop());
            aniView.setGravity(RelativeLayout.CENTER_IN_PARENT);
            // Tag holds page and voice index, e.g. "3&&2" for the third voice on page side 3; the
            // click handler parses it back.
            String str=""+position+"&&"+i;
            aniView.setTag(str);
            aniView.setOnClickListener(v -> {
                String str1 = (String) v.getTag();
                // The previously tapped hotspot goes back to the ring drawable and this one shows
                // the playing drawable.
                if (oldAniView!=null){
                    oldAniView.setBackgroundResource(R.drawable.click_ring);
                }
                v.setBackgroundResource(R.drawable.click_playing);
                oldAniView= (RelativeLayout) v;
                // Parsing "3&&2": indexEnd is 1, curPage is 3 and curRect is 2.
                int indexEnd=str1.indexOf("&&");
                int curPage=Integer.parseInt(str1.substring(0,indexEnd));
                int curRect=Integer.parseInt(str1.substring(indexEnd+2));
                pageIndex=curRect;
                audioPath=zipPath+"/"+dataInfoS.get(curPage).getDataInfo().getVoices().get(curRect).getVoiceName();
                lyrPath=zipPath+"/"+dataInfoS.get(curPage).getDataInfo().getVoices().get(curRect).getLyr();
                isCircle=true;
                dooAni(-1);
                // Type "6" stops local playback and opens the file in TeachVideosActivity. Type
                // "7" swaps the background and plays the audio. Any other type only plays the
                // audio. Each type reports learning with module type 4.
                switch (dataInfoS.get(curPage).getDataInfo().getVoices().get(curRect).getType()){
                    case "6":
                        UploadLearnRead(4);
                        vvV.release();
                        completionDoo(mIndex);
                        Intent intent=new Intent(context,TeachVideosActivity.class);
                        VideoInfo videoPlayInfo = new VideoInfo(audioPath);
                        intent.putExtra("VideoPlayInfo",videoPlayInfo);
                        startActivity(intent);
                        break;
                    case "7":
                        UploadLearnRead(4);
                        if (isClose){
                            // initView resets pageIndex to -1, so it is restored right after. Its
                            // layout listener rebuilds the hotspots, after which the second
                            // background is decoded on the same side.
                            initView(-1);
                            pageIndex=curRect;
                            photoPath=zipPath+"/"+dataInfo.getSecondBgName();

                            BitmapFactory.Options instance =new BitmapFactory.Options();
                            instance.inJustDecodeBounds=false;
                            instance.inPreferredConfig= Bitmap.Config.ARGB_4444;
                            Bitmap bitmap1 = getBitmap(photoPath,dataInfoS.get(position).isLeft());
                            if (bitmap1!=null){
                                photoView.setImageBitmap(bitmap1);
                            }else {
                                ToastUtils.showShort(this,getString(R.string.msg_error_get_local_img));
                            }
                        }else{
                            photoPath=zipPath+"/"+dataInfo.getBgName();
                            BitmapFactory.Options instance =new BitmapFactory.Options();
                            instance.inJustDecodeBounds=false;
                            instance.inPreferredConfig= Bitmap.Config.ARGB_4444;
                            Bitmap bitmap1 = getBitmap(photoPath,dataInfoS.get(position).isLeft());
                            if (bitmap1!=null){
                                photoView.setImageBitmap(bitmap1);
                            }else {
                                ToastUtils.showShort(this,getString(R.string.msg_error_get_local_img));
                            }
                        }
                        // Toggling makes the next tap of a type "7" hotspot take the other branch
                        // and restore the main background.
                        isClose=!isClose;
                        play(audioPath, -1);
                        break;
                    default:
                        play(audioPath, -1);
                        UploadLearnRead(4);
                        break;
                }
            });

            if (rectEntity.isBeLeft()==dataInfoS.get(position).isLeft()){
                aniView.setVisibility(View.VISIBLE);
            }else{
                aniView.setVisibility(View.GONE);
            }

            aniView.setBackgroundResource(R.drawable.click_ring);
            imgEquRl.addView(aniView);

        }
        rlScale.addView(imgEquRl);
    }

    private void dooAni(int end){
    }

    private void play(String name,int positon){
        // An empty name only adds a toast; the player is still released and restarted with the
        // built URL.
        mIndex = positon;
        if (TextUtils.isEmpty(name)){
            ToastUtils.showShort(context,getString(R.string.msg_error_no_resource_file));
        }
        vvV.release();
        // Names are local file paths, so they are turned into file URLs for VideoView.
        vvV.setUrl("file://" + name);
        vvV.start();
    }

    private void completionDoo(int position){
        // Values of 0 and up stop only the follow loop, -1 resets the hotspot progress, lyrics and
        // play icon, and other negatives such as -3 change nothing.
        if (position>-1){
            reSetFllPro();
        }else if (position==-1){
            reSetProCom();
        }
    }

    private void reSetProCom(){
        // Stops the ring loop and any scheduled lyric messages, then hides the ring and the lyric
        // view.
        nHandler.removeMessages(PROGRESS_CIRCLE);
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);
        playOri.setImageResource(R.mipmap.play_ori_off);
        exoProgress.setVisibility(View.INVISIBLE);
        lrcView.setVisibility(View.GONE);
    }

    private void reSetFllPro(){
        nHandler.removeMessages(FLLOW_PROGRESS_CIRCLE);
    }

    private void prePareDoo(int position){
        // Runs when vvV is prepared. After a hotspot tap it loads the lyric file and starts either
        // the text-only display or the timed line scheduler, then starts the ring loop.
        if(mTimeList!=null&&mTimeList.size()>0){
            mTimeList.clear();
        }
        if (isCircle){
            playOri.setImageResource(R.mipmap.play_ori_on);
            LrcHandle mLrcHandle = new LrcHandle();
            // Needs pageIndex to be a valid voice index. Voices of type "8" or a null lyric path
            // use the untimed reader, leaving mTimeList empty.
            if (lyrPath==null||dataInfo.getVoices().get(pageIndex).getType().equals("8")){
                mLrcHandle.readLRCNotime(lyrPath);
                mTimeList = new ArrayList<>();
                mWords =new ArrayList<>();
                mWords=mLrcHandle.getWords();
                lyrcLine=0;
                currentIndex=0;
                hasAddLine=false;
                reSetLyrc();
                initPlayLyrcOnly();
            }else{
                mLrcHandle.readLRC(lyrPath);
                mTimeList = new ArrayList<>();
                mWords =new ArrayList<>();
                mWords=mLrcHandle.getWords();
                mTimeList=mLrcHandle.getTime();
                lyrcLine=0;
                currentIndex=0;
                hasAddLine=false;
                reSetLyrc();
                initPlayLyrc();
            }
            nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
        }else{
            playOri.setImageResource(R.mipmap.play_ori_off);
            nHandler.removeMessages(PROGRESS_CIRCLE);
        }
        if(position==-3){
            // Only a caller passing -3 starts the continuous loop; hotspot playback passes -1.
            nHandler.sendEmptyMessage(CON_PROGRESS_CIRCLE);
        }
    }

    private void initPlayLyrcOnly(){
        // Both colours are red, so the first lyric line is shown whole without timed highlighting;
        // it requires mWords to hold at least one line.
        int curSize=14,defaultSize=14;
        boolean showAnim=true;                              //支持动画
        int defaultColor=Color.RED;                    //未画区域颜色
        int currentColor=Color.RED;
        lrcView.setDefaultSize(defaultSize,showAnim);
        lrcView.setCurrentSize(curSize,showAnim);
        lrcView.setDefaultColor(defaultColor);
        lrcView.setCurrentColor(currentColor);
        if (lyrPath!=null){
            lrcView.setText(mWords.get(0));
            lrcView.setVisibility(View.VISIBLE);
        }
    }

    private void initPlayLyrc(){
        // Black text with red highlight; PAGE_CHANGE then shows one line at a time using the times
        // in mTimeList.
        int curSize=14,defaultSize=14;
        boolean showAnim=true;                              //支持动画
        int defaultColor= Color.BLACK;                    //未画区域颜色
        int currentColor=Color.RED;
        lrcView.setDefaultSize(defaultSize,showAnim);
        lrcView.setCurrentSize(curSize,showAnim);
        lrcView.setDefaultColor(defaultColor);
        lrcView.setCurrentColor(currentColor);
        if (lyrPath!=null&&mTimeList!=null){
            mHandler.sendEmptyMessage(PAGE_CHANGE);
            lrcView.setVisibility(View.VISIBLE);
        }
    }

    private void reSetLyrc(){
        // Clears the text and pending lyric messages so a new clip's schedule does not mix with
        // the old one.
        lrcView.setText("");
        lrcView.setVisibility(View.INVISIBLE);
        if(mHandler!=null){
            mHandler.removeMessages(UPDATE_LYRC);
            mHandler.removeMessages(PAGE_CHANGE);
        }
    }

    private void  initContentImg(){
        // Fit-inside scale, the smaller of the two ratios: a 1080x1600 view and a 900x1200 image
        // give 1.2 and 1.333, so draw is 1.2, the image is 1080x1440 and the margins are 0 and 80.
        double drawX = (double) ivW / (double) imgW;
        double drawY = (double) ivH / (double) imgH;
        double draw = drawX > drawY ? drawY : drawX;
        imgWR= (int) (imgW*draw);
        imgHR= (int) (imgH*draw);
        indexW=(ivW-imgWR)/2;
        indexH=(ivH-imgHR)/2;
    }

    /**
     * Expects "{x,y,w,h}" with four numbers. It scales them by the fit ratio and by a factor taken
     * from photoPath: 4 for "2x" without "3x", otherwise 6. For example, "{100,50,40,20}" at draw
     * 1.2 with "3x" gives left 720, top 360, width 288 and height 144.
     */
    public RectEntity rectDoo(String rect) {
        RectEntity rectEntity;
        String replace = rect.replace("{", "").replace("}", "");
        String[] split = replace.split(",");
        double drawX = (double) ivW / (double) imgW;
        double drawY = (double) ivH / (double) imgH;
        double draw = drawX > drawY ? drawY : drawX;
        imgWR= (int) (imgW*draw);
        imgHR= (int) (imgH*draw);
        double sizeRtio=1;
        if (photoPath.contains("3x")){
            sizeRtio=6;
        }else if (photoPath.contains("2x")){
            sizeRtio=4;
        }else{
            sizeRtio=6;
        }
        int left = (int) (Double.parseDouble(split[0])*draw*sizeRtio);
        int width = (int) (Double.parseDouble(split[2])*draw*sizeRtio);
        int top = (int) (Double.parseDouble(split[1])*draw*sizeRtio);
        int height = (int) (Double.parseDouble(split[3])*draw*sizeRtio);
        rectEntity=new RectEntity();
        // A rect belongs to the left side when its centre lies inside the fitted width, e.g.
        // 720+144 = 864 < 1080. A rect reaching past that width is cut to end there.
        boolean beyond= (left+width/2 < imgWR);
        //是否在左边
        if (beyond){
            rectEntity.setBeLeft(true);
            if  ((left+width)>=imgWR){
                width=imgWR-left;
            }
        }else {
            rectEntity.setBeLeft(false);
            // Right-side rects are shifted left by one image width, e.g. x 200 gives left 1440,
            // centre 1584 ≥ 1080, and left becomes 360.
            left-=imgWR;
        }
        rectEntity.setLeft(left);
        rectEntity.setRight(width);
        rectEntity.setTop(top);
        rectEntity.setBottom(height);
        return rectEntity;
    }

    private void getData(int pos) {
        // pos must be within reviewList; the null check only covers a null entry.
        out = reViewList.get(pos);
        if (out==null){
            return;
        }
        audioUrl=out.getVoiceName();
        wordEng = out.getReViewStr();
        FragmentChoseUtils.setTextSizes(wordEng,tvFllowRecordContent,context);
        tvFllowRecordContent.setText(wordEng);
        // Counter is one-based, e.g. the third of five sentences shows "3/5".
        tvFllowRecordNum.setText((pos+1)+"/"+reViewList.size());
        // Each sentence shown plays its reference audio at once, with progress going to the
        // reference ring.
        isClickVoice=true;
        playContent(audioUrl,false);
        //设置录音状态
        if (TextUtils.isEmpty(out.getLocalRecord())){
            ivFRRecord.setImageResource(R.mipmap.teaword_record_stop);
        }else{
            ivFRRecord.setImageResource(R.mipmap.readword_record_play);
        }
        rlFllowRecord.setVisibility(View.VISIBLE);
    }

    private void playContent(String playUrl,boolean isLocal) {
        try {
            // The player is reset to idle before setDataSource, which MediaPlayer accepts only in
            // that state.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(playUrl);
            // Saved recordings are prepared synchronously and reference audio asynchronously. On
            // IOException the trace is printed and nothing plays.
            if (isLocal){
                mediaPlayer.prepare();
            }else {
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void prevFllowPage() {
        resetProgress();
        if (reViewList==null){
            return;
        }
        // Wraps around: from the first of five sentences it goes to the fifth; nextFllowPage wraps
        // from the fifth back to the first.
        if (positionFllow>0){
            positionFllow--;
        }else {
            positionFllow=reViewList.size()-1;
        }
        getData(positionFllow);
        //录音
        destroyRecord();
    }

    private void nextFllowPage() {
        if (reViewList==null){
            return;
        }
        resetProgress();
        if (positionFllow < reViewList.size() - 1) {
            positionFllow++;
        } else {
            positionFllow=0;
        }
        getData(positionFllow);
        destroyRecord();
    }

    private void playRecord() {
        // Starts a recording of the current sentence. Earlier results are hidden, the abandon flag
        // and the timer count are reset, and then recording starts on the chosen engine.
        if (rlResult.getVisibility() == View.VISIBLE) {
            rlResult.setVisibility(View.GONE);
        }
        if (oral == null) {
            oral = new OralHelper(context);
        }
        progress=0;
        isFocueRecord=false;
        if (isRecordTc){
            // timeTotal here is the duration of the last clip mediaPlayer prepared, normally this
            // sentence's reference audio, which getData plays automatically.
            TAIOralEvaluationParam oralEvalParam = oral.setParamsZL(wordEng, timeTotal, false);
            String recordLocalBigPath = recoedLocalPath + "/" + recoedLocalName + "/record_files/" + out.getReViewStr() +"_ise.mp3";
            // The previous recording at this path is deleted before new audio chunks are written.
            oral.deleteHistoryData(recordLocalBigPath);
            oral.startRecordAndEvaluation(oralEvalParam);
            showRecording(true);
            mHandler.sendEmptyMessage(START_RECORD_TIME);
            oral.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(final TAIOralEvaluationData taiOralEvaluationData, final TAIOralEvaluationRet taiOralEvaluationRet) {
                    String recordLocalBigPath = recoedLocalPath + "/" + recoedLocalName + "/record_files/";
                    // Audio data from the evaluator is written under the same file name that
                    // getReViewStr later looks for.
                    WordCardActivity.writeFileToSDCard(taiOralEvaluationData.audio, recordLocalBigPath, out.getReViewStr() +"_ise.mp3", true, false);
                }

                @Override
                public void onFinalEvaluationData(TAIOralEvaluationData in, TAIOralEvaluationRet out) {
                    // The listener parameter out (the score) shadows the field;
                    // ReadDeilVerticalActivity.this.out is the sentence being recorded.
                    runOnUiThread(() -> {
                        if (in.bEnd) {
                            // An abandoned recording still finishes evaluation; its result is
                            // dropped here.
                            if(isFocueRecord){
                                return;
                            }
                            //评测结束
                            dismissLoading();
                            if (out != null) {
                                ReadDeilVerticalActivity.this.out.setLocalRecord(recoedLocalPath + "/" + recoedLocalName + "/record_files/" + ReadDeilVerticalActivity.this.out.getReViewStr() +"_ise.mp3");
                                ivFRRecord.setImageResource(R.mipmap.readword_record_play);
                                setStarShow(out);
                                LogUtil.e("TeacherWordActivity", "语音评测分数" + out.suggestedScore);
                            }
                        }
                    });
                }

                @Override
                public void onEvaluationError(TAIOralEvaluationData taiOralEvaluationData, TAIError taiError) {
                    // A nonzero error code ends the recording view, plays the fail sound and logs
                    // the error with type 0.
                    if (taiError.code != 0) {
                        showRecording(false);
                        common.PlayMedia("gameflipfail.mp3",true);
                        errorLog(taiError.toString(),0);
                    }
                }

                @Override
                public void onVolumeChanged(int i) {
                    runOnUiThread(() -> {
                        // Volume is multiplied by 8 for both voice line views.
                        line1.setVolume(i * 8);
                        line2.setVolume(i * 8);
                    });
                }

                @Override
                public void onEndOfSpeech(boolean b) {

                }
            });
        }else {
            // The file path and name match the TAI branch, so either engine's recording is found
            // and played the same way.
            RecordSetting settings = new RecordSetting(ExtKt.setRecordType(wordEng), wordEng);
            settings.setNeedSoundIntensity(true);
            settings.setRecordFilePath(recoedLocalPath + "/" + recoedLocalName + "/record_files/");
            settings.setRecordName(out.getReViewStr() +"_ise.mp3");
            settings.setAudioType("mp3");
            SkEgnManager.getInstance(mContext).startRecord(settings, mOnRecorderListener);
        }

    }

    /**
     * Copies whichever book, module and unit ids are present into the log entry. Type 0 is used
     * for TAI errors and type 1 for SkEgnManager start failures. detailData must not be null.
     */
    private void errorLog(String e,int type){
        ErrorLocalLog log=new ErrorLocalLog();
        if (detailData.getBook()!= null) {
            log.setBookId(String.valueOf(detailData.getBook().getBookId()));
        }
        if (!TextUtils.isEmpty(detailData.getModuleId())) {
            log.setModuleId(detailData.getModuleId());
        }
        if (!TextUtils.isEmpty(detailData.getModuleCode())) {
            log.setModuleCode(detailData.getModuleCode());
        }
        if (!TextUtils.isEmpty(detailData.getUnitCode())) {
            log.setUnitCode(detailData.getUnitCode());
        }
        if (!TextUtils.isEmpty(detailData.getUnitId())) {
            log.setDataId(detailData.getUnitId());
        }
        log.setWord(wordEng);
        CommonMethodKt.addErrorLog(mContext,e,log.toString(),type);
    }

    private  void stopRecord(){
        // Each engine is stopped only if it is recording, so calling this when idle changes
        // nothing.
        if(isRecordTc){
            if (oral != null && oral.isRecording()) {
                oral.stopRecordAndEvaluation();
                showRecording(false);
                mHandler.removeMessages(START_RECORD_TIME);
            }
        }else{
            if(isRecording){
                SkEgnManager.getInstance(context).stopRecord();
                showRecording(false);
                mHandler.removeMessages(START_RECORD_TIME);
            }
        }
    }

    private void CompleteRecord() {
        // Called by the stop button and by the timer limit; the loading overlay stays until a
        // score arrives, and learning is reported with module type 2.
        showLoading(getString(R.string.read_deil_vertical_follow_reading));
        stopRecord();
        UploadLearnRead( 2);
    }

    private void resetProgress(){
        // Only acts while a playback tick is pending; it cancels it and zeroes both rings.
        if (mHandler.hasMessages(START_PLAY_AUDIO)) {
            playAudioPro=0;
            mHandler.removeMessages(START_PLAY_AUDIO);
            rpFRProgressPlayRecord.setProgress(0);
            rpFRProgressPlayVoice.setProgress(0);
        }
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that creates the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case START_RECORD_TIME:
                    // Recording may run 4 s longer than the reference audio, e.g. timeTotal 3000
                    // gives a 7000 ms limit, and 3500 ms shows 50%. Reaching the limit ends the
                    // recording through CompleteRecord.
                    conProgress.setProgress(progress*100/(timeTotal+4000));
                    if (progress<timeTotal+4000){
                        mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 50);
                    }else{
                        mHandler.removeMessages(START_RECORD_TIME);
                        CompleteRecord();
                        progress=0;
                    }
                    progress+=50;
                    break;
                case START_PLAY_AUDIO:
                    // Percentage of the reference length, e.g. 1000 of 4000 ms gives 25;
                    // isClickVoice chooses which ring shows it.
                    int proV=(playAudioPro*100/timeTotal);
                    if (isClickVoice){
                        rpFRProgressPlayVoice.setProgress(proV);
                    }else {
                        rpFRProgressPlayRecord.setProgress(proV);
                    }
                    if (playAudioPro<timeTotal){
                        mHandler.sendEmptyMessageDelayed(START_PLAY_AUDIO, 50);
                        playAudioPro+=50;
                        LogUtil.e("teacherword_TAG","进度："+proV+"=== 总进度："+timeTotal);
                    }else{
                        mHandler.removeMessages(START_PLAY_AUDIO);
                        playAudioPro=0;
                        if (isClickVoice){
                            rpFRProgressPlayVoice.setProgress(0);
                        }else {
                            rpFRProgressPlayRecord.setProgress(0);
                        }
                    }
                    break;
                case UPDATE_LYRC:
                    if (msg.what == UPDATE_LYRC){        // 开始更新歌词
                        lrcView.setText(""+lyrcText);
                        lrcView.setVisibility(View.VISIBLE);
                        lrcView.updateSpanPosition(startIndex,endIndex,currentIndex);
                        // Each character takes an equal share of the line time, e.g. 2000 ms over
                        // 11 characters is 181 ms per tick. The re-post happens first, and the end
                        // branch removes it again.
                        mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, lyrcTime/endIndex);
                        if (currentIndex<endIndex){
                            if(isFromPause){
                                isFromPause=false;
                            }
                            currentIndex++;
                        }else{ // 歌词唱完了
                            // Once every character is highlighted, the whole line stays
                            // highlighted and the text is cleared 500 ms later.
                            currentIndex=0;
                            lrcView.updateSpanPosition(startIndex,endIndex,endIndex);
                            mHandler.removeMessages(UPDATE_LYRC);
                            new Handler().postDelayed(()->lrcView.setText(""),500);
                        }
                    }
                    break;
                case PAGE_CHANGE:
                    if (lyrcLine<mTimeList.size()) {
                        lyrcText=mWords.get(lyrcLine).trim();
                        lyrcTime=mTimeList.get(lyrcLine);
                        LogUtil.e("PAGE_CHANGE",lyrcLine+"");
                        if (TextUtils.isEmpty(lyrcText)){
                            // An empty line uses its time as the character count, so each tick
                            // takes lyrcTime/endIndex = 1 ms.
                            endIndex=lyrcTime;
                        }else{
                            endIndex = lyrcText.length();
                        }
                        if (isFromPause){
                            // Resuming mid-line waits only for the unplayed share, e.g. 4 of 11
                            // characters done on a 2000 ms line gives (7/11)*2000 ≈ 1272 ms.
                            float i = endIndex - (float) currentIndex;
                            float v = i / endIndex;
                            mHandler.sendEmptyMessageDelayed(PAGE_CHANGE,(int)(v*lyrcTime.intValue()));
                        }else{
                            mHandler.sendEmptyMessageDelayed(PAGE_CHANGE,lyrcTime);
                            currentIndex=0;
                        }
                        lyrcLine++;
                        hasAddLine=true;
                        mHandler.sendEmptyMessage(UPDATE_LYRC);
                    }else{
                        mHandler.removeMessages(PAGE_CHANGE);
                        hasAddLine=false;
                        lrcView.setText("");
                    }
                    break;
            }

        }
    };
    /**
     * true while reference audio plays and false while the learner's recording plays; it picks
     * which ring START_PLAY_AUDIO updates.
     */
    private boolean isClickVoice;
    private void showRecording(boolean recording){
        if(recording){
            // 开始录音
            ivFRPlayRecord.setImageResource(R.mipmap.teaword_record_star_un);
            // The record-start button is disabled while recording and enabled again when the
            // recording view closes.
            ivFRPlayRecord.setEnabled(false);
            rlRecording.setVisibility(View.VISIBLE);
            FragmentChoseUtils.setTextSizes(wordEng, tvRecordingText, context);
            tvRecordingText.setText(wordEng);
            tvRecordingText.setVisibility(View.VISIBLE);
            tvFllowRecordContent.setVisibility(View.GONE);
        }else{
            // 录音结束
            ivFRPlayRecord.setImageResource(R.mipmap.readword_record_star);
            ivFRPlayRecord.setEnabled(true);
            rlRecording.setVisibility(View.INVISIBLE);
            tvRecordingText.setVisibility(View.INVISIBLE);
            tvFllowRecordContent.setVisibility(View.VISIBLE);
        }
    }

    private void destroyRecord(){
        // Abandons the current attempt: hides results and loading, and if the recording view is
        // visible it stops the engine and sets isFocueRecord so its score is ignored.
        if (rlResult.getVisibility() == View.VISIBLE) {
            rlResult.setVisibility(View.INVISIBLE);
        }
        dismissLoading();
        if (rlRecording.getVisibility() == View.VISIBLE) {
            stopRecord();
            isFocueRecord=true;
        }
    }
    /**
     * Callbacks from SkEgnManager. onStart shows the recording view and starts the timer, and
     * onScore turns the JSON result into the same score object the TAI path produces.
     */
    private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onPause() {
        }

        @Override
        public void onStart() {
            isRecording=true;
            showRecording(true);
            mHandler.sendEmptyMessage(START_RECORD_TIME);
        }

        @Override
        public void onRecording(int currentLength, int sound) {
            runOnUiThread(() -> {
                line1.setVolume(sound * 8);
                line2.setVolume(sound * 8);
            });
        }

        @Override
        public void onTick(long millisUntilFinished, double currentLength) {
        }

        @Override
        public void onStartRecordFail(String result) {
            ToastUtils.showShort(mContext,getString(R.string.msg_testing_again));
            errorLog(result,1);
            showRecording(false);
        }

        @Override
        public void onScore(String result) {
            if (isFocueRecord){
                return;
            }
            dismissLoading();
            showRecording(false);
            if (!TextUtils.isEmpty(result)) {
                // An empty result only hides the recording view, and a result that parses to null
                // stops here.
                RecordResult recordResult = new Gson().fromJson(result, RecordResult.class);
                if (recordResult == null) {
                    return;
                }
                TAIOralEvaluationRet out = new TAIOralEvaluationRet();
                if (recordResult.getResult() != null) {
                    // Rhythm is kept on its 0–100 scale while fluency and integrity are divided by
                    // 100 to the 0–1 scale, e.g. "85" becomes 0.85, which setStarShow multiplies
                    // back to 85. Empty fields become 0, and other fields must parse as numbers.
                    out.pronAccuracy = TextUtils.isEmpty(recordResult.getResult().getRhythm()) ? 0 :
                            Double.parseDouble(recordResult.getResult().getRhythm());//准确

                    out.pronFluency = (TextUtils.isEmpty(recordResult.getResult().getFluency()) ? 0 :
                            Double.parseDouble(recordResult.getResult().getFluency())) / 100;//流利

                    out.pronCompletion = (TextUtils.isEmpty(recordResult.getResult().getIntegrity()) ? 0 :
                            Double.parseDouble(recordResult.getResult().getIntegrity())) / 100;//完整

                    out.suggestedScore = TextUtils.isEmpty(recordResult.getResult().getOverall()) ? 0 :
                            Double.parseDouble(recordResult.getResult().getOverall());//推荐分数
                }
                String recordFile = ReadDeilVerticalActivity.this.out.getReViewStr() +"_ise.mp3";
                String recordPath = recoedLocalPath + "/" + recoedLocalName + "/record_files/" + recordFile;
                ReadDeilVerticalActivity.this.out.setLocalRecord(recordPath);
                ivFRRecord.setImageResource(R.mipmap.readword_record_play);
                setStarShow(out);
            }

        }

        @Override
        public void onRecordEnd() {
            isRecording=false;
        }
    };

    /**
     * startIndex is never reassigned, so highlighting always starts at character 0.
     */
    private int startIndex=0,endIndex=0;

    /**
     * 0 before any upload (set in initData), 1 after a successful upload, 2 once a new score or
     * page change follows it; 2 makes the share button upload again.
     */
    private int isChangeRecoce;

    private void setStarShow(TAIOralEvaluationRet out){
        // A new score after an upload marks the share as stale.
        if(isChangeRecoce==1){
            isChangeRecoce=2;
        }
        tvScore.setText(""+(int)out.suggestedScore+"");
        // Completion and fluency arrive on a 0–1 scale and are shown times 100. Accuracy is used
        // as is, and negative values are clamped to 0.
        int completeScore=(int)(out.pronCompletion*100)>0?(int) (out.pronCompletion * 100):0;
        xcpRWcompProgress.setProgress(completeScore);
        int fluencyScore=(int)(out.pronFluency*100)>0?(int) (out.pronFluency * 100):0;
        xcpRWfluentProgress.setProgress(fluencyScore);
        int accuracyScore=(int)(out.pronAccuracy)>0?(int) (out.pronAccuracy):0;
        xcpRWpreciseProgress.setProgress(accuracyScore);
        // Storing the score is what lets ShareRecord count this sentence as recorded.
        this.out.setScore((int)out.suggestedScore);
        // Stars: under 30 gives 0, under 60 gives 1, under 90 gives 2, otherwise 3; e.g. 75 gives
        // 2 stars, the good-job picture and the happy sound.
        if (out.suggestedScore<30){
            rbStarResult.setStar(0f);
            ivExtOrTry.setImageResource(R.mipmap.tryagainpic);
        }else if (out.suggestedScore<60){
            rbStarResult.setStar(1f);
            ivExtOrTry.setImageResource(R.mipmap.tryagainpic);
        }else if (out.suggestedScore<90){
            rbStarResult.setStar(2f);
            ivExtOrTry.setImageResource(R.mipmap.goodjob);
        }else{
            rbStarResult.setStar(3f);
            ivExtOrTry.setImageResource(R.mipmap.excellent);
        }
        rlResult.setVisibility(View.VISIBLE);
        if (out.suggestedScore<60){
            common.PlayMedia("gameflipfail.mp3",true);
        }else if(out.suggestedScore<90){
            common.PlayMedia("fanHappyGood.mp3",true);
        }else{
            common.PlayMedia("gameflipsuccess.mp3",true);
        }
    }

    // 上报学习记录
    private void UploadLearnRead(int moduleType) {
        // Does nothing without book details; otherwise detailData.getBook() must be non-null for
        // the id lookup.
        if (detailData == null) {
            return;
        }
        uploadLearn.UplaodInfo(detailData.getBook().getBookId(), detailData.getModuleCode(), "",
                "",moduleType,detailData.getTemplateCode(),0);
    }

    private void ShareRecord(){
        // Shares only the current page's sentences that have a score (not -1). Missing ones are
        // listed one-based, e.g. sentences 2 and 4 give "2 4 ".
        if (utils==null){
            utils=new OnLineShareUtils(context);
        }
        ShareMediaInfo shareMediaInfo = new ShareMediaInfo();
        if (detailData.getBook()!=null){
            shareMediaInfo.setBookId(detailData.getBook().getBookId());
        }
        shareMediaInfo.setModuleId(String.valueOf(detailData.getModuleId()));
        shareMediaInfo.setModuleType("31");
        shareMediaInfo.setModuleCode("T030");
        List<ShareMedia> shareWordList = new ArrayList<>();
        ShareMedia shareWordBean;
        List<String> mediaPath=new ArrayList<>();
        String coverPath="";
        int isRecordNum=0;
        for (int i=0;i<reViewList.size();i++){
            shareWordBean=new ShareMedia();
            ReViewInfo reViewInfo=reViewList.get(i);
            if(reViewInfo.getScore()!=-1){
                shareWordBean.setSocre(reViewInfo.getScore());
                isRecordNum++;
                mediaPath.add(reViewInfo.getLocalRecord());
                shareWordBean.setChName(reViewInfo.getReViewStr());
                shareWordBean.setEnName(reViewInfo.getReViewStr());
                shareWordBean.setModuleType("31");
                shareWordList.add(shareWordBean);
            }else{
                coverPath+=(i+1)+" ";
            }
        }
        // With no scored sentence it shows a toast and re-enables the share button.
        if (isRecordNum==0){
            ToastUtils.showShort(context,getString(R.string.msg_error_share_no_record));
            llRWfluentShare.setEnabled(true);
            return;
        }
        // With some sentences missing, a dialog lists them; confirming uploads the scored ones and
        // cancelling re-enables the share button.
        if(isRecordNum<reViewList.size()) {
            CommomDialogText dialog1 = new CommomDialogText(context, R.style.dialog, coverPath+getString(R.string.msg_error_title_share_no_record),
                    (dialog, confirm) -> {
                        dialog.dismiss();
                        if (confirm) {
                            shareMediaInfo.setList(shareWordList);
                            UpInfo(shareMediaInfo,mediaPath);
                        }else{
                            llRWfluentShare.setEnabled(true);
                        }
                    });
            dialog1.show();
            return;
        }
        shareMediaInfo.setList(shareWordList);
        UpInfo(shareMediaInfo,mediaPath);
    }

    private void ShowImformationUtils(){
        // Hides the save option, shows the share panel and creates the WeChat API object on first
        // use.
        llCommonShowSaveAll.setVisibility(View.GONE);
        rlCommonShowWechartBg.setVisibility(View.VISIBLE);
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        }
    }

    private void UpInfo(ShareMediaInfo shareWordBeans, List<String> mediaPath) {
        // Uploads the recordings with their metadata. Both callbacks re-enable the share button
        // and hide the loading overlay. On success the result gets the book cover and name,
        // isChangeRecoce becomes 1 and the share panel opens.
        showLoading(getString(R.string.msg_share_uploading));
        utils.ShowMediaService(mediaPath, shareWordBeans, new OnLineShareUtils.OnLineShareCallBack() {
            @Override
            public void onSuccess(ShareInfoBack share) {
                llRWfluentShare.setEnabled(true);
                dismissLoading();
                if (detailData.getBook() != null) {
                    share.setMediaPath(detailData.getBook().getBookCoverUrl());
                    share.setBookName(detailData.getBook().getBookName());
                }
                share.setPicture(true);
                isChangeRecoce=1;
                shareInfoBack = share;
                ShowImformationUtils();
            }

            @Override
            public void onError(String msg) {
                llRWfluentShare.setEnabled(true);
                dismissLoading();
            }
        });
    }
}
