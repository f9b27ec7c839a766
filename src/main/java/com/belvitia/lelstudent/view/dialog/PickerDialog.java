/*
 * Shows a LoopView wheel with sure and cancel image buttons, and reports the wheel position
 * through OnCloseListener. onCreate inflates the layout and blocks outside taps, and initView
 * binds both buttons to this dialog's click handler. Only the sure button reads the wheel; cancel
 * reports the last stored position.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.VersionInfo;
import com.weigan.loopview.LoopView;

public class PickerDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    private ImageView btnSure, btnCancel;
    private LoopView loopView;
    /**
     * Holds the last confirmed wheel position. It stays -1 until sure is pressed while a listener
     * is set.
     */
    private int index = -1;
    private VersionInfo info;

    /**
     * With this constructor no listener is set, so button clicks have no effect.
     */
    public PickerDialog(Context context, int style) {
        super(context, style);
        mContext = context;

    }

    public PickerDialog(Context context, int style, OnCloseListener listener) {
        super(context, style);
        mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picker);
        // Outside taps are ignored, but the back key still cancels because setCancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        btnCancel = findViewById(R.id.btnCancel);
        btnSure = findViewById(R.id.btnSure);
        loopView = findViewById(R.id.loopView);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:// 取消选择
                if (listener != null) {
                    // Cancel passes the stored index rather than the wheel's current position.
                    // That is -1 if sure was never pressed, or otherwise the position from the
                    // last sure press.
                    listener.onClick(this, false, index);
                }
                break;
            case R.id.btnSure://确定
                if (listener != null) {
                    // The wheel is read and stored only when a listener exists, so later cancels
                    // report this value.
                    index = loopView.getSelectedItem();
                    listener.onClick(this, true, index);
                }
                break;
        }
    }


    public interface OnCloseListener {
        /**
         * version receives the wheel index from sure, or the stored index (possibly -1) from
         * cancel.
         */
        void onClick(Dialog dialog, boolean confirm, int version);

    }
}
