/*
 * A two-button confirm dialog built from dialog_commom_ani. Neither the back key nor an outside
 * touch can cancel it, so it closes only when the listener dismisses it. Button labels set through
 * the chained setters before the first show are applied once in onCreate. Each tap reports true
 * for yes or false for cancel to the OnCloseListener.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvitia.lelstudent.R;

public class ComDialogAni extends Dialog implements View.OnClickListener {

    private TextView tvCancle;
    private TextView tvYes;
    private Context mContext;
    private String content;
    private String yes;
    private String no;
    private String midYes;
    private OnCloseListener listener;

    private com.belvitia.lelstudent.view.dialog.ComDialogAni dialogText;

    public ComDialogAni(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Must be called before the dialog is first shown, because onCreate reads the label only once.
     */
    public com.belvitia.lelstudent.view.dialog.ComDialogAni setPositiveButton(String name) {
        this.yes = name;
        return this;
    }

    public com.belvitia.lelstudent.view.dialog.ComDialogAni setNegativeButton(String name) {
        this.no = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom_ani);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }


    private void initView() {
        tvCancle = findViewById(R.id.tvCancle);
        tvYes = findViewById(com.melvivik.lelstudent.R.id.tvYes);

        tvCancle.setOnClickListener(this);
        tvYes.setOnClickListener(this);

        // A null or empty label keeps the layout's default text.
        if (!TextUtils.isEmpty(yes)) {
            tvYes.setText(yes);
        }
        if (!TextUtils.isEmpty(no)) {
            tvCancle.setText(no);
        }

    }


    @Override
    public void onClick(View v) {
        // Clicks do not dismiss the dialog. With a null listener, neither button does anything,
        // and the non-cancelable dialog stays up.
        int id = v.getId();
        if (id == R.id.tvCancle) {
            if (listener != null) {
                listener.onClick(this, false);
            }
        } else if (id == com.melvivik.lelstudent.R.id.tvYes) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    @FunctionalInterface
    public interface OnCloseListener {

        void onClick(Dialog dialog, boolean confirm);

    }
}
