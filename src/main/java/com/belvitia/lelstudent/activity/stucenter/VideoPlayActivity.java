/*
 * Plays a single video whose location comes from the launching intent, and closes itself when
 * playback completes or the back label is tapped. onCreate binds the views, reads the path, sets
 * up the player with a controller and starts it, and only then registers the listeners. The player
 * follows the activity lifecycle: it is paused in onPause, resumed in onResume and released in
 * onDestroy.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.video_view.ExoVideoView;

public class VideoPlayActivity extends BaseActivity {
    @BindView(R.id.ijkView)
    ExoVideoView ijkVideoView;
    @BindView(R.id.tvVideoBack)
    TextView tvVideoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);

        // These calls must come after ButterKnife.bind, since setView and setListener use the
        // bound player and back label.
        setData();
        setListener();
    }

    private void setListener(){
        tvVideoBack.setOnClickListener(view -> finish());
        ijkVideoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Finishing on completion means the screen never stays on a finished video; every
                // other play state is ignored.
                if(playState == VideoView.STATE_PLAYBACK_COMPLETED)
                    finish();
            }
        });
    }

    private void setData() {
        Intent intent = getIntent();
        String path = intent.getStringExtra("VideoPlayDetailPath");
        Boolean logBoolean = intent.getBooleanExtra("VideoPlayDetailBoolean",false);
        if(logBoolean){
            path = "file://"+path;
        }

        LogUtil.e("url","paths==="+path);
        // An empty or missing path only shows a toast, so the player is never given a URL or
        // started.
        if (!TextUtils.isEmpty(path)) {
            setView(path);
        } else {
            ToastUtils.showShort(this, getString(R.string.msg_error_video_url));
        }
    }

    private void setView(String url) {
        StandardVideoController controller = new StandardVideoController(this);
        controller.setEnableOrientation(false);
        controller.addControlComponent(new PrepareView(this));
        controller.addControlComponent(new ErrorView(this));
        ijkVideoView.setVideoController(controller);
        ijkVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        ijkVideoView.setUrl(url);
        ijkVideoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ijkVideoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ijkVideoView.pause();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the player first; the activity closes only when the player reports it did
        // not handle the key.
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
