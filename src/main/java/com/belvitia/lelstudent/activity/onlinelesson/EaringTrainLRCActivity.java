/*
 * An Android screen that plays a list of listening tracks one after another, with a spinning cover
 * disc, a swinging needle, a seek bar with mm:ss times, and a lyric view that follows the audio.
 * initData reads the track list from the intent, builds the list adapter, the animators and the
 * AudioPlayUtils player, then calls getMusicLrcInfo for track 0. getMusicLrcInfo finds that
 * track's lyric file in the local cache folder or downloads it, and then calls playMusicInfo to
 * start the audio. From then on the player's callbacks drive the screen: prepare loads the lyrics
 * into the view, progress moves the seek bar, play/pause switches the button and the disc, and
 * completion moves position on. The field position, shared by all these paths, is the one place
 * that says which track is current; lrcFile holds that track's lyrics.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.adapter.online.EarTranAdapter;
import com.belvitia.lelstudent.entity.book.ModuleInfo;
import com.belvitia.lelstudent.entity.online.LyrcInfo;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.OnDownloadListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.imageUtils.GlideCircleTransform;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.media.LrcHandle;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayUtils;
import com.belvitia.lelstudent.view.lrcview.LyricsReader;
import com.belvitia.lelstudent.view.lrcview.model.LyricsLineInfo;
import com.belvitia.lelstudent.view.lrcview.widget.ManyLyricsView;
import com.melvivik.lelstudent.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DownLoadShowTyple, used for the lyric download bar, is not defined here and comes through the
 * BaseUploadActivity parent.
 */
public class EaringTrainLRCActivity extends BaseUploadActivity {
    /**
     * Set to this activity in onCreate and used for resources, Glide and the player.
     */
    private Context context;
    @BindView(com.belvitia.lelstudent.R.id.ivEarTrainBack)
    ImageView ivEarTrainBack;
    @BindView(com.belvitia.lelstudent.R.id.tvEarTrainTitle)
    TextView tvEarTrainTitle;
    @BindView(com.belvitia.lelstudent.R.id.tipEarTrainLrc)
    TextView tipEarTrainLrc;
    @BindView(com.belvitia.lelstudent.R.id.lavLong)
    LottieAnimationView lavLong;
    @BindView(com.belvitia.lelstudent.R.id.tveartrainNoData)
    TextView tveartrainNoData;
    @BindView(com.belvitia.lelstudent.R.id.rlEarTrainContentNotId)
    RelativeLayout rlEarTrainContentNotId;
    @BindView(com.belvitia.lelstudent.R.id.ivPicGlyPlayCd)
    ImageView ivPicGlyPlayCd;
    @BindView(com.belvitia.lelstudent.R.id.ivPicGlyPlayNodls)
    ImageView ivPicGlyPlayNodls;
    @BindView(com.belvitia.lelstudent.R.id.rlPicGlyPlayNodls)
    RelativeLayout rlPicGlyPlayNodls;
    @BindView(com.belvitia.lelstudent.R.id.tvEarTrainLrc)
    ManyLyricsView tvEarTrainLrc;
    @BindView(com.belvitia.lelstudent.R.id.llEarTrainTitleNotId)
    LinearLayout llEarTrainTitleNotId;
    @BindView(com.belvitia.lelstudent.R.id.rveartrainList)
    RecyclerView rveartrainList;
    @BindView(com.belvitia.lelstudent.R.id.viewNotId)
    View viewNotId;
    @BindView(com.belvitia.lelstudent.R.id.rlPlayContrallNotId)
    RelativeLayout rlPlayContrallNotId;
    @BindView(com.belvitia.lelstudent.R.id.tvMagic)
    ImageView tvMagic;
    @BindView(com.belvitia.lelstudent.R.id.tvPlay)
    TextView tvPlay;

    /**
     * Built once in initData: the disc animator turns the cover a full circle again and again, and
     * the needle animator swings the needle from 0 to 35 degrees.
     */
    private ObjectAnimator mDiskAnimator;
    private ObjectAnimator mNeedleAnimator;

    /**
     * Copy of the last play/pause state that the player reported.
     */
    private boolean isPlaying;
    /**
     * Stays false until the first prepare callback, and until then taps on the play/pause button
     * are ignored.
     */
    private boolean isStart;

    @BindView(com.belvitia.lelstudent.R.id.musicSeekBar)
    SeekBar musicSeekBar;
    @BindView(com.belvitia.lelstudent.R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @BindView(com.belvitia.lelstudent.R.id.tvTotalTime)
    TextView tvTotalTime;
    @BindView(com.belvitia.lelstudent.R.id.ivPicGlyPlayOrPause)
    ImageView ivPicGlyPlayOrPause;
    @BindView(com.belvitia.lelstudent.R.id.rlProNotId)
    RelativeLayout rlProNotId;
    /**
     * Index into outList of the current track. Track completion, a list click and initData all
     * change it, and it picks both the audio and the lyric file.
     */
    private int position;

    private EarTranAdapter adapter;

    private LyricsReader lyricsReader;
    /**
     * Local folder for the lyric files: the lesson root, then keyPath, then an EarTrain subfolder.
     */
    private String decZipToFile;
    private String keyPath;
    private String modeCode;
    @BindView(R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.downProgressBar)
    ProgressBar downProgressBar;
    private List<String> mWords;
    private List<Integer> mTimeList;
    private lelCommonRequest request;
    private List<LyrcInfo> lyrcInfoList;
    /**
     * Index of the next lyric line that the INIT_LYRC message handles; the prepare callback sets
     * it back to 0.
     */
    private int lyrcLine = 0;
    /**
     * True while the download reports progress; success and failure set it back to false.
     */
    private boolean isDownload;

    private LrcHandle lrcHandle;
    /**
     * Lyric file of the current track, or null while there is none yet; the prepare callback loads
     * lyrics only when this is set and not empty.
     */
    private File lrcFile;
    private String lyrcText;
    @BindView(com.belvitia.lelstudent.R.id.rlProgress)
    RelativeLayout rlProgress;
    /**
     * Set when playback starts or resumes. The next INIT_LYRC message then steps back one line and
     * waits only for the time left in it.
     */
    private boolean isStopRepLay;
    @BindView(R.id.rlProgressAll)
    RelativeLayout rlProgressAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initData, which writes to the title and cover views.
        // initData must run before setLisenter, which needs the player that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_earing_trainlrc);
        ButterKnife.bind(this);
        context = this;
        initData();
        initView();
        setLisenter();
    }

    private void initView() {
        lyrcInfoList = new ArrayList<>();
        // The normal and highlight paints get the same tv_tthre color pair, so these paints do not
        // set the current line apart by color; the word highlight is drawn in tvPlay instead.
        tvEarTrainLrc.setSize((int) context.getResources().getDimension(com.belvitia.lelstudent.R.dimen.dp_10), (int) context.getResources().getDimension(com.belvitia.lelstudent.R.dimen.dp_10));
        tvEarTrainLrc.setPaintHLColor(new int[]{context.getResources().getColor(com.belvitia.lelstudent.R.color.tv_tthre), context.getResources().getColor(com.belvitia.lelstudent.R.color.tv_tthre)}, false);
        tvEarTrainLrc.setPaintColor(new int[]{context.getResources().getColor(com.belvitia.lelstudent.R.color.tv_tthre), context.getResources().getColor(com.belvitia.lelstudent.R.color.tv_tthre)}, false);
        tvEarTrainLrc.setOnLrcListener(new ManyLyricsView.OnLrcListener() {
            // Text of the last line handled, so a repeated callback for the same line does
            // nothing.
            String old = "";

            @Override
            public void playFocusLrc(String lrcText, LyricsLineInfo lineInfo) {
                if (!old.equals(lrcText)) {
                    tvMagic.setVisibility(View.INVISIBLE);
                    tvPlay.setVisibility(View.INVISIBLE);
                    // lrcStr keeps the focused line so the loop below can search it for the image
                    // word.
                    lrcStr = lrcText;
                    showImg = true;
                    tvPlay.setVisibility(View.VISIBLE);
                    tvPlay.setText(lrcText);
                    LogUtil.e("setOnLrcListener", lrcText + lineInfo);
                    int lrcStart;
                    // Each magic-image entry covers the time from the previous entry's start up to
                    // its own start, and the loop looks for the entry whose window holds the
                    // current playback time. Example with starts 3000 and 7000 and current 5000:
                    // i=0 fails (5000 > 3000), and i=1 matches because 3000 < 5000 ≤ 7000.
                    int current = (int) utils.getCurrent();
                    for (int i = 0; i < outList.get(position).getLessonMagicImageChildOutList().size(); i++) {
                        lrcStart = (int) outList.get(position).getLessonMagicImageChildOutList().get(i).getStartSecond();
                        if (i > 0) {
                            if (current <= lrcStart && current > outList.get(position).getLessonMagicImageChildOutList().get(i - 1).getStartSecond()) {
                                String content = outList.get(position).getLessonMagicImageChildOutList().get(i).getWord();
                                // The image and the highlight are used only when the entry's word
                                // really appears in the focused line; otherwise the loop goes on
                                // to later entries.
                                if (!TextUtils.isEmpty(content) && lrcStr.contains(content)) {
                                    LogUtil.e("PLAY_IMG:" + i, content + "图片" + outList.get(position).getLessonMagicImageChildOutList().get(i).getStartSecond());
                                    Glide.with(context).load(outList.get(position).getLessonMagicImageChildOutList().get(i).getImgUrl()).into(tvMagic);
                                    tvMagic.setVisibility(View.VISIBLE);

                                    Glide.with(context).load(outList.get(position).getLessonMagicImageChildOutList().get(i).getImgUrl()).into(tvMagic);
                                    tvMagic.setVisibility(View.VISIBLE);
                                    int index = lrcStr.indexOf(content);
                                    SpannableString errorLabel = new SpannableString(lrcStr);
                                    errorLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#2f322c")), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //未点读播放的颜色
                                    errorLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#ff302c")), index, index + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //点读播放的颜色
                                    errorLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#2f322c")), index + content.length(), lrcStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 未点读播放的颜色
                                    tvPlay.setText(errorLabel);
                                    LogUtil.e("playFocusLrc", "后行开始突出单词");
                                    // Stops at the first entry that matches, so one line shows at
                                    // most one image and one red word.
                                    break;
                                }
                            }
                        } else {
                            // The first entry has no earlier start, so its window is everything up
                            // to its own start time.
                            if (current <= lrcStart) {
                                String content = outList.get(position).getLessonMagicImageChildOutList().get(i).getWord();
                                if (!TextUtils.isEmpty(content) && lrcStr.contains(content)) {
                                    LogUtil.e("PLAY_IMG:" + i, content + "图片" + outList.get(position).getLessonMagicImageChildOutList().get(i).getStartSecond());
                                    Glide.with(context).load(outList.get(position).getLessonMagicImageChildOutList().get(i).getImgUrl()).into(tvMagic);
                                    tvMagic.setVisibility(View.VISIBLE);
                                    int index = lrcStr.indexOf(content);
                                    SpannableString errorLabel = new SpannableString(lrcStr);
                                    errorLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#2f322c")), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //未点读播放的颜色
                                    errorLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#ff302c")), index, index + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //点读播放的颜色
                                    errorLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#2f322c")), index + content.length(), lrcStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 未点读播放的颜色
                                    tvPlay.setText(errorLabel);
                                    LogUtil.e("playFocusLrc", "第一行开始突出单词");
                                    break;
                                }
                            }
                        }

                    }
                    // Recorded even when no image matched, so that line is not searched again.
                    old = lrcText;
                }
            }

            @Override
            public void onLrcPlayClicked(int lineIndex) {

            }
        });
    }

    private CharSequence changeText(String content, List<String> list) {
        if (TextUtils.isEmpty(content)) return "";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        for (String str : list) {
            for (int j = 0; j < content.length(); j++) {
                boolean flag = content.regionMatches(false, j, str, 0, str.length());
                if (flag) {
                    //将匹配结果设置为前景色，颜色设置为红色
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff302c")), j, j + str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        return builder;
    }


    private void initData() {
        // The intent may carry a QueryTemplateOut under "moduleCode" or a ModuleInfo under
        // "moduleInfo"; when both are present the QueryTemplateOut is used, and only that path
        // sets title, keyPath, module code and cover.
        QueryTemplateOut mQueryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        ModuleInfo moduleInfo = (ModuleInfo) getIntent().getSerializableExtra("moduleInfo");
        // With neither extra, nothing is created here; utils stays null, and setLisenter wires
        // only the back button.
        if (mQueryTemplateOut == null && moduleInfo == null) {
            return;
        }
        if (mQueryTemplateOut != null) {
            this.outList = mQueryTemplateOut.getList();
            this.modeCode = mQueryTemplateOut.getModuleCode();
            tvEarTrainTitle.setText(mQueryTemplateOut.getQueryTempTitle());
            this.keyPath = mQueryTemplateOut.getKeyPath();
            // Status 2 sends the reading report for this template once, as the screen opens.
            if (mQueryTemplateOut.getStaus() == 2) {
                //上报听力阅读完成
                StringTUtils.ReportReadInformation(mQueryTemplateOut, context);
            }
            Glide.with(context).load(mQueryTemplateOut.getCoverImg()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(com.belvitia.lelstudent.R.mipmap.playcd).error(com.belvitia.lelstudent.R.mipmap.playcd).transform(new GlideCircleTransform(context)).into(ivPicGlyPlayCd);
        } else if (moduleInfo != null) {
            this.outList = moduleInfo.getPageOut().getData();
        }
        // A null list stops setup here, before the player exists, so no later step reads outList.
        if (outList == null) return;
        request = lelCommonRequest.getInstance();
        decZipToFile = lelConsts.ONLINELESSON_FILE(context) + keyPath + File.separator + "EarTrain";
        // The adapter is filled before playback starts, so ChangePlayUi has rows to mark.
        setData();
        mTimeList = new ArrayList<>();
        mWords = new ArrayList<>();
        lrcHandle = new LrcHandle();
        // mm:ss in UTC turns millisecond counts into elapsed time without the local zone offset.
        // Example: 125000 ms gives "02:05"; hours are not shown, so 3725000 ms also gives "02:05".
        format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        mDiskAnimator = getDiscObjectAnimator(ivPicGlyPlayCd);
        mNeedleAnimator = getNeedleAnimator(rlPicGlyPlayNodls);
        // The player gets the whole list and later plays by index, so outList and position must
        // stay in step with it.
        utils = new AudioPlayUtils(context, outList);
        isStart = false;
        position = 0;
        // Starts track 0 at once; the player callbacks are attached just after, in setLisenter.
        getMusicLrcInfo();
    }

    private void setLisenter() {
        ivEarTrainBack.setOnClickListener(v -> {
            // Stops the player and clears handler messages before the screen closes.
            onDestroyUI();
            finish();
        });
        // Without a player (no intent data) no playback listeners are attached.
        if (utils == null) return;
        utils.setOnAudioPlayCompletion(() -> {
            // Wraps around to the start after the last track. With 3 tracks, position 2 goes to 0,
            // and 0 or 1 goes up by one.
            if (position == outList.size() - 1) {
                position = 0;
            } else {
                position += 1;
            }
            getMusicLrcInfo();
            LogUtil.e("EarTrain", "下标：" + position);

        });
        utils.setOnAudioPlayPlaying((duration, progress) -> {
            // The max is set on every tick, so the bar follows the real duration of whichever
            // track is playing.
            musicSeekBar.setMax(duration);
            musicSeekBar.setProgress(progress);
            String totaltime = format.format(new Date(duration));
            String currenttime = format.format(new Date(progress));
            tvCurrentTime.setText(currenttime);
            tvTotalTime.setText(totaltime);
        });
        utils.setOnAudioPlayPlayorPasue(isPlayings -> {
            isPlaying = isPlayings;
            // On play, isStopRepLay is set so the line timing resumes from where it stopped. On
            // pause, pending INIT_LYRC and UPDATE_LYRC messages are dropped, which freezes the
            // line timing until the next play.
            if (isPlaying) {
                ivPicGlyPlayOrPause.setImageResource(com.belvitia.lelstudent.R.mipmap.playbtn_pause);
                playDiscAnimator();
                isStopRepLay = true;
                if (lrcFile == null) {
                    return;
                }
            } else {
                if (mHandler.hasMessages(INIT_LYRC)) {
                    mHandler.removeMessages(INIT_LYRC);
                }
                if (mHandler.hasMessages(UPDATE_LYRC)) {
                    mHandler.removeMessages(UPDATE_LYRC);
                }
                ivPicGlyPlayOrPause.setImageResource(com.belvitia.lelstudent.R.mipmap.playbtn_play);
                pauseDiscAnimatior();
            }
        });
        utils.setOnAudioPlayPrepare(() -> {
            // The first prepare unlocks the play/pause button through isStart. Every prepare marks
            // the row, starts the disc and shows the pause icon.
            isPlaying = true;
            if (!isStart) {
                isStart = true;
            }
            ChangePlayUi(position);
            playDiscAnimator();
            ivPicGlyPlayOrPause.setImageResource(com.belvitia.lelstudent.R.mipmap.playbtn_pause);
            // Lyrics load only when the current track has a non-empty local file; otherwise the
            // audio plays without them.
            if (lrcFile == null) return;
            if (lrcFile.length() == 0) return;
            lyrcLine = 0;
            // A new reader for each prepared track, so a new track gets new lyric data after
            // initLrcData resets the view.
            LyricsReader lyricsReader = new LyricsReader();
            try {
                lyricsReader.loadLrc(lrcFile);
                lyricsReader.getLrcLineInfos();
                tvEarTrainLrc.initLrcData();
                tvEarTrainLrc.setLyricsReader(lyricsReader);
                tvEarTrainLrc.play(1);
                //当前歌词信息输出
                if (tvEarTrainLrc.getLrcLineInfos() != null) {
                    for (int i = 0; i < tvEarTrainLrc.getLrcLineInfos().size(); i++) {
                        LyrcInfo lyrcInfo = new LyrcInfo();
                        lyrcInfo.setStartTime(tvEarTrainLrc.getLrcLineInfos().get(i).getStartTime());
                        lyrcInfo.setEndTime(tvEarTrainLrc.getLrcLineInfos().get(i).getEndTime());
                        lyrcInfo.setLyrcText(tvEarTrainLrc.getLrcLineInfos().get(i).getLineLyrics());
                        lyrcInfoList.add(lyrcInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                tvEarTrainLrc.setVisibility(View.INVISIBLE);
                tipEarTrainLrc.setVisibility(View.VISIBLE);
            }

        });
        utils.setBufferingUpdateListener(i -> LogUtil.e("EarTrain", "音乐加载进度：" + i));

        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in the playing callback also fires this listener with fromUser
                // false. Only a drag by the user seeks the audio and the lyric view, which keeps
                // the two from feeding each other.
                if (fromUser) {
                    utils.setProgressTo(progress);
                    LogUtil.e("EarTrain", "音乐歌词进度：" + progress);
                    tvEarTrainLrc.play(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ivPicGlyPlayOrPause.setOnClickListener(v -> {
            // Before the first prepare there is nothing to pause or resume, so taps are ignored.
            if (!isStart) {
                return;
            }
            utils.PlayOrPause();
        });

        lavLong.setOnClickListener(v -> {
            // Each tap plays the Lottie animation again.
            lavLong.playAnimation();

        });

    }


    /**
     * Marks only the row at position as playing, clears the flag on all others, rebinds the list
     * and scrolls to that row.
     */
    private void ChangePlayUi(int position) {
        for (int i = 0; i < outList.size(); i++) {
            outList.get(i).setPlayEarTrain(i == position);
        }
        setData();
        rveartrainList.scrollToPosition(position);
    }

    /**
     * The first call creates the adapter and layout manager; later calls only hand the same list
     * back to the adapter.
     */
    private void setData() {
        if (adapter == null) {
            adapter = new EarTranAdapter(com.belvitia.lelstudent.R.layout.eartrain_item, outList, context);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rveartrainList.setLayoutManager(layoutManager);
            rveartrainList.setAdapter(adapter);
        } else {
            adapter.setNewData(outList);
        }
        // The click listener is set again on every call. A click makes the tapped row current and
        // loads that track's lyrics and audio.
        adapter.setOnItemClickListener((adapter, v, position) -> {
            this.position = position;
            getMusicLrcInfo();
        });
    }

    private void getMusicLrcInfo() {
        // Out-of-range positions do nothing.
        if (position > outList.size() - 1) {
            return;
        }
        TemplateOutList moduleInfo = outList.get(position);
        // Drops any pending line timing from the previous track.
        if (mHandler.hasMessages(INIT_LYRC)) {
            mHandler.removeMessages(INIT_LYRC);
        }
        // Cleared first so the prepare callback never reads the previous track's lyrics while this
        // one is looked up or downloaded.
        lrcFile = null;
        // An empty URL or a lone "/" means the track has no lyrics: the tip is shown and the audio
        // still plays.
        if (TextUtils.isEmpty(moduleInfo.getLyricUrl()) || TextUtils.equals(moduleInfo.getLyricUrl(), "/")) {
            tipEarTrainLrc.setText(getString(com.belvitia.lelstudent.R.string.earing_training_no_contetn));
            tipEarTrainLrc.setVisibility(View.VISIBLE);
            tvEarTrainLrc.setVisibility(View.INVISIBLE);
            playMusicInfo();
            return;
        }

        String lrcName = moduleInfo.getLyricUrl();
        // Keeps the part after the last slash as the cache file name: "x/y/song.lrc" gives
        // "song.lrc"; with no slash lastIndexOf returns -1 and the whole string is kept.
        lrcName = lrcName.substring(lrcName.lastIndexOf("/") + 1, lrcName.length());
        String good = decZipToFile + "/" + lrcName;
        // A file already in the cache folder is used at once, with no download.
        if (StringTUtils.fileIsExists(good)) {
            lrcFile = new File(good);
            tipEarTrainLrc.setVisibility(View.INVISIBLE);
            tvEarTrainLrc.setVisibility(View.VISIBLE);
            playMusicInfo();
        } else {
            tipEarTrainLrc.setText(getString(com.belvitia.lelstudent.R.string.earing_training_lyric_loading));
            // The last argument sets the state of the download bar: 0 when the download starts, 1
            // while it runs and 2 when it ends, either way.
            DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 0);
            // Captures the track this download is for. If the user has moved to another track by
            // the time it ends, only the bar is updated and the file is not attached to the wrong
            // track.
            final int lrcPosition = position;
            request.download(moduleInfo.getLyricUrl(), decZipToFile, lrcName, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);
                    isDownload = false;
                    if (lrcPosition != position) return;
                    lrcFile = file;
                    tipEarTrainLrc.setVisibility(View.INVISIBLE);
                    tvEarTrainLrc.setVisibility(View.VISIBLE);
                    playMusicInfo();
                }

                @Override
                public void onDownloading(int progress) {
                    isDownload = true;
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 1);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    isDownload = false;
                    // 如果下载失败, 要删除文件, 否则文件是存在的, 没有歌词
                    File file = new File(good);
                    if (file.exists() && file.isFile())
                        file.delete();
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);
                    if (lrcPosition != position) return;
                    tipEarTrainLrc.setText("歌词加载失败");
                    tipEarTrainLrc.setVisibility(View.VISIBLE);
                    tvEarTrainLrc.setVisibility(View.INVISIBLE);
                    // The audio plays even when the lyric download fails; only the lyric view is
                    // hidden.
                    playMusicInfo();
                }
            });
        }
    }


    private void playMusicInfo() {
        // Starts the player on the current index and then marks that row in the list.
        utils.PlayAudio(position);
        ChangePlayUi(position);
        if (lrcFile == null) return;
        if (lrcFile.length() == 0) return;
    }

    private void playDiscAnimator() {
        // A paused disc resumes from its current angle instead of jumping back to 0. The needle
        // always swings from 0 to 35 degrees.
        if (mDiskAnimator.isPaused()) {
            mDiskAnimator.resume();
        } else {
            mDiskAnimator.start();
        }
        mNeedleAnimator.start();
    }

    private void pauseDiscAnimatior() {
        // The disc keeps its angle for resume, and reverse swings the needle back from 35 to 0.
        mDiskAnimator.pause();
        mNeedleAnimator.reverse();
    }

    private ObjectAnimator getDiscObjectAnimator(ImageView ivPicGlyPlayCd) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPicGlyPlayCd, "rotation", 0f, 360f);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // One turn every 20000 ms at even speed, repeated forever.
        objectAnimator.setDuration(20000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        return objectAnimator;
    }

    private ObjectAnimator getNeedleAnimator(RelativeLayout rlPicGlyPlayNodls) {
        // Sets the needle's rotation to 0 so it starts from the animator's start value.
        rlPicGlyPlayNodls.setRotation(0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlPicGlyPlayNodls, "rotation", 0f, 35f);
        objectAnimator.setDuration(500);
        return objectAnimator;
    }


    @Override
    public void onBackPressed() {
        // Stops the player and clears pending messages before the normal back handling closes the
        // screen.
        onDestroyUI();
        super.onBackPressed();
    }

    /**
     * Shared by the back arrow and the back key: it stops the player and drops every pending
     * message and callback.
     */
    private void onDestroyUI() {
        if (utils != null) utils.DeleteClass();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // The same cleanup again, so it also runs when the screen is destroyed in other ways; on a
        // back exit the player is stopped twice.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (utils != null) utils.DeleteClass();
    }


    /**
     * 音频控制类
     */
    private AudioPlayUtils utils;
    /**
     * Tracks being played, taken from whichever intent extra was present; the adapter and the
     * player use it too.
     */
    private List<TemplateOutList> outList;
    private String lrcStr;
    private boolean showImg = false;
    //时间转换对象
    private SimpleDateFormat format;
    /**
     * Message codes for mHandler: INIT_LYRC moves to the next lyric line, UPDATE_LYRC counts time
     * within the line.
     */
    private static final int INIT_LYRC = 1;//加载歌词
    private static final int UPDATE_LYRC = 2;//更新歌词
    private static final int PLAY_IMG = 3;
    /**
     * Milliseconds counted so far within the current line, in steps of 100.
     */
    private int currentIndex = 0;
    /**
     * Delay in milliseconds for the current line, taken from mTimeList.
     */
    private Integer lyrcTime = 0;

    /**
     * Created during field setup on the main thread, so its messages run on the UI thread and may
     * touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_IMG:
                    for (int i = 0; i < outList.get(position).getLessonMagicImageChildOutList().size(); i++) {
                        int lrcStart = (int) outList.get(position).getLessonMagicImageChildOutList().get(i).getStartSecond();
                        int current = (int) utils.getCurrent();
                    }
                    mHandler.sendEmptyMessageDelayed(PLAY_IMG, 1);
                    break;
                //初始化歌词
                case INIT_LYRC:
                    if (lyrcLine < mTimeList.size()) {
                        if (isStopRepLay){
                            lyrcLine--;
                            // A resume before any line was handled makes lyrcLine −1, and the
                            // method returns without scheduling anything.
                            if (lyrcLine < 0){
                                return;
                            }
                        }
                        //获取本行歌词
                        lyrcText = mWords.get(lyrcLine).trim();
                        lyrcTime = mTimeList.get(lyrcLine);

                        if (isStopRepLay) {
                            isStopRepLay = false;
                            mHandler.sendEmptyMessageDelayed(INIT_LYRC, lyrcTime - currentIndex);
                            LogUtil.e("EaringTrainingActivity_TAG", "当前时间：" + currentIndex + "---- 总时间：" + String.valueOf(lyrcTime));
                        } else {
                            currentIndex = 0;
                            mHandler.sendEmptyMessageDelayed(INIT_LYRC, lyrcTime);
                        }
                        lyrcLine++;
                        if (mHandler.hasMessages(UPDATE_LYRC)) {
                            mHandler.removeMessages(UPDATE_LYRC);
                        }
                        // Restarts the counter for the new line; an old counter is removed first
                        // so two do not run at once.
                        mHandler.sendEmptyMessage(UPDATE_LYRC);
                    } else {
                        // Past the last line no further INIT_LYRC is scheduled.
                        mHandler.removeMessages(INIT_LYRC);
                    }

                    break;
                //更新歌词
                case UPDATE_LYRC:
                    // Adds 100 every 100 ms until the line's delay is reached. For 2000 ms that is
                    // 20 steps; the next message then resets the count to 0 and stops.
                    if (currentIndex < lyrcTime) {
                        currentIndex += 100;
                        mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, 100);
                    } else {//当currentIndex等于time时，将currentIndex值清零，下一步需要更新整个歌词
                        currentIndex = 0;
                        mHandler.removeMessages(UPDATE_LYRC);
                    }
                    break;
            }

        }
    };

}
