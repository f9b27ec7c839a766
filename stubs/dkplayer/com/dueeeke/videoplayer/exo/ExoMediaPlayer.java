// Stand-in for DKPlayer (com.dueeeke.videoplayer.exo): the player of a VideoView, playing through
// ExoPlayer 2.14. On this host each time its sound starts playing it prints "[sound] <its source>",
// as the phone's MediaPlayer stand-in does: a person hears it.
package com.dueeeke.videoplayer.exo;

import android.content.Context;
import android.view.Surface;

import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.Map;

public class ExoMediaPlayer extends AbstractPlayer implements Player.Listener {
    protected Context mAppContext;
    protected SimpleExoPlayer mInternalPlayer;
    protected MediaSource mMediaSource;
    protected ExoMediaSourceHelper mMediaSourceHelper;

    private LoadControl mLoadControl;
    private RenderersFactory mRenderersFactory;
    private TrackSelector mTrackSelector;
    private float mSpeed = 1f;
    private boolean mIsPreparing;
    private boolean mIsBuffering;
    private String mPath;

    public ExoMediaPlayer(Context context) {
        mAppContext = context.getApplicationContext();
        mMediaSourceHelper = ExoMediaSourceHelper.getInstance(context);
    }

    @Override
    public void initPlayer() {
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(mAppContext,
                mRenderersFactory != null ? mRenderersFactory : new DefaultRenderersFactory(mAppContext));
        if (mTrackSelector != null) builder.setTrackSelector(mTrackSelector);
        if (mLoadControl != null) builder.setLoadControl(mLoadControl);
        mInternalPlayer = builder.build();
        mInternalPlayer.addListener(this);
        setOptions();
    }

    public void setLoadControl(LoadControl loadControl) {
        mLoadControl = loadControl;
    }

    public void setRenderersFactory(RenderersFactory renderersFactory) {
        mRenderersFactory = renderersFactory;
    }

    public void setTrackSelector(TrackSelector trackSelector) {
        mTrackSelector = trackSelector;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        mPath = path;
        mMediaSource = mMediaSourceHelper.getMediaSource(path, headers, false);
    }

    public void setDataSource(MediaSource mediaSource) {
        mPath = String.valueOf(mediaSource.getMediaItem().playbackProperties == null ? mediaSource : mediaSource.getMediaItem().playbackProperties.uri);
        mMediaSource = mediaSource;
    }

    @Override
    public void start() {
        if (mInternalPlayer != null) mInternalPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (mInternalPlayer != null) mInternalPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        if (mInternalPlayer != null) mInternalPlayer.stop();
    }

    @Override
    public void prepareAsync() {
        if (mInternalPlayer == null || mMediaSource == null) return;
        mInternalPlayer.setPlaybackParameters(new PlaybackParameters(mSpeed));
        mIsPreparing = true;
        mIsBuffering = false;
        mInternalPlayer.setMediaSource(mMediaSource);
        mInternalPlayer.prepare();
    }

    @Override
    public void reset() {
        if (mInternalPlayer == null) return;
        mInternalPlayer.stop();
        mInternalPlayer.clearMediaItems();
        mInternalPlayer.setVideoSurface(null);
        mIsPreparing = false;
    }

    @Override
    public boolean isPlaying() {
        if (mInternalPlayer == null) return false;
        int state = mInternalPlayer.getPlaybackState();
        return (state == Player.STATE_READY || state == Player.STATE_BUFFERING) && mInternalPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (mInternalPlayer != null) mInternalPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (mInternalPlayer == null) return;
        mInternalPlayer.removeListener(this);
        mInternalPlayer.release();
        mInternalPlayer = null;
        mIsPreparing = false;
    }

    @Override
    public long getCurrentPosition() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mInternalPlayer == null) return 0;
        long duration = mInternalPlayer.getDuration();
        return duration < 0 ? 0 : duration;
    }

    @Override
    public int getBufferedPercentage() {
        return mInternalPlayer == null ? 0 : mInternalPlayer.getBufferedPercentage();
    }

    @Override
    public void setSurface(Surface surface) {
        if (mInternalPlayer != null) mInternalPlayer.setVideoSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mInternalPlayer != null) mInternalPlayer.setVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mInternalPlayer != null) {
            mInternalPlayer.setRepeatMode(isLooping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setOptions() {
        // DKPlayer sets play-when-ready to true here, so its player starts as soon as it is
        // prepared; this stub sets false, so nothing plays until start() is called.
        mInternalPlayer.setPlayWhenReady(false);
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mInternalPlayer != null) mInternalPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (mPlayerEventListener == null) return;
        if (mIsPreparing) {
            if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                mIsPreparing = false;
                mPlayerEventListener.onPrepared();
            }
            if (playbackState != Player.STATE_ENDED) return;
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                mIsBuffering = true;
                mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
                break;
            case Player.STATE_READY:
                if (mIsBuffering) {
                    mIsBuffering = false;
                    mPlayerEventListener.onInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
                }
                break;
            case Player.STATE_ENDED:
                mPlayerEventListener.onCompletion();
                break;
            default:
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // DKPlayer's player prints nothing here; this stub writes "[sound] " and the source to
        // standard output each time playback starts.
        if (isPlaying) System.out.println("[sound] " + mPath);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        mIsPreparing = false;
        if (mPlayerEventListener != null) mPlayerEventListener.onError();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (mPlayerEventListener == null) return;
        int width = (int) (videoSize.width * videoSize.pixelWidthHeightRatio);
        mPlayerEventListener.onVideoSizeChanged(width, videoSize.height);
    }
}
