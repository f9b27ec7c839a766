/*
 * The bar is built in code and attached to the player as a control component. The player then
 * drives it through attach, onVisibilityChanged, onPlayStateChanged, onPlayerStateChanged and
 * setProgress. The seek bar and the thin line share a 0 to 1000 scale, so positions are per mille
 * of the duration. The variant setters store flags that each later visibility or state change
 * reads again, so a variant holds for the whole playback. While the user drags, mIsDragging keeps
 * setProgress off the seek bar.
 */
package com.belvitia.lelstudent.utils.onlinelesson;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvitia.lelstudent.R;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

/**
 * Bottom control bar of the video players: play/pause, the time played, a seek bar, the length,
 * a lyric button and full screen; a thin progress line while the bar is hidden; a close button
 * ({@code R.id.rlClose}) at the top left in full screen. Variants switch parts off: no lyric
 * button, no seek bar, full screen only, or no bar in the small screen.
 */
public class VodControlView extends FrameLayout implements IControlComponent, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Null until attach runs; every use checks for null first, so clicks and seeks before then do
     * nothing.
     */
    protected ControlWrapper mControlWrapper;
    protected final LinearLayout mBottomContainer;
    protected final ImageView mPlayButton;
    protected final TextView mCurrTime;
    protected final TextView mTotalTime;
    protected final SeekBar mVideoProgress;
    /**
     * Shown only while the bar itself is hidden, so the two never appear together.
     */
    protected final ProgressBar mBottomProgress;
    protected final TextView mLrcButton;
    protected final ImageView mFullScreen;
    protected final RelativeLayout mClose;
    /** Shown and hidden by the lyric button, when set. */
    protected View mLrcView;

    /**
     * True from the first touch of the seek bar until it is let go.
     */
    private boolean mIsDragging;
    /**
     * Set by setSeekBarNull; while true the thin line is kept hidden on every state change.
     */
    private boolean mSeekBarNull;
    private boolean mOnlyFullScreen;
    /**
     * Set by setControlPraHide; while true the bar may show only in full screen.
     */
    private boolean mControlPraHide;

    public VodControlView(@NonNull Context context) {
        super(context);
        // The whole component stays hidden until playback reaches STATE_PLAYING.
        setVisibility(GONE);

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x99000000);
        mBottomContainer.setPadding(dp(8), 0, dp(8), 0);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48), Gravity.BOTTOM));

        mPlayButton = new ImageView(context);
        mPlayButton.setId(R.id.iv_play);
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        mPlayButton.setOnClickListener(this);
        mBottomContainer.addView(mPlayButton, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mCurrTime = timeText(context);
        mBottomContainer.addView(mCurrTime);

        mVideoProgress = new SeekBar(context);
        // A per-mille scale: 250 means a quarter of the duration.
        mVideoProgress.setMax(1000);
        mVideoProgress.setOnSeekBarChangeListener(this);
        // Width 0 with weight 1 gives the seek bar all the room the other items leave.
        mBottomContainer.addView(mVideoProgress, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        mTotalTime = timeText(context);
        mBottomContainer.addView(mTotalTime);

        mLrcButton = new TextView(context);
        mLrcButton.setText("LRC");
        mLrcButton.setTextColor(Color.WHITE);
        mLrcButton.setPadding(dp(8), 0, dp(8), 0);
        mLrcButton.setOnClickListener(this);
        mBottomContainer.addView(mLrcButton);

        mFullScreen = new ImageView(context);
        mFullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        mFullScreen.setOnClickListener(this);
        mBottomContainer.addView(mFullScreen, new LinearLayout.LayoutParams(dp(40), dp(40)));

        // The horizontal style is needed for a line that shows progress; the default style only
        // spins.
        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgress.setMax(1000);
        mBottomProgress.setVisibility(GONE);
        addView(mBottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));

        mClose = new RelativeLayout(context);
        mClose.setId(R.id.rlClose);
        ImageView closeIcon = new ImageView(context);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0x66000000);
        closeIcon.setBackground(round);
        mClose.addView(closeIcon, new RelativeLayout.LayoutParams(dp(36), dp(36)));
        mClose.setPadding(dp(12), dp(12), dp(12), dp(12));
        mClose.setVisibility(GONE);
        mClose.setOnClickListener(this);
        addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    private TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setPadding(dp(4), 0, dp(4), 0);
        // Shows a zero time until the first setProgress writes the real times.
        text.setText(PlayerUtils.stringForTime(0));
        return text;
    }

    /**
     * Converts dp to pixels for this display; dp(48) at density 2 gives 96, and the cast drops any
     * fraction.
     */
    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** Shows or hides the lyric button. */
    public void setLrcBtnShowAndHide(boolean show) {
        mLrcButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** With true the position cannot be chosen: no seek bar and no progress line. */
    public void setSeekBarNull(boolean seekBarNull) {
        mSeekBarNull = seekBarNull;
        // INVISIBLE keeps the seek bar's space, so the times and buttons do not move.
        mVideoProgress.setVisibility(seekBarNull ? INVISIBLE : VISIBLE);
        mBottomProgress.setVisibility(GONE);
    }

    /** The video plays in full screen only: no full-screen button, and the close button closes the screen. */
    public void setOnlyFullScreen() {
        setOnlyFullScreen(true);
    }

    public void setOnlyFullScreen(boolean onlyFullScreen) {
        mOnlyFullScreen = onlyFullScreen;
        mFullScreen.setVisibility(onlyFullScreen ? GONE : VISIBLE);
    }

    /** The screen shows its own controls in the small screen: this bar appears in full screen only. */
    public void setControlPraHide() {
        mControlPraHide = true;
        // With no wrapper yet, or outside full screen, the bar hides at once; later changes are
        // caught by onVisibilityChanged and onPlayerStateChanged.
        if (mControlWrapper == null || !mControlWrapper.isFullScreen()) {
            mBottomContainer.setVisibility(GONE);
            mBottomProgress.setVisibility(GONE);
        }
    }

    /** Turns to full screen in landscape. */
    public void FullScreenLandscape() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || mControlWrapper == null) return;
        // toggleFullScreen switches both ways, so it is called only when not yet full; landscape
        // is then asked for in either case.
        if (!mControlWrapper.isFullScreen()) mControlWrapper.toggleFullScreen(activity);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // False only when mControlPraHide is set and the player is not in full screen, or no
        // wrapper is attached yet.
        boolean barAllowed = !mControlPraHide || (mControlWrapper != null && mControlWrapper.isFullScreen());
        if (isVisible) {
            mBottomContainer.setVisibility(barAllowed ? VISIBLE : GONE);
            // The animation is run only on a bar that is allowed to show.
            if (anim != null && barAllowed) mBottomContainer.startAnimation(anim);
            mBottomProgress.setVisibility(GONE);
        } else {
            mBottomContainer.setVisibility(GONE);
            if (anim != null && barAllowed) mBottomContainer.startAnimation(anim);
            // When the controls hide, the thin line takes over the progress, unless the bar is not
            // allowed or seeking is off.
            mBottomProgress.setVisibility(barAllowed && !mSeekBarNull ? VISIBLE : GONE);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                // Both bars are emptied so that the next video starts from zero.
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
                // The bar is hidden while there is nothing to control yet or playback failed.
                setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                mPlayButton.setImageResource(android.R.drawable.ic_media_pause);
                setVisibility(VISIBLE);
                // The thin line shows only when the bar is hidden, seeking is on and the bar is
                // allowed in the current mode.
                mBottomProgress.setVisibility(mBottomContainer.getVisibility() == VISIBLE || mSeekBarNull
                        || (mControlPraHide && (mControlWrapper == null || !mControlWrapper.isFullScreen())) ? GONE : VISIBLE);
                // From here the wrapper keeps calling setProgress until stopProgress.
                if (mControlWrapper != null) mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setImageResource(android.R.drawable.ic_media_play);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                if (mControlWrapper != null) {
                    // While buffering, the icon follows whether the player still counts as
                    // playing.
                    mPlayButton.setImageResource(mControlWrapper.isPlaying()
                            ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        boolean full = playerState == VideoView.PLAYER_FULL_SCREEN;
        mFullScreen.setSelected(full);
        // The close button is needed in full screen, and always when the video plays only in full
        // screen.
        mClose.setVisibility(full || mOnlyFullScreen ? VISIBLE : GONE);
        // Leaving full screen in this variant hides the bar and the line again.
        if (mControlPraHide && !full) {
            mBottomContainer.setVisibility(GONE);
            mBottomProgress.setVisibility(GONE);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        // While dragging, the finger owns the seek bar, and the times are not updated either.
        if (mIsDragging) return;
        if (duration > 0) {
            mVideoProgress.setEnabled(true);
            // Worked out in double, so no int overflow; a position of 30000 ms in 120000 ms gives
            // 0.25 × 1000 = 250.
            int pos = (int) (position * 1.0 / duration * mVideoProgress.getMax());
            mVideoProgress.setProgress(pos);
            mBottomProgress.setProgress(pos);
        } else {
            // A duration of 0 or less is unknown, so seeking is turned off while the times are
            // still written.
            mVideoProgress.setEnabled(false);
        }
        if (mControlWrapper != null) {
            int percent = mControlWrapper.getBufferedPercentage();
            // 95 percent buffered or more counts as all of it; below that, percent × 10 fits the
            // scale, so 42 becomes 420.
            int secondary = percent >= 95 ? mVideoProgress.getMax() : percent * 10;
            mVideoProgress.setSecondaryProgress(secondary);
            mBottomProgress.setSecondaryProgress(secondary);
        }
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
        mCurrTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking acts as hiding the controls and unlocking as showing them, both without
        // animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        // Before attach no button does anything.
        if (mControlWrapper == null) return;
        if (v == mPlayButton) {
            mControlWrapper.togglePlay();
        } else if (v == mFullScreen) {
            Activity activity = PlayerUtils.scanForActivity(getContext());
            if (activity != null) mControlWrapper.toggleFullScreen(activity);
        } else if (v == mLrcButton) {
            if (mLrcView != null) {
                mLrcView.setVisibility(mLrcView.getVisibility() == VISIBLE ? GONE : VISIBLE);
                // The button's selected state follows whether the lyric view is visible.
                mLrcButton.setSelected(mLrcView.getVisibility() == VISIBLE);
            }
        } else if (v == mClose) {
            Activity activity = PlayerUtils.scanForActivity(getContext());
            if (activity == null) return;
            // In the small screen, or when only full screen is allowed, close ends the activity;
            // otherwise it goes back to the small screen.
            if (mOnlyFullScreen || !mControlWrapper.isFullScreen()) {
                activity.finish();
            } else {
                mControlWrapper.toggleFullScreen(activity);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || mControlWrapper == null) return;
        // getDuration is a long, so the product cannot overflow; progress 500 of a 200000 ms video
        // shows 100000 ms. Only the text changes here.
        long newPosition = mControlWrapper.getDuration() * progress / mVideoProgress.getMax();
        mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        if (mControlWrapper != null) {
            // Progress updates and the automatic hiding stop while the finger is on the bar, so
            // neither moves it or hides it mid drag.
            mControlWrapper.stopProgress();
            mControlWrapper.stopFadeOut();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsDragging = false;
        if (mControlWrapper == null) return;
        // The seek happens only on release, at the same scaled position; then updates and the
        // hiding timer start again.
        long newPosition = mControlWrapper.getDuration() * seekBar.getProgress() / mVideoProgress.getMax();
        mControlWrapper.seekTo(newPosition);
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }
}
