/*
 * Shows a text message with either a cancel/confirm button pair or a single middle confirm button,
 * chosen by the isMid constructor flag. Captions set through the chained setters are stored and
 * copied onto the buttons in initView, which runs once on the first show, so they must be set
 * before then. Every button goes through onClick to OnCloseListener, with confirm true for either
 * confirm button and false for cancel. Back and outside taps cannot close the dialog, and it never
 * dismisses itself.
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

public class CommomDialogText extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String content;
    private OnCloseListener listener;
    private CommomDialogText dialogText;
    private TextView ivlessonSubmitCancle;//取消按钮
    private TextView ivlessonSubmitYes;//确定按钮
    private TextView tvSubmitResultDalog;
    private String yes;
    private String no;
    private LinearLayout llCancleOrSure;
    private boolean isMid = false;
    private TextView tvMidYes;
    private String midYes;

    /**
     * This constructor leaves isMid false, so the dialog shows the two-button layout.
     */
    public CommomDialogText(Context context, int styleId, String content, OnCloseListener listener) {
        super(context, styleId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommomDialogText(Context context, int styleId, boolean isMid, String content, OnCloseListener listener) {
        super(context, styleId);
        mContext = context;
        this.content = content;
        this.listener = listener;
        this.isMid = isMid;
    }

    /**
     * 设置确定按钮文案
     *
     * @param yes 文案
     */
    public CommomDialogText setPositiveButton(String yes) {
        this.yes = yes;
        return this;
    }

    /**
     * 设置取消按钮文案
     *
     * @param no 文案
     */
    public CommomDialogText setNegativeButton(String no) {
        this.no = no;
        return this;
    }


    /**
     * 设置中间按钮文案
     *
     * @param midYes 文案
     */
    public CommomDialogText setMidPositiveButton(String midYes) {
        // The caption is only visible when isMid is true. Otherwise it lands on a hidden view.
        this.midYes = midYes;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom_down);//修改为你们内部的弹窗布局文件即可,注意！！！ 内部view的id一定不要修改
        this.setCanceledOnTouchOutside(false);
        // Together with the line above, this leaves the buttons as the only way to leave the
        // dialog.
        this.setCancelable(false);
        initView();
    }

    private void initView() {
        tvSubmitResultDalog = findViewById(R.id.tvSubmitResultDalog);
        ivlessonSubmitCancle = findViewById(R.id.tvCancle);
        ivlessonSubmitYes = findViewById(com.melvivik.lelstudent.R.id.tvYes);
        llCancleOrSure = findViewById(R.id.llCancleOrSure);
        tvMidYes = findViewById(R.id.tvMidYes);

        ivlessonSubmitCancle.setOnClickListener(this);
        ivlessonSubmitYes.setOnClickListener(this);
        tvMidYes.setOnClickListener(this);

        // content is set unchecked, and a null shows as empty text.
        tvSubmitResultDalog.setText(content);
        // Null or empty captions keep the layout's default button text.
        if (!TextUtils.isEmpty(yes)) {
            ivlessonSubmitYes.setText(yes);
        }

        if (!TextUtils.isEmpty(no)) {
            ivlessonSubmitCancle.setText(no);
        }
        if (!TextUtils.isEmpty(midYes)) {
            tvMidYes.setText(midYes);
        }
        // Exactly one button group is visible. For example, isMid true hides the cancel/confirm
        // pair and leaves only the middle button.
        if (isMid) {
            tvMidYes.setVisibility(View.VISIBLE);
            llCancleOrSure.setVisibility(View.GONE);
        } else {
            tvMidYes.setVisibility(View.GONE);
            llCancleOrSure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // tvYes and tvMidYes share one branch, so both report confirm true. Only tvCancle reports
        // false.
        switch (view.getId()) {
            case R.id.tvCancle:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                break;
            case com.melvivik.lelstudent.R.id.tvYes:
            case R.id.tvMidYes:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
