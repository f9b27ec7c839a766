/*
 * Plays a book's listening tracks in order, with a cover or a scrolling lyric view, a seek bar
 * that also acts as the play/pause button, and a track list that may be split into selectable
 * groups. initData chooses one of two inherited data sources and builds the list, either flat or
 * per group through a popup. It then restores the last track and calls getMusicLrcInfo. That
 * method downloads the lyric file if it is not already stored locally, then hands off to
 * playMusicInfo. The AudioPlayUtils callbacks registered in setListener drive the UI from then on:
 * completion advances to the next track, and each prepared track is saved and uploaded as a play
 * record.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.adapter.online.EarTrain3Adapter;
import com.belvitia.lelstudent.adapter.online.EarTrain3SelectAdapter;
import com.belvitia.lelstudent.entity.book.EarSectionBean;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.online.EarTrain3SelectPojo;
import com.belvitia.lelstudent.entity.online.PlayRecordPojo;
import com.belvitia.lelstudent.entity.online.StoryChildList;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.OnDownloadListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayUtils;
import com.belvitia.lelstudent.utils.spark.WindowUtil;
import com.belvitia.lelstudent.view.linelrc_view.Lrc;
import com.belvitia.lelstudent.view.linelrc_view.LrcHelper;
import com.belvitia.lelstudent.view.linelrc_view.LrcView;
import com.melvivik.lelstudent.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class EarTrain3Activity extends BaseUploadActivity {

    @BindView(com.belvitia.lelstudent.R.id.ivEarTrain3Back)
    ImageView ivEarTrain3Back;
    @BindView(com.belvitia.lelstudent.R.id.ivEarTrain3BookBg)
    ImageView ivEarTrain3BookBg;
    @BindView(com.belvitia.lelstudent.R.id.ivEarTrainLogClick)
    ImageView ivEarTrainLogClick;
    @BindView(com.belvitia.lelstudent.R.id.tvEarTrain3BookName)
    TextView tvEarTrain3BookName;
    @BindView(com.belvitia.lelstudent.R.id.tvEarTrain3BookUnit)
    TextView tvEarTrain3BookUnit;
    @BindView(com.belvitia.lelstudent.R.id.tvEarTrain3Title)
    TextView tvEarTrain3Title;
    @BindView(com.belvitia.lelstudent.R.id.tvEarTrain3Lrc)
    TextView tvEarTrain3Lrc;
    @BindView(com.belvitia.lelstudent.R.id.sbEarTrainSeekBar)
    SeekBar sbEarTrainSeekBar;
    @BindView(com.belvitia.lelstudent.R.id.mlvEarTrain3Lrc)
    LrcView mlvEarTrain3Lrc;
    @BindView(com.belvitia.lelstudent.R.id.rvEartrain3List)
    RecyclerView rvEartrain3List;
    @BindView(com.belvitia.lelstudent.R.id.rlEarTrainAllNotId)
    RelativeLayout rlEarTrainAllNotId;
    @BindView(com.belvitia.lelstudent.R.id.rlEarTrain3bg1)
    RelativeLayout rlEarTrain3bg1;


    @BindView(R.id.rlProgress)
    RelativeLayout rlProgress;
    //下载进度条
    @BindView(R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(R.id.tvEarTrain3Curr)
    TextView tvEarTrain3Curr;
    @BindView(R.id.tvEarTrain3Total)
    TextView tvEarTrain3Total;

    @BindView(com.belvitia.lelstudent.R.id.rl_select)
    RelativeLayout rl_select;
    @BindView(com.belvitia.lelstudent.R.id.tv_select)
    TextView tv_select;

    /**
     * The list adapter renders lists; header rows are skipped both on click and during playback.
     */
    private EarTrain3Adapter adapter3;
    private AudioPlayUtils utils;
    private Context context;
    /**
     * Index into lists of the current track; it is saved to the database on every getMusicLrcInfo
     * call and restored in initData.
     */
    private int position;
    private List<TemplateOutList> outList;
    /**
     * Lyric file of the current track, or null when it has none or the download failed;
     * playMusicInfo then shows empty lyrics.
     */
    private File lrcFile;
    private boolean isFirstInto;
    /**
     * Time the finger touched the seek bar, used to tell a short tap from a drag.
     */
    private long clickStartTime;
    private boolean isShowLrc = false;
    private lelCommonRequest request;
    private List<EarSectionBean> lists;
    //视频 音频 下载路径
    private String decZipToFile, keyPath;
    private boolean isPlaying;
    /**
     * True while a lyric download reports progress; back presses are ignored during that time.
     */
    private boolean isDownload;
    /**
     * Indices sent by upload(); the prepare callback resets it to the single current track.
     */
    private List<Integer> playEndList;
    /**
     * Formats millisecond positions as mm:ss. The UTC zone stops the device offset from shifting
     * the minutes, e.g. 95000 ms gives "01:35". Only minute-of-hour is printed, so it covers
     * lengths below one hour.
     */
    private SimpleDateFormat format;
    /**
     * Used in the database and preference keys until a logged-in student's guid replaces it.
     */
    private String guid = "default_studentGuid";
    /**
     * Becomes true once a track is prepared, and false on completion or a group change. A short
     * tap only toggles playback while it is true.
     */
    private boolean isStart;
    /**
     * Intent flag choosing grouped mode, where the popup selector is shown and lists holds one
     * group's children.
     */
    private boolean isHaveLessTitle;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_ear_train3);
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();

        // Posted so the layout has been measured and getWidth is not zero. If the container is
        // wider than the window less 3 dp, the cover background is narrowed to three fifths of
        // that width. The cast comes before the multiply, e.g. 1077.0 becomes 1077*3/5 = 646 px.
        rlEarTrain3bg1.post(() ->{
            float windowWidth = WindowUtil.getWindowWidth(mActivity)-ExtKt.px(mContext, com.belvitia.lelstudent.R.dimen.dp_3);
            float width = rlEarTrainAllNotId.getWidth();
            if(width>windowWidth){
                ViewGroup.LayoutParams layoutParams = rlEarTrain3bg1.getLayoutParams();
                int left = (int)windowWidth * 3 / 5;
                layoutParams.width = left;
                rlEarTrain3bg1.setLayoutParams(layoutParams);
            }
        });
    }

    private void initData () {
        isHaveLessTitle = getIntent().getBooleanExtra("EarTrain3TitleData", false);
        // With neither source present the activity stays empty. utils is then never created, and
        // setListener skips every player callback.
        if (queryTemplateOut == null && queryDataOut == null) return;
        //获取用户guid
        StudentInfo pUserInfo = MyApplication.instance.getPUserInfo();
        if (pUserInfo != null)
            guid = pUserInfo.getStudentGuid();


        // Empty defaults are what Glide and the text views get when neither source supplies a
        // cover, name or title.
        String bookUrl = "", bookName = "", title = "";

        if(queryTemplateOut != null){
            outList = queryTemplateOut.getList();
            keyPath = queryTemplateOut.getKeyPath();

            //本地化阅读报告
            if (queryTemplateOut.getStaus() == 2) {
                StringTUtils.ReportReadInformation(queryTemplateOut, context);
            }
            title = queryTemplateOut.getQueryTempTitle();
            if (!TextUtils.isEmpty(queryTemplateOut.getUnitName()))
                tvEarTrain3BookUnit.setText(queryTemplateOut.getUnitName());
            //获取爽听单元封面
            if (queryTemplateOut.getBook() != null) {
                // Both cover and name prefer the listening-specific values and fall back to the
                // general book ones when those are empty.
                if (TextUtils.isEmpty(queryTemplateOut.getBook().getEarCoverUrl()))
                    bookUrl = queryTemplateOut.getBook().getBookCoverUrl();
                else
                    bookUrl = queryTemplateOut.getBook().getEarCoverUrl();
                if (TextUtils.isEmpty(queryTemplateOut.getBook().getEarBookName()))
                    bookName = queryTemplateOut.getBook().getBookName();
                else
                    bookName = queryTemplateOut.getBook().getEarBookName();
                String ipIconUrl = queryTemplateOut.getBook().getIpIconUrl();
                if (!TextUtils.isEmpty(ipIconUrl)) {
                    // GIF icons are loaded as animated GIFs; the check matches either letter case
                    // anywhere in the URL.
                    if (ipIconUrl.contains(".gif") | ipIconUrl.contains(".GIF"))
                        Glide.with(context).load(ipIconUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivEarTrainLogClick);
                    else
                        Glide.with(context).load(ipIconUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivEarTrainLogClick);
                }
            } else {
                if (!TextUtils.isEmpty(queryTemplateOut.getImgUrl())) {
                    bookUrl = queryTemplateOut.getImgUrl();
                }
            }

            outList = queryTemplateOut.getList();
        } else if(queryDataOut != null){
            // The data source has no key path, so its module id becomes the folder name and the
            // title is the fixed audio menu string.
            outList = queryDataOut.getPageOut().getData();
            keyPath = queryDataOut.getModuleId() + "";
            title = getString(com.belvitia.lelstudent.R.string.main_menu_audio);
            if (queryDataOut.getBook() != null) {
                if (TextUtils.isEmpty(queryDataOut.getBook().getEarCoverUrl()))
                    bookUrl = queryDataOut.getBook().getBookCoverUrl();
                else
                    bookUrl = queryDataOut.getBook().getEarCoverUrl();
                if (TextUtils.isEmpty(queryDataOut.getBook().getEarBookName()))
                    bookName = queryDataOut.getBook().getBookName();
                else
                    bookName = queryDataOut.getBook().getEarBookName();
            }
        }

        Glide.with(context).load(bookUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(com.belvitia.lelstudent.R.mipmap.zhanweitu_book).error(com.belvitia.lelstudent.R.mipmap.zhanweitu_book).into(ivEarTrain3BookBg);
        tvEarTrain3BookName.setText(bookName);
        tvEarTrain3Title.setText(title);
        // Without a list nothing below runs, leaving utils, lists and the adapter null.
        if (outList == null) return;
        request = lelCommonRequest.getInstance();
        format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Built before setAdapter so lyric paths are ready; lists must exist before setAdapter
        // hands it to the adapter.
        decZipToFile = lelConsts.ONLINELESSON_FILE(context) + keyPath + File.separator + "EarTrain3";
        utils = new AudioPlayUtils(context, null);
        lists = new ArrayList<>();
        playEndList = new ArrayList<>();
        setAdapter();
        initPopupWindow();
        if (isHaveLessTitle) {
            rl_select.setVisibility(View.VISIBLE);
            List<EarTrain3SelectPojo> list = new ArrayList<>();
            for (int i = 0; i < outList.size(); i++) {
                TemplateOutList outListBean = outList.get(i);
                list.add(new EarTrain3SelectPojo(outListBean.getEnName(), false));
            }
            // The saved group index for this student and mode falls back to 0 when it is out of
            // range, e.g. a stored 4 with three groups selects group 0.
            int index = SharedPrefStuUtils.getInstance(context).getInt(guid + "_EarTrain_" + modeCode, 0);
            selectAdapter.setNewData(list);
            if (index < list.size()) {
                setSelect(index);
            } else {
                setSelect(0);
            }
        } else {
            rl_select.setVisibility(View.GONE);
            // Flat mode copies each non-null entry into a StoryChildList, with a 1-based order
            // taken from its outList index. If the second entry is null, the third item still gets
            // order 3.
            for (int i = 0; i < outList.size(); i++) {
                TemplateOutList outListBean = outList.get(i);
                if (outListBean != null) {
                    StoryChildList childListBean = new StoryChildList();
                    childListBean.setCnName(outListBean.getCnName());
                    childListBean.setEnName(outListBean.getEnName());
                    childListBean.setAudioUrl(outListBean.getAudioUrl());
                    childListBean.setLyricUrl(outListBean.getLyricUrl());
                    childListBean.setMaterialId(outListBean.getMaterialId());
                    childListBean.setMaterialCode(outListBean.getMaterialCode());
                    childListBean.setOrder(i+1);
                    EarSectionBean earTrain3Bean = new EarSectionBean(childListBean);
                    lists.add(earTrain3Bean);
                }
            }
            adapter3.notifyDataSetChanged();
        }
        position = 0;
        // A saved index beyond the current list, e.g. after the list shrank, is ignored and
        // playback starts at 0.
        int recordIndex = getPlayRecord();
        if (recordIndex < lists.size()) {
            position = recordIndex;
        }
        getMusicLrcInfo();
    }

    @BindView(com.belvitia.lelstudent.R.id.rlProNotId)
    RelativeLayout rlProNotId;

    PopupWindow popupWindow;
    EarTrain3SelectAdapter selectAdapter;
    RecyclerView rv_select;

    /**
     * Builds the group selector popup. Each row carries its index in a view tag, and a tap on it
     * goes to setSelect.
     */
    private void initPopupWindow () {
        View view = View.inflate(this, com.belvitia.lelstudent.R.layout.popup_ear_train3, null);
        rv_select = view.findViewById(R.id.rv_level);
        ExtKt.setVerticalManager(rv_select, mActivity, false, true, true);
        selectAdapter = new EarTrain3SelectAdapter(v -> {
            int pos = (int) v.getTag(com.belvitia.lelstudent.R.id.position);
            setSelect(pos);
        }, com.belvitia.lelstudent.R.layout.item_ear_train3_select);
        rv_select.setAdapter(selectAdapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置外部可点击
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Re-picking the current group only closes the popup, as does a group without children.
     * Otherwise lists is rebuilt from the group's children with play and choice flags cleared, and
     * the index is stored in preferences. Playback is stopped and isStart is cleared, so a tap
     * won't resume the old track. position is left as it is, so the next track load indexes the
     * new list.
     */
    private void setSelect (int pos) {
        if (selectAdapter.getSelectIndex() == pos) {
            popupWindow.dismiss();
            return;
        }
        TemplateOutList templateOutList = outList.get(pos);
        if (templateOutList == null) return;
        List<StoryChildList> outListBeans = templateOutList.getChildList();

        if (outListBeans == null || outListBeans.size() == 0) {
            popupWindow.dismiss();
            return;
        }
        tv_select.setText(templateOutList.getEnName());
        lists.clear();
        for (int i = 0; i < outListBeans.size(); i++) {
            StoryChildList outListBean = outListBeans.get(i);
            if (outListBean != null) {
                EarSectionBean filterRepeatExBean = new EarSectionBean(outListBean);
                filterRepeatExBean.t.setPlay(false);
                filterRepeatExBean.t.setChoiced(false);
                lists.add(filterRepeatExBean);
            }
        }

        adapter3.notifyDataSetChanged();

        selectAdapter.clickTag(pos);
        SharedPrefStuUtils.getInstance(context).putInt(guid + "_EarTrain_" + modeCode, pos);
        popupWindow.dismiss();
        sbEarTrainSeekBar.setThumb(getResources().getDrawable(com.belvitia.lelstudent.R.mipmap.moer_bofang));
        utils.setMediaPlayStop();
        isStart = false;
    }

    private void setAdapter () {

        adapter3 = new EarTrain3Adapter(com.belvitia.lelstudent.R.layout.eartrain3_item,com.belvitia.lelstudent.R.layout.eartrain3title_item, lists, context);
        rvEartrain3List.setLayoutManager(new LinearLayoutManager(context));
        rvEartrain3List.setAdapter(adapter3);
        // Header rows ignore taps. Other rows become the current position and load through the
        // same path as automatic advance.
        adapter3.setOnItemClickListener((adapter, view, position) -> {
            boolean header = lists.get(position).isHeader;
            if (header) return;
            this.position = position;
            getMusicLrcInfo();
        });
    }

    @Override
    public void onBackPressed () {
        // Back is swallowed during a lyric download so the activity is not closed while the
        // download callback still uses its views.
        if (isDownload)
            return;
        super.onBackPressed();
        onDestroyUI();
    }

    private void setListener () {
        ivEarTrain3Back.setOnClickListener(view -> {
            onDestroyUI();
            finish();
        });
        rl_select.setOnClickListener(view -> {

            popupWindow.showAsDropDown(view);
        });
        // The button label names the view a tap will switch to, e.g. "cover" while lyrics are
        // shown.
        tvEarTrain3Lrc.setOnClickListener(view -> {
            if (isShowLrc) {
                tvEarTrain3Lrc.setText(getString(com.belvitia.lelstudent.R.string.lyric));
                ivEarTrain3BookBg.setVisibility(View.VISIBLE);
                mlvEarTrain3Lrc.setVisibility(View.GONE);
                isShowLrc = false;
            } else {
                tvEarTrain3Lrc.setText(getString(com.belvitia.lelstudent.R.string.cover));
                ivEarTrain3BookBg.setVisibility(View.GONE);
                mlvEarTrain3Lrc.setVisibility(View.VISIBLE);
                isShowLrc = true;
            }
        });

        if (utils == null) return;
        utils.setOnAudioPlayCompletion(() -> {
            // After the last track playback wraps to index 0 and the list scrolls back to the top.
            // Otherwise it moves one row down, and getMusicLrcInfo skips a header row if it lands
            // on one.
            if (position == lists.size() - 1) {
                position = 0;
                rvEartrain3List.scrollToPosition(position);
            } else {
                position += 1;
            }
            isStart = false;
            getMusicLrcInfo();
        });

        // Called with the duration and current position in milliseconds. The seek bar max follows
        // the duration, so its progress units are milliseconds too. The lyric view is updated only
        // while it is visible.
        utils.setOnAudioPlayPlaying((duration, value) -> {
            sbEarTrainSeekBar.setMax(duration);
            sbEarTrainSeekBar.setProgress(value);
            String totalTime = format.format(new Date(duration));
            String currTime = format.format(new Date(value));

            tvEarTrain3Curr.setText(currTime);
            tvEarTrain3Total.setText(totalTime);

            if (isShowLrc) mlvEarTrain3Lrc.updateTime(utils.getCurrent());
        });

        utils.setOnAudioPlayPlayorPasue(isplaying -> {
            isPlaying = isplaying;
            if (isplaying) {
                sbEarTrainSeekBar.setThumb(getResources().getDrawable(com.belvitia.lelstudent.R.mipmap.moer_zanting));
                if (lrcFile == null) return;
            } else {
                sbEarTrainSeekBar.setThumb(getResources().getDrawable(com.belvitia.lelstudent.R.mipmap.moer_bofang));
            }
        });

        // On every prepared track this marks it started, highlights its row and shows the pause
        // thumb. It then replaces playEndList with this one index and uploads it, so each started
        // track is recorded once.
        utils.setOnAudioPlayPrepare(()->{
            if(!isStart){
                isStart = true;
            }
            ChangePlayUi(position);
            sbEarTrainSeekBar.setThumb(getResources().getDrawable(com.belvitia.lelstudent.R.mipmap.moer_zanting));
            UpLoadLearnByTyple(4, 0);

            playEndList.clear();
            playEndList.add(position);
            upload();
        });

        utils.setBufferingUpdateListener(percent->{
        });

        // Dragging the lyric indicator line seeks the player to that line's time.
        mlvEarTrain3Lrc.setOnPlayIndicatorLineListener((position, text) -> utils.setProgressTo((int) position));

        sbEarTrainSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls in the playing callback report
                // fromUser false and so do not seek back.
                if (fromUser)
                    utils.setProgressTo(progress);
            }

            @Override
            public void onStartTrackingTouch (SeekBar seekBar) {
                clickStartTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch (SeekBar seekBar) {
                // 短按视为点击，切换播放/暂停
                long endTime = System.currentTimeMillis();
                long time = endTime - clickStartTime;
                // A touch shorter than 300 ms counts as a tap on the thumb, e.g. 120 ms toggles
                // play/pause while 450 ms is treated as a drag.
                if (time < 300 && isStart)
                    utils.PlayOrPause();
            }
        });
    }

    /**
     * Loads the track at position and starts it through playMusicInfo. A header row moves to the
     * next index recursively; past the end the method returns. A missing or "/" lyric URL hides
     * the lyric button and plays at once. Otherwise a stored file is reused, or the file is
     * downloaded first, and playback starts in each download outcome.
     */
    private void getMusicLrcInfo () {
        if (lists == null || lists.size() == 0) return;
        if (position > lists.size() - 1) return;
        // The index is saved before any header skip, so a header index can be stored; the next
        // restore then steps past it again.
        savePlayRecord(position);
        if (lists.get(position).isHeader) {
            position += 1;
            getMusicLrcInfo();
        } else {
            StoryChildList childListBean = lists.get(position).t;
            lrcFile = null;
            if (TextUtils.isEmpty(childListBean.getLyricUrl()) || TextUtils.equals(childListBean.getLyricUrl(), "/")) {
                tvEarTrain3Lrc.setVisibility(View.GONE);
                playMusicInfo();
            } else {
                tvEarTrain3Lrc.setVisibility(View.VISIBLE);
                String url = childListBean.getLyricUrl();
                // The local name is the text after the last slash, e.g. ".../u1/song.lrc" gives
                // "song.lrc". A URL with no slash is used whole.
                int index = url.lastIndexOf("/");
                String fileName = url.substring(index + 1);// 下载后的文件名
                String lrcPath = decZipToFile + "/" + fileName;
                if (StringTUtils.fileIsExists(lrcPath)) {
                    lrcFile = new File(lrcPath);
                    playMusicInfo();
                } else {
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0,0);
                    //下载文件
                    request.download(childListBean.getLyricUrl(), decZipToFile, fileName, new OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess (File file) {
                            DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0,2);
                            isDownload = false;
                            lrcFile = file;
                            playMusicInfo();
                        }

                        @Override
                        public void onDownloading (int progress) {
                            isDownload = true;
                            DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0,1);
                        }

                        @Override
                        public void onDownloadFailed (Exception e) {
                            isDownload = false;
                            // A failed download may leave a partial file. Deleting it keeps the
                            // existence check from reusing it next time, and the track still plays
                            // without lyrics.
                            File file = new File(lrcPath);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                            DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0,2);
                            playMusicInfo();
                        }
                    });
                }
            }
        }
    }

    /**
     * The record is keyed by guid plus mode code. A missing row or any database error gives 0.
     */
    private int getPlayRecord () {
        int position = 0;
        try {
            PlayRecordPojo playRecordPojo = mApplication.getDbInstance().playRecordDao().find(guid + modeCode);
            if (playRecordPojo == null) return 0;
            position = playRecordPojo.getPlayIndex();
        } catch (Exception ignored) {
        }

        return position;
    }

    /**
     * Written on every track load under the same key getPlayRecord reads.
     */
    private void savePlayRecord (int position) {
        mApplication.getDbInstance().playRecordDao().insert(new PlayRecordPojo(guid + modeCode, position));
    }

    private void playMusicInfo () {
        if (isFirstInto) {
            isFirstInto = false;
            return;
        }

        // Starts audio and highlights the row before parsing lyrics, so a track without lyrics
        // still plays.
        StoryChildList item = lists.get(position).t;

        utils.PlayAudio(item);

        ChangePlayUi(position);

        // A null or empty lyric file clears the lyric view instead of keeping the previous track's
        // lines.
        if (lrcFile == null || lrcFile.length() == 0) {
            mlvEarTrain3Lrc.setLrcData(new ArrayList<>());
            return;
        }
        List<Lrc> list = null;
        // Files whose path contains .txt in either case are parsed with the flag set to true, all
        // others with false.
        if (lrcFile.getAbsolutePath().contains(".txt") | lrcFile.getAbsolutePath().contains(".TXT"))
            list = LrcHelper.parseLrcFromFile(lrcFile, true);
        else
            list = LrcHelper.parseLrcFromFile(lrcFile, false);

        mlvEarTrain3Lrc.setLrcData(list);

    }

    /**
     * Only the given row is flagged as playing. The other rows are cleared, and rows without a
     * child are skipped. The list scrolls only past index 5, e.g. index 3 leaves the scroll as it
     * is.
     */
    private void ChangePlayUi (int position) {
        for (int i = 0; i < lists.size(); i++) {
            if (i == position) {
                lists.get(i).t.setPlay(true);
            } else {
                if (lists.get(i).t != null)
                    lists.get(i).t.setPlay(false);
            }
        }
        adapter3.setNewData(lists);
        if (position > 5)
            rvEartrain3List.scrollToPosition(position);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        onDestroyUI();
    }

    /**
     * Releases the player; it runs both from the back paths and from onDestroy.
     */
    private void onDestroyUI () {
        if (utils != null)
            utils.DeleteClass();
    }
    /**
     * Sends one dataList entry per index in playEndList, with study type 8. The data source fills
     * the module code from its module id, sets the template code to "1" and leaves the unit id
     * empty. The template source supplies all three. Any JSON or lookup exception is printed and
     * no upload is made.
     */
    private void upload () {//上传播放记录
        if (playEndList.isEmpty()) return;
        
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (int temppos : playEndList) {
                JSONObject listJson = new JSONObject();
                StoryChildList item = lists.get(temppos).t;
                listJson.put("bookId", book.getBookId());
                listJson.put("unitId", queryTemplateOut != null ? queryTemplateOut.getUnitId() : "");
                if (queryDataOut != null) {
                    listJson.put("moduleCode", queryDataOut.getModuleId());
                    listJson.put("templateCode", "1");
                } else {
                    listJson.put("moduleCode", queryTemplateOut.getModuleCode());
                    listJson.put("templateCode", queryTemplateOut.getTemplateCode());
                }
                listJson.put("materialId", item.getMaterialId());
                listJson.put("materialCode", item.getMaterialCode());
                listJson.put("dataInfo", item.getEnName());
                listJson.put("audioUrl", item.getAudioUrl());
                listJson.put("videoUrl", "");
                listJson.put("imgUrl", "");
                listJson.put("myUrl", "");
                listJson.put("myScore", "");
                array.put(listJson);
            }
            json.put("dataList", array);
            json.put("studyType", 8);
            uploadLearn.UploadData(json);
        } catch (Exception e) {e.printStackTrace();
        }
    }
}
