/*
 * Plays one video, either embedded in a card or full screen as the VideoInfo from the
 * "VideoPlayInfo" extra decides. In full-screen mode it can also complete a task with a star
 * animation and an upload. http URLs go through a caching proxy, and other values play as local
 * files. When full-screen playback completes and the video has a module id, a star count of zero
 * leaves full screen, hides the card and starts the star animation; starAnimationEnd then uploads
 * and finishes in the upload's onComplete. Other full-screen completions finish at once, and
 * embedded playback keeps the screen open.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.VideoInfo;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView;
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager;
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls;
import com.melvivik.lelstudent.R;

/**
 * 视频详情页面
 */

public class TeachVideosActivity extends BaseActivity {

    @BindView(R.id.plvTeachVedio)
    VideoView plvTeachVedio;
    /**
     * Hidden once full-screen playback completes on a module with no stars yet, just before the
     * star animation starts.
     */
    @BindView(R.id.cardView)
    CardView cardView;

    private Context context;
    private VideoInfo videoInfo;
    private VodControlView vodControlView;
    private HttpProxyCacheServer cacheServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_teach_videos);
        ButterKnife.bind(this);
        context = this;
        setData();
    }

    private void setData() {
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("VideoPlayInfo");
        if (videoInfo == null) {
            ToastUtils.showShort(context, getString(com.belvitia.lelstudent.R.string.msg_data_error));
            return;
        }
        // initVideo must run first because it creates vodControlView and cacheServer, which are
        // used below.
        initVideo();
        // Only a full-screen VideoInfo enters full screen. Playback starts either way, embedded
        // in the card otherwise.
        if (videoInfo.isFullScreen()) {
            plvTeachVedio.startFullScreen();
            vodControlView.setOnlyFullScreen();
        }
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
            // Without a name the control bar is set to full-screen-only mode, even when the video
            // plays embedded in the card.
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
            if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                // Completing embedded playback leaves the screen open with the finished player.
                if (!videoInfo.isFullScreen()) {
                    return;
                }
                // A module id marks a task to complete automatically; without one, full-screen
                // completion just closes the screen.
                if (!TextUtils.isEmpty(videoInfo.getModuleId())) {
                    //自动完成任务 校验星星
                    if (videoInfo.getStarNum() != 0) {
                        finish();
                    } else {
                        plvTeachVedio.stopFullScreen();
                        cardView.setVisibility(View.GONE);
                        if (videoInfo.getTotalStarsNum() == 1) {
                            startPlayStarAnimation(0);
                        } else {
                            startPlayStarAnimation(videoInfo.getTotalStarsNum());
                        }
                    }
                } else {
                    finish();
                }
            }
        }
    };

    @Override
    public boolean addStarAnimation() {
        return true;
    }

    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        // Uploads the module id with the total star count. onSuccess records the stars on
        // videoInfo, and closing the screen is left to onComplete.
        CommonMethodKt.uploadPathWay(mContext, 1, videoInfo.getModuleId(), 1, 2,
                null, videoInfo.getTotalStarsNum(), new CommonMethodCallback() {
                    @Override
                    public void onSuccess() {
                        // Copying the total into starNum makes the local VideoInfo report the
                        // stars as awarded.
                        videoInfo.setStarNum(videoInfo.getTotalStarsNum());
                    }

                    @Override
                    public void onComplete() {
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped once onDestroyS has released the player and nulled the field.
        if (plvTeachVedio != null) {
            plvTeachVedio.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the player; onResume resumes it.
        super.onPause();
        if (plvTeachVedio != null) {
            plvTeachVedio.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Releasing before the default back handling stops playback at once; onDestroy's later
        // call then finds the field null.
        onDestroyS();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyS();
    }

    /**
     * Releases the player and nulls the field, so back press and onDestroy together release it
     * only once.
     */
    private void onDestroyS() {
        if (plvTeachVedio != null) {
            plvTeachVedio.release();
            plvTeachVedio = null;
        }
    }
}
