/*
 * Plays a list of practice videos fetched for a book and lets the user pick another book from a
 * grid panel. onCreate binds the views and builds the player controller, then requests both the
 * media list and the book list through GetBookListInfo. The media callback fills wordOutList,
 * resets currentPosition to 0 and calls playVideo, which plays the current item through the
 * caching proxy. currentPosition is the shared cursor that nextPlay, PrePlay and the completion
 * listener move with wrap-around. Opening the book panel llSongRadio pauses playback; choosing a
 * book stores bookId and refetches the media list, whose success hides the panel again.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;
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
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView;
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView;
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls;

import java.util.ArrayList;
import java.util.List;

public class WatchsVideoActivity extends BaseActivity {

    @BindView(R.id.ivWatchVideoBack)
    ImageView ivWatchVideoBack;
    @BindView(R.id.tvWatchVideoBname)
    TextView tvWatchVideoBname;
    @BindView(R.id.ivWatchVideoBooL)
    ImageView ivWatchVideoBooL;
    @BindView(R.id.tvWatchVideoTitle)
    TextView tvWatchVideoTitle;
    @BindView(R.id.vvWatchVideo)
    LifeExoVideoView vvWatchVideo;
    @BindView(R.id.sbWatchVideoPro)
    SeekBar sbWatchVideoPro;
    @BindView(R.id.ivWatchVideoScale)
    ImageView ivWatchVideoScale;

    @BindView(R.id.watch_current_time)
    TextView watchCurrentTime;
    @BindView(R.id.watch_total_time)
    TextView watchTotalTime;
    @BindView(R.id.watch_preview)
    ImageView watchPreview;
    @BindView(R.id.watch_play)
    ImageView watchPlay;
    @BindView(R.id.watch_next)
    ImageView watchNext;

    @BindView(R.id.radio_exit)
    ImageView radioExit;
    @BindView(com.melvivik.lelstudent.R.id.rvBookList)
    RecyclerView rvBookList;
    @BindView(R.id.iv_unlock)
    TextView ivUnlock;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.llSongRadio)
    LinearLayout llSongRadio;

    private Context context;

    private GetBookListInfo upLoadUtil;
    /**
     * Stays empty until a book is picked in the grid, so the first media request in initData goes
     * out before any book is chosen; every later getListenerAudioList call sends the chosen id.
     */
    private String bookId = "";
    private AudioVideoAdapter adapter;
    /**
     * Shared with AudioVideoAdapter by reference: index 0 is a placeholder entry added in initData
     * and the rest are the fetched books.
     */
    private List<MyBook> bookList;
    /**
     * Current playlist, replaced in place on each successful media fetch and indexed by
     * currentPosition.
     */
    private List<AudioVideo> wordOutList;
    private TitleView titleView;
    private AudioVideo out;
    /**
     * Index into wordOutList of the item playVideo plays; nextPlay and PrePlay keep it within
     * 0..size-1 while the list is non-empty.
     */
    private int currentPosition = 0;
    private HttpProxyCacheServer cacheServer;
    /**
     * Kept so the click handler and the state listener can call its full-screen and hide methods
     * after setup.
     */
    private VodControlView vodControlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchs_video);
        ButterKnife.bind(this);
        // Registers the video view as a lifecycle observer so it follows the activity's lifecycle;
        // this needs the binding above, otherwise vvWatchVideo is still null.
        getLifecycle().addObserver(vvWatchVideo); // 添加生命周期观察者
        context = this;
        // initVideoSet must run before initData, because playVideo, reached from the media
        // callback, uses the cacheServer and titleView created there.
        initVideoSet();
        initData();
        setListener();
    }

    /**
     * 视频播放进行设置
     */
    private void initVideoSet() {
        // playVideo rewrites each video URL through this proxy so the stream is fetched via it.
        cacheServer = ProxyVideoCacheManager.getProxy(context);
        ShandardVideoContralls controller = new ShandardVideoContralls(this);
        controller.addControlComponent(new PrepareView(this)); // 准备播放界面
        controller.addControlComponent(new ErrorView(this)); // 错误界面
        // The anonymous subclass mirrors the player's progress onto this screen's own time labels
        // and seek bar, in addition to the controller's own view.
        vodControlView = new VodControlView(this) { // VOD控制器标准控制器视图
            @Override
            public void setProgress(int duration, int position) {
                super.setProgress(duration, position);
                watchCurrentTime.setText(PlayerUtils.stringForTime(position));
                watchTotalTime.setText(PlayerUtils.stringForTime(duration));
                // Scales the position to the bar's range: position 30000 of duration 120000 with
                // max 100 gives 0.25 * 100 = 25.
                sbWatchVideoPro.setProgress((int) ((position * 1.0 / duration) * sbWatchVideoPro.getMax()));
            }
        };
        vodControlView.setLrcBtnShowAndHide(false);
        controller.addControlComponent(vodControlView); // 设置vod界面
        controller.addControlComponent(new GestureView(this)); // 手势组件
        controller.setCanChangePosition(true);
        // titleView is kept so playVideo can set the title shown inside the player.
        controller.addControlComponent(titleView = new TitleView(this));

        vvWatchVideo.setVideoController(controller);
    }

    private void initData() {
        wordOutList = new ArrayList<>();
        bookList = new ArrayList<>();
        upLoadUtil = new GetBookListInfo(context, lelCommonRequest.getInstance());

        // 默认请您获取所有的数据
        getListenerAudioList();

        // 书籍
        upLoadUtil.getBookList(2, new GetBookListInfo.GetBookCallBack() {
            @Override
            public void onSuccess(List<MyBook> list) {
                // A null or empty book list shows the empty placeholder instead of the grid and
                // leaves bookList unchanged.
                if (list == null || list.size() == 0) {
                    rvBookList.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    rvBookList.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    if (bookList.size() != 0) {
                        bookList.clear();
                    }

                    // A placeholder with book name "-1" is placed at index 0 ahead of the fetched
                    // books, so grid position n shows server book n-1; the item-click handler
                    // reads bookList by that same position.
                    MyBook all = new MyBook();
                    all.setBookName("-1");
                    bookList.add(all);
                    bookList.addAll(list);
                }
            }
        });

    }

    /**
     * 事件监听
     */
    private void setListener() {
        vvWatchVideo.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                switch (playerState) {
                    case VideoView.PLAYER_NORMAL: // 小屏
                        LogUtil.e("WatchsVideoActivity", "小屏");
                        // Returning to normal size hides part of the controller through
                        // setControlPraHide before the orientation is locked back.
                        vodControlView.setControlPraHide();
                        // Leaving full screen returns the activity to portrait.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case VideoView.PLAYER_FULL_SCREEN: // 全屏
                        LogUtil.e("WatchsVideoActivity", "全屏");
                        break;
                }
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case VideoView.STATE_PREPARED:
                        // Prepared means the new item is about to play, so the button shows the
                        // pause image.
                        watchPlay.setBackgroundResource(R.drawable.song_pause);
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        // 播放完成
                        nextPlay();
                        break;
                }
            }
        });

        sbWatchVideoPro.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress override also moves this bar with fromUser
                // false, and seeking on those calls would fire on every progress tick.
                if (fromUser) {
                    LogUtil.e("WatchsVideoActivity", "进度：" + progress);
                    // Inverse of the mapping in setProgress: with duration 120000, progress 25 and
                    // max 100, the seek target is 120000 * 25 / 100 = 30000.
                    int currentPosition = (int) (vvWatchVideo.getDuration() * progress / sbWatchVideoPro.getMax());
                    vvWatchVideo.seekTo(currentPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * 听力
     */
    private void getListenerAudioList() {
        // showLoading is paired with the dismissLoading call in onComplete rather than in
        // onSuccess.
        showLoading();
        upLoadUtil.getWordOutList(2, bookId, new GetBookListInfo.GetMediaCallBack() {
            @Override
            public void onSuccess(List<AudioVideo> audioList) {
                // An empty or null result only shows a toast; the previous playlist, position and
                // panel state stay as they were.
                if (audioList == null || audioList.size() == 0) {
                    ToastUtils.showShort(context, getString(R.string.earing_training_no_data));
                } else {
                    if (wordOutList.size() != 0){
                        wordOutList.clear();
                    }
                    wordOutList.addAll(audioList);

                    // 播放
                    currentPosition = 0;
                    playVideo();

                    // After a book is picked, a successful fetch closes the book panel so the new
                    // video is visible.
                    if (llSongRadio.getVisibility() == View.VISIBLE){
                        llSongRadio.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    /**
     * 下一首
     */
    private void nextPlay() {
        // Wraps forward: with 5 items, position 4 becomes 0 and any other i becomes i+1. On an
        // empty list the index becomes 1, and playVideo stops at its empty check.
        currentPosition = (currentPosition == wordOutList.size() - 1) ? 0 : currentPosition + 1;
        playVideo();
    }

    /**
     * 上一首
     */
    private void PrePlay() {
        // Wraps backward: with 5 items, position 0 becomes 5 - 1 = 4, and any other i becomes i-1.
        currentPosition = ((currentPosition == 0) ? wordOutList.size() : currentPosition) - 1;
        LogUtil.e(context.getClass().getName() + "---", "播放上一首：" + currentPosition);
        playVideo();
    }

    /**
     * 播放
     */
    private void playVideo() {
        // Guards against an empty playlist before indexing, since nextPlay and PrePlay can be
        // reached before any list has loaded.
        if (wordOutList == null || wordOutList.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        out = wordOutList.get(currentPosition);
        if (out == null) {
            ToastUtils.showShort(context, getString(R.string.msg_error_play));
            return;
        }

        // 设置书名、视频标题
        tvWatchVideoBname.setText(out.getBookName());
        tvWatchVideoTitle.setText(out.getTitle());
        titleView.setTitle(out.getTitle());

        // 加载视频 加载代理服务器后，使用代理服务器进行播放操作
        String videoUrl = out.getVideoUrl();
        // The proxy URL points at the local HttpProxyCacheServer, which fetches the original URL
        // and caches it while serving it to the player.
        String proxyUrl = cacheServer.getProxyUrl(videoUrl);
        vvWatchVideo.playVideo(proxyUrl);
    }

    @OnClick({R.id.ivWatchVideoBack, R.id.ivWatchVideoBooL, R.id.ivWatchVideoScale, R.id.watch_preview,
            R.id.watch_play, R.id.watch_next, R.id.iv_unlock})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivWatchVideoBack: // 返回
                // Back first closes the book panel and resumes the playback that requestRadio
                // paused; only when the panel is closed does it leave the activity.
                if (llSongRadio.getVisibility() == View.VISIBLE){
                    llSongRadio.setVisibility(View.GONE);
                    setVideoRePlay();
                }else{
                    onBackPressed();
                }
                break;
            case R.id.ivWatchVideoBooL: // 获取所有的书本信息
                requestRadio();
                break;
            case R.id.ivWatchVideoScale: // 全屏
                vodControlView.FullScreenLandscape();
                break;
            case R.id.watch_preview: // 上一首
                PrePlay();
                break;
            case R.id.watch_play: // 播放 暂停
                // Toggles on isPlaying and sets the button image to the opposite action.
                if (vvWatchVideo.isPlaying()) {
                    vvWatchVideo.onPause();
                    watchPlay.setBackgroundResource(R.drawable.song_play);
                } else {
                    vvWatchVideo.onResume();
                    watchPlay.setBackgroundResource(R.drawable.song_pause);
                }
                break;
            case R.id.watch_next: // 下一首
                nextPlay();
                break;
            case R.id.iv_unlock: // 解锁
                // SweepAddActivity opens only when the verification dialog invokes this callback.
                VerificationDialogKt.startVerification(mActivity, () ->{
                    startActivity(new Intent(context, SweepAddActivity.class));
                });
                break;
        }
    }

    /**
     * 获取所有的书本
     */
    private void requestRadio() {
        // Pauses so the video does not keep playing behind the panel; the back button resumes it.
        if (vvWatchVideo.isPlaying()){
            vvWatchVideo.pause();
        }
        llSongRadio.setVisibility(View.VISIBLE);
        // The first opening creates the adapter over bookList with a 3-column grid; later openings
        // hand the same list back to it.
        if (adapter == null) {
            adapter = new AudioVideoAdapter(R.layout.booklist_item, bookList, context);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            rvBookList.setLayoutManager(manager);
            rvBookList.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes bookList including the placeholder at index 0.
                    MyBook book = bookList.get(position);
                    if (book == null) return;
                    // The chosen id becomes the filter for the next getListenerAudioList call.
                    bookId = String.valueOf(book.getBookId());
                    // 根据选择获取听力
                    getListenerAudioList();
                }
            });
        } else {
            adapter.setNewData(bookList);
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pauses and resumes the player along with the activity, in addition to the lifecycle
        // observer registered in onCreate.
        if (vvWatchVideo != null) vvWatchVideo.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vvWatchVideo != null) vvWatchVideo.pause();
    }


    /**
     * Used by the back button after it closes the book panel.
     */
    private void setVideoRePlay(){
        if (vvWatchVideo != null) vvWatchVideo.resume();
    }

}
