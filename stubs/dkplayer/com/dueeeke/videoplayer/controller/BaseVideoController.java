// Stand-in for DKPlayer (com.dueeeke.videoplayer): the view laid over a VideoView that holds the
// control components, tells them the play and player states and the progress, and shows and hides
// them (fading out after a timeout).
package com.dueeeke.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class BaseVideoController extends FrameLayout implements IVideoController {
    protected ControlWrapper mControlWrapper;
    protected Activity mActivity;
    protected boolean mShowing;
    protected boolean mIsLocked;
    protected int mDefaultTimeout = 4000;
    protected boolean mEnableOrientation;
    /** The components, each with whether it is private (kept out of this view's children). */
    protected LinkedHashMap<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();

    protected int mPlayState = VideoView.STATE_IDLE;
    private boolean mIsStartProgress;
    private final Animation mShowAnim = new AlphaAnimation(0f, 1f);
    private final Animation mHideAnim = new AlphaAnimation(1f, 0f);

    private final Runnable mFadeOut = this::hide;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mControlWrapper == null) return;
            int position = updateProgress();
            if (mControlWrapper.isPlaying()) {
                float speed = mControlWrapper.getSpeed() > 0 ? mControlWrapper.getSpeed() : 1f;
                postDelayed(this, (long) ((1000 - position % 1000) / speed));
            } else {
                mIsStartProgress = false;
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShowAnim.setDuration(300);
        mHideAnim.setDuration(300);
        initView();
    }

    protected void initView() {
        if (getLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mActivity = PlayerUtils.scanForActivity(getContext());
    }

    /** The layout of the controller's own views; 0 for none. */
    protected int getLayoutId() {
        // DKPlayer declares this method abstract, so every real controller names a layout; this
        // stub defaults it to 0, and initView then inflates nothing.
        return 0;
    }

    /** Called by the VideoView that this controller is set on. */
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        for (IControlComponent component : mControlComponents.keySet()) component.attach(mControlWrapper);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) addControlComponent(component, false);
    }

    /** A private component is told the states but its view is not added here. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        View view = component.getView();
        if (view != null && !isPrivate) addView(view, 0);
    }

    public void removeControlComponent(IControlComponent component) {
        View view = component.getView();
        if (view != null) removeView(view);
        mControlComponents.remove(component);
    }

    public void removeAllControlComponent() {
        for (IControlComponent component : mControlComponents.keySet()) {
            View view = component.getView();
            if (view != null) removeView(view);
        }
        mControlComponents.clear();
    }

    // ---- showing and hiding ----

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void show() {
        if (!mShowing) {
            mShowing = true;
            handleVisibilityChanged(true, mShowAnim);
        }
        startFadeOut();
    }

    @Override
    public void hide() {
        stopFadeOut();
        if (mShowing) {
            mShowing = false;
            handleVisibilityChanged(false, mHideAnim);
        }
    }

    @Override
    public void startFadeOut() {
        stopFadeOut();
        postDelayed(mFadeOut, mDefaultTimeout);
    }

    @Override
    public void stopFadeOut() {
        removeCallbacks(mFadeOut);
    }

    public void setDismissTimeout(int timeout) {
        if (timeout > 0) mDefaultTimeout = timeout;
    }

    private void handleVisibilityChanged(boolean isVisible, Animation anim) {
        if (!mIsLocked) {
            for (IControlComponent component : snapshot()) component.onVisibilityChanged(isVisible, anim);
        }
        onVisibilityChanged(isVisible, anim);
    }

    /** The controls were shown or hidden. */
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    // ---- lock ----

    @Override
    public void setLocked(boolean locked) {
        mIsLocked = locked;
        for (IControlComponent component : snapshot()) component.onLockStateChanged(locked);
        onLockStateChanged(locked);
    }

    @Override
    public boolean isLocked() {
        return mIsLocked;
    }

    protected void onLockStateChanged(boolean isLocked) {
    }

    // ---- progress ----

    @Override
    public void startProgress() {
        if (mIsStartProgress) return;
        mIsStartProgress = true;
        post(mShowProgress);
    }

    @Override
    public void stopProgress() {
        if (!mIsStartProgress) return;
        removeCallbacks(mShowProgress);
        mIsStartProgress = false;
    }

    private int updateProgress() {
        int position = (int) mControlWrapper.getCurrentPosition();
        int duration = (int) mControlWrapper.getDuration();
        for (IControlComponent component : snapshot()) component.setProgress(duration, position);
        setProgress(duration, position);
        return position;
    }

    /** Each progress tick while playing: duration and position in milliseconds. */
    protected void setProgress(int duration, int position) {
    }

    // ---- states ----

    /** The play state of the VideoView (VideoView.STATE_*). */
    public void setPlayState(int playState) {
        mPlayState = playState;
        for (IControlComponent component : snapshot()) component.onPlayStateChanged(playState);
        onPlayStateChanged(playState);
    }

    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_BUFFERED:
                startProgress();
                break;
            // DKPlayer's base controller also removes all private components on idle, because they
            // live outside the controller and must go when the player is released; this stub keeps
            // them registered.
            case VideoView.STATE_IDLE:
                mIsLocked = false;
                mShowing = false;
                stopProgress();
                break;
            case VideoView.STATE_PAUSED:
                stopProgress();
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_ERROR:
                mIsLocked = false;
                mShowing = false;
                stopProgress();
                break;
            default:
        }
    }

    /** The player state of the VideoView (normal or full screen). */
    public void setPlayerState(int playerState) {
        for (IControlComponent component : snapshot()) component.onPlayerStateChanged(playerState);
        onPlayerStateChanged(playerState);
    }

    /**
     * Empty in this stub; DKPlayer's base controller turns its orientation helper on or off here
     * and adapts to a display cutout as the player enters or leaves full screen.
     */
    protected void onPlayerStateChanged(int playerState) {
    }

    /** Auto-rotation by the device's sensor in full screen; the stand-in has no sensor. */
    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
    }

    /** True when the back press was taken here. */
    public boolean onBackPressed() {
        return false;
    }

    protected final ArrayList<IControlComponent> snapshot() {
        return new ArrayList<>(mControlComponents.keySet());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFadeOut();
    }

    /** Whether the player has a video to play, pause or seek in. */
    protected boolean isInPlaybackState() {
        return mPlayState != VideoView.STATE_ERROR && mPlayState != VideoView.STATE_IDLE
                && mPlayState != VideoView.STATE_PREPARING && mPlayState != VideoView.STATE_START_ABORT
                && mPlayState != VideoView.STATE_PLAYBACK_COMPLETED;
    }
}
