/*
 * Plays a list of listening tracks in sequence with a spinning cover, a seek bar and a book-picker
 * panel. On creation it builds the MediaPlayer and its listeners, starts a thread that samples
 * playback every second and posts to a main-thread Handler, then requests the track list and the
 * book list. Each track goes through playMusic, which resets the player and prepares
 * asynchronously; the prepared callback starts audio and rotation. Completion calls nextPlay,
 * which advances in the list or, once a book was picked, moves to the next book and reloads.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.SweepAddActivity;
import com.belvitia.lelstudent.adapter.main.AudioVideoAdapter;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.lesson.AudioVideo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.book.GetBookListInfo;
import com.belvitia.lelstudent.utils.imageUtils.GlideCircleTransform;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HearSongActivity extends BaseActivity {

    @BindView(R.id.iVPreview_songs)
    ImageView iVPreviewSongs;
    @BindView(R.id.preview_songs)
    RelativeLayout previewSongs;
    @BindView(R.id.template_name)
    TextView templateName;
    //CD 及其旋转背景动画
    @BindView(R.id.rlRoundImg)
    RelativeLayout rlRoundImg;
    @BindView(R.id.work_image)
    ImageView workImage;
    //播放暂停按钮
    @BindView(R.id.song_playOrPause)
    ImageView songPlayOrPause;

    //播放上一首按钮
    @BindView(R.id.song_preview)
    ImageView songPreview;

    //播放下一首按钮
    @BindView(R.id.song_next)
    ImageView songNext;

    @BindView(R.id.ivSongs_radio)
    ImageView ivSongsRadio;
    //坚持听按钮
    @BindView(R.id.songs_radio)
    RelativeLayout songsRadio;

    //歌曲名称
    @BindView(R.id.tvSongsName)
    TextView tvSongsName;
    //歌曲单元名称
    @BindView(R.id.songs_wordChnUnit)
    TextView songsWordChnUnit;
    //书名
    @BindView(R.id.songs_BookName)
    TextView songs_BookName;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    //进度条
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    //退出坚持听界面按钮
    @BindView(R.id.radio_exit)
    ImageView radioExit;
    //坚持听页面
    @BindView(R.id.llSongRadio)
    LinearLayout llSongRadio;

    //控制暂停和播放的按钮
    @BindView(R.id.rl_song)
    RelativeLayout rlSong;
    /* 当前播放时间*/
    @BindView(R.id.songs_current_time)
    TextView songsCurrentTime;

    /*音频总长度*/
    @BindView(R.id.songs_total_time)
    TextView songsTotalTime;

    private MediaPlayer mediaPlayer;
    private AudioVideo out;
    private Context context;
    /**
     * volatile because onDestroy writes it on the main thread while the polling thread reads it.
     */
    private volatile boolean isLoop = true;
    private List<AudioVideo> wordOutList;
    private List<MyBook> bookList;
    private UpdateProgressThread mthread;
    // 按时间轴展示
    private SimpleDateFormat formats;
    /**
     * Empty until a book is picked, and passed to every track-list request.
     */
    private String bookId = "";

    private ObjectAnimator animator;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.iv_unlock)
    TextView ivUnlock;
    @BindView(com.melvivik.lelstudent.R.id.rvBookList)
    RecyclerView rvBookList;
    private AudioVideoAdapter adapter;
    /**
     * -1 means no book has been picked in the picker; any other value indexes bookList.
     */
    private int currentBookPosition =-1;
    private int currentPosition = 0;

    private GetBookListInfo upLoadUtil;
    /**
     * Created with no Looper argument during activity construction on the main thread, so messages
     * are handled on the main thread. Only what 1 updates the seek bar and time labels; the what 0
     * sent at the end of a track falls through the switch unused.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    int total = msg.arg1;
                    int progress = msg.arg2;
                    setPlayInfo(total, progress);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before setData uses them, and the player must exist before initView
        // attaches listeners to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hear_songs);
        ButterKnife.bind(this);
        context = this;
        mediaPlayer = new MediaPlayer();
        setData();
        setListener();
    }

    private void setData() {
        initView();

        wordOutList = new ArrayList<>();
        bookList = new ArrayList<>();
        // Created before getListenerAudioList below, which calls through it.
        upLoadUtil = new GetBookListInfo(context, lelCommonRequest.getInstance());
        //加载初始列表
        getListenerAudioList();
        //加载坚持听书单
        upLoadUtil.getBookList(1, new GetBookListInfo.GetBookCallBack() {
            @Override
            public void onSuccess(List<MyBook> books) {
                if (books == null || books.size() == 0) {
                    rvBookList.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                rvBookList.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                // A repeat of this callback replaces the previous book list rather than appending
                // to it.
                if (bookList.size() != 0) {
                    bookList.clear();
                }
                // A placeholder entry named "-1" is put at index 0 ahead of the fetched books, so
                // picker positions are offset by one from the fetched list.
                MyBook allBook = new MyBook();
                allBook.setBookName("-1");
                bookList.add(allBook);
                bookList.addAll(books);
            }
        });
        // UTC stops the local offset from shifting the millisecond values when they are formatted
        // as minutes and seconds. For example, 125000 ms shows as 02:05. Because the pattern has
        // no hours, 3725000 ms also shows as 02:05.
        formats = new SimpleDateFormat("mm:ss", Locale.getDefault());
        formats.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Only builds the rotation animator; the prepared listener starts it, and playback
        // controls pause or resume it.
        roundAnmimation(rlRoundImg);
    }

    private void initView() {
        // Runs after prepareAsync completes. It hides the loading view, re-enables the button that
        // playMusic disabled, and starts both audio and rotation.
        mediaPlayer.setOnPreparedListener(mp -> {
            dismissLoading();
            songPlayOrPause.setImageResource(R.drawable.song_pause);
            songPlayOrPause.setEnabled(true);
            mediaPlayer.start();
            animator.start();
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and skip ahead after a failed track.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            dismissLoading();
            ToastUtils.showShort(context, getString(R.string.msg_error_play));
            return true;
        });
        //完成播放
        mediaPlayer.setOnCompletionListener(mp -> {
            // The natural end of a track advances like the next button, including the move to the
            // next book at the end of a list.
            LogUtil.e(context.getClass().getName() + "+++", "完成播放下一首：" + currentPosition);
            nextPlay();
        });
        // The polling thread is started once here, not per track, and runs until onDestroy clears
        // isLoop.
        mthread = new UpdateProgressThread();
        mthread.start();
    }

    private void setListener() {
        songPlayOrPause.setOnClickListener(v -> {
            // Toggles on the player's actual state. On play, the rotation is resumed only if it
            // was paused.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                songPlayOrPause.setImageResource(R.drawable.song_play);
                animator.pause();
            } else {
                if (animator.isPaused()) {
                    animator.resume();
                }
                mediaPlayer.start();
                songPlayOrPause.setImageResource(R.drawable.song_pause);
            }
        });

        //播放上一首
        songPreview.setOnClickListener(v -> PrePlay());

        //播放下一首
        songNext.setOnClickListener(v -> nextPlay());

        //进入坚持听页面
        songsRadio.setOnClickListener(v -> requestRadio());
        //退出坚持听页面
        radioExit.setOnClickListener(v -> RadioBack());
        //关闭页面
        previewSongs.setOnClickListener(v -> finish());
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 监听touch停止拖拽调整音频播放进度的方法
                if (mediaPlayer != null) {
                    // setPlayInfo sets the bar's max to the track duration in milliseconds, so
                    // progress goes to seekTo unchanged. A seek in an invalid player state is
                    // caught and ignored.
                    int progress = seekBar.getProgress();
                    try {
                        mediaPlayer.seekTo(progress);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getListenerAudioList() {
        // Loading stays visible until onComplete. On success, playMusic shows it again, and the
        // prepared or error listener hides it.
        showLoading();
        upLoadUtil.getWordOutList(1, bookId, new GetBookListInfo.GetMediaCallBack() {
            @Override
            public void onSuccess(List<AudioVideo> wordOut) {
                // An empty result keeps the old list and the current track, and only shows a
                // message.
                if (wordOut == null || wordOut.size() == 0) {
                    //提示暂无数据
                    ToastUtils.showShort(context, getString(R.string.earing_training_no_data));
                    return;
                }
                if (wordOutList.size() != 0) {
                    wordOutList.clear();
                }
                wordOutList.addAll(wordOut);
                // Every newly loaded list starts at its first track, and an open book picker is
                // closed so the player is visible.
                currentPosition = 0;
                playMusic();
                if (llSongRadio.getVisibility() == View.VISIBLE){
                    llSongRadio.setVisibility(View.GONE);
                    rlSong.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    //点击坚持听按钮
    private void requestRadio() {
        // Opening the picker pauses the audio but not the rotation; RadioBack restarts the audio.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        rlSong.setVisibility(View.GONE);
        llSongRadio.setVisibility(View.VISIBLE);
        // The adapter and its 3-column grid are built on the first opening. Later openings pass
        // the same bookList to setNewData, which picks up entries added since then.
        if (adapter==null){
            adapter = new AudioVideoAdapter(R.layout.booklist_item, bookList, context);
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
            rvBookList.setLayoutManager(mLayoutManager);
            rvBookList.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Remembers the picked index so nextPlay can continue with the following book
                    // when this book's list ends.
                    currentBookPosition = position;
                    MyBook book = bookList.get(position);
                    if (book == null) return;
                    bookId = String.valueOf(book.getBookId());
                    getListenerAudioList();
                }
            });
        }else {
            adapter.setNewData(bookList);
        }
    }

    //点击unlock按钮
    @OnClick(R.id.iv_unlock)
    public void toUnLock(){
        //验证通过后跳转到SweepAddActivity
        VerificationDialogKt.startVerification(mActivity, () -> {
            startActivity(new Intent(context, SweepAddActivity.class));
        });
    }

    /**
     * Restarts playback unconditionally, even if the user had paused before opening the picker.
     */
    private void RadioBack() {
        llSongRadio.setVisibility(View.GONE);
        rlSong.setVisibility(View.VISIBLE);
        mediaPlayer.start();
        if (animator.isPaused()) {
            animator.resume();
        }
        songPlayOrPause.setImageResource(R.drawable.song_pause);
    }

    /**
     * 获取下一首
     */
    private void nextPlay() {
        // Example with 4 entries in bookList: at the last track of book index 3, the index wraps
        // to 0 and that entry's list is requested. With no book picked (-1), the same list
        // restarts at track 0.
        if (currentPosition == wordOutList.size() - 1) {
            //当移至最后一首时
            if (currentBookPosition == -1){
                //当前为所有
                currentPosition = 0;
            }else {
                if (bookList.size() == 0&&bookList.size()==1){
                    currentPosition = 0;
                }else {
                    //换到下一首歌单
                    currentBookPosition = currentBookPosition == bookList.size()-1?0:currentBookPosition+1;
                    MyBook book = bookList.get(currentBookPosition);
                    if (book == null)return;
                    bookId = String.valueOf(book.getBookId());
                    getListenerAudioList();
                    // Skips playMusic here because the reload starts playback itself when the new
                    // list arrives.
                    return;
                }
            }
        } else {
            currentPosition = currentPosition + 1;
        }
        playMusic();
    }

    //播放上一首
    private void PrePlay() {
        // Wraps backward: with 5 tracks, index 0 becomes 5 and then 4, the last track. On an empty
        // list the index becomes -1, but playMusic returns at its empty check before using it.
        currentPosition = currentPosition == 0 ? wordOutList.size():currentPosition;
        currentPosition = currentPosition-1;
        LogUtil.e(context.getClass().getName() + "---", "播放上一首：" + currentPosition);
        playMusic();
    }

    private void playMusicOpt() {
        Glide.with(context.getApplicationContext())
                .load(out.getBookCoverUrl())
                .placeholder(R.mipmap.cd_bg_b)
                .error(R.mipmap.cd_bg_b)
                .transform(new GlideCircleTransform(context.getApplicationContext()))
                .into(workImage);
        // String concatenation gives text even for a null or non-String unit name; a null shows as
        // the word null.
        songsWordChnUnit.setText(out.getUnitName() + "");
        songs_BookName.setText(out.getBookName());
        tvSongsName.setText(out.getTitle());
        // Resets the bar and clock so the previous track's position is not shown until the next
        // sample arrives.
        seekbar.setProgress(0);
        songsCurrentTime.setText("00:00");
    }

    //播放音乐
    public void playMusic() {
        if (wordOutList == null || wordOutList.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        // Stores the selected track in out, which playMusicOpt reads for the cover, names and
        // title.
        if ((out = wordOutList.get(currentPosition)) == null) {
            ToastUtils.showShort(context, getString(R.string.msg_error_play));
            return;
        }
        try {
            songPlayOrPause.setImageResource(R.drawable.song_play);
            // reset puts the player back in the idle state that setDataSource requires, whatever
            // track was loaded or playing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(out.getAudioUrl());//设置要播放的音频资源，注意如果是在线音频需要配置网络权限
            mediaPlayer.prepareAsync();
            playMusicOpt();
            showLoading();
            // Stays disabled until the prepared listener runs, so a tap cannot start a player that
            // is still preparing.
            songPlayOrPause.setEnabled(false);
        } catch (IOException e) {
            e.printStackTrace();
            // On a bad source the track's info is still shown, but nothing is prepared, so audio
            // stays stopped until the user changes track.
            playMusicOpt();
            ToastUtils.showShort(context, getString(R.string.msg_error_play));
        }
    }

    private void setPlayInfo(int total, int progress) {
        // Max is set before progress so the new position is not clamped to the previous track's
        // shorter length.
        seekbar.setMax(total);
        seekbar.setProgress(progress);   //表示当前进度
        //将总时长转换成显示样式
        String totalTime = formats.format(new Date(total));
        //将当前时间转换成显示样式
        String currentTime = formats.format(new Date(progress));
        //设置进度
        songsCurrentTime.setText(currentTime);
        songsTotalTime.setText(totalTime);
    }

    private class UpdateProgressThread extends Thread {

        /**
         * Samples once a second, and only while playing, so a paused player leaves the bar where
         * it stopped. Any exception, such as one from a player released by onDestroy, is printed,
         * and the loop goes on until isLoop is false.
         */
        public void run() {
            while (isLoop) {
                try {
                    sleep(1000);
                    //只有在播放状态才向activity发消息
                    if (mediaPlayer.isPlaying()) {
                        int total = mediaPlayer.getDuration(); //获取歌曲总时长
                        LogUtil.i("tedu", total + "");
                        int progress = mediaPlayer.getCurrentPosition();  //表示当前进度
                        //当前进度和歌曲总时长重合时，播放完毕
                        Message msg;
                        // At the exact end it posts what 0. Otherwise it posts what 1 with the
                        // duration in arg1 and the position in arg2, both in milliseconds.
                        if (progress == total) {
                            msg = handler.obtainMessage(0);
                        } else {
                            msg = handler.obtainMessage(1);
                            msg.arg1 = total;
                            msg.arg2 = progress;
                        }
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void roundAnmimation(RelativeLayout rlRoundImg) {
        // One full turn takes 10000 ms at constant speed and restarts from 0 degrees forever,
        // which is 36 degrees per second.
        animator = ObjectAnimator.ofFloat(rlRoundImg, "rotation", 0f, 360.0f);
        animator.setDuration(10000);//设置动画时间
        animator.setInterpolator(new LinearInterpolator());//动画时间线性渐变
        animator.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        animator.setRepeatMode(ObjectAnimator.RESTART);//动画重新从头开始执行
    }

    // 点击返回键
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With the picker open, back closes it, resumes playback and returns false. Only
                // when the picker is hidden does back finish the activity.
                if (llSongRadio.getVisibility() == View.VISIBLE){
                    RadioBack();
                }else {
                    finish();
                    return super.onKeyDown(keyCode, event);
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        // Restarts audio and rotation on return when the player panel is shown; with the picker
        // open, playback stays paused.
        if (mediaPlayer!=null&&llSongRadio.getVisibility() != View.VISIBLE){
            if (animator.isPaused()) {
                animator.resume();
            }
            mediaPlayer.start();
            songPlayOrPause.setImageResource(R.drawable.song_pause);
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the polling thread exit at its next loop check, up to about a
        // second later.
        isLoop = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
