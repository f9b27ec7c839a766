/*
 * Plays one video full screen and closes when playback completes. The VideoInfo comes from the
 * "VideoPlayInfo" intent extra. setData first builds the controller and its overlay components in
 * initVideo, then enters full screen and picks a play URL: http addresses go through a caching
 * proxy, and any other value is treated as a local file path. The player pauses and resumes with
 * the activity and is released on back press or on destroy, whichever comes first. A missing extra
 * or an empty URL shows an error toast, and no URL is set.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.online.VideoInfo;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView;
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager;
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls;
import com.melvivik.lelstudent.R;

/**
 * up视频详情页面
 */

public class TeachVideoUpActivity extends BaseActivity {

    /**
     * Bound in onCreate and set to null by onDestroyS, which is why every lifecycle method checks
     * it first.
     */
    @BindView(R.id.plvTeachVedio)
    VideoView plvTeachVedio;

    private Context context;
    private VideoInfo videoInfo;
    private VodControlView vodControlView;
    /**
     * Obtained in initVideo; setData needs it set before it turns a network URL into a proxy URL.
     */
    private HttpProxyCacheServer cacheServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_teach_videos_up);
        ButterKnife.bind(this);
        context = this;
        setData();
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }

    private void setData() {
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("VideoPlayInfo");
        if (videoInfo == null) {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
            return;
        }
        // initVideo must run before startFullScreen and before vodControlView is used, because it
        // creates both the control view and the cache proxy.
        initVideo();
        plvTeachVedio.startFullScreen();
        vodControlView.setOnlyFullScreen();
        final String videoUrl = videoInfo.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
            return;
        }
        //  使用代理自动缓存功能
        String playUrl;
        if (videoUrl.startsWith("http") || videoUrl.startsWith("https")) {
            playUrl = cacheServer.getProxyUrl(videoUrl);
        } else {
            playUrl = "file://" + videoUrl;
        }
        plvTeachVedio.setUrl(playUrl);
        plvTeachVedio.start();
    }

    private void initVideo() {
        cacheServer = ProxyVideoCacheManager.getProxy(context);
        ShandardVideoContralls controller = new ShandardVideoContralls(this);
        // Orientation following is turned on only when isPad is false; otherwise the controller
        // keeps its default.
        if (!MyApplication.instance.isPad()) {
            controller.setEnableOrientation(true);
        }
        controller.addControlComponent(new PrepareView(this));// 准备播放界面
        controller.addControlComponent(new ErrorView(this));// 错误界面
        vodControlView = new VodControlView(this);
        vodControlView.setLrcBtnShowAndHide(false);
        vodControlView.setSeekBarNull(true);
        controller.addControlComponent(new GestureView(this));// 滑动控制视图
        controller.addControlComponent(vodControlView);// 底部控制条
        controller.setCanChangePosition(true);// 设置是否可以拖动进度条
        // 设置标题
        if (!TextUtils.isEmpty(videoInfo.getVideoName())) {
            TitleView titleView = new TitleView(context);
            titleView.setTitle(videoInfo.getVideoName());
            controller.addControlComponent(titleView);
        } else {
            vodControlView.setOnlyFullScreen();
        }
        plvTeachVedio.addOnStateChangeListener(mOnStateChangeListener);
        plvTeachVedio.setVideoController(controller);
    }

    private final VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Reaching the playback-completed state closes the screen; every other state change is
            // ignored.
            if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The field is null after onDestroyS has released the player, so resume and pause then do
        // nothing.
        if (plvTeachVedio != null) {
            plvTeachVedio.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (plvTeachVedio != null) {
            plvTeachVedio.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Releasing here, before the default back handling finishes the activity, stops playback
        // at once; the later onDestroy call then finds the field null.
        onDestroyS();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyS();
    }

    /**
     * Releases the player and nulls the field, so repeated calls from back press and onDestroy
     * release it only once.
     */
    private void onDestroyS() {
        if (plvTeachVedio != null) {
            plvTeachVedio.release();
            plvTeachVedio = null;
        }
    }
}
