// Stand-in for DKPlayer (com.dueeeke.videocontroller): the box in the middle of the video that shows
// the seek position, brightness or volume while a swipe sets it.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IGestureComponent;
import com.dueeeke.videoplayer.util.PlayerUtils;

public class GestureView extends FrameLayout implements IGestureComponent {
    protected ControlWrapper mControlWrapper;
    private final TextView mText;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        int padding = PlayerUtils.dp2px(context, 12);
        mText.setPadding(padding, padding, padding, padding);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.argb(0x99, 0, 0, 0));
        box.setCornerRadius(padding / 2f);
        mText.setBackground(box);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartSlide() {
        if (mControlWrapper != null) mControlWrapper.hide();
        bringToFront();
        setVisibility(VISIBLE);
    }

    /**
     * Hides at once in this stub; DKPlayer's GestureView fades its centre box out with a short
     * animation before hiding it.
     */
    @Override
    public void onStopSlide() {
        setVisibility(GONE);
    }

    /**
     * Text only in this stub; DKPlayer also shows a forward or rewind icon, chosen by whether
     * slidePosition is past currentPosition.
     */
    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        mText.setText(PlayerUtils.stringForTime(slidePosition) + " / " + PlayerUtils.stringForTime(duration));
    }

    @Override
    public void onBrightnessChange(int percent) {
        mText.setText("Brightness " + percent + "%");
    }

    @Override
    public void onVolumeChange(int percent) {
        mText.setText("Volume " + percent + "%");
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
