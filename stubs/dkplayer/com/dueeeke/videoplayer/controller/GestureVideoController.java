// Stand-in for DKPlayer (com.dueeeke.videoplayer): a controller that reads gestures on the video: a
// tap shows or hides the controls, a double tap plays or pauses, a horizontal swipe seeks, a vertical
// swipe sets the brightness (left half) or the volume (right half). Gesture components are told.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public abstract class GestureVideoController extends BaseVideoController {
    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private boolean mIsGestureEnabled = true;
    private boolean mCanChangePosition = true;
    private boolean mFirstTouch;
    private boolean mChangePosition;
    private boolean mChangeBrightness;
    private boolean mChangeVolume;
    private int mSeekPosition = -1;
    private int mStreamVolume;
    private float mBrightness;

    public GestureVideoController(Context context) {
        super(context);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (!isInPlaybackState() || !mIsGestureEnabled) return true;
                mStreamVolume = mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
                mBrightness = mActivity != null ? mActivity.getWindow().getAttributes().screenBrightness : -1f;
                mFirstTouch = true;
                mChangePosition = false;
                mChangeBrightness = false;
                mChangeVolume = false;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isInPlaybackState() && mControlWrapper != null) mControlWrapper.toggleShowState();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mIsLocked && isInPlaybackState() && mControlWrapper != null) mControlWrapper.togglePlay();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unlike DKPlayer, which by default slides only in full screen and ignores touches
                // that start at the screen's edge, this stub slides in any mode and from any
                // point.
                if (!isInPlaybackState() || !mIsGestureEnabled || mIsLocked || e1 == null) return true;
                float deltaX = e1.getX() - e2.getX();
                float deltaY = e1.getY() - e2.getY();
                if (mFirstTouch) {
                    mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
                    if (!mChangePosition) {
                        // The split is at half this view's width, where DKPlayer takes half the
                        // screen's width; the two agree only when the view fills the screen's
                        // width.
                        if (e2.getX() > getWidth() / 2f) mChangeVolume = true; else mChangeBrightness = true;
                    }
                    if (mChangePosition && !mCanChangePosition) mChangePosition = false;
                    if (mChangePosition || mChangeBrightness || mChangeVolume) {
                        for (IControlComponent component : snapshot()) {
                            if (component instanceof IGestureComponent) ((IGestureComponent) component).onStartSlide();
                        }
                    }
                    mFirstTouch = false;
                }
                if (mChangePosition) {
                    slideToChangePosition(deltaX);
                } else if (mChangeBrightness) {
                    slideToChangeBrightness(deltaY);
                } else if (mChangeVolume) {
                    slideToChangeVolume(deltaY);
                }
                return true;
            }
        });
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        mIsGestureEnabled = gestureEnabled;
    }

    /** Whether a horizontal swipe may seek. */
    public void setCanChangePosition(boolean canChangePosition) {
        mCanChangePosition = canChangePosition;
    }

    private void slideToChangePosition(float deltaX) {
        int width = getMeasuredWidth();
        int duration = (int) mControlWrapper.getDuration();
        int currentPosition = (int) mControlWrapper.getCurrentPosition();
        int position = (int) (-deltaX / Math.max(width, 1) * 120000 + currentPosition);
        position = Math.max(0, Math.min(position, duration));
        for (IControlComponent component : snapshot()) {
            if (component instanceof IGestureComponent) {
                ((IGestureComponent) component).onPositionChange(position, currentPosition, duration);
            }
        }
        mSeekPosition = position;
    }

    private void slideToChangeBrightness(float deltaY) {
        if (mActivity == null) return;
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (mBrightness < 0) mBrightness = 0.5f;
        float brightness = deltaY * 2 / Math.max(getMeasuredHeight(), 1) + mBrightness;
        brightness = Math.max(0f, Math.min(brightness, 1f));
        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
        int percent = (int) (brightness * 100);
        for (IControlComponent component : snapshot()) {
            if (component instanceof IGestureComponent) ((IGestureComponent) component).onBrightnessChange(percent);
        }
    }

    private void slideToChangeVolume(float deltaY) {
        if (mAudioManager == null) return;
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = deltaY * 2 / Math.max(getMeasuredHeight(), 1) * max + mStreamVolume;
        volume = Math.max(0f, Math.min(volume, max));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
        int percent = max > 0 ? (int) (volume / max * 100) : 0;
        for (IControlComponent component : snapshot()) {
            if (component instanceof IGestureComponent) ((IGestureComponent) component).onVolumeChange(percent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean sliding = mChangePosition || mChangeBrightness || mChangeVolume;
            if (sliding) {
                for (IControlComponent component : snapshot()) {
                    if (component instanceof IGestureComponent) ((IGestureComponent) component).onStopSlide();
                }
            }
            if (mSeekPosition >= 0 && mControlWrapper != null) {
                mControlWrapper.seekTo(mSeekPosition);
                mSeekPosition = -1;
            }
            mChangePosition = false;
            mChangeBrightness = false;
            mChangeVolume = false;
        }
        return handled || super.onTouchEvent(event);
    }
}
