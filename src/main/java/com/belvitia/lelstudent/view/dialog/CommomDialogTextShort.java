/*
 * Shows a message dialog that cannot be cancelled, and sends the user's choice to an
 * OnCloseListener. It offers either a two-button row (cancel and yes) or a single middle confirm
 * button. Callers construct it, may chain the button-label setters, then show it. onCreate
 * inflates the layout, and initView applies the stored content, labels and mode. The dialog never
 * dismisses itself, so the listener has to close it.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitia.lelstudent.R;

/**
 * 自定义通用全局dialog
 */
public class CommomDialogTextShort extends Dialog implements View.OnClickListener {
    private String content;
    private OnCloseListener listener;
    private String yes, no, midYes;
    private boolean isMid = false;
    private Context mContext;
    private TextView tvSubmitResultDalog;
    private TextView ivlessonSubmitCancle, ivlessonSubmitYes, tvMidYes;
    private LinearLayout llCancleOrSure;
    private CommomDialogTextShort dialogText;

    public CommomDialogTextShort(Context context, int themeId, String content, OnCloseListener listener) {
        super(context, themeId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;

    }

    /**
     * Passing isMid as true selects the single-button layout; the other constructor leaves it
     * false.
     */
    public CommomDialogTextShort(Context context, int themeId, boolean isMid, String content, OnCloseListener listener) {
        super(context, themeId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.isMid = isMid;
    }

    /**
     * Labels are read only in initView, which runs during onCreate on first show. These setters
     * must therefore be called before show to take effect; each returns this so calls can be
     * chained.
     */
    public CommomDialogTextShort setPositiveButton(String yes) {
        this.yes = yes;
        return this;
    }

    public CommomDialogTextShort setNegativeButton(String no) {
        this.no = no;
        return this;
    }

    public CommomDialogTextShort setMidPositiveButton(String yes) {
        this.midYes = yes;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom_down_short);
        // Back presses and outside taps are both blocked, so the only way out is a button whose
        // listener dismisses the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        tvSubmitResultDalog = (TextView) findViewById(R.id.tvSubmitResultDalog);
        ivlessonSubmitCancle = (TextView) findViewById(R.id.tvCancle);
        ivlessonSubmitYes = (TextView) findViewById(com.melvivik.lelstudent.R.id.tvYes);
        llCancleOrSure = (LinearLayout) findViewById(R.id.llCancleOrSure);
        tvMidYes = (TextView) findViewById(R.id.tvMidYes);
        ivlessonSubmitCancle.setOnClickListener(this);
        ivlessonSubmitYes.setOnClickListener(this);
        tvMidYes.setOnClickListener(this);
        tvSubmitResultDalog.setText(content);
        // A null or empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(yes)) {
            ivlessonSubmitYes.setText(yes);
        }
        if (!TextUtils.isEmpty(no)) {
            ivlessonSubmitCancle.setText(no);
        }
        if (!TextUtils.isEmpty(midYes)) {
            tvMidYes.setText(midYes);
        }
        // Exactly one button area is visible. When isMid is true only tvMidYes shows; when it is
        // false only the cancel/yes row shows.
        if (isMid) {
            tvMidYes.setVisibility(View.VISIBLE);
            llCancleOrSure.setVisibility(View.GONE);
        } else {
            tvMidYes.setVisibility(View.GONE);
            llCancleOrSure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancle:
                if (listener != null) {
                    listener.onClick(this, false);
                }

                break;
            // The middle button reports confirm as true, the same result as tvYes, so listeners
            // need not tell the two layouts apart.
            case R.id.tvMidYes:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            default:
                // tvYes comes from another R class, so it is checked here
                if (v.getId() == com.melvivik.lelstudent.R.id.tvYes) {
                    if (listener != null) {
                        listener.onClick(this, true);
                    }
                }
                break;
        }
    }


    /**
     * confirm is false only when the cancel button was pressed.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);

    }
}
