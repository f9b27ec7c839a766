package com.belvitia.lelstudent.utils.onlinelesson;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

/**
 * Control component with nothing but the play/pause button ({@code R.id.iv_play}): for screens
 * that draw their own progress, which they get by overriding {@link #setProgress}.
 */
public class EmptyVodControlView extends VodControlView {

    public EmptyVodControlView(@NonNull Context context) {
        super(context);
        mCurrTime.setVisibility(GONE);
        mTotalTime.setVisibility(GONE);
        mLrcButton.setVisibility(GONE);
        mFullScreen.setVisibility(GONE);
        setSeekBarNull(true);
        mBottomContainer.setBackgroundColor(Color.TRANSPARENT);
    }
}
