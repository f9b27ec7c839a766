package com.belvitia.lelstudent.utils.videoutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog that shows how far a video compression has come, as a bar and a percentage.
 */
public class CustomProgressDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView percentText;
    private int progress;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable ground = new GradientDrawable();
        ground.setColor(Color.WHITE);
        ground.setCornerRadius(dp(context, 8));
        content.setBackground(ground);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 200), LinearLayout.LayoutParams.WRAP_CONTENT));

        percentText = new TextView(context);
        percentText.setTextColor(Color.DKGRAY);
        percentText.setGravity(Gravity.CENTER);
        percentText.setPadding(0, dp(context, 10), 0, 0);
        content.addView(percentText);
        setContentView(content);
        setCanceledOnTouchOutside(false);
        setProgress(0);
    }

    /** Shows the progress in percent, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(this.progress);
        percentText.setText(this.progress + "%");
    }

    public int getProgress() {
        return progress;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
