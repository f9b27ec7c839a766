package com.belvitia.lelstudent.utils.spark;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvitia.lelstudent.utils.onlinelesson.VodControlView;

/**
 * {@link VodControlView} of the Spark and video-class screens: the lyric button shows and hides
 * the subtitle view, a title runs along the top, and a volume line at the top shows the music
 * volume for a moment each time it changes.
 */
public class SparkVodControlView extends VodControlView {
    private static final long VOLUME_SHOW_MS = 1500;

    private final TextView mTitle;
    private final LinearLayout mVolumeBar;
    private final ProgressBar mVolumeProgress;
    private final Runnable mHideVolume;

    public SparkVodControlView(@NonNull Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setPadding(dp(60), 0, dp(16), 0);
        mTitle.setVisibility(GONE);
        addView(mTitle, 0, new LayoutParams(LayoutParams.MATCH_PARENT, dp(60), Gravity.TOP));

        mVolumeBar = new LinearLayout(context);
        mVolumeBar.setGravity(Gravity.CENTER_VERTICAL);
        mVolumeBar.setBackgroundColor(0x99000000);
        mVolumeBar.setPadding(dp(12), dp(6), dp(12), dp(6));
        TextView volumeLabel = new TextView(context);
        volumeLabel.setText("\uD83D\uDD0A");
        volumeLabel.setTextColor(Color.WHITE);
        mVolumeBar.addView(volumeLabel);
        mVolumeProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mVolumeBar.addView(mVolumeProgress, new LinearLayout.LayoutParams(dp(120), LinearLayout.LayoutParams.WRAP_CONTENT));
        mVolumeBar.setVisibility(GONE);
        LayoutParams volumeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        volumeParams.topMargin = dp(60);
        addView(mVolumeBar, volumeParams);
        mHideVolume = () -> mVolumeBar.setVisibility(GONE);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVolumeProgress.setMax(audio != null ? audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 15);
    }

    /** The subtitle view that the lyric button shows and hides. */
    public void setLrcView(View lrcView) {
        mLrcView = lrcView;
        mLrcButton.setSelected(lrcView != null && lrcView.getVisibility() == VISIBLE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : mBottomContainer.getVisibility());
    }

    /** Shows the music volume (0 to the stream's maximum) for a moment. */
    public void setVocieProgress(int volume) {
        mVolumeProgress.setProgress(volume);
        setVisibility(VISIBLE);
        mVolumeBar.setVisibility(VISIBLE);
        removeCallbacks(mHideVolume);
        postDelayed(mHideVolume, VOLUME_SHOW_MS);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, android.view.animation.Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
        if (!TextUtils.isEmpty(mTitle.getText())) mTitle.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
