/*
 * Plays a karaoke track (audio over a background image, or video) from a per-lesson cache folder,
 * shows its lyrics line by line with highlighting driven by a main-thread Handler, and records the
 * user's voice over the accompaniment. Setup runs only after audio and storage permissions are
 * granted; it parses the lyric file, then playVideoInfo plays a cached file or downloads it
 * through DownloadMediaUtil. The player's state listener links the parts: on prepare it restarts
 * the lyric loop and, when a recording was requested, starts the recorder. On completion it stops
 * the recorder and either passes the recording (audio) or a video merged with it to the preview
 * screen. The flags isRecord, isOriginal, isDownload and isCanReady are shared by the click
 * handlers, download callbacks and player callbacks, and decide which actions are allowed.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.entity.online.ShareInfoData;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.entity.practice.VoiceRecorder;
import com.belvitia.lelstudent.request.OnDownloadListener;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.CommonUtils;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.media.LrcHandleNew;
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.melvivik.lelstudent.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 卡拉OK */

public class KaraokeActivity extends BaseUploadActivity {
    /**
     * Message codes for mHandler: INIT_LYRC loads the next lyric line, UPDATE_LYRC advances the
     * highlight within that line, and UPDATE_RECORD refreshes the round recording progress; the
     * values only need to be distinct.
     */
    private static final int INIT_LYRC = 0;
    private static final int UPDATE_LYRC = 1;
    private static final int UPDATE_RECORD = 3;
    /**
     * Milliseconds added to the elapsed line time before looking up the highlighted word; with
     * word times {200, 500} and 170 ms elapsed the lookup uses 210 and already highlights one
     * word.
     */
    private static final int WORD_LYRC_ADVANCE_TIME = 40;
    @BindView(R.id.ivKaraokeBack)
    ImageView ivKaraokeBack;
    @BindView(com.belvitia.lelstudent.R.id.tvKaraokeTitle)
    TextView tvKaraokeTitle;
    @BindView(R.id.ivKaraokePlayBtn)
    ImageView ivKaraokePlayBtn;
    @BindView(R.id.ivKaraokeSongBtn)
    ImageView ivKaraokeSongBtn;
    @BindView(R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(R.id.rpKaraokeProgress)
    RoundPro rpKaraokeProgress;
    @BindView(com.belvitia.lelstudent.R.id.vvKaraokeVideo)
    VideoView vvKaraokeVideo;
    @BindView(R.id.ivKaraokeVideoThumb)
    ImageView ivKaraokeVideoThumb;
    @BindView(com.belvitia.lelstudent.R.id.rlKaraokeTextBg)
    RelativeLayout rlKaraokeTextBg;
    @BindView(R.id.lvKaraokeText)
    LrcView lvKaraokeText;
    /**
     * First entry of the queried template list; every media, lyric and background URL is read from
     * it.
     */
    private TemplateOutList out;
    private String saveKey;
    private String title;
    private String lyrcText;
    /**
     * Cache folder for the lyric file, both media files and the merged output, built from the
     * lesson folder plus saveKey plus "karaoke".
     */
    private String decZipToFile;
    /**
     * Per-line durations in milliseconds, parallel to mWords by index; starts empty and is
     * replaced when the lyric file is parsed.
     */
    private List<Integer> mTimeList;
    private List<String> mWords;
    /**
     * Per-line word timing arrays; an empty or null entry makes that line fall back to even
     * per-character stepping.
     */
    private List<int[]> mWordTimeList;
    /**
     * True while a download reports progress; the back icon and the back key do nothing while it
     * is set.
     */
    private boolean isDownload = false;
    /**
     * True selects the original track (primary URL), false the accompaniment (second URL, or the
     * primary when no second URL exists).
     */
    private boolean isOriginal = true;
    /**
     * True from the record tap until completion, cancel or teardown; it blocks the
     * original/accompaniment toggle.
     */
    private boolean isRecord = false;
    /**
     * Set to false while the accompaniment is preloaded in the background, so the record button
     * refuses to start until that download finishes or fails.
     */
    private boolean isCanReady = true;
    private boolean isAudio;
    private int secondDownload = 0;
    private int lyrcLine = 0;
    /**
     * Character length of the current lyric line; currentIndex counts how many of its characters
     * are highlighted.
     */
    private int endIndex = 0;
    private int currentIndex = 0;
    /**
     * Track length captured when the player is prepared; it is the divisor for the recording
     * progress percentage.
     */
    private long videoDuration;
    private Integer lyrcTime = 0;
    /**
     * Elapsed-realtime moment the current word-timed line began; 0 means not started yet, so the
     * next UPDATE_LYRC records it.
     */
    private long wordLyrcLineStartTime = 0;
    private Context context;
    private VoiceRecorder recorder;
    private File lrcFile;
    private CreatNewMediaUtils videoUtils;
    private String newVideoPath;
    /**
     * Player callbacks that drive the lyric loop and the recording lifecycle from playback state.
     */
    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_PLAYING:
                    lvKaraokeText.setVisibility(View.VISIBLE);
                    break;
                case VideoView.STATE_PREPARED:
                    // In audio mode the background image stays visible for the whole playback;
                    // only video hides the thumbnail.
                    if (!isAudio) {
                        ivKaraokeVideoThumb.setVisibility(View.GONE);
                    }
                    // Each prepare is a fresh playback from the start, so the lyric position is
                    // reset before the first line is loaded.
                    lyrcLine = 0;
                    currentIndex = 0;
                    wordLyrcLineStartTime = 0;
                    videoDuration = vvKaraokeVideo.getDuration();
                    mHandler.sendEmptyMessage(INIT_LYRC);
                    // Starting the recorder at prepare time rather than on tap keeps the voice
                    // track aligned with the start of the accompaniment.
                    if (isRecord) {
                        bigainRecord();
                    }
                    break;
                // A pause tears down playback, timers and any running recording rather than
                // keeping them for a resume.
                case VideoView.STATE_PAUSED:
                    onDestroyAllMedia();
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    // Completion releases the player, then completedRecord stops the recorder and
                    // decides from its result whether to merge.
                    vvKaraokeVideo.release();
                    completedRecord();
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };
    /**
     * Bound to the main looper, so every message handled here may update views directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_LYRC:
                    // Past the last line the text is cleared and no further message is posted,
                    // which ends the lyric loop.
                    if (lyrcLine < mTimeList.size()) {
                        lyrcText = mWords.get(lyrcLine).trim();
                        lyrcTime = mTimeList.get(lyrcLine);

                        // An empty line is skipped but still waits its own duration, so later
                        // lines stay in step; an empty 2000 ms line delays the next load by 2000
                        // ms.
                        if (TextUtils.isEmpty(lyrcText)) {
                            lyrcLine++;
                            mHandler.sendEmptyMessageDelayed(INIT_LYRC, lyrcTime);
                            return;
                        }

                        endIndex = lyrcText.length();
                        mHandler.sendEmptyMessage(UPDATE_LYRC);
                    } else {
                        mHandler.removeMessages(INIT_LYRC);
                        lvKaraokeText.setText("");
                    }
                    break;
                case UPDATE_LYRC:
                    // Word-timed lines measure real elapsed time since the line began; lines
                    // without word timing advance one character per delay instead.
                    lvKaraokeText.setText(lyrcText + "");
                    int[] currentWordTimes = getCurrentWordTimes();
                    long currentWordTime = 0;
                    if (currentWordTimes != null) {
                        if (wordLyrcLineStartTime == 0) {
                            wordLyrcLineStartTime = SystemClock.elapsedRealtime();
                        }
                        currentWordTime = SystemClock.elapsedRealtime() - wordLyrcLineStartTime;
                        // 提前动画时间，让字颜色在字还没唱时就开始变色，效果更明显
                        currentIndex = getWordLyrcIndexByTime(currentWordTimes, currentWordTime + WORD_LYRC_ADVANCE_TIME);
                    }
                    lvKaraokeText.updateSpanPosition(0, endIndex, currentIndex);
                    // A line ends once every character is highlighted and, for word-timed lines,
                    // its full duration has passed; then the next line is loaded and pending
                    // updates for this line are dropped.
                    if (currentIndex >= endIndex && (currentWordTimes == null || currentWordTime >= lyrcTime)) {
                        currentIndex = 0;
                        wordLyrcLineStartTime = 0;
                        lyrcLine++;
                        mHandler.sendEmptyMessage(INIT_LYRC);
                        mHandler.removeMessages(UPDATE_LYRC);
                    } else {
                        // Word-timed lines poll every 16 ms so the highlight follows the clock;
                        // otherwise one more character is highlighted after each computed delay.
                        if (currentWordTimes != null) {
                            mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, 16);
                        } else {
                            mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, getCurrentLyrcDelay());
                            currentIndex++;
                        }
                    }
                    break;
                case UPDATE_RECORD:
                    if (isRecord && vvKaraokeVideo.isPlaying()) {
                        // Percentage of the track played plus one; at 45000 ms of 90000 ms this
                        // gives 51, repeated every 500 ms while both recording and playback
                        // continue.
                        int mProgress = (int) (vvKaraokeVideo.getCurrentPosition() * 100 / videoDuration + 1);
                        rpKaraokeProgress.setProgress(mProgress);
                        mHandler.sendEmptyMessageDelayed(UPDATE_RECORD, 500);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_karaoke);
        ButterKnife.bind(this);
        context = this;

        // Setup and click handling are only installed when all three permissions are granted; on
        // refusal the screen stays without data or listeners.
        new GetCheckPermission(info -> {
            if (info.getSuccess()) {
                initData();
                initListener();
            }
        }).checkPermission(this, false,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initData() {
        // Returns early without data when no template was queried; an empty list shows an error
        // and closes the screen.
        if (queryTemplateOut == null) {
            return;
        }
        List<TemplateOutList> list = queryTemplateOut.getList();
        if (list == null || list.size() == 0) {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
            finish();
            return;
        }
        // Only the first template entry is used; a null entry leaves the screen uninitialised.
        out = list.get(0);
        if (out == null) {
            return;
        }
        title = queryTemplateOut.getQueryTempTitle();
        saveKey = queryTemplateOut.getKeyPath();
        if (!TextUtils.isEmpty(title) && !title.trim().isEmpty()) {
            tvKaraokeTitle.setText(title);
        }

        // A non-empty audio URL selects audio mode with the background image; otherwise video
        // plays and a placeholder thumbnail shows until prepare.
        isAudio = !TextUtils.isEmpty(out.getAudioUrl());
        if (isAudio) {
            ivKaraokeVideoThumb.setVisibility(View.VISIBLE);
            vvKaraokeVideo.setVisibility(View.GONE);
            Glide.with(context).load(out.getBgImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(com.belvitia.lelstudent.R.mipmap.karaokezhanweitu).error(com.belvitia.lelstudent.R.mipmap.karaokezhanweitu)
                    .into(ivKaraokeVideoThumb);
        } else {
            ivKaraokeVideoThumb.setVisibility(View.VISIBLE);
            ivKaraokeVideoThumb.setImageResource(com.belvitia.lelstudent.R.mipmap.karaokezhanweitu);
        }

        // The listener is registered before getLrcText, because getLrcText may start playback at
        // once.
        vvKaraokeVideo.addOnStateChangeListener(mOnStateChangeListener);
        lvKaraokeText.setDefaultSize(14, true);
        lvKaraokeText.setCurrentSize(14, true);
        lvKaraokeText.setDefaultColor(Color.parseColor("#ffffff"));
        lvKaraokeText.setCurrentColor(Color.parseColor("#ff0000"));
        mTimeList = new ArrayList<>();
        mWords = new ArrayList<>();
        mWordTimeList = new ArrayList<>();
        // decZipToFile and the empty lists must exist before getLrcText, which builds cache paths
        // and parses lyrics through playVideoInfo.
        decZipToFile = lelConsts.ONLINELESSON_FILE(context) + saveKey + File.separator + "karaoke";
        getLrcText();
        recorder = new VoiceRecorder();
        videoUtils = new CreatNewMediaUtils();

        setImageData();

        if (queryTemplateOut.getStaus() == 2) {
            StringTUtils.ReportReadInformation(queryTemplateOut, context);
        }
    }

    /**
     * Picks the initial play-button image for the current isOriginal value using the same language
     * branches as the toggle handler, so the first image matches what a toggle would set.
     */
    private void setImageData() {
        if (!isOriginal) {
            if (AppUtils.getSysTemLalanguage(mContext) == "zh") {
                ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_original_zh);
            } else if (AppUtils.getSysTemLalanguage(mContext) == "ct") {
                ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_original_th);
            } else {
                ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_original_en);
            }
        } else {
            if (AppUtils.getSysTemLalanguage(mContext) == "en") {
                ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_music_en);
            } else {
                ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_music_zh);
            }
        }
    }

    private void initListener() {
        // 界面返回
        ivKaraokeBack.setOnClickListener(v -> {
            // Leaving is ignored during a download; otherwise the user confirms exit, with a
            // different message when a recording is running.
            if (isDownload) {
                return;
            }
            if (isRecord) {
                dialogCloseRecord(true, getString(com.belvitia.lelstudent.R.string.karaoke_dialog_content_recording), getString(com.belvitia.lelstudent.R.string.exit));
            } else {
                dialogCloseRecord(true, getString(com.belvitia.lelstudent.R.string.karaoke_dialog_content), getString(com.belvitia.lelstudent.R.string.exit));
            }
        });
        // 播放键（原唱/伴唱）
        ivKaraokePlayBtn.setOnClickListener(v -> {
            // While isRecord is set, the toggle between original and accompaniment is refused.
            // Otherwise any recording left running is discarded.
            if (isRecord) {
                ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.karaoke_tip_reacording));
                return;
            }
            // A recorder still running is discarded before the track changes, because that
            // recording would no longer match what plays.
            if (recorder.isRecording()) {
                recorder.discardRecording();
            }
            if (isOriginal) {
                if (AppUtils.getSysTemLalanguage(mContext) == "zh") {
                    ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_original_zh);
                } else if (AppUtils.getSysTemLalanguage(mContext) == "ct") {
                    ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_original_th);
                } else {
                    ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_original_en);
                }
                isOriginal = false;
            } else {
                if (AppUtils.getSysTemLalanguage(mContext) == "en") {
                    ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_music_en);
                } else {
                    ivKaraokePlayBtn.setImageResource(com.belvitia.lelstudent.R.drawable.karaoke_music_zh);
                }
                isOriginal = true;
            }
            // Replays from the start on the newly chosen track; playVideoInfo also clears the old
            // lyric loop.
            playVideoInfo(false);
        });
        // 录音键
        ivKaraokeSongBtn.setOnClickListener(v -> {
            if (isRecord) {
                dialogCloseRecord(false, getString(com.belvitia.lelstudent.R.string.karaoke_dialog_content_stop_record), getString(com.belvitia.lelstudent.R.string.karaoke_stop));
            } else {
                // While the accompaniment preload runs, recording is refused with an
                // initialisation message.
                if (!isCanReady) {
                    ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.shipinchushihuazhong));
                    return;
                }
                // isRecord must be set before playback starts so the prepared callback starts the
                // recorder and the progress timer.
                isRecord = true;
                playVideoInfo(true);
                resetRecordUi();
            }
        });
    }

    //====================下载资源=====================================================================

    /**
     * 获取歌词
     */
    private void getLrcText() {
        // Without a lyric URL the lyric panel is hidden and playback starts with no lyrics.
        if (TextUtils.isEmpty(out.getLyricUrl())) {
            playVideoInfo(false);
            rlKaraokeTextBg.setVisibility(View.GONE);
            return;
        }
        String urlRes = out.getLyricUrl();
        // The cached name is everything after the last slash, so "x/y/a.lrc" is stored as "a.lrc"
        // inside decZipToFile.
        String fileName = urlRes.substring((urlRes.lastIndexOf("/") + 1), urlRes.length());
        String decZipToPathFile = decZipToFile + "/" + fileName;
        File lrcFiles = new File(decZipToPathFile);
        // A cached lyric file is reused without downloading; otherwise a loading view shows until
        // the download ends.
        if (StringTUtils.fileIsExists(decZipToPathFile)) {
            lrcFile = lrcFiles;
            playVideoInfo(false);
        } else {
            // On download failure the lyric area is hidden and playback starts without lyrics.
            showLoading();
            // 需要下载
            request.download(out.getLyricUrl(), decZipToFile, fileName, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    isDownload = false;
                    dismissLoading();
                    lrcFile = file;
                    playVideoInfo(false);
                }

                @Override
                public void onDownloading(int progress) {
                    isDownload = true;
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    isDownload = false;
                    dismissLoading();
                    ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
                    rlKaraokeTextBg.setVisibility(View.GONE);
                    playVideoInfo(false);
                }
            });
        }

    }

    /**
     * Chooses the track and its cache path, then plays the local file or downloads it first; a
     * recording run always uses the accompaniment URL, whatever isOriginal says.
     */
    private void playVideoInfo(boolean isRecordPlay) {
        // Lyrics are reset and loaded only when a lyric file exists; resetting first keeps a
        // single lyric loop alive across replays.
        if (lrcFile != null) {
            // 这里一定要移除之前在使用的 Handler，不然会同时出现多行歌词
            resetMessageHandler();
            loadLrcFile();
        }
        if (vvKaraokeVideo.isPlaying()) {
            vvKaraokeVideo.release();
        }
        String url;
        String urlDownloads;
        String urlSpare;
        String urlSpareDownloads;
        if (isAudio) {
            url = out.getAudioUrl();
            urlDownloads = out.getAudioUrl();
            // An empty second URL falls back to the primary one, so the accompaniment path can
            // equal the original path.
            if (TextUtils.isEmpty(out.getSecondAudioUrl())) {
                urlSpare = out.getAudioUrl();
                urlSpareDownloads = out.getAudioUrl();
            } else {
                urlSpare = out.getSecondAudioUrl();
                urlSpareDownloads = out.getSecondAudioUrl();
            }
        } else {
            url = out.getVideoUrl();
            urlDownloads = out.getVideoUrl();
            if (TextUtils.isEmpty(out.getSecondVideoUrl())) {
                urlSpare = out.getVideoUrl();
                urlSpareDownloads = out.getVideoUrl();
            } else {
                urlSpare = out.getSecondVideoUrl();
                urlSpareDownloads = out.getSecondVideoUrl();
            }
        }
        // Both file names are the text after the last slash of their URL, giving the local paths
        // inside decZipToFile.
        String name = url.substring((url.lastIndexOf("/") + 1));
        String names = urlSpare.substring((urlSpare.lastIndexOf("/") + 1));

        String decZipToPathFile = decZipToFile + "/" + name;
        String decZipToPathFiles = decZipToFile + "/" + names;

        if (isRecordPlay) {
            if (StringTUtils.fileIsExists(decZipToPathFiles)) {
                vvKaraokeVideo.setUrl("file://" + decZipToPathFiles);
                vvKaraokeVideo.start();
            } else {
                DownloadMediaUtil(urlSpareDownloads, names, false, 1, decZipToPathFiles);
            }
        } else {
            if (isOriginal) { /* 原唱 */
                if (StringTUtils.fileIsExists(decZipToPathFile)) {
                    vvKaraokeVideo.setUrl("file://" + decZipToPathFile);
                    vvKaraokeVideo.start();
                } else {
                    // While downloading the original, the accompaniment is also preloaded silently
                    // when it is a different, uncached file, and recording stays blocked until
                    // that finishes.
                    if (!decZipToPathFiles.equals(decZipToPathFile) && !StringTUtils.fileIsExists(decZipToPathFiles)) {
                        isCanReady = false;
                        DownloadMediaUtil(urlSpareDownloads, names, false, 0, decZipToPathFiles);
                    }
                    // This download plays the original as soon as it succeeds and shows progress
                    // the whole time.
                    DownloadMediaUtil(urlDownloads, name, true, -1, decZipToPathFile);
                }
            } else { /* 伴唱 */
                // The accompaniment plays from cache when present, otherwise it is downloaded with
                // visible progress and then played.
                if (StringTUtils.fileIsExists(decZipToPathFiles)) {
                    vvKaraokeVideo.setUrl("file://" + decZipToPathFiles);
                    vvKaraokeVideo.start();
                } else {
                    DownloadMediaUtil(urlSpareDownloads, names, false, 1, decZipToPathFiles);
                }
            }
        }
    }

    /**
     * @param urls      原文件地址
     * @param name      要存储的名字
     * @param isFirst   是否是原唱播放
     * @param loadTyple (-1)：原唱播放 (0)：预加载伴唱 (1)：播放伴唱 (2)：合成作品
     * @param audioPath 本地存储路径，下载失败时删除
     */
    private void DownloadMediaUtil(String urls, String name, boolean isFirst, int loadTyple, String audioPath) {
        // The progress view is shown for original playback and for load types 1 and 2; the silent
        // preload (type 0) never shows it. DownLoadShowTyple is called with 0 at start, 1 with
        // progress and 2 at the end.
        if (isFirst) {
            DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 0);
        } else {
            // 只有播放伴唱和合成作品的时候才显示下载进度
            if (loadTyple == 1 || loadTyple == 2) {
                DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 0);
            }
        }
        request.download(urls, decZipToFile, name, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (isFirst) { /* 下载成功之后播放 */
                    isDownload = false;
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);
                    // A zero-length download hides the progress view but does not start playback.
                    if (file.length() == 0) {
                        return;
                    }
                    vvKaraokeVideo.setUrl("file://" + file.getAbsolutePath());
                    vvKaraokeVideo.start();
                } else {
                    switch (loadTyple) {
                        case -1: /* (-1)：默认 也就是上面的那种 */
                            break;
                        case 0: // 预加载
                            // The preload finished, so the record button works again.
                            isCanReady = true;
                            break;
                        case 1: // 播放
                        case 2: // 合成作品
                            DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);
                            // 播放伴唱(1)、合成作品(2)
                            if (loadTyple == 1) {
                                vvKaraokeVideo.setUrl("file://" + file.getAbsolutePath());
                                vvKaraokeVideo.start();
                            }
                            if (loadTyple == 2) {
                                // Type 2 comes from completedRecord: merging starts only once the
                                // accompaniment file is local.
                                MixMedia(name);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onDownloading(int progress) {
                if (isFirst) {
                    isDownload = true;
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, progress, 1);
                } else {
                    // 只有播放和合成作品的时候才展示下载进度条
                    if (loadTyple == 1 || loadTyple == 2) {
                        DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, progress, 1);
                    }
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // The partial file at the target path is deleted so a later fileIsExists check
                // will not treat it as a cached copy.
                File file = new File(audioPath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                if (isFirst) {
                    isDownload = false;
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);
                } else {
                    // A failed preload also re-enables recording, so the record button is not
                    // blocked for good.
                    if (loadTyple == 0) {
                        isCanReady = true;
                    }
                    // 只有播放伴唱和合成作品的时候才需要关闭下载进度
                    if (loadTyple == 1 || loadTyple == 2) {
                        DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);
                    }
                }
            }
        });
    }

    // ==============================================卡拉OK歌词处理==========================================================
    private void loadLrcFile() {
        // The file is parsed only while mWords is empty, so later replays reuse the parsed lines;
        // a file yielding no lines is parsed again on every call.
        if (mWords.size() == 0) {
            LrcHandleNew lhn = new LrcHandleNew();
            lhn.readLRC(lrcFile.getAbsolutePath());
            mWords = lhn.getWords();
            mTimeList = lhn.getTime();
            mWordTimeList = lhn.getWordTime();
        }
    }


    //======================================================录音==========================================================

    /* 开始录音 */
    private void bigainRecord() {
        // The progress timer is posted before the storage check, so the ring still runs when
        // recording cannot start.
        mHandler.sendEmptyMessage(UPDATE_RECORD);
        if (!CommonUtils.isSdcardExist()) {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_error_record_low_memory));
            return;
        }
        try {
            if (recorder != null) {
                // The recording file is named from saveKey plus "_Record", so each lesson writes
                // to its own recording name.
                recorder.isCustomNamingFile(true, saveKey + "_Record");
                recorder.startRecording(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start discards any partly started recording and shows a recording error.
            if (recorder.isRecording()) {
                recorder.discardRecording();
            }
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_error_record));
        }
    }

    /* 录音完成 */
    private void completedRecord() {
        // Flags, timers and the record UI are reset before the recorder is stopped, so no lyric or
        // progress update runs during the merge.
        isRecord = false;
        resetMessageHandler();
        resetRecordUi();

        int recordTimes = recorder.stopRecodings();
        // A result of 401 shows the no-authority error; only positive results go on to merging,
        // and any other value does nothing more.
        if (recordTimes == 401) {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_error_record_no_authority));
        } else if (recordTimes > 0) {
            String name;
            // The name of the file to merge with: the audio URL name in audio mode, or the
            // accompaniment name with its primary-URL fallback for video.
            if (isAudio) {
                name = out.getAudioUrl().substring((out.getAudioUrl().lastIndexOf("/") + 1));
            } else {
                String spareUrl = TextUtils.isEmpty(out.getSecondVideoUrl()) ? out.getVideoUrl() : out.getSecondVideoUrl();
                name = spareUrl.substring((spareUrl.lastIndexOf("/") + 1));
            }
            String decZipToPathFile = decZipToFile + "/" + name;
            // Merging starts at once when that file is cached; otherwise it is downloaded with
            // load type 2, which merges on success.
            if (StringTUtils.fileIsExists(decZipToPathFile)) {
                MixMedia(name);
            } else {
                DownloadMediaUtil(isAudio ? out.getSecondAudioUrl() : (TextUtils.isEmpty(out.getSecondVideoUrl()) ? out.getVideoUrl() : out.getSecondVideoUrl()), name, false, 2, decZipToPathFile);
            }
        }
    }

    // 视频合成
    private void MixMedia(String names) {
        // The old merged file is deleted first so the output path holds only this session's
        // result.
        String recordFilePath = recorder.getVoiceFilePath();
        newVideoPath = decZipToFile + "/" + "mix_" + names;/*合成后文件的位置*/
        String decZipToPathFile = decZipToFile + "/" + names;/*下载的地址*/
        File file = new File(newVideoPath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }

        showLoading(getString(com.belvitia.lelstudent.R.string.msg_audio_handling));
        /* 只有在录音和视频都下载下来之后才会合成 所以就不需要判断了 */
        if (isAudio) {
            File recordFile = new File(recordFilePath);
            // Audio mode does not merge: the recording file itself becomes the preview path, and
            // an empty recording shows a compose error.
            if (recordFile.length() != 0) {
                LogUtil.e("KaraokeActivity_TAG", "录音地址：" + recordFilePath);
                newVideoPath = recordFilePath;
                intoPreview();
            } else {
                dismissLoading();
                ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_error_compose));
            }
        } else {
            // 视频合成
            videoUtils.SynthesisVideo(decZipToPathFile, recordFilePath, newVideoPath, new CreatNewMediaUtils.OnEditVideoCallBack() {
                // Video mode merges the downloaded video with the recording into "mix_" plus the
                // name, then opens the preview only on success.
                @Override
                public void EditVideoCallBackSuccess() {
                    LogUtil.e("KARAOKE_FFmpeg", "合成成功：");
                    dismissLoading();
                    intoPreview();
                }

                @Override
                public void EditVideoCallBackError() {
                    dismissLoading();
                    ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_error_compose));
                }
            });
        }

    }

    // dialog 是否退出
    private void dialogCloseRecord(boolean isCancel, String content, String positiveText) {
        // Confirming with isCancel true tears everything down and closes the screen; with false it
        // only ends the recording session and stops playback, without opening the preview.
        CommomDialogText text = new CommomDialogText(context, com.belvitia.lelstudent.R.style.dialog, false, content,
                (dialog, confirm) -> {
                    if (confirm) {
                        if (isCancel) {
                            onDestroyAllMedia();
                            finish();
                        } else {
                            isRecord = false;
                            resetMessageHandler();
                            resetRecordUi();
                            if (vvKaraokeVideo.isPlaying()) {
                                vvKaraokeVideo.release();
                            }
                        }
                    }
                    // The dialog closes on both confirm and cancel; cancelling changes no state.
                    dialog.dismiss();
                });
        text.setNegativeButton(getString(com.belvitia.lelstudent.R.string.cancel));
        text.setPositiveButton(positiveText);
        text.show();
    }

    // 进入预览
    private void intoPreview() {
        // Packs the result path and the book and template details for the preview screen, then
        // closes this one so going back does not return to it.
        ShareInfoData previewData = new ShareInfoData();
        previewData.setModuleCode(modeCode);
        previewData.setVideoPath(newVideoPath);
        previewData.setTemplateCode(templateCode);
        previewData.setBookId(book.getBookId());
        previewData.setBookName(book.getBookName());
        previewData.setTitle(title);
        previewData.setImgUrl(out.getBgImg());

        Intent i = new Intent(context, KaraokePreviewActivity.class);
        i.putExtra("KaraokePreviewData", previewData);
        startActivity(i);
        finish();
    }

    /**
     * Shows the progress ring and the recording icon only while isRecord is set; otherwise it
     * shows the microphone icon.
     */
    private void resetRecordUi() {
        if (isRecord) {
            rpKaraokeProgress.setVisibility(View.VISIBLE);
            ivKaraokeSongBtn.setImageResource(com.belvitia.lelstudent.R.mipmap.karaoke_luyingzhong);
        } else {
            rpKaraokeProgress.setVisibility(View.GONE);
            ivKaraokeSongBtn.setImageResource(com.belvitia.lelstudent.R.mipmap.karaoke_huatong);
        }
    }

    /**
     * Clears the lyric text and the line start time and drops every pending lyric and progress
     * message, so a replay cannot show two lines at once.
     */
    private void resetMessageHandler() {
        if (mHandler == null) {
            return;
        }
        lvKaraokeText.setText("");
        wordLyrcLineStartTime = 0;
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(INIT_LYRC);
        mHandler.removeMessages(UPDATE_RECORD);
    }

    /**
     * Delay before the next character when no word timing applies: the line time split evenly, at
     * least 16 ms; 3000 ms over 10 characters gives 300 ms, and endIndex 0 is treated as 1.
     */
    private int getCurrentLyrcDelay() {
        if (mWordTimeList != null && lyrcLine >= 0 && lyrcLine < mWordTimeList.size()) {
            int[] wordTime = mWordTimeList.get(lyrcLine);
            if (wordTime != null && currentIndex >= 0 && currentIndex < wordTime.length) {
                return Math.max(wordTime[currentIndex], 16);
            }
        }
        return Math.max(lyrcTime / Math.max(endIndex, 1), 16);
    }

    /**
     * Returns null when the current line has no word timing, which switches UPDATE_LYRC to even
     * per-character stepping.
     */
    private int[] getCurrentWordTimes() {
        if (mWordTimeList == null || lyrcLine < 0 || lyrcLine >= mWordTimeList.size()) {
            return null;
        }
        int[] wordTime = mWordTimeList.get(lyrcLine);
        if (wordTime == null || wordTime.length == 0) {
            return null;
        }
        return wordTime;
    }

    /**
     * Word times are thresholds from the line start, scanned from the last one down and capped at
     * the line length; with {0, 300, 700}, 450 ms and a length of 3, two characters are
     * highlighted, and 0 before the first threshold.
     */
    private int getWordLyrcIndexByTime(int[] wordTimes, long currentTime) {
        for (int i = Math.min(wordTimes.length, endIndex) - 1; i >= 0; i--) {
            if (currentTime >= wordTimes[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * Shared by the pause callback and the confirmed exit: stops timers and the player and
     * discards an unfinished recording, so it is never merged.
     */
    private void onDestroyAllMedia() {
        resetMessageHandler();
        if (vvKaraokeVideo != null) {
            if (vvKaraokeVideo.isPlaying()) {
                vvKaraokeVideo.pause();
            }
            vvKaraokeVideo.release();
        }
        if (recorder.isRecording()) {
            recorder.discardRecordings();
            isRecord = false;
            resetRecordUi();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message keeps the handler from touching views after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        vvKaraokeVideo.release();
        if (recorder != null && recorder.isRecording()) {
            recorder.discardRecordings();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back icon: ignored during a download, otherwise asks for confirmation with a
        // message that depends on whether a recording is running.
        if (isDownload) {
            return;
        }
        if (isRecord) {
            dialogCloseRecord(true, getString(com.belvitia.lelstudent.R.string.karaoke_dialog_content_recording), getString(com.belvitia.lelstudent.R.string.exit));
        } else {
            dialogCloseRecord(true, getString(com.belvitia.lelstudent.R.string.karaoke_dialog_content), getString(com.belvitia.lelstudent.R.string.exit));
        }
    }
}
