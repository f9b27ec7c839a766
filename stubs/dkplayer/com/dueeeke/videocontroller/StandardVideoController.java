// Stand-in for DKPlayer (com.dueeeke.videocontroller): the usual controller, with a lock button in
// full screen and a loading spinner while preparing or buffering; back leaves full screen.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

public class StandardVideoController extends GestureVideoController implements View.OnClickListener {
    protected ImageView mLockButton;
    protected ProgressBar mLoadingProgress;

    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the lock button and loading spinner in code; DKPlayer's StandardVideoController
     * inflates them from its own layout returned by getLayoutId, which this stub leaves at the
     * base value of 0.
     */
    @Override
    protected void initView() {
        super.initView();
        int size = PlayerUtils.dp2px(getContext(), 40);
        mLockButton = new ImageView(getContext());
        mLockButton.setImageResource(android.R.drawable.ic_lock_lock);
        mLockButton.setVisibility(GONE);
        mLockButton.setOnClickListener(this);
        LayoutParams lockParams = new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        lockParams.setMarginStart(PlayerUtils.dp2px(getContext(), 24));
        addView(mLockButton, lockParams);
        mLoadingProgress = new ProgressBar(getContext());
        mLoadingProgress.setVisibility(GONE);
        addView(mLoadingProgress, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        if (v == mLockButton && mControlWrapper != null) mControlWrapper.toggleLockState();
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        mLockButton.setImageResource(isLocked ? android.R.drawable.ic_lock_idle_lock : android.R.drawable.ic_lock_lock);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (mControlWrapper == null || !mControlWrapper.isFullScreen()) return;
        mLockButton.setVisibility(isVisible || mIsLocked ? VISIBLE : GONE);
        if (anim != null) mLockButton.startAnimation(anim);
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        if (playerState == VideoView.PLAYER_FULL_SCREEN) {
            mLockButton.setVisibility(isShowing() ? VISIBLE : GONE);
        } else {
            mLockButton.setVisibility(GONE);
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_BUFFERING:
                mLoadingProgress.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_IDLE:
                mLoadingProgress.setVisibility(GONE);
                break;
            default:
                mLoadingProgress.setVisibility(GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isLocked()) {
            show();
            return true;
        }
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            mControlWrapper.toggleFullScreen(mActivity);
            return true;
        }
        return super.onBackPressed();
    }
}
