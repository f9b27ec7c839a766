/*
 * Runs a picture-book read-aloud session: it loads the page configs of a downloaded book, keeps
 * only the voice pages, and shows them in a pager whose swiping stays locked until the current
 * page is passed. For each page it plays the original audio while mHandler highlights the lyric
 * text, then records the child with either the TAI oral evaluation SDK or the SkEgn engine, turns
 * the score into stars and progress rings, and marks the page passed at 60 or more. The pieces
 * share state through fields: picGlyInfo is the current page, id and pathVoice name the recording
 * file, isContentMark tells the MediaPlayer listeners what is playing, and isFocueRecord marks a
 * cancelled take whose score must be ignored. Once every page is passed, the recordings are
 * uploaded, saved to the backend, and the returned share id builds the WeChat share or a copied
 * link.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity;
import com.belvitia.lelstudent.adapter.PicGlyFollowAdapter;
import com.belvitia.lelstudent.entity.AutoInfo;
import com.belvitia.lelstudent.entity.BackImageUrl;
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.RequestCommData;
import com.belvitia.lelstudent.entity.VoiceUpload;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.entity.studycenter.ApiPicBookOut;
import com.belvitia.lelstudent.fragment.picfragment.PicBaseFragment;
import com.belvitia.lelstudent.request.VoiceRequst;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.DrawableGetUtil;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.UploadLearn;
import com.belvitia.lelstudent.utils.ViewChild;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.media.LrcHandle;
import com.belvitia.lelstudent.view.DepthPageTransformer;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.MyLimitViewPage;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

/**
 * 绘本课音视频
 */
public class PicGayFollowActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;//返回
    @BindView(R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;//分享「取消」
    @BindView(R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;  //分享「朋友圈」
    @BindView(R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;    //分享「微信好友」
    @BindView(R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;   //分享「复制链接」
    @BindView(R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;     //分享「底部」
    @BindView(R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;   //微信分享布局
    @BindView(R.id.ivShare)
    ImageView ivShare; //微信分享图标
    @BindView(R.id.tvScore)
    TextView tvScore;//得分
    @BindView(R.id.ivRes)
    ImageView ivRes;//得分大图
    @BindView(R.id.rlRes)
    RelativeLayout rlRes;    //评分结果展示图标
    @BindView(R.id.llControl)
    RelativeLayout llControl;

    @BindView(R.id.myLimitViewPage)
    MyLimitViewPage myLimitViewPage; //VP

    @BindView(R.id.preciseProgress)
    XCRoundProgressBar preciseProgress;//准确度进度条
    @BindView(R.id.fluentProgress)
    XCRoundProgressBar fluentProgress;//流畅度进度条
    @BindView(R.id.compProgress)
    XCRoundProgressBar compProgress;//完整度进度条

    @BindView(R.id.ivPonun)
    TextView ivPonun;//评估
    @BindView(R.id.ivPlay)
    TextView ivPlay;//播放
    @BindView(R.id.ivPlayRecord)
    TextView ivPlayRecord;//播放录音
    @BindView(R.id.rlScore)
    RelativeLayout rlScore;//显示得分

    @BindView(R.id.line1)
    VoiceLineView line1;//音波
    @BindView(R.id.rootView)
    RelativeLayout rootView;//最外层布局
    @BindView(R.id.ivShowAllPassBack)
    ImageView ivShowAllPassBack;  //全部通过页返回
    @BindView(R.id.line2)
    VoiceLineView line2;//音波

    @BindView(R.id.starTwo)
    ImageView starTwo;
    @BindView(R.id.starThree)
    ImageView starThree;
    @BindView(R.id.starOne)
    ImageView starOne;
    @BindView(R.id.rlResult)
    RelativeLayout rlResult;//语音动画
    @BindView(R.id.rlRecordIng)
    RelativeLayout rlRecordIng;
    @BindView(R.id.rlSRecord)
    RelativeLayout rlSRecord;//语音动画
    @BindView(R.id.tvTips)
    TextView tvTips;//语音提示
    @BindView(R.id.rlShowAllPass)
    RelativeLayout rlShowAllPass;//所有跟读的的背景
    @BindView(R.id.lrcView)
    LrcView lrcView;//歌词显示
    @BindView(R.id.tvLineRed)
    TextView tvLineRed;//音波红色线
    @BindView(R.id.tvLineOrange)
    TextView tvLineOrange;//音波橙色线
    @BindView(R.id.tvLineBlue)
    TextView tvLineBlue;//音波蓝色线
    @BindView(R.id.ivStopRecord)
    ImageView ivStopRecord;//停止录音
    @BindView(R.id.conProgress)
    XCRoundProgressBar conProgress;//录音时长进度条
    @BindView(R.id.ivExtOrTry)
    ImageView ivExtOrTry;//评测结果「优秀」「很好」「再试试」
    @BindView(R.id.aniMonster)
    LottieAnimationView aniMonster; //怪兽动画
    @BindView(R.id.tvFallowAtuoAgain)
    TextView tvFallowAtuoAgain;//再一次学习「跟读」
    @BindView(R.id.tvShowPic)
    TextView tvShowPic;//上传录音并分享

    /**
     * Upload payload built by showLastPage from every non-null page; showAutoResult later replaces
     * each entry's webPath with the uploaded URL.
     */
    private List<VoiceUpload> voiceInfo;

    public MediaPlayer playerCommon;
    private String upImgUrl;
    private Bitmap showBitmap;
    /**
     * Share id returned by the save call for online-template books; once it is non-empty,
     * showInformationToWechart builds the online share URL instead of the book one.
     */
    private String code = "";
    /**
     * Book id taken from ApiPicBookOut and sent by SaveAutoInfo as the picture-book id.
     */
    private int upId;
    private Context context;
    /**
     * Config file inside the book folder, chosen by getZipData from the launch source.
     */
    private String jsonFileName;
    private PicGlyInfo picGlyInfo;
    /**
     * Times of the non-empty lyric lines kept by initPlayLyrcFllow; filled in step with wordList.
     */
    private List<Integer> timeList;
    private IWXAPI api;
    private List<PicBaseFragment> fragmentList;
    private ApiPicBookOut apiPicBookOut;
    private QueryTemplateOut queryTemplateOut;
    private String picGlyInfoStr;//绘本配置json
    private ArrayList<PicGlyInfo> picGlyInfoArrayList;
    private ArrayList<PicGlyInfo> picGlyInfoList;
    /**
     * Root folder of the downloaded book; apiPicBookOut overrides the template's path when both
     * extras are present.
     */
    private String zipFilePath;//所有数据的路径
    /**
     * Inner book folder found by getZipData; it is copied into every page config and becomes
     * pathVoice.
     */
    private String filePath;
    private boolean isNext;
    /**
     * Built as the page's lyric file name without dots plus its page index, e.g. lyr "p1.lrc" on
     * page 2 gives "p1lrc2", so the take is stored as pathVoice + "msc/p1lrc2ise.mp3".
     */
    private String id;//录音名字
    private int totalTime;
    /**
     * Text handed to the evaluator for the current take; copied from wordEng in playRecord.
     */
    private String evaText;
    /**
     * Book folder that holds the msc/ recording directory; that directory is deleted when the
     * activity starts, so old takes never count.
     */
    private String pathVoice;
    /**
     * Sum of the lyric line durations in ms, computed by initPlayLyrc and passed to the TAI
     * parameters.
     */
    private int timeTotal;
    private String localPath;//录音文件本地路径
    private PicGlyFollowAdapter picGalleryAdapter;
    private AutoInfo autoInfo;
    private MediaPlayer mediaPlayer;
    private File recordFile;//录音文件
    private lelCommonRequest request;//网络请求相关
    private int isContentMark;//当前播放类型：1 原音，2 音效，3 录音
    private String lyrcText;
    private int lyrcLine = 0;
    /**
     * Lyric words joined with a leading space each; playRecord treats "" or " " as a page with
     * nothing to read and passes it straight away.
     */
    private String wordEng = "";
    private boolean isStopLine = false;
    /**
     * Per-line durations in ms and the matching line texts; PAGE_CHANGE indexes both with
     * lyrcLine, so the two lists must be the same length.
     */
    private List<Integer> mTimeList;
    private List<String> mWords;
    private List<String> wordList;
    /**
     * Character range for LrcView highlighting: startIndex stays 0, endIndex is the current line
     * length and currentIndex is the next character to light.
     */
    private int startIndex = 0;
    private int endIndex = 0;
    private int currentIndex = 0;
    private boolean isFromPause = false;
    /**
     * Duration in ms of the lyric line now on screen; divided by the line length it gives the
     * per-character highlight delay.
     */
    private Integer lyrcTime = 0;
    private String voiceLyr;
    private String voiceStr;
    private int stopIndex;
    private int positions = 0;
    private UploadLearn uploadLearn;
    private int total_score = 0;
    private boolean isAgain = false;
    private String type = "READ";
    private boolean isRecordTc = false;//是否使用腾讯口语评测
    private boolean isRecording = false;//录音判定
    private OralHelper oral;//腾讯口语评测

    /**
     * Drives every timed UI step of the session on the main thread: lyric line changes,
     * per-character highlighting, hiding the score and moving on, showing the share icon, and the
     * recording countdown. Delayed messages outlive the current page unless removed, so page
     * changes and onDestroy remove them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LYRC:
                    // Hides the share icon while lyrics run, so a SHOW_LAST that lands during
                    // playback is undone by the next tick.
                    ivShare.setVisibility(View.GONE);
                    if (msg.what == UPDATE_LYRC) {
                        lrcView.setText(lyrcText);
                        // 高亮显示所有歌词
                        lrcView.updateSpanPosition(startIndex, endIndex, currentIndex);
                        // 逐字高亮+划动歌词
                        if (currentIndex < endIndex) {
                            // 如果是从暂停过来的，动态刷新切回来的速度，时间
                            if (isFromPause) {
                                int time;
                                int endTime = endIndex;
                                // 做一个长度应该有的时间轴长度减去实际现在的长度/应该有的长度等于没字符应该有的时间差
                                float sTime = (float) (endTime - currentIndex) < 0 ? (0 - (float) (endTime - currentIndex)) : (float) (endTime - currentIndex);
                                time = (int) ((sTime / endIndex) * lyrcTime);
                                time /= (int) ((sTime / endTime) * endIndex);
                                mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, time);
                                isFromPause = false;
                            } else {
                                // Even spacing across the line, e.g. a 20-character line lasting
                                // 4000 ms lights one more character every 200 ms.
                                mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, lyrcTime / endIndex);
                            }
                            currentIndex++;
                        } else {
                            // Resets for the next line; removing pending ticks keeps a stray
                            // UPDATE_LYRC from running on a finished line.
                            currentIndex = 0;
                            mHandler.removeMessages(UPDATE_LYRC);
                        }
                    }
                    break;
                // Steps to the next lyric line: it loads the text, schedules itself after that
                // line's duration and starts the character ticks at once, so lines follow one
                // another on the LRC timing.
                case PAGE_CHANGE:
                    // When lyrcLine passes the last line the chain ends and no more PAGE_CHANGE is
                    // scheduled.
                    if (lyrcLine < mTimeList.size()) {
                        lyrcText = mWords.get(lyrcLine).trim();
                        LogUtil.e("PAGE_CHANGE", "" + lyrcLine);
                        if (TextUtils.isEmpty(lyrcText)) {
                            endIndex = lyrcTime;
                        } else {
                            endIndex = lyrcText.length();
                        }
                        if (isFromPause) {
                            isStopLine = true;
                            float wTime = endIndex - currentIndex;
                            if (wTime < 0) {
                                wTime = 0 - wTime;
                            }
                            // 做一个长度应该有的时间轴长度减去实际现在的长度/应该有的长度等于没字符应该有的时间差
                            int time = (int) (wTime / endIndex * lyrcTime);
                            mHandler.sendEmptyMessageDelayed(PAGE_CHANGE, time);
                        } else {
                            isStopLine = false;
                            // lyrcTime is read before UPDATE_LYRC runs, so the character ticks use
                            // this line's duration, not the previous one's.
                            lyrcTime = mTimeList.get(lyrcLine);
                            mHandler.sendEmptyMessageDelayed(PAGE_CHANGE, lyrcTime);
                            currentIndex = 0;
                        }
                        // Advanced before the character ticks start; the next PAGE_CHANGE reads
                        // the following line.
                        lyrcLine++;
                        mHandler.sendEmptyMessage(UPDATE_LYRC);
                    } else {
                        mHandler.removeMessages(PAGE_CHANGE);
                    }
                    break;
                // Sent by pass() after 2000 ms: it hides the star overlay and, when the page was
                // just passed, moves the pager to the next page.
                case DISMISS_STAR:
                    rlResult.setVisibility(View.INVISIBLE);
                    if (isAgain) {
                        funBtn(4);
                        playContent(picGlyInfo.getVoiceName());
                        isAgain = false;
                    }
                    if (isNext) {
                        // On the last page the index is one past the end and ViewPager keeps the
                        // last item, so the page stays where it is.
                        myLimitViewPage.setCurrentItem(picGlyInfo.getPage() + 1, true);
                    }
                    break;
                // Sent by pass() after 1000 ms; it only acts on the last page once passed,
                // offering the share icon with every button enabled.
                case SHOW_LAST:
                    if (picGlyInfo.getPage() == picGlyInfoList.size() - 1) {
                        if (picGlyInfo.isHasPass()) {
                            ivShare.setVisibility(View.VISIBLE);
                            funBtn(4);
                        }
                    }
                    break;
                // Countdown for a recording attempt. It ticks every 50 ms and stops the recording
                // once progress reaches totalTime. totalTime must be set before the first tick;
                // playRecord sets it before either engine starts, and resetViod sends the first
                // tick. A take that the engine ends first removes it (onRecordEnd,
                // onFinalEvaluationData).
                case START_RECORD_TIME:
                    // Progress is a percentage of the countdown, e.g. timeTotal 6000 gives
                    // totalTime 8000, so at progress 4000 the ring shows 50.
                    conProgress.setProgress((progress * 100) / totalTime);
                    if (progress < totalTime) {
                        mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 50);
                    } else {
                        mHandler.removeMessages(START_RECORD_TIME);
                        stopRecordFocus();
                        progress = 0;
                    }
                    progress += 50;
                    break;
            }
        }
    };

    /**
     * Rebuilds the upload list from every page's recording, so a repeated visit never duplicates
     * entries, then shows the all-passed screen. webPath starts as the local path and is replaced
     * once the upload answers.
     */
    private void showLastPage() {
        if (voiceInfo.size() != 0) {
            voiceInfo.clear();
        }
        for (PicGlyInfo info : picGlyInfoList) {
            if (info == null) {
                continue;
            }
            VoiceUpload voiceUpload = new VoiceUpload();
            voiceUpload.setVoicePath(info.getRecordUrl());
            voiceUpload.setWebPath(info.getRecordUrl());
            voiceUpload.setImgName(info.getBgImgName());
            voiceUpload.setContent(info.getContentLyr());
            voiceInfo.add(voiceUpload);
        }
        rlShowAllPass.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters here: mediaPlayer must exist before initData because initData already calls
     * playContent, and the listeners set in setListener decide what happens once that audio is
     * prepared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_follow_detail);
        this.context = this;
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID", false);
        mediaPlayer = new MediaPlayer();
        initData();
        initCornerBg();
        setListener();
        getMustPermission();
        //初始化默认
        funBtn(1);
        // Engine choice for the whole session: default 0 selects the TAI oral evaluation SDK,
        // anything else the SkEgn cloud engine, which is initialised here before any take.
        if (MyApplication.instance.getRecordType().getDefault() == 0) {
            isRecordTc = true;
        } else {
            isRecordTc = false;
            ExtKt.initSkEgnCloud(mContext);
        }
    }

    private void initCornerBg() {
        DrawableGetUtil.setBackground(getResources().getDimension(R.dimen.dp_1),
                getResources().getColor(R.color.colorblue1), tvLineBlue);
        DrawableGetUtil.setBackground(getResources().getDimension(R.dimen.dp_1),
                getResources().getColor(R.color.colororange1), tvLineOrange);
    }

    /**
     * Stops any take and its countdown first, then drops every pending message so no delayed step
     * touches the views after the activity is gone, and releases both players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyRecord();
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_LYRC);
            mHandler.removeMessages(PAGE_CHANGE);
            mHandler.removeMessages(DISMISS_STAR);
            mHandler.removeMessages(SHOW_LAST);
            mHandler.removeMessages(START_RECORD_TIME);
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playerCommon != null) {
            playerCommon.release();
            playerCommon = null;
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Tapping the score overlay just hides it; it does not change the pass state.
        rlRes.setOnClickListener(v -> rlRes.setVisibility(View.INVISIBLE));
        if (AppUtils.getSysTemLalanguage(mContext) == "zh") {
            ivShare.setImageResource(R.drawable.share_fllow_zh);
            ivRes.setImageResource(R.mipmap.pic_last_tips_3);
        } else if (AppUtils.getSysTemLalanguage(mContext) == "ct") {
            ivShare.setImageResource(R.drawable.share_fllow_hk);
            ivRes.setImageResource(R.mipmap.pic_last_tips_1);
        } else {
            ivShare.setImageResource(R.drawable.share_fllow_en);
            ivRes.setImageResource(R.mipmap.pic_last_tips_2);
        }
        //分享：全部完成后展示结果页
        ivShare.setOnClickListener(v -> {
            //判断是否做完所有的题
            boolean isDone = checkHasDo();
            // Share is only allowed once every page is passed; the icon is then hidden so the
            // all-passed screen takes over.
            if (isDone) {
                showLastPage();
                ivShare.setVisibility(View.GONE);
            } else {
                ToastUtils.show(context, getString(R.string.pic_gay_fllow_tip), 0);
            }
        });

        // A page change cancels everything tied to the old page: playback, lyric ticks, an
        // auto-advance flag and any take in progress.
        myLimitViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Cleared so a DISMISS_STAR still pending from the previous page does not advance
                // again.
                isNext = false;
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mHandler.removeMessages(UPDATE_LYRC);
                    mHandler.removeMessages(PAGE_CHANGE);
                }
                // The pager position doubles as the list index because initData set each page's
                // number to its list position.
                picGlyInfo = picGlyInfoList.get(position);
                //最后一页且已通过时显示分享
                if (picGlyInfo.getPage() == picGlyInfoList.size() - 1 && picGlyInfo.isHasPass()) {
                    ivShare.setVisibility(View.VISIBLE);
                    funBtn(4);
                } else {
                    ivShare.setVisibility(View.GONE);
                }
                // Recomputed before any recording so recordFileExist, playback and both engines
                // use this page's file.
                id = picGlyInfo.getLyr().replace(".", "") + picGlyInfo.getPage();
                // Cancels a running take and sets isFocueRecord, so a late score from the old page
                // is ignored.
                destroyRecord();
                // A passed page stays open for swiping with all buttons on; an unpassed one plays
                // its audio at once and locks swiping until it is passed.
                if (picGlyInfo.isHasPass()) {
                    myLimitViewPage.setScrollble(true);
                    funBtn(4);
                } else {
                    playContent(picGlyInfo.getVoiceName());
                    myLimitViewPage.setScrollble(false);
                    funBtn(1);
                }

                lrcView.setText("");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ivBack.setOnClickListener(v -> finish());

        ivShowAllPassBack.setOnClickListener(v -> finish());

        //分享取消
        tvGameCommonShowWC.setOnClickListener(v -> rlCommonShowWechartBg.setVisibility(View.GONE));
        //分享朋友圈
        llCommonShowshareAll.setOnClickListener(v -> showInformationToWechart(2));
        //分享微信好友
        llCommonShowshareFriend.setOnClickListener(v -> showInformationToWechart(1));
        //复制链接
        llCommonShowshareFb.setOnClickListener(v -> showInformationToWechart(3));
        //绑定事件
        tvShowPic.setOnClickListener(v -> {
            getShowImageIcon();
            showAutoResult();
        });
        //再来一次
        tvFallowAtuoAgain.setOnClickListener(v -> {
            // Replays the whole book from page 0: every pass flag is cleared, swiping is locked,
            // and the first page's audio starts again.
            rlShowAllPass.setVisibility(View.GONE);
            if (picGlyInfoList == null || picGlyInfoList.size() == 0) {
                return;
            }
            picGlyInfo = picGlyInfoList.get(0);
            myLimitViewPage.setCurrentItem(picGlyInfo.getPage(), false);
            myLimitViewPage.setScrollble(false);
            funBtn(1);
            for (PicGlyInfo info : picGlyInfoList) {
                info.setHasPass(false);
            }
            playContent(picGlyInfo.getVoiceName());
        });
        // playContent, playEffect and the playback button only prepare the player; playback starts
        // here. For the original audio (mark 1) the lyrics are parsed again and the line chain is
        // started with the sound.
        mediaPlayer.setOnPreparedListener(mp -> {
            mediaPlayer.start();
            if (isContentMark == 1) {
                lyrcLine = 0;
                currentIndex = 0;
                lrcView.setVisibility(View.VISIBLE);
                initPlayLyrc();
                mHandler.sendEmptyMessage(PAGE_CHANGE);
            }
        });
        //原音播放完后开始录音评测
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // Only the end of the original audio starts a take; the end of a sound effect (2)
                // or of a replayed recording (3) does nothing.
                if (isContentMark == 1) {
                    try {
                        playRecord();
                    } catch (Exception e) {

                    }
                }
            }
        });
        //播放录音
        ivPlayRecord.setOnClickListener(v -> {
            // Stops a running take first, so the mic and the player are not in use together.
            destroyRecord();
            String savePath = pathVoice + "msc/" + id + "ise.mp3";
            if (recordFileExist()) {
                // Cancels a pending DISMISS_STAR, so listening to the take also stops the
                // automatic move to the next page.
                mHandler.removeMessages(DISMISS_STAR);
                rlResult.setVisibility(View.INVISIBLE);
                funBtn(4);
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(savePath);
                    mediaPlayer.prepare();
                    // isContentMark is assigned after prepare() returns; the prepared and
                    // completion listeners read it to pick the branch.
                    isContentMark = 3;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showShort(context, getString(R.string.msg_please_complete_record));
            }
        });

        //语音评测
        ivPonun.setOnClickListener(v -> {
            // Manual start of a take; it runs the same path as the automatic start after the
            // original audio ends.
            try {
                playRecord();
            } catch (Exception e) {

            }

        });

        // Replays the original audio after cancelling any take, which in turn ends with a new take
        // when the audio completes.
        ivPlay.setOnClickListener(v -> {
            //播放
            destroyRecord();
            playContent(picGlyInfo.getVoiceName());
        });
        //停止录音
        ivStopRecord.setOnClickListener(v -> {
            // Ends the take early but keeps its result, unlike destroyRecord.
            stopRecordFocus();
        });


    }


    /**
     * True only when every page is passed; for an empty list it returns true.
     */
    private boolean checkHasDo() {
        for (PicGlyInfo picGlyInfo : picGlyInfoList) {
            if (!picGlyInfo.isHasPass()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Set when a take is cancelled (destroyRecord) and cleared when a new take starts in
     * playRecord; while set, scores are not shown and no loading dialog appears.
     */
    private boolean isFocueRecord = false;
    private boolean isPauseBack = false;
    private int timeOut = 5;
    /**
     * Elapsed ms of the current take for the START_RECORD_TIME countdown, in steps of 50.
     */
    private int progress = 0;
    private boolean isMonster = false;

    /**
     * Cancels a take and discards its result: the overlays go away, the countdown stops and the
     * engine is told to stop, with isFocueRecord set so the score callbacks only refresh the
     * buttons.
     */
    private void destroyRecord() {
        dismissLoading();
        rlResult.setVisibility(View.INVISIBLE);
        rlSRecord.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(START_RECORD_TIME);
        stopRecord();
        // Must follow stopRecord so that a score delivered after the stop is already treated as
        // cancelled.
        isFocueRecord = true;
    }

    /**
     * Ends a take while keeping its result: the loading dialog covers the wait for the engine's
     * score, unless the take was already cancelled.
     */
    private void stopRecordFocus() {
        if (!isFocueRecord) {
            showLoading("评测中");
        }
        rlSRecord.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(START_RECORD_TIME);
        stopRecord();
    }

    //加载分享缩略图
    private void getShowImageIcon() {
        // The query string asks the image server for a 150×150 filled crop of the cover, matching
        // the override below.
        String url = upImgUrl + "?x-oss-process=image/resize,m_fill,h_150,w_150";
        // Loads asynchronously; showBitmap stays null until it arrives, and the share falls back
        // to the app icon if sharing happens first.
        Glide.with(context).load(url).asBitmap().centerCrop().override(150, 150).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation av) {
                Bitmap bit = bitmap;
                showBitmap = bit;
            }
        });
    }

    /**
     * Uploads the local recordings, maps the returned web paths back onto voiceInfo by file name,
     * then saves the session; nothing happens if there are no entries.
     */
    private void showAutoResult() {
        if (voiceInfo == null || voiceInfo.size() == 0) {
            return;
        }
        List<String> pathList = new ArrayList<>();
        for (VoiceUpload uploadLearn : voiceInfo) {
            if (TextUtils.isEmpty(uploadLearn.getVoicePath())) {
                continue;
            }
            pathList.add(uploadLearn.getVoicePath());
        }
        // The loop variable below is named like the field; the list it walks is the voiceInfo
        // field.
        request.upLoadInfo(lelConsts.UPLOAD_VOICE_PATH, pathList, new lelCommonRequestCallback<List<BackImageUrl>>() {

            @Override
            public void onRequsetResultUI() {

            }

            @Override
            public void onSuccess(List<BackImageUrl> models) throws JSONException {

                if (models == null) {
                    return;
                }
                for (VoiceUpload voiceInfo : voiceInfo) {
                    if (voiceInfo == null) {
                        continue;
                    }
                    // Pages without a recording get an empty web path so no local path is sent to
                    // the backend.
                    if (TextUtils.isEmpty(voiceInfo.getVoicePath())) {
                        voiceInfo.setWebPath("");
                        continue;
                    }
                    // The match key is the file name after the last slash, e.g.
                    // ".../msc/p1lrc2ise.mp3" gives "p1lrc2ise.mp3"; entries with no match keep
                    // their local path.
                    String fileName = voiceInfo.getVoicePath().substring(voiceInfo.getVoicePath().lastIndexOf("/") + 1);
                    for (BackImageUrl backImageUrl : models) {
                        if (backImageUrl == null) {
                            continue;
                        }
                        if (backImageUrl.getFileName().equals(fileName)) {
                            voiceInfo.setWebPath(backImageUrl.getWebPath());
                            break;
                        }
                    }
                }
                //保存自动录音的信息
                SaveAutoInfo();
            }

            @Override
            public void onFailures(Exception ex) {
                StringTUtils.requestBackLogShow(context, "请求超时");
            }

            @Override
            public void onError(String msg) {
                StringTUtils.requestBackLogShow(context, "文件上传失败！");
            }
        });
    }

    /**
     * 调用微信接口分享信息
     */
    private void showInformationToWechart(int type1) {
        // type1 picks the target: 1 is a WeChat chat, 2 is Moments and 3 copies the link. autoInfo
        // is set by SaveAutoInfo, whose success is what opens this share panel.
        rlCommonShowWechartBg.setVisibility(View.GONE);
        WXWebpageObject wxWebpageObject = null;
        String webUrl = lelConsts.HTMLWEB_FOLLOWSHAR + "?pciBookId=" + autoInfo.getShareGuid() + "&studentGuid=" + autoInfo.getStudentGuid();
        StudentInfo userInfo = mApplication.getPUserInfo();
        // Online-template sessions share by the code returned from the save call, in place of the
        // book and student ids.
        if (queryTemplateOut != null && !TextUtils.isEmpty(code)) {
            webUrl = lelConsts.HTMLWEB_FOLLOWSHAR_ONLINE + "?code=" + code;
        }
        // The common parameters are always joined with "&", so both URL forms must already contain
        // a query string.
        webUrl = webUrl + "&" + lelConsts.HtmlComParam(context);
        String content = getString(R.string.pic_gay_fllow_share_title);
        if (userInfo != null) {
            content = userInfo.getNickName() + getString(R.string.pic_gay_fllow_share_title);
        }
        // Copying the link needs no WeChat install, so this branch comes before the install check.
        if (type1 == 3) { //复制链接
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData clipData = ClipData.newPlainText("text", webUrl);
            if (cm != null) {
                cm.setPrimaryClip(clipData);
            }
            ToastUtils.showShort(context, context.getString(R.string.copylinksuccess));
        } else {
            wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = webUrl;
            WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
            msg.title = content;
            msg.description = getString(R.string.pic_gay_fllow_share_desc);
            if (showBitmap != null) {
                msg.setThumbImage(showBitmap);
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.vicon);
                msg.setThumbImage(bmp);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // Checked after the message is built; without WeChat only a toast is shown and nothing
            // is sent.
            boolean isInstall = api.isWXAppInstalled();
            if (!isInstall) {
                ToastUtils.showShort(context, getString(R.string.msg_install_wechat));
                return;
            }
            if (type1 == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;  //微信聊天界面
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
            }
            api.sendReq(req);
        }
    }

    /**
     * Gives each share request a distinct transaction tag, e.g. "webpage" followed by the current
     * milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 请求后台数据，保存用户跟读录音信息
     */
    private void SaveAutoInfo() {
        // Saves the uploaded recordings as one shareable record; the endpoint and the id field
        // depend on the launch source, and when both extras are present the picture-book endpoint
        // wins because it is set last.
        dismissLoading();
        RequestCommData requestCommData = StringTUtils.requestCommData(context);
        VoiceRequst voiceRequst = new VoiceRequst();
        String url = "";
        if (queryTemplateOut != null) {
            voiceRequst.setModuleCode(queryTemplateOut.getModuleCode());
            url = lelConsts.UPLAODSAVEAUTO_ONLINE;
        }
        if (apiPicBookOut != null) {
            voiceRequst.setPicBookId(upId);
            url = lelConsts.UPLAODSAVEAUTO;
        }
        voiceRequst.setShareInfos(voiceInfo);
        requestCommData.setData(voiceRequst);
        String json = new Gson().toJson(requestCommData);
        request.upLoadData(json, url, "", new lelCommonRequestCallback<AutoInfo>() {
            @Override
            public void onRequsetResultUI() {
                dismissLoading();
            }

            @Override
            public void onSuccess(AutoInfo models) throws JSONException {
                // A non-null reply carries the share ids; only then is the share panel shown in
                // place of the save layout.
                if (models != null) {
                    autoInfo = models;
                    if (queryTemplateOut != null) {
                        code = autoInfo.getShareGuid();
                    }
                    rlCommonShowWechartBg.setVisibility(View.VISIBLE);
                    llCommonShowSaveAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailures(Exception ex) {
                ToastUtils.showShort(context, "请求超时");
            }

            @Override
            public void onError(String msg) {
                StringTUtils.requestBackLogShow(context, msg);
            }
        });
    }

    /**
     * 原文列的音频控制
     * 点击录音走这里
     */
    private void playRecord() {
        // Pages without lyric text cannot be scored, so they pass at once and no recording is
        // made.
        if (TextUtils.isEmpty(wordEng) || wordEng.equals(" ")) {
            funBtn(1);
            pass();
            return;
        }
        // Stops the original-audio lyrics and restarts them from the first non-empty line, so the
        // text scrolls again as a guide while the child reads.
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);
        lrcView.updateSpanPosition(startIndex, endIndex, endIndex);
        lyrcLine = 0;
        currentIndex = 0;

        lrcView.setVisibility(View.VISIBLE);
        initPlayLyrcFllow();
        mHandler.sendEmptyMessage(PAGE_CHANGE);
        //开始录音评测
        isFocueRecord = false;
        // Stops playback so the player does not run during the take.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        evaText = wordEng;
        // The countdown gets 2000 ms of slack over the lyric length, e.g. 6000 ms of lyrics allow
        // an 8000 ms take.
        totalTime = picGlyInfo.getTimeTotal() + 2000;

        if (isRecordTc) {
            // Created on the first TAI take and reused for later ones.
            if (oral == null) {
                oral = new OralHelper(mContext);
            }
            TAIOralEvaluationParam params = oral.setParamsZL(evaText, timeTotal, false);
            String savePath = pathVoice + "msc/" + id + "ise.mp3";
            oral.deleteHistoryData(savePath);
            // Starts the overlays and the countdown just before recording; on the SkEgn path the
            // same call runs from onStart instead.
            resetViod();
            oral.startRecordAndEvaluation(params);
            oral.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet) {
                    // Each audio chunk from the SDK is written to the same file that
                    // recordFileExist and the playback button read.
                    byte[] protoData = taiOralEvaluationData.audio;
                    WordCardActivity.writeFileToSDCard(protoData, pathVoice + "msc/", id + "ise.mp3", true, false);
                }

                @Override
                public void onEvaluationError(TAIOralEvaluationData taiOralEvaluationData, TAIError taiError) {
                    // Any non-zero code counts as a failed take; the buttons then allow playback
                    // only if an earlier passed take left a file.
                    if (taiError.code != 0) {
                        recordAgain();
                        playEffect("gameflipfail.mp3");
                        //试录
                        if (recordFileExist() && picGlyInfo.isHasPass()) {
                            funBtn(4);
                        } else {
                            funBtn(1);
                        }
                    }
                }

                @Override
                public void onFinalEvaluationData(TAIOralEvaluationData rawData, TAIOralEvaluationRet resultObj) {
                    //录音结束
                    runOnUiThread(() -> {
                        mHandler.removeMessages(DISMISS_STAR);
                        // Only the final packet ends the take; the countdown and loading dialog
                        // are cleared here so the timer cannot also stop it.
                        if (rawData.bEnd) {
                            localPath = pathVoice + "msc/" + id + "ise.mp3";
                            mHandler.removeMessages(START_RECORD_TIME);
                            progress = 0;
                            rlSRecord.setVisibility(View.INVISIBLE);
                            dismissLoading();
                            // The score is stored as the page's recording and reported as a
                            // learning record before the stars are shown.
                            if (resultObj != null) {
                                picGlyInfo.setRecordUrl(localPath);
                                Gson gson = new Gson();
                                total_score = (int) resultObj.suggestedScore;
                                evaluatorResult(resultObj);
                                uploadLearn.UplaodInfo(-1L, "", "", "", 2, "", (int) resultObj.suggestedScore);
                                LogUtil.e("GLYGLYGlyPragment", "语音评测分数" + total_score);
                            } else {
                                if (recordFileExist()) {
                                    //试录
                                    funBtn(4);
                                } else {
                                    funBtn(1);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onVolumeChanged(int i) {
                    runOnUiThread(() -> {
                        // Volume is scaled by 9 for the wave views; the SkEgn listener does the
                        // same.
                        line1.setVolume(i * 9);
                        line2.setVolume(i * 9);
                    });
                }

                @Override
                public void onEndOfSpeech(boolean status) {
                    //检测到静音
                }
            });
        } else {
            // Same folder and file name as the TAI path, so checks and playback do not depend on
            // the engine.
            RecordSetting recordSetting = new RecordSetting(ExtKt.setRecordType(wordEng), wordEng);
            recordSetting.setNeedSoundIntensity(true);
            recordSetting.setRecordFilePath(pathVoice + "msc/");
            recordSetting.setRecordName(id + "ise.mp3");
            recordSetting.setAudioType("mp3");
            SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);
        }

    }

    /**
     * Callbacks of the SkEgn engine: onStart begins the countdown, onScore maps the JSON score
     * onto a TAIOralEvaluationRet so setStarShow serves both engines, and onRecordEnd clears the
     * take's UI.
     */
    private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onStart() {
            resetViod();
            // stopRecord reads this flag to know whether the SkEgn engine still has to be stopped.
            isRecording = true;
        }

        @Override
        public void onRecording(int recordTime, int volume) {
            runOnUiThread(() -> {
                line1.setVolume(volume * 9);
                line2.setVolume(volume * 9);
            });
        }

        @Override
        public void onScore(String recordResult) {
            if (!TextUtils.isEmpty(recordResult)) {
                // A score arriving after destroyRecord belongs to a cancelled take and is dropped.
                if (isFocueRecord) {
                    return;
                }
                localPath = pathVoice + "msc/" + id + "ise.mp3";
                RecordResult resultObj = new Gson().fromJson(recordResult, RecordResult.class);
                TAIOralEvaluationRet resultRet = new TAIOralEvaluationRet();
                if (resultObj.getResult() != null) {
                    // Accuracy is taken from the rhythm field on the 0–100 scale, while fluency
                    // and integrity are divided by 100 to match the TAI 0–1 values, e.g. fluency
                    // "85" becomes 0.85 and shows as 85. Empty fields count as 0.
                    resultRet.pronAccuracy = TextUtils.isEmpty(resultObj.getResult().getRhythm()) ? 0 : Double.parseDouble(resultObj.getResult().getRhythm());
                    resultRet.pronFluency = (TextUtils.isEmpty(resultObj.getResult().getFluency()) ? 0 : Double.parseDouble(resultObj.getResult().getFluency())) / 100f;
                    resultRet.pronCompletion = (TextUtils.isEmpty(resultObj.getResult().getIntegrity()) ? 0 : Double.parseDouble(resultObj.getResult().getIntegrity())) / 100f;
                    resultRet.suggestedScore = TextUtils.isEmpty(resultObj.getResult().getOverall()) ? 0 : Double.parseDouble(resultObj.getResult().getOverall());
                }

                if (resultObj != null) {
                    picGlyInfo.setRecordUrl(localPath);
                    total_score = (int) resultRet.suggestedScore;
                    evaluatorResult(resultRet);
                    uploadLearn.UplaodInfo(-1L, "", "", "", 2, "", (int) resultRet.suggestedScore);
                } else {
                    if (recordFileExist()) {
                        //试录
                        funBtn(4);
                    } else {
                        funBtn(1);
                    }
                }
            } else {
                if (recordFileExist()) {
                    //试录
                    funBtn(4);
                } else {
                    funBtn(1);
                }
            }
        }

        // Clears the take's countdown, overlay and loading dialog when the engine stops, whatever
        // the cause.
        @Override
        public void onRecordEnd() {
            mHandler.removeMessages(DISMISS_STAR);
            mHandler.removeMessages(START_RECORD_TIME);
            progress = 0;
            rlSRecord.setVisibility(View.INVISIBLE);
            dismissLoading();
            isRecording = false;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onTick(long totalTime, double totalSeconds) {

        }

        @Override
        public void onStartRecordFail(String msg) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again));
        }
    };


    /**
     * Clears the loading dialog and tells the user to record again.
     */
    private void recordAgain() {
        dismissLoading();
        ToastUtils.showShort(context, getString(R.string.read_deil_vertical_test_renew));
    }

    /**
     * Prepares the UI for a take: the evaluate button is greyed and disabled, the recording
     * overlays appear, the old score is hidden, the countdown starts and the previous result path
     * is cleared.
     */
    private void resetViod() {
        ivPonun.setBackgroundResource(R.drawable.rectangle_sost_c2c2c2_fff_trbr_8);
        ViewChild.setClicked(ivPonun, false);
        rlResult.setVisibility(View.VISIBLE);
        rlSRecord.setVisibility(View.VISIBLE);
        rlRes.setVisibility(View.INVISIBLE);
        mHandler.sendEmptyMessage(START_RECORD_TIME);
        localPath = null;
    }

    /**
     * A cancelled take only refreshes the buttons from whether a file exists; a live take shows
     * its score.
     */
    private void evaluatorResult(TAIOralEvaluationRet result) {
        if (isFocueRecord) {
            if (recordFileExist()) {
                //试录
                funBtn(4);
            } else {
                funBtn(1);
            }
        } else {
            setStarShow(result);
        }
    }

    /**
     * 判断录音结果文件是否存在
     *
     * @return true:文件存在, false:文件不存在
     */
    private boolean recordFileExist() {
        // Builds the same path used by every writer and reader of the take, and keeps the File in
        // recordFile.
        String savePath = pathVoice + "msc/" + id + "ise.mp3";
        recordFile = new File(savePath);
        return recordFile.exists();
    }

    /**
     * 设置评测结果
     *
     * @param result TAIOralEvaluationRet 后台返回的评测结果
     */
    private void setStarShow(TAIOralEvaluationRet result) {
        // Shows the result and decides the outcome: scores below 0 count as 0, the rings show
        // accuracy, fluency and completion, and at 60 or more the page is passed.
        rlRes.setVisibility(View.VISIBLE);
        if (total_score < 0) {
            total_score = 0;
        }
        tvScore.setText(total_score + "");
        LogUtil.e("分数", result.pronAccuracy + "--" + result.pronFluency + "---" + result.pronCompletion);
        // Accuracy comes on the 0–100 scale, while completion below is a 0–1 value and is
        // multiplied by 100.
        preciseProgress.setProgress((int) result.pronAccuracy > 0 ? (int) result.pronAccuracy : 0);
        // 流畅度低于0.8时显示随机值
        int floaut = result.pronFluency < 0.8f ? new Random().nextInt(60) + 30 : (int) (result.pronFluency * 100);
        // The random value lies between 30 and 89, since nextInt(60) gives 0 to 59.
        fluentProgress.setProgress(floaut);
        compProgress.setProgress((int) (result.pronCompletion * 100) > 0 ? (int) (result.pronCompletion * 100) : 0);
        isNext = false;
        funBtn(3);
        // Star tiers: below 30 none, 30–59 one, 60–89 two, 90 and up three; e.g. 75 gives two
        // stars and the "good job" image.
        if (total_score < 30) {
            starOne.setImageResource(R.mipmap.pic_star_off);
            starTwo.setImageResource(R.mipmap.pic_star_off);
            starThree.setImageResource(R.mipmap.pic_star_off);
            ivExtOrTry.setImageResource(R.mipmap.tryagainpic);
        } else if (total_score < 60) {
            starOne.setImageResource(R.mipmap.pic_star_on);
            starTwo.setImageResource(R.mipmap.pic_star_off);
            starThree.setImageResource(R.mipmap.pic_star_off);
            ivExtOrTry.setImageResource(R.mipmap.tryagainpic);
        } else if (total_score < 90) {
            starOne.setImageResource(R.mipmap.pic_star_on);
            starTwo.setImageResource(R.mipmap.pic_star_on);
            starThree.setImageResource(R.mipmap.pic_star_off);
            ivExtOrTry.setImageResource(R.mipmap.goodjob);
        } else {
            starOne.setImageResource(R.mipmap.pic_star_on);
            starTwo.setImageResource(R.mipmap.pic_star_on);
            starThree.setImageResource(R.mipmap.pic_star_on);
            ivExtOrTry.setImageResource(R.mipmap.excellent);
        }
        // The sound follows the pass line: below 60 the fail sound, 60–89 the good sound, 90 and
        // up the success sound.
        String effect = total_score < 60 ? "gameflipfail.mp3" : total_score < 90 ? "fanHappyGood.mp3" : "gameflipsuccess.mp3";
        playEffect(effect);
        // A failed score keeps the page's earlier pass state, so a page passed before stays open
        // for swiping, and every button is enabled for another try.
        if (total_score < 60) {
            myLimitViewPage.setScrollble(picGlyInfoList.get(picGlyInfo.getPage()).isHasPass());
            funBtn(4);
        } else {
            pass();
        }
    }

    /**
     * Marks the current page passed and unlocks swiping; the delayed messages then show the share
     * icon on the last page and move on to the next page.
     */
    private void pass() {
        isAgain = false;
        picGlyInfoList.get(picGlyInfo.getPage()).setHasPass(true);
        myLimitViewPage.setScrollble(true);
        isNext = true;
        mHandler.sendEmptyMessageDelayed(SHOW_LAST, 1000);
        mHandler.sendEmptyMessageDelayed(DISMISS_STAR, 2000);
    }

    /**
     * 播放星星音效
     */
    private void playEffect(String name) {
        // Resetting the player stops whatever was playing; mark 2 keeps the prepared and
        // completion listeners from starting lyrics or a take.
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.reset();
            AssetFileDescriptor afd = context.getAssets().openFd(name);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            isContentMark = 2;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录音调用
     */
    private void stopRecord() {
        // Lyrics stop first; the engine is only told to stop when it is still recording, so
        // calling this twice is harmless.
        stopPlayLYRC();
        if (isRecordTc) {
            if (oral != null && oral.isRecording()) {
                progress = 0;
                oral.stopRecordAndEvaluation();
            }
        } else {
            if (isRecording) {
                progress = 0;
                SkEgnManager.getInstance(context).stopRecord();
            }
        }
    }

    /**
     * Stops the lyric chain, paints the whole line up to endIndex and hides the lyric view.
     */
    private void stopPlayLYRC() {
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);
        lrcView.updateSpanPosition(startIndex, endIndex, endIndex);
        lyrcLine = 0;
        currentIndex = 0;
        lrcView.setVisibility(View.INVISIBLE);
    }

    /**
     * Parses the page's LRC file, keeping empty lines, so the lyric timing matches the original
     * audio; it also stores the page's total duration and text for the countdown and the upload.
     */
    private void initPlayLyrc() {
        wordEng = "";
        LrcHandle mLyricHandler = new LrcHandle();
        String lyrcPath = null;
        if (picGlyInfo != null) {
            lyrcPath = picGlyInfo.getFilePath() + "/" + picGlyInfo.getLyr();
        }
        lrcView.setDefaultSize(16, true);
        lrcView.setCurrentSize(16, true);
        lrcView.setDefaultColor(Color.BLACK);
        lrcView.setCurrentColor(Color.RED);
        if (lyrcPath != null) {
            mLyricHandler.readLRC(lyrcPath);
            mTimeList = new ArrayList<>();
            mWords = new ArrayList<>();
            mWords = mLyricHandler.getWords();
            mTimeList = mLyricHandler.getTime();
            // timeTotal is the sum of the line durations, e.g. lines of 2000, 1500 and 2500 ms
            // give 6000.
            timeTotal = 0;
            for (int i = 0; i < mLyricHandler.getTime().size(); i++) {
                timeTotal += mLyricHandler.getTime().get(i);
            }
            picGlyInfoList.get(picGlyInfo.getPage()).setTimeTotal(timeTotal);
            // Each word gets a leading space, e.g. ["Hello", "world"] gives " Hello world".
            for (int i = 0; i < mWords.size(); i++) {
                wordEng += " " + mWords.get(i).trim();
            }
            picGlyInfoList.get(picGlyInfo.getPage()).setContentLyr(wordEng);
        }

    }

    /**
     * Parses the same LRC file for the take but drops empty lines, keeping the times aligned, so
     * the guide lyric skips pauses; timeTotal is left as initPlayLyrc set it.
     */
    private void initPlayLyrcFllow() {
        wordEng = "";
        LrcHandle mLyricHandler = new LrcHandle();
        String lyrcPath = null;
        if (picGlyInfo != null) {
            lyrcPath = picGlyInfo.getFilePath() + "/" + picGlyInfo.getLyr();
        }
        lrcView.setDefaultSize(16, true);
        lrcView.setCurrentSize(16, true);
        lrcView.setDefaultColor(Color.BLACK);
        lrcView.setCurrentColor(Color.RED);
        if (lyrcPath != null) {
            mLyricHandler.readLRC(lyrcPath);
            mTimeList = new ArrayList<>();
            timeList = new ArrayList<>();
            mWords = new ArrayList<>();
            wordList = new ArrayList<>();
            mWords = mLyricHandler.getWords();
            mTimeList = mLyricHandler.getTime();
            // e.g. words ["Hi", "", "there"] with times [1000, 500, 2000] become ["Hi", "there"]
            // and [1000, 2000].
            for (int i = 0; i < mWords.size(); i++) {
                if (!TextUtils.isEmpty(mWords.get(i).trim())) {
                    wordList.add(mWords.get(i).trim());
                    timeList.add(mTimeList.get(i));
                }
            }
            mWords.clear();
            mTimeList.clear();
            mWords.addAll(wordList);
            mTimeList.addAll(timeList);
            for (int i = 0; i < mWords.size(); i++) {
                wordEng += " " + mWords.get(i).trim();
            }
            picGlyInfoList.get(picGlyInfo.getPage()).setContentLyr(wordEng);
        }
    }

    /**
     * The dialog cannot be dismissed: cancel closes the activity, OK opens the app settings so the
     * microphone can be allowed.
     */
    private void showTipsDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(R.string.main_dialog_msg))
                .setNegativeButton(getString(R.string.cancel), (dialog1, which) -> finish())
                .setPositiveButton(getString(R.string.ok), (dialog12, which) -> {
                    dialog12.cancel();
                    startAppSettings();
                })
                .show();
    }

    /**
     * 打开应用设置页
     */
    private void startAppSettings() {
        // Returns through onActivityResult with SETTING_CODE, which asks for the permission again.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    /**
     * Only RECORD_AUDIO is requested; a denial or a rationale request opens the settings dialog,
     * so the session cannot go on without the microphone.
     */
    private void getMustPermission() {
        PermissionUtil.getInstance()
                .request(this, new String[]{"android.permission.RECORD_AUDIO"}, new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted(String... grantedPermission) {
                        StringBuilder sb = new StringBuilder();
                        for (String p : grantedPermission) {
                            // Logs only the short name, e.g. "android.permission.RECORD_AUDIO" is
                            // logged as "RECORD_AUDIO".
                            sb.append(p.substring(p.lastIndexOf(".") + 1)).append(" ");
                        }
                        LogUtil.e("MustPermission++++", " onPermissionGranted ==" + sb.toString());
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        StringBuilder sb = new StringBuilder();
                        for (String p : deniedPermission) {
                            sb.append(p.substring(p.lastIndexOf(".") + 1)).append(" ");
                        }
                        LogUtil.e("MustPermission++++", " onPermissionDenied ==" + sb.toString());
                        showTipsDialog();
                    }

                    @Override
                    public void onRationalShow(String... permissions) {
                        StringBuilder sb = new StringBuilder();
                        for (String p : permissions) {
                            sb.append(p.substring(p.lastIndexOf(".") + 1)).append(" ");
                        }
                        LogUtil.e("MustPermission++++", " onRationalShow ==" + sb.toString());
                        showTipsDialog();
                    }

                    @Override
                    public void onPermissionGranted() {

                    }
                });
    }

    //初始化
    private void initData() {

        // Builds the session from the launch extras: it finds the book folder, keeps only voice
        // pages, numbers them, creates their fragments and starts the first page's audio. The
        // activity closes if no voice page exists.
        picGlyInfoList = new ArrayList<>();
        voiceInfo = new ArrayList<>();
        request = lelCommonRequest.getInstance();
        playerCommon = new MediaPlayer();
        uploadLearn = new UploadLearn(request, context);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        apiPicBookOut = (ApiPicBookOut) getIntent().getSerializableExtra("ApiPicBook");
        queryTemplateOut = (QueryTemplateOut) intent.getSerializableExtra("moduleCode");
        // The template extra gives its own download path; the picture-book extra builds one from
        // book name and version and takes its place when both are present.
        if (queryTemplateOut != null) {
            zipFilePath = queryTemplateOut.getDownLoadPtah();
        }
        if (apiPicBookOut != null) {
            upImgUrl = apiPicBookOut.getPicBookImgUrl();
            upId = apiPicBookOut.getBid();
            //绘本本地路径
            String picBookName = apiPicBookOut.getPicBookName();
            String Version = apiPicBookOut.getVersion();
            String ms = picBookName + "/" + Version;
            zipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentPic/" + ms;
        }

        // Must run before the loops below: it creates fragmentList and fills picGlyInfoArrayList.
        getZipData(zipFilePath);

        for (int i = 0; i < picGlyInfoArrayList.size(); i++) {
            picGlyInfoArrayList.get(i).setFilePath(filePath);
            // Only "PictureBookTypeVoicePlay" pages are kept, relabelled
            // "PictureBookTypeVoicePonun" so FragmentChoseUtils gives the follow-read fragment.
            if (picGlyInfoArrayList.get(i).getVcState().equals("PictureBookTypeVoicePlay")) {
                picGlyInfoArrayList.get(i).setVcState("PictureBookTypeVoicePonun");
                picGlyInfoList.add(picGlyInfoArrayList.get(i));
            }
        }


        if (picGlyInfoList.size() > 0) {
            for (int i = 0; i < picGlyInfoList.size(); i++) {
                // Page numbers are list positions, which keeps
                // picGlyInfoList.get(picGlyInfo.getPage()) equal to the current page elsewhere in
                // this class.
                picGlyInfoList.get(i).setHasPass(false);
                picGlyInfoList.get(i).setPage(i);
                picGlyInfoList.get(i).setTotalPage(picGlyInfoList.size());
                PicBaseFragment fragment = FragmentChoseUtils.getPicFragment(picGlyInfoList.get(i).getVcState());
                if (fragment != null) {
                    fragmentList.add(fragment);
                }
            }
        }

        picGalleryAdapter = new PicGlyFollowAdapter(getSupportFragmentManager(),
                fragmentList, picGlyInfoList);

        // Swiping stays locked until the first page is passed.
        myLimitViewPage.setOffscreenPageLimit(0);
        myLimitViewPage.setAdapter(picGalleryAdapter);
        myLimitViewPage.setCurrentItem(positions, false);
        myLimitViewPage.setPageTransformer(true, new DepthPageTransformer());
        myLimitViewPage.setScrollble(false);
        LogUtil.e("PicGayDetailActivity", "耗时开始4" + System.currentTimeMillis());

        if (picGlyInfoList.isEmpty()) {
            finish();
            return;
        }
        //清理文件
        picGlyInfo = picGlyInfoList.get(0);
        // All pages share one folder, so the first page's path serves as the recording root for
        // the whole session.
        pathVoice = picGlyInfo.getFilePath();
        // Clears takes left from an earlier session so recordFileExist starts out false on every
        // page.
        PictureGalleryActivity.deleteDirectory(pathVoice + "msc/");
        id = picGlyInfo.getLyr().replace(".", "") + picGlyInfo.getPage();
        playContent(picGlyInfo.getVoiceName());
        if (queryTemplateOut != null) {
            StringTUtils.ReportReadInformation(queryTemplateOut, context);
        }
    }

    /**
     * Scans the book folder: each subfolder becomes filePath with every "msc" removed, the last
     * one found winning, and the config file name depends on the launch source. The JSON list is
     * then parsed into page configs.
     */
    private void getZipData(String zipFilePath) {
        File file = new File(zipFilePath);
        for (File files : file.listFiles()) {
            if (files.isDirectory()) {   // 表示该文件是文件夹
                filePath = files.getAbsolutePath();
                filePath = filePath.replace("msc", "");
                if (apiPicBookOut != null) {
                    jsonFileName = filePath + "/PictureBook.json";
                }
                if (queryTemplateOut != null) {
                    jsonFileName = filePath + "/zipConfig.json";
                }
            } else {
                LogUtil.e("TAG", "本地资源错误");
            }
        }

        picGlyInfoStr = getJson(jsonFileName);
        Type listType = new TypeToken<List<PicGlyInfo>>() {
        }.getType();
        Gson gson = new Gson();
        // fragmentList is created here, not in initData, so initData must call this before adding
        // fragments.
        fragmentList = new ArrayList<>();
        picGlyInfoArrayList = gson.fromJson(picGlyInfoStr, listType);

        if (queryTemplateOut != null) {
            upImgUrl = queryTemplateOut.getCoverImg();
        }
    }

    /**
     * Reads the whole file as UTF-8, joining lines without line breaks, which is enough for JSON;
     * on an I/O error it returns whatever was read, possibly an empty string.
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            FileInputStream fis = new FileInputStream(fileName);
            InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
            bf = new BufferedReader(isr);
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            isr.close();
            fis.close();
            bf.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 播放音频
     */
    private void playContent(String voiceName) {
        // Lyric ticks from earlier audio are removed and the line is fully painted before new
        // audio is set.
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            lrcView.updateSpanPosition(startIndex, endIndex, endIndex);
            // The folder comes from the current page, not from the argument, so picGlyInfo must
            // already point at the page.
            String voiceFilePath = picGlyInfo.getFilePath() + "/" + voiceName;
            try {
                mediaPlayer.setDataSource(voiceFilePath);
                mediaPlayer.prepare();
                // Mark 1 is only set after a good prepare; on an I/O error nothing plays and the
                // old mark stays.
                isContentMark = 1;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换播放、录音回放、评测按钮状态
     *
     * @param type 状态
     */
    private void funBtn(int type) {
        // Sets the three buttons' look and clickability together; the grey drawables go with
        // disabled buttons. Other values leave them as they are.
        switch (type) {
            // Before a take: play and evaluate are on, playback is off as no recording exists yet.
            case 1:
                ivPlay.setBackgroundResource(R.drawable.rectangle_sost_f7cd0b_fff_tlbl_8);
                ivPlayRecord.setBackgroundResource(R.drawable.rectangle_sost_c2c2c2_fff_tlbl_8);
                ivPonun.setBackgroundResource(R.drawable.rectangle_sost_53bbfe_fff_trbr_8);
                ViewChild.setClicked(ivPlay, true);
                ViewChild.setClicked(ivPlayRecord, false);
                ViewChild.setClicked(ivPonun, true);
                break;
            // Only play is on.
            case 2:
                ivPlay.setBackgroundResource(R.drawable.rectangle_sost_f7cd0b_fff_tlbl_8);
                ivPlayRecord.setBackgroundResource(R.drawable.rectangle_sost_c2c2c2_fff_tlbl_8);
                ivPonun.setBackgroundResource(R.drawable.rectangle_sost_c2c2c2_fff_trbr_8);
                ViewChild.setClicked(ivPlay, true);
                ViewChild.setClicked(ivPlayRecord, false);
                ViewChild.setClicked(ivPonun, false);
                break;
            // After a score: play and playback are on and evaluate is off.
            case 3:
                ivPlay.setBackgroundResource(R.drawable.rectangle_sost_f7cd0b_fff_tlbl_8);
                ivPlayRecord.setBackgroundResource(R.drawable.rectangle_sost_ca7ffe_fff_tlbl_8);
                ivPonun.setBackgroundResource(R.drawable.rectangle_sost_c2c2c2_fff_trbr_8);
                ViewChild.setClicked(ivPlay, true);
                ViewChild.setClicked(ivPlayRecord, true);
                ViewChild.setClicked(ivPonun, false);
                break;
            // Everything is on, used for passed pages and for retries.
            case 4:
                ivPlay.setBackgroundResource(R.drawable.rectangle_sost_f7cd0b_fff_tlbl_8);
                ivPlayRecord.setBackgroundResource(R.drawable.rectangle_sost_ca7ffe_fff_tlbl_8);
                ivPonun.setBackgroundResource(R.drawable.rectangle_sost_53bbfe_fff_trbr_8);
                ViewChild.setClicked(ivPlay, true);
                ViewChild.setClicked(ivPlayRecord, true);
                ViewChild.setClicked(ivPonun, true);
                break;
        }
    }

    //权限设置
    private final static int SETTING_CODE = 0x1;
    /**
     * Handler message codes; UPDATE_LYRC has the same value as SETTING_CODE, but one is a Handler
     * code and the other an activity request code, so they never meet.
     */
    private final static int UPDATE_LYRC = 0x1;
    private final static int PAGE_CHANGE = 0x2;
    private final static int DISMISS_STAR = 0x3;
    private final static int SHOW_LAST = 0x4;
    private final static int START_RECORD_TIME = 0x5;

    /**
     * Returning from the app settings asks for the microphone permission again, so the dialog
     * shows until it is granted or the user leaves.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_CODE) {
            getMustPermission();
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

}
