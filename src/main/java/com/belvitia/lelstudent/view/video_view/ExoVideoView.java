package com.belvitia.lelstudent.view.video_view;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.exo.ExoMediaSourceHelper;
import com.dueeeke.videoplayer.player.PlayerFactory;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.Map;

/**
 * VideoView that plays an ExoPlayer MediaSource: either one handed in with setMediaSource (a clip
 * of a video, for example) or the one made from the URL given to setUrl.
 */
public class ExoVideoView extends VideoView {

    private MediaSource mMediaSource;
    private final ExoMediaSourceHelper mHelper;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPlayerFactory(new PlayerFactory<CustomExoMediaPlayer>() {
            @Override
            public CustomExoMediaPlayer createPlayer(Context context) {
                return new CustomExoMediaPlayer(context);
            }
        });
        mHelper = ExoMediaSourceHelper.getInstance(getContext());
    }

    /**
     * Takes effect at the next start or replay.
     */
    public void setMediaSource(MediaSource mediaSource) {
        mMediaSource = mediaSource;
    }

    @Override
    public void setUrl(String url, Map<String, String> headers) {
        super.setUrl(url, headers);
        mMediaSource = url == null ? null : mHelper.getMediaSource(url, headers);
    }

    @Override
    protected boolean prepareDataSource() {
        if (mMediaSource != null) {
            mMediaPlayer.setDataSource(mMediaSource);
            return true;
        }
        return false;
    }
}
