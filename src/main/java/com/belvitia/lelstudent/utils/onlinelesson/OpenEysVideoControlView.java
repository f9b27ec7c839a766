package com.belvitia.lelstudent.utils.onlinelesson;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * {@link VodControlView} of the video lesson screens with a subtitle choice: the lyric button
 * opens one option per subtitle type (0 none, 1 English, 2 Chinese, 3 traditional Chinese).
 * Type 0 hides the subtitle view; another type shows it and is handed to the callback, which
 * loads that subtitle.
 */
public class OpenEysVideoControlView extends VodControlView {
    private static final String[] TYPE_NAMES = {"OFF", "EN", "中", "繁"};

    public interface OnClickCallBack {
        void clickCallBack(int clickId);
    }

    private final LinearLayout mTypeChoice;
    private OnClickCallBack mCallBack;

    public OpenEysVideoControlView(@NonNull Context context) {
        super(context);
        mTypeChoice = new LinearLayout(context);
        mTypeChoice.setOrientation(LinearLayout.VERTICAL);
        mTypeChoice.setBackgroundColor(0x99000000);
        mTypeChoice.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.bottomMargin = dp(48);
        addView(mTypeChoice, params);
        setLrcBtnShowAndHide(false);
    }

    /**
     * Offers the subtitle types of this video; with only type 0 (or none) there is no choice and
     * the lyric button stays hidden.
     */
    public void setLrcView(View lrcView, List<Integer> types, OnClickCallBack callBack) {
        mLrcView = lrcView;
        mCallBack = callBack;
        mTypeChoice.removeAllViews();
        for (final Integer type : types) {
            if (type == null || type < 0 || type >= TYPE_NAMES.length) continue;
            TextView option = new TextView(getContext());
            option.setText(TYPE_NAMES[type]);
            option.setTextColor(Color.WHITE);
            option.setGravity(Gravity.CENTER);
            option.setPadding(dp(16), dp(8), dp(16), dp(8));
            option.setOnClickListener(v -> choose(type));
            mTypeChoice.addView(option);
        }
        int choices = 0;
        for (Integer type : types) if (type != null && type != 0) choices++;
        setLrcBtnShowAndHide(choices > 0);
    }

    private void choose(int type) {
        mTypeChoice.setVisibility(GONE);
        for (int i = 0; i < mTypeChoice.getChildCount(); i++) {
            TextView option = (TextView) mTypeChoice.getChildAt(i);
            option.setSelected(TYPE_NAMES[type].contentEquals(option.getText()));
        }
        if (mLrcView != null) mLrcView.setVisibility(type == 0 ? GONE : VISIBLE);
        mLrcButton.setSelected(type != 0);
        if (type != 0 && mCallBack != null) mCallBack.clickCallBack(type);
    }

    @Override
    public void onClick(View v) {
        if (v == mLrcButton) {
            mTypeChoice.setVisibility(mTypeChoice.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        super.onClick(v);
    }
}
