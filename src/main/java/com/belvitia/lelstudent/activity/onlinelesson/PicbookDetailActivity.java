/*
 * Shows a downloaded picture book one page at a time and plays its narration, with an optional
 * mode where the child reads a page aloud and gets a pronunciation score. Loading runs in a fixed
 * order: initData, then setDataDetail (unzip and parse JSON), then getLrcInfo (SRT subtitles read
 * on a background thread), then setPlayData, then setPageDataplayAudio. One audio file covers the
 * whole book, and each page owns a time range within it. The weak-referenced MHandler runs three
 * timed loops: a 50 ms playback poll that turns pages, a 100 ms recording countdown, and a 2.5 s
 * wait on pages with no subtitle. Scoring uses either the Tencent engine or SkEgn; both feed
 * setStarShow and the same upload call.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity;
import com.belvitia.lelstudent.demo.DemoActivity;
import com.belvitia.lelstudent.entity.RecordResult;
import com.belvitia.lelstudent.entity.lep.PBDetailChild;
import com.belvitia.lelstudent.entity.online.PBDetail;
import com.belvitia.lelstudent.entity.online.PBDetailInfo;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.StoryChildList;
import com.belvitia.lelstudent.entity.online.ZipPathInfo;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.upload.UploadUtil;
import com.belvitia.lelstudent.utils.upload.UploadUtilKt;
import com.belvitia.lelstudent.view.NoScrollViewPage;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.course.TouchImageView;
import com.belvitia.lelstudent.view.linelrc_view.Lrc;
import com.belvitia.lelstudent.view.linelrc_view.SRTReader;
import com.belvitia.lelstudent.view.loadmore.StackTransformer;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.subtitle.runtime.AppTaskExecutor;
import com.belvitia.lelstudent.view.subtitle.widget.SimpleSubtitleView;
import com.belvitia.lelstudent.view.textview.StrokeTextView;
import com.belvitia.lelstudent.view.video_view.IjkVideoView;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 在线课程--绘本 细节阅读*/
public class PicbookDetailActivity extends BaseActivity {

    /**
     * These three values are the Message.what codes that MHandler dispatches to
     * setProgressPlayAudio, setProgresRecord and setDelayPlay.
     */
    private static final int PROGRESS_LIST = 0; //播放列表推进
    private static final int START_RECORD_TIME = 1; //开始计时录音
    private static final int DELAY_TIME = 2; //无字幕页停留后翻页

    @BindView(R.id.vpPicBDetail)
    NoScrollViewPage vpPicBDetail;
    @BindView(R.id.vvPicBDPlay)
    IjkVideoView vvPicBDPlay;
    @BindView(R.id.ivPlayAudioBtn)
    ImageView ivPlayAudioBtn;
    @BindView(R.id.ssvPicBDetailLrc)
    SimpleSubtitleView ssvPicBDetailLrc;

    @BindView(R.id.ivPicBDeatalBack)
    ImageView ivPicBDeatalBack;

    @BindView(R.id.tvPicBDetailNumb)
    TextView tvPicBDetailNumb;
    @BindView(R.id.ivPicBDBtnHelp)
    ImageView ivPicBDBtnHelp;
    @BindView(R.id.ivPicBDBtnRec)
    ImageView ivPicBDBtnRec;
    @BindView(R.id.ivPicBDBtnScal)
    ImageView ivPicBDBtnScal;
    @BindView(R.id.ivPicBDBtnsLrc)
    ImageView ivPicBDBtnsLrc;

    @BindView(R.id.llPicBDFirstBtns)
    LinearLayout llPicBDFirstBtns;

    @BindView(R.id.llPicBDRecordBtn)
    LinearLayout llPicBDRecordBtn;

    @BindView(R.id.ivPicBDRBtnLrc)
    ImageView ivPicBDRBtnLrc;

    @BindView(R.id.stvPicBDPlayAudio)
    StrokeTextView stvPicBDPlayAudio;
    @BindView(R.id.stvPicBDPlayRecord)
    StrokeTextView stvPicBDPlayRecord;
    @BindView(R.id.stvPicBDRecord)
    StrokeTextView stvPicBDRecord;

    @BindView(R.id.rpPicBDRecordingBtn)
    RoundPro rpPicBDRecordingBtn;

    @BindView(R.id.rlPicBDRecodingbg)
    RelativeLayout rlPicBDRecodingbg;
    @BindView(R.id.tvPicBDRecodingContent)
    TextView tvPicBDRecodingContent;
    @BindView(R.id.vlvPicBDline1)
    VoiceLineView vlvPicBDline1;
    @BindView(R.id.vlvPicBDline2)
    VoiceLineView vlvPicBDline2;

    @BindView(R.id.rlPicBDResult)
    RelativeLayout rlPicBDResult;
    @BindView(R.id.stvPicBDResScore)
    StrokeTextView stvPicBDResScore;
    @BindView(R.id.tvPicBDResScoreTip)
    TextView tvPicBDResScoreTip;
    @BindView(R.id.xcpPicBDResprecise)
    XCRoundProgressBar xcpPicBDResprecise;
    @BindView(R.id.xcpPicBDResfluent)
    XCRoundProgressBar xcpPicBDResfluent;
    @BindView(R.id.xcpPicBDRescomp)
    XCRoundProgressBar xcpPicBDRescomp;
    @BindView(R.id.rlPicBDHelpBg)
    LinearLayout rlPicBDHelpBg;
    @BindView(R.id.ivPicBDHelpKnow)
    ImageView ivPicBDHelpKnow;


    /**
     * Both context and the inherited mContext point at this activity; the code uses them
     * interchangeably.
     */
    private Context context;
    private PBDetail pbDetail;
    /**
     * Pages in display order, filled from pbDetail.getShowLists(). Each entry also carries its
     * pre-inflated page view, its time range, its text and its recording path.
     */
    private List<PBDetailInfo> list;
    private PbdetailPager pagerAdapter;
    /**
     * When true, setPageDataplayAudio reloads the audio file from scratch, and the STATE_PREPARED
     * callback seeks to the page start. When false, it only resumes and seeks the player it
     * already has.
     */
    private boolean isFirstPlay = true;
    private MHandler mHandler;
    /**
     * True while the player holds the child's recording rather than the book audio, so
     * STATE_PREPARED skips the page seek and subtitle setup.
     */
    private boolean isPlayRcordAudio; //播放录音
    /**
     * Length of the current page's range in milliseconds (end minus start). It sets the Tencent
     * record length and the record countdown window, which is timeTotal + 4000.
     */
    private int timeTotal; //一遍录音时间
    /**
     * Root folder for this book's data. Recordings are written to localPath +
     * "/recordPtah/<page>_ise.mp3", so each page has a single file that a new attempt overwrites.
     */
    private String localPath; //本地录音path
    /**
     * Text of the current page taken from its subtitles. It is the reference text for scoring and
     * is shown while recording; when empty, recording is refused.
     */
    private String wordEng = "";
    private boolean isRecordTc = false; //是否腾讯引擎，否则为SkEgn引擎
    private boolean isRecording = false; //SkEgn引擎录制中
    /**
     * Set by destoryMediaOrPlay when a recording is cut short. Both result callbacks then return
     * without saving, scoring or uploading.
     */
    private boolean isFocueRecord; //中断录音保存
    /**
     * True while the record-mode button bar is shown. It makes the playback poll pause at the end
     * of the page instead of turning it.
     */
    private boolean isRecord;

    private QueryTemplateOut queryTemplateOut;
    private AudioPlayBackground playBgMusic;

    /**
     * True while the current page image is zoomed to 2x and ViewPager swiping is locked.
     */
    private boolean scal = false;
    /**
     * Page the user was on before entering record mode; ChangeRecordUi returns to it on exit.
     */
    private int indexCurrent = 0;

    /**
     * Set when DemoActivity is opened, so that onResume resumes the paused audio and subtitles
     * once.
     */
    private boolean isRecordBack = false;
    private OralHelper oral;
    /**
     * Milliseconds elapsed in the current recording, advanced by 100 on each START_RECORD_TIME
     * tick.
     */
    private int recordPro;

    private UploadUtil uploadUtil;
    /**
     * Folder the book zip was unpacked to; image, audio and subtitle names are resolved against
     * it.
     */
    private String filePath;
    private ZipPathInfo info;
    /**
     * Current page index, shared by the pager listener, the handler loops and the recording
     * callbacks. It can briefly equal list.size() after the last page finishes.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get a landscape layout, which setGrayStatus also relies on.
        setContentView(MyApplication.instance.isPad() ? R.layout.activity_picbook_detail_lan : R.layout.activity_picbook_detail);
        ButterKnife.bind(this);
        context = this;
        // initData must run before setListener and before the engine choice. initData may start
        // page playback on the spot when there is no subtitle file; otherwise playback starts
        // later on the main thread.
        initData();
        setListener();
        // A default record type of 0 selects the Tencent engine, which playRecord creates lazily
        // through OralHelper. Any other value starts the SkEgn cloud engine here.
        if(MyApplication.instance.getRecordType().getDefault()==0){
            //腾讯AI引擎
            isRecordTc = true;
        }else {
            //SkEgn引擎
            isRecordTc = false;
            ExtKt.initSkEgnCloud(mContext);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when returning from DemoActivity, because the senior-book branch paused
        // playback before opening it.
        if(isRecordBack && !vvPicBDPlay.isPlaying()){
            vvPicBDPlay.resume();
            ssvPicBDetailLrc.resume();
        }
        isRecordBack = false;
    }

    private void setListener() {
        LogUtil.e("Thread","Thread:"+Thread.currentThread().getName());
        // Swiping starts enabled; setImageScal locks it while a page is zoomed.
        vpPicBDetail.setNoScroll(false);
        vpPicBDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int o) {
                position = o;
                // In record mode the player was paused at the previous page's end, so a full
                // reload is forced to restart cleanly at the new page.
                if (isRecord) {
                    isFirstPlay = true;
                }
                setPageDataplayAudio();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vvPicBDPlay.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                //播放器暂时不用这些
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case VideoView.STATE_IDLE: //重置
                        break;
                    case VideoView.STATE_PREPARING://媒体预加载
                        break;
                    case VideoView.STATE_PREPARED://播放器在播放前已完成的属性必备
                        // A user recording is playing, so its preparation must not seek or restart
                        // the page loop.
                        if (isPlayRcordAudio)
                            return;
                        // First preparation after a reload: attach the subtitle file, start the 50
                        // ms progress poll, jump to the page start, and compute its length. For
                        // example, start 4200 and end 9800 give timeTotal 5600.
                        if (isFirstPlay) {
                            ivPlayAudioBtn.setSelected(true);
                            ssvPicBDetailLrc.setSubtitlePath(filePath + "/" + pbDetail.getLrcName());
                            isFirstPlay = false;
                            mHandler.sendEmptyMessage(PROGRESS_LIST);
                            long startTime = list.get(position).getStartTime();
                            vvPicBDPlay.seekTo(startTime);
                            timeTotal = (int)(list.get(position).getEndTime()-list.get(position).getStartTime());
                        }
                        break;
                    case VideoView.STATE_PLAYING: //播放器正播放状态
                        ivPlayAudioBtn.setSelected(true);
                        break;
                    case VideoView.STATE_PAUSED: //播放器的暂停状态
                        ivPlayAudioBtn.setSelected(false);
                        break;
                    case VideoView.STATE_ERROR: //媒体加载出错
                        ToastUtils.showShort(context, getString(R.string.msg_error_download_edio));
                        break;
                }
            }
        });
    }

    private void initData() {
        // The whole screen depends on this QueryTemplateOut extra. Without it, the method returns
        // early and leaves list and mHandler unset.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if(queryTemplateOut==null){
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        uploadUtil = UploadUtilKt.createUploadUtil(this);

        list = new ArrayList<>();
        mHandler = new MHandler(this);
        // With no key path, recordings go under a fixed demoBook folder; otherwise the key path is
        // appended to the download root.
        if(TextUtils.isEmpty(queryTemplateOut.getKeyPath())){
            localPath = lelConsts.BOOKDOWNLOAD_PATH+"LELStudentUnit/demoBook/";
        }else {
            localPath = lelConsts.BOOKDOWNLOAD_PATH+"LELStudentUnit"+queryTemplateOut.getKeyPath();
        }

        playBgMusic = new AudioPlayBackground(context);

        setDataDetail();
        tvPicBDRecodingContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void setDataDetail() {
        // Unpacks the downloaded zip and returns the folder and JSON text. When that fails, the
        // downloaded file is deleted and the screen closes.
        info = StringTUtils.OpenZipAndJsonGey(context, queryTemplateOut.getDownLoadPtah());
        if (info==null){
            new File(queryTemplateOut.getDownLoadPtah()).delete();
            finish();
            return;
        }
        if (TextUtils.isEmpty(info.getJson())) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        filePath = info.getPath();
        pbDetail = JSONObject.parseObject(info.getJson(), PBDetail.class);
        if(pbDetail==null){
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        if(pbDetail.getShowLists()==null){
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        list.addAll(pbDetail.getShowLists());

        // Each page's image name becomes an absolute path under the unpacked folder. Its
        // lyrPositions string, for example "3,4,5", becomes a list of 1-based subtitle line
        // numbers that getLrcInfo resolves into times and text.
        for (int i = 0; i < list.size(); i++) {
            PBDetailInfo pbDetailInfo = list.get(i);
            if(pbDetailInfo!=null){
                pbDetailInfo.setImgName(filePath + "/" + pbDetailInfo.getImgName());

                String lyrPositions = pbDetailInfo.getLyrPositions();
                List<String> array;
                if (!TextUtils.isEmpty(lyrPositions)) {
                    if (lyrPositions.contains(",")) {
                        String[] split = lyrPositions.split(",");
                        array = Arrays.asList(split);
                    } else {
                        array = new ArrayList<>();
                        array.add(lyrPositions);
                    }
                    list.get(i).setOrderList(array);
                }
            }

        }

        //兼容老绘本，字幕为空隐藏字幕相关，有些绘本没有lrc字幕
        if (TextUtils.isEmpty(pbDetail.getLrcName())) {
            ivPicBDBtnsLrc.setVisibility(View.GONE);
            ivPicBDBtnRec.setVisibility(View.GONE);
            ssvPicBDetailLrc.setVisibility(View.GONE);
            setPlayData();
        } else {
            getLrcInfo();
        }
    }

    private void getLrcInfo() {
        File file = new File(filePath + "/" + pbDetail.getLrcName());
        // A non-empty subtitle file starts with both subtitle toggles selected, so subtitles show
        // by default.
        if(file.length()!=0){
            ivPicBDBtnsLrc.setSelected(true);
            ivPicBDRBtnLrc.setSelected(true);
        }

        //子线程读取字幕，主线程更新数据
        AppTaskExecutor.deskIO().execute(new Runnable() {
            @Override
            public void run() {
                List<Lrc> lyr = SRTReader.read(file);

                AppTaskExecutor.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // If parsing returns null, setPlayData is never called and no pages are
                        // built.
                        if (lyr != null) {
                            for (int i = 0; i < list.size(); i++) {
                                PBDetailInfo pBDetailInfo = list.get(i);
                                if (pBDetailInfo != null) {
                                    StringBuilder recordSb = new StringBuilder();
                                    List<String> orderList = pBDetailInfo.getOrderList();
                                    if (orderList != null) {
                                        for (int k = 0; k < orderList.size(); k++) {
                                            if (!TextUtils.isEmpty(orderList.get(k))) {
                                                int index = Integer.parseInt(orderList.get(k));
                                                if (index <= lyr.size()) {
                                                    if (orderList.size() == 1) {
                                                        pBDetailInfo.setStartTime(lyr.get(index - 1).getTime());
                                                        pBDetailInfo.setEndTime(lyr.get(index - 1).getEndtime());
                                                    } else {
                                                        if (k == 0) {
                                                            pBDetailInfo.setStartTime(lyr.get(index - 1).getTime());
                                                        } else if (k == (orderList.size() - 1)) {
                                                            pBDetailInfo.setEndTime(lyr.get(index - 1).getEndtime());
                                                        }
                                                    }
                                                    recordSb.append(lyr.get(index - 1).getText() + "\n");
                                                }
                                            }
                                        }

                                        pBDetailInfo.setWords(recordSb.toString());

                                        // For senior books only, each record child's
                                        // recordPosition is turned into a StoryChildList with
                                        // whole-number start and end times and English text. These
                                        // entries are what the ivPicBDBtnRec button passes to
                                        // DemoActivity.
                                        if (pbDetail.getSeniorFlag() == 1 && pBDetailInfo.getRecordList() != null && pBDetailInfo.getRecordList().size() != 0) {
                                            List<StoryChildList> liststc = new ArrayList<>();
                                            for (int j = 0; j < pBDetailInfo.getRecordList().size(); j++) {
                                                PBDetailChild child = pBDetailInfo.getRecordList().get(j);
                                                String recordPosition = child.getRecordPosition();
                                                if (!TextUtils.isEmpty(recordPosition)) {
                                                    StoryChildList stc = new StoryChildList();
                                                    if (recordPosition.contains(",")) {
                                                        List<String> asList = Arrays.asList(recordPosition.split(","));
                                                        StringBuilder childsb = new StringBuilder();
                                                        for (int l = 0; l < asList.size(); l++) {
                                                            String getIndex = asList.get(l);
                                                            if (!TextUtils.isEmpty(getIndex)) {

                                                                int getTime = Integer.parseInt(getIndex);
                                                                if (getTime > lyr.size()) {
                                                                    continue;
                                                                }
                                                                if (l == 0) {
                                                                    stc.setStartSecond((int) lyr.get(getTime - 1).getTime());
                                                                } else if (l == (asList.size() - 1)) {
                                                                    stc.setEndSecond((int) lyr.get(getTime - 1).getEndtime());
                                                                }
                                                                childsb.append(lyr.get(getTime - 1).getText() + " ");
                                                            }
                                                        }
                                                        stc.setEnName(childsb.toString());
                                                    } else {
                                                        // A single line number past the end of the file
                                                        // drops the child entirely instead of adding an
                                                        // empty entry.
                                                        int getIndex = Integer.parseInt(recordPosition);
                                                        if (getIndex <= lyr.size()) {
                                                            stc.setStartSecond((int) lyr.get(getIndex - 1).getTime());
                                                            stc.setEndSecond((int) lyr.get(getIndex - 1).getEndtime());
                                                            stc.setEnName(lyr.get(getIndex - 1).getText());
                                                        } else {
                                                            continue;
                                                        }
                                                    }
                                                    liststc.add(stc);
                                                }
                                            }
                                            pBDetailInfo.setChildLists(liststc);
                                        }
                                    }
                                }
                            }
                            // Pages are built only once all times are filled in, because playback
                            // reads each page's startTime and endTime.
                            setPlayData();
                        }
                    }
                });
            }
        });
    }

    private void setPlayData() {
        //初始化数据
        for (int i = 0; i < list.size(); i++) {
            // Every page view is inflated up front and stored on its PBDetailInfo; the pager
            // adapter only adds and removes these stored views.
            View inflate = getLayoutInflater().inflate(R.layout.pbditem_photo, null);
            TouchImageView image = inflate.findViewById(R.id.ivpbditem);
            // Image touch is disabled so pinch-zoom cannot fight the pager; setImageScal enables
            // it only while zoomed.
            image.setEnabled(false);
            Uri parse = Uri.parse(list.get(i).getImgName());
            if (parse != null)
                image.setImageURI(parse);
            list.get(i).setView(inflate);
        }
        position = 0;
        pagerAdapter = new PbdetailPager();
        vpPicBDetail.setAdapter(pagerAdapter);
        vpPicBDetail.setPageTransformer(true, new StackTransformer());
        // Selecting item 0 on a fresh adapter may not fire onPageSelected, so the first page's
        // audio is started directly below.
        vpPicBDetail.setCurrentItem(position);
        setPageDataplayAudio();
    }

    private void setPageDataplayAudio() {
        // Any page change leaves recording playback, so the next STATE_PREPARED is handled as book
        // audio.
        isPlayRcordAudio = false;
        tvPicBDetailNumb.setText((position + 1) + " / " + list.size());
        wordEng = list.get(position).getWords();

        // Only runs inside a stage. Reaching the last page with no star earned yet starts the star
        // animation; a total of exactly 1 is passed as 0, anything else as the total.
        // starAnimationEnd then uploads the result.
        if(!TextUtils.isEmpty(queryTemplateOut.getStageId())){
            if(position == list.size()-1 && queryTemplateOut.getStarNum()==0){
                //阅读星数
                if(queryTemplateOut.getTotalStarsNum()==1){
                    startPlayStarAnimation(0);
                }else {
                    startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                }
            }
        }

        // With no audio, the play button is hidden and no timer is queued, so pages turn only by
        // swiping.
        if (TextUtils.isEmpty(pbDetail.getVoiceName())) {
            ivPlayAudioBtn.setVisibility(View.INVISIBLE);
            return;
        }

        // When a page changes while zoomed, calling setImageScal with scal true turns zoom off and
        // unlocks swiping.
        if (scal) {
            setImageScal();
        }
        // Pending progress or delay ticks belong to the previous page; left in place, they could
        // turn the page a second time.
        if (mHandler.hasMessages(PROGRESS_LIST)) {
            mHandler.removeMessages(PROGRESS_LIST);
        }
        if (mHandler.hasMessages(DELAY_TIME)) {
            mHandler.removeMessages(DELAY_TIME);
        }
        if (isFirstPlay) {
            // Full reload: release the old player, rebind the subtitle view, and start the book
            // audio. The seek and the progress poll wait for the STATE_PREPARED callback in
            // setListener.
            vvPicBDPlay.release();
            ssvPicBDetailLrc.bindToMediaPlayer(vvPicBDPlay, false);
            File file = new File(filePath, pbDetail.getVoiceName());
            if (!file.exists()) {
                ToastUtils.showShort(context, getString(R.string.msg_error_download_edio));
                return;
            }
            try {
                Uri uri = Uri.fromFile(file);
                vvPicBDPlay.setUrl(uri.toString());
                vvPicBDPlay.start();
            } catch (Exception e) {
                ToastUtils.showShort(context, getString(R.string.msg_error_download_edio));
                return;
            }
        } else {
            long startTime = list.get(position).getStartTime();
            // A page with no subtitle times keeps the -1 start. It pauses the audio, hides the
            // subtitle, and setDelayPlay turns the page after 2500 ms.
            if(startTime == -1){ //一个字幕都没有，停留2.5秒
                mHandler.sendEmptyMessageDelayed(DELAY_TIME,2500);
                if(vvPicBDPlay.isPlaying()){
                    vvPicBDPlay.pause();
                    ssvPicBDetailLrc.setVisibility(View.GONE);
                }
                return;
            }

            // Subtitles hidden by a no-subtitle page come back only if the toggle is still
            // selected.
            if(ivPicBDRBtnLrc.isSelected() && ssvPicBDetailLrc.getVisibility()==View.GONE){
                ssvPicBDetailLrc.setVisibility(View.VISIBLE);
            }
            vvPicBDPlay.resume();
            vvPicBDPlay.seekTo(startTime);
            ssvPicBDetailLrc.resume();
            // Outside record mode, timeTotal is only computed on a full reload; in record mode it
            // is refreshed for each page so the recording length matches.
            if(isRecord){
                timeTotal = (int)(list.get(position).getEndTime()-list.get(position).getStartTime());
            }
            mHandler.sendEmptyMessage(PROGRESS_LIST);
        }
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        // Reports stage completion with the book's total stars. On success, starNum becomes 1 so
        // the last-page check in setPageDataplayAudio does not fire again. The screen closes once
        // the call completes.
        CommonMethodKt.uploadPathWay(mContext, 1,queryTemplateOut.getModuleId(), 1, 2,
                null,queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
                    @Override
                    public void onComplete() {
                        finish();
                    }

                    @Override
                    public void onSuccess() {
                        queryTemplateOut.setStarNum(1);
                    }
                });
    }

    @OnClick({R.id.ivPicBDeatalBack, R.id.ivPlayAudioBtn, R.id.stvPicBDPlayAudio,R.id.stvPicBDPlayRecord,R.id.stvPicBDRecord,
            R.id.ivPicBDBtnScal,R.id.ivPicBDBtnsLrc,R.id.ivPicBDRBtnLrc,R.id.ivPicBDBtnRec,R.id.rlPicBDResult,R.id.rpPicBDRecordingBtn,
            R.id.ivPicBDBtnHelp,R.id.ivPicBDHelpKnow})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.ivPicBDeatalBack:
                // In record mode, Back first aborts any recording in progress and returns to
                // normal mode instead of leaving the screen.
                if(llPicBDRecordBtn.getVisibility() == View.VISIBLE){
                    destoryMediaOrPlay();
                    isRecord = false;
                    ChangeRecordUi();
                    return;
                }
                onBackPressed();
                break;
            case R.id.ivPlayAudioBtn:
                if(vvPicBDPlay.isPlaying()){
                    vvPicBDPlay.pause();
                    ssvPicBDetailLrc.pause();
                }else {
                    vvPicBDPlay.resume();
                    ssvPicBDetailLrc.resume();
                }
                break;
            case R.id.stvPicBDPlayAudio: //播放音频
                // Any playback button dismisses the score panel first.
                if(rlPicBDResult.getVisibility()==View.VISIBLE){
                    rlPicBDResult.setVisibility(View.GONE);
                }
                // A paused player may hold the child's recording, so the book audio is reloaded
                // from scratch unless it is already playing.
                if(!vvPicBDPlay.isPlaying()){
                    isFirstPlay = true;
                }
                setPageDataplayAudio();
                break;
            case R.id.stvPicBDPlayRecord: //播放录音
                if(rlPicBDResult.getVisibility()==View.VISIBLE){
                    rlPicBDResult.setVisibility(View.GONE);
                }
                // The path is set only after a recording has been scored on this page, so unscored
                // pages show the no-recording toast.
                String recordLoaclPath = list.get(position).getRecordLoaclPath();
                if(TextUtils.isEmpty(recordLoaclPath)){
                    ToastUtils.showShort(context, getString(R.string.msg_no_recorded_audio));
                }else {
                    // Set before start so the STATE_PREPARED callback leaves the recording alone:
                    // no seek to the page start and no progress poll.
                    isPlayRcordAudio = true;
                    if(vvPicBDPlay!=null){
                        vvPicBDPlay.release();
                    }
                    File file = new File(list.get(position).getRecordLoaclPath());
                    if (!file.exists()) {
                        ToastUtils.showShort(context, getString(R.string.msg_no_recorded_audio));
                        return;
                    }
                    try {
                        Uri uri = Uri.fromFile(file);
                        vvPicBDPlay.setUrl(uri.toString());
                        vvPicBDPlay.start();
                    } catch (Exception e) {
                        ToastUtils.showShort(context, getString(R.string.msg_error_download_edio));
                    }
                }
                break;
            case R.id.stvPicBDRecord: //录音
                // Recording the microphone while narration plays would pick up the narration, so
                // it is paused first.
                if(vvPicBDPlay.isPlaying()){
                    vvPicBDPlay.pause();
                }
                playRecord();
                break;

            case R.id.ivPicBDBtnRec:
                // Senior books with child entries open DemoActivity instead of record mode. The
                // key path carries the page index, and onResume resumes playback on return. Once
                // the story has played to its end position is list.size(): its last page then.
                int page = Math.min(position, list.size() - 1);
                if (pbDetail.getSeniorFlag() == 1 && list.get(page) != null && list.get(page).getChildLists() != null) {
                    if(vvPicBDPlay.isPlaying()){
                        vvPicBDPlay.pause();
                        ssvPicBDetailLrc.pause();
                    }
                    List<StoryChildList> childLists = list.get(page).getChildLists();
                    Intent intent = new Intent(context,DemoActivity.class);
                    intent.putExtra("storyChildLists",(Serializable) childLists);
                    intent.putExtra("PICKeyPath",queryTemplateOut.getKeyPath()+"_"+page);
                    startActivity(intent);
                    isRecordBack = true;
                } else {
                    if(TextUtils.isEmpty(pbDetail.getLrcName())){
                        ToastUtils.showShort(context, getString(R.string.norecordcpntent));
                        return;
                    }

                    // Entering record mode leaves zoom first, then ChangeRecordUi jumps to page 0.
                    isRecord = true;
                    if (scal) {
                        setImageScal();
                    }
                    ChangeRecordUi();
                }
                break;

            case R.id.ivPicBDBtnScal: //放大显示
                setImageScal();
                break;
            case R.id.ivPicBDBtnsLrc: //字幕显示隐藏
            case R.id.ivPicBDRBtnLrc:
                // The two subtitle buttons always mirror each other, with ivPicBDRBtnLrc's state
                // deciding the next toggle.
                if(ivPicBDRBtnLrc.isSelected()){
                    ivPicBDBtnsLrc.setSelected(false);
                    ivPicBDRBtnLrc.setSelected(false);
                    ssvPicBDetailLrc.setVisibility(View.GONE);
                }else {
                    ivPicBDBtnsLrc.setSelected(true);
                    ivPicBDRBtnLrc.setSelected(true);
                    ssvPicBDetailLrc.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.rlPicBDResult: //收起评测弹窗
                rlPicBDResult.setVisibility(View.GONE);
                break;

            case R.id.rpPicBDRecordingBtn: //停止录音
                // Stopping early goes through the same path as the countdown running out, so the
                // take is still scored.
                stopRecordFocus();
                break;

            case R.id.ivPicBDBtnHelp:
                rlPicBDHelpBg.setVisibility(View.VISIBLE);
                break;

            case R.id.ivPicBDHelpKnow:
                rlPicBDHelpBg.setVisibility(View.GONE);
                break;
        }
    }

    private void setImageScal() {
        View view;
        // Handles position == list.size(), reached after the last page finishes, by using the last
        // page's view.
        if (list.size() == position) {
            view = list.get(position - 1).getView();
        } else if (position <= list.size() - 1) {
            view = list.get(position).getView();
        } else {
            view = null;
        }
        if (view == null) {
            return;
        }
        TouchImageView viewById = view.findViewById(R.id.ivpbditem);
        if (viewById == null) {
            return;
        }
        // Toggles between normal size with swiping allowed and 2x zoom with image panning enabled
        // and swiping locked.
        if (scal) {
            ivPicBDBtnScal.setImageResource(R.drawable.pbdetail_fangda);
            vpPicBDetail.setNoScroll(false);
            viewById.setZoom(1);
            viewById.setEnabled(false);
            scal = false;
        } else {
            ivPicBDBtnScal.setImageResource(R.drawable.pbdetail_suoxiao);
            viewById.setZoom(2);
            viewById.setEnabled(true);
            vpPicBDetail.setNoScroll(true);
            scal = true;
        }
    }

    private void ChangeRecordUi() {
        // Entering record mode saves the current page and restarts from page 0; leaving it hides
        // the recording and score panels and returns to the saved page.
        if (isRecord) {
            llPicBDFirstBtns.setVisibility(View.GONE);
            llPicBDRecordBtn.setVisibility(View.VISIBLE);

            indexCurrent = position;
            position = 0;
        } else {
            llPicBDRecordBtn.setVisibility(View.GONE);
            llPicBDFirstBtns.setVisibility(View.VISIBLE);
            showRecording(false);
            showRecordingResult(false);

            position = indexCurrent;
        }
        setGrayStatus();
        // A full reload is forced either way, since the player may be paused mid-range or hold a
        // recording.
        isFirstPlay = true;
        // ViewPager fires no page change when the item is already current, so the audio is started
        // directly in that case.
        if (vpPicBDetail.getCurrentItem() == position) {
            setPageDataplayAudio();
        } else {
            vpPicBDetail.setCurrentItem(position);
        }

    }

    /**
     * 平板横屏录音UI的播放按钮位置改变
     */
    private void setGrayStatus(){
        // Only the tablet layout moves the play button: to the start edge in record mode, centred
        // otherwise.
        if (MyApplication.instance.isPad()){
            int gravity = isRecord? Gravity.START : Gravity.CENTER;
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) ivPlayAudioBtn.getLayoutParams();
            layoutParams.gravity = gravity;
            ivPlayAudioBtn.setLayoutParams(layoutParams);
        }
    }

    private void setProgressPlayAudio() {
        // Guards against the poll running after the last page, when position may equal
        // list.size().
        if (list.size() <= position) {
            return;
        }
        long currentPosition = vvPicBDPlay.getCurrentPosition();
        long endTime = list.get(position).getEndTime();
        long duration = vvPicBDPlay.getDuration();
        // The page end is capped to the track length so a range running past the file still ends
        // the page.
        if (endTime > duration) {
            endTime = duration;
        }
        // Ends the page 100 ms early. For example, with endTime 12000, a position of 11920 counts
        // as done, since 11920 >= 11900.
        if (currentPosition >= endTime-100) {
            mHandler.removeMessages(PROGRESS_LIST);
            // In normal mode the poll moves to the next page. After the last page, it releases the
            // player and sets isFirstPlay so the next play reloads. Otherwise it pauses and lets
            // onPageSelected resume at the next range.
            if (!isRecord) {
                position += 1;
                if (position > list.size() - 1) {
                    isFirstPlay = true;
                    vvPicBDPlay.release();
                } else {
                    vvPicBDPlay.pause();
                    ssvPicBDetailLrc.pause();
                    vpPicBDetail.setCurrentItem(position);
                }
            } else {
                // In record mode only the current page's range is played; the poll stops and stays
                // on the page.
                vvPicBDPlay.pause();
            }
        } else {
            // Polls every 50 ms until the page end is reached.
            mHandler.sendEmptyMessageDelayed(PROGRESS_LIST, 50);
        }
    }

    private void setProgresRecord() {
        // The record window is the page length plus 4 s of slack. With timeTotal 6000, the window
        // is 10000 ms, so recordPro 2500 shows 25%. When recordPro reaches 10000, the recording
        // stops and is scored.
        rpPicBDRecordingBtn.setProgress(recordPro * 100 / (timeTotal + 4000));
        if (recordPro < timeTotal + 4000) {
            mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 100);
        } else {
            mHandler.removeMessages(START_RECORD_TIME);
            stopRecordFocus();
            // The reset to 0 runs before the increment below, so a later tick would start from
            // 100; playRecord and onStart set it back to 0 anyway.
            recordPro = 0;
        }
        recordPro+=100;
    }

    private void setDelayPlay(){
        // Runs 2.5 s after a no-subtitle page. It turns the page the same way the playback poll
        // does, including the release after the last page.
        position += 1;
        if (position > list.size() - 1) {
            isFirstPlay = true;
            vvPicBDPlay.release();
        } else {
            vpPicBDetail.setCurrentItem(position);
        }
    }

    private void playRecord() {
        if(TextUtils.isEmpty(wordEng)){
            ToastUtils.showShort(context, getString(R.string.norecordcontnet));
            return;
        }

        if(rlPicBDResult.getVisibility()==View.VISIBLE){
            rlPicBDResult.setVisibility(View.GONE);
        }
        if (isRecordTc) {
            if(oral == null){
                oral = new OralHelper(mContext);
            }
            // Tencent path: builds parameters from the page text and timeTotal and clears this
            // page's earlier recording file. The countdown starts here at once, because this
            // engine has no start callback.
            TAIOralEvaluationParam tAIOralEvaluationParam = oral.setParamsZL(wordEng,timeTotal,false);
            oral.deleteHistoryData(localPath + "/recordPtah/" + position + "_ise.mp3");
            isFocueRecord = false;

            oral.startRecordAndEvaluation(tAIOralEvaluationParam);
            recordPro = 0;
            showRecording(true);
            mHandler.sendEmptyMessage(START_RECORD_TIME);

            oral.setListener(new TAIOralEvaluationListener() {
                @Override
                public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet) {
                    // Audio chunks arrive during evaluation and are written to the page's fixed
                    // file, the same path stored once scoring succeeds.
                    WordCardActivity.writeFileToSDCard(taiOralEvaluationData.audio,
                            localPath+"/recordPtah/", position + "_ise.mp3", true, false);
                }

                @Override
                public void onFinalEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the final result counts: the loading dialog is closed, and
                            // unless the take was aborted, the page's recording path is saved, the
                            // score is shown and it is uploaded as type 2.
                            if (data.bEnd) {
                                dismissLoading();
                                if (isFocueRecord) { //中断停止保存，不保存数据
                                    return;
                                }
                                if (result != null) {
                                    list.get(position).setRecordLoaclPath(localPath+"/recordPtah/"+position+"_ise.mp3");
                                    setStarShow(result);
                                    uploadUtil.upLoad(2,queryTemplateOut.getBook()!=null ? queryTemplateOut.getBook().getBookId() : 0L,queryTemplateOut.getModuleCode(),queryTemplateOut.getTemplateCode(),result.suggestedScore,null,null);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onEvaluationError(TAIOralEvaluationData taiOralEvaluationData, TAIError taiError) {
                    // Only a non-zero error code hides the recording panel and plays the failure
                    // sound.
                    if (taiError.code != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                showRecording(false);
                                playBgMusic.PlayAudio("gameflipfail.mp3", true);
                            }
                        });
                    }
                }

                @Override
                public void onEndOfSpeech(boolean b) {

                }

                @Override
                public void onVolumeChanged(int i) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Engine volume is scaled by 10 for the two level meters; the SkEgn
                            // path uses the same scale.
                            vlvPicBDline1.setVolume(i*10);
                            vlvPicBDline2.setVolume(i*10);
                        }
                    });
                }

            });
        }else {
            // SkEgn path: the engine writes its own mp3 to the same page path the Tencent path
            // uses. The countdown starts in onStart, not here.
            RecordSetting recordSetting = new RecordSetting(ExtKt.setRecordType(wordEng,40), wordEng);
            recordSetting.setNeedSoundIntensity(true);
            recordSetting.setRecordFilePath(localPath + "/recordPtah/");
            recordSetting.setRecordName(position + "_ise.mp3");
            recordSetting.setAudioType("mp3");

            SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener);

        }
    }

    private OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
        @Override
        public void onStart() {
            recordPro = 0;
            showRecording(true);
            mHandler.sendEmptyMessage(START_RECORD_TIME);
            isRecording = true;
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
        public void onRecording(int tick, final int volume) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vlvPicBDline1.setVolume(volume*10);
                    vlvPicBDline2.setVolume(volume*10);
                }
            });
        }

        @Override
        public void onScore(String json) {
            // Hides the recording panel and stops the countdown before anything else, even when
            // the result is empty or was aborted.
            showRecording(false);
            if(!TextUtils.isEmpty(json)){
                if (isFocueRecord) { //中断停止保存，不保存数据
                    return;
                }
                RecordResult recordResult = new Gson().fromJson(json, RecordResult.class);
                if (recordResult == null) {
                    return;
                }
                // Converts the SkEgn result into the Tencent result shape so setStarShow serves
                // both engines. Accuracy stays on a 0–100 scale, while fluency and completion are
                // divided by 100. For example, fluency "85" becomes 0.85 and is shown as 85.
                TAIOralEvaluationRet oralEvaluationRet = new TAIOralEvaluationRet();
                if(recordResult.getResult()!=null){
                    oralEvaluationRet.pronAccuracy = TextUtils.isEmpty(recordResult.getResult().getRhythm())?0:Double.parseDouble(recordResult.getResult().getRhythm());
                    oralEvaluationRet.pronFluency = (TextUtils.isEmpty(recordResult.getResult().getFluency())?0:Double.parseDouble(recordResult.getResult().getFluency()))/100.0;
                    oralEvaluationRet.pronCompletion = (TextUtils.isEmpty(recordResult.getResult().getIntegrity())?0:Double.parseDouble(recordResult.getResult().getIntegrity()))/100.0;
                    oralEvaluationRet.suggestedScore = TextUtils.isEmpty(recordResult.getResult().getOverall())?0:Double.parseDouble(recordResult.getResult().getOverall());
                }
                list.get(position).setRecordLoaclPath(localPath+"/recordPtah/"+position+"_ise.mp3");
                setStarShow(oralEvaluationRet);
                uploadUtil.upLoad(2,queryTemplateOut.getBook()!=null ? queryTemplateOut.getBook().getBookId() : 0L,queryTemplateOut.getModuleCode(),queryTemplateOut.getTemplateCode(),oralEvaluationRet.suggestedScore,null,null);
            }

        }
        @Override
        public void onStartRecordFail(String err) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again));
            showRecording(false);
        }

        @Override
        public void onTick(long remainMillis, double volume) {

        }


    };


    private void setStarShow(TAIOralEvaluationRet result) {
        // Accuracy is read directly as a percentage, while fluency and completion are multiplied
        // by 100; negative values are shown as 0.
        stvPicBDResScore.setText("" + (int) result.suggestedScore);
        xcpPicBDResprecise.setProgress((int) result.pronAccuracy > 0 ? (int) result.pronAccuracy : 0);
        xcpPicBDResfluent.setProgress((int) (result.pronFluency * 100) > 0 ? (int) (result.pronFluency * 100) : 0);
        xcpPicBDRescomp.setProgress((int) (result.pronCompletion * 100) > 0 ? (int) (result.pronCompletion * 100) : 0);


        // Scores below 60 show "Try Again", scores from 60 to 79 "Good Job", and scores of 80 or
        // more "Excellent". The sounds below follow the same bands.
        if (result.suggestedScore < 30) {
            tvPicBDResScoreTip.setText("Try Again");
        } else if (result.suggestedScore < 60) {
            tvPicBDResScoreTip.setText("Try Again");
        } else if (result.suggestedScore < 80) {
            tvPicBDResScoreTip.setText("Good Job");
        } else {
            tvPicBDResScoreTip.setText("Excellent");
        }
        showRecordingResult(true);

        if (result.suggestedScore < 60) {
            playBgMusic.PlayAudio("gameflipfail.mp3", true);
        } else if (result.suggestedScore < 80) {
            playBgMusic.PlayAudio("fanHappyGood.mp3", true);
        } else {
            playBgMusic.PlayAudio("gameflipsuccess.mp3", true);
        }
    }

    private void showRecording(boolean flag) {
        if (flag) {
            rlPicBDRecodingbg.setVisibility(View.VISIBLE);
            tvPicBDRecodingContent.setText(wordEng);
        } else {
            rlPicBDRecodingbg.setVisibility(View.GONE);
            // Hiding the panel also stops the record countdown, so no later tick calls
            // stopRecordFocus again.
            if (mHandler.hasMessages(START_RECORD_TIME)) {
                mHandler.removeMessages(START_RECORD_TIME);
            }
        }
    }

    private void showRecordingResult(boolean flag) {
        if (flag) {
            rlPicBDResult.setVisibility(View.VISIBLE);
        } else {
            rlPicBDResult.setVisibility(View.GONE);
        }
    }

    private void destoryMediaOrPlay() {
        // A pending countdown tick is what shows a recording is in progress. Only then is the take
        // marked as aborted, so its result will be discarded, and stopped.
        if (mHandler.hasMessages(START_RECORD_TIME)) {
            mHandler.removeMessages(START_RECORD_TIME);
            isFocueRecord = true;
            showRecordingResult(false);
            stopRecordFocus();
        }
    }

    private void stopRecordFocus() {
        // An aborted take shows no "assessing" dialog, because its result will not be shown.
        if(!isFocueRecord){
            showLoading(getString(R.string.sentence_assessment)+"...");
        }
        showRecording(false);
        // Each engine is stopped only if it reports it is still recording.
        if (isRecordTc) {
            if (oral != null && oral.isRecording()) {
                oral.stopRecordAndEvaluation();
            }
        } else {
            if (isRecording) {
                SkEgnManager.getInstance(context).stopRecord();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the player, handler and sounds before leaving; onDestroy runs destoryUi again
        // afterwards.
        destoryUi();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        destoryUi();
        super.onDestroy();
        // Sends a type 1 upload with the start time kept by uploadUtil and the current time.
        // Per-recording uploads use type 2 with the score instead.
        uploadUtil.upLoad(1,queryTemplateOut.getBook()!=null ? queryTemplateOut.getBook().getBookId() : 0L,queryTemplateOut.getModuleCode(),queryTemplateOut.getTemplateCode(),null,uploadUtil.getCreateTime(),System.currentTimeMillis());
    }

    private void destoryUi() {
        if (vvPicBDPlay != null) {
            vvPicBDPlay.release();
        }
        destoryMediaOrPlay();
        // Clears every pending progress, record and delay tick so no loop touches released views
        // after this point.
        mHandler.removeCallbacksAndMessages(null);
        if(ssvPicBDetailLrc!=null){
            ssvPicBDetailLrc.destroy();
        }
        if(playBgMusic!=null){
            playBgMusic.DeleteMediaPlayer();
        }
    }

    /**
     * Serves the pre-built page views stored on each PBDetailInfo; each view object is also the
     * page key.
     */
    private class PbdetailPager extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(list.get(position).getView());
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(list.get(position).getView());
            return list.get(position).getView();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Holds the activity only weakly, so delayed ticks do not keep a finished screen alive; ticks
     * that arrive after the activity is collected are dropped.
     */
    private static class MHandler extends Handler {
        private WeakReference<PicbookDetailActivity> mWeakReference;

        public MHandler(PicbookDetailActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PicbookDetailActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case PROGRESS_LIST:
                    activity.setProgressPlayAudio();
                    break;
                case START_RECORD_TIME:
                    activity.setProgresRecord();
                    break;
                case DELAY_TIME:
                    activity.setDelayPlay();
                    break;

            }
        }
    }
}
