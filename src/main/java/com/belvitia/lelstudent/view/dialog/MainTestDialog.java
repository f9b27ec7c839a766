/*
 * Shows a bottom dialog offering two test types and reports which one was tapped to an
 * OnCloseListener as a boolean. onCreate inflates the layout and lets an outside tap cancel the
 * dialog. initView then makes this dialog the click handler of both options.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvitia.lelstudent.R;

/**
 * describe:首页选择测试类型弹窗
 */
public class MainTestDialog extends Dialog implements View.OnClickListener {
    private TextView tvTestOPW, tvTestPET;
    private OnCloseListener listener;

    public MainTestDialog(Context context, int themeId, OnCloseListener listener) {
        super(context, themeId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_com_bottom);
        // An outside tap closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        tvTestOPW = findViewById(R.id.tvTestOPW);
        tvTestPET = findViewById(R.id.tvTestPET);
        tvTestPET.setOnClickListener(this);
        tvTestOPW.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // PET reports confirm as false and OPW reports true, so confirm means OPW was chosen
            // rather than a yes/no answer.
            case R.id.tvTestPET:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                break;
            case R.id.tvTestOPW:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }

    /**
     * The dialog does not dismiss itself after a choice; the listener must do that.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);

    }
}
