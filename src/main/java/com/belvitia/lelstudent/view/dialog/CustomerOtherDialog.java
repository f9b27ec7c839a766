/*
 * Shows a simple dialog with one clickable area; a tap on it is forwarded, with the dialog, to an
 * OnCloseListener. onCreate inflates the layout, binds the area and attaches the click handler,
 * and the listener decides whether to dismiss.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.belvitia.lelstudent.R;

/**
 * describe:其他--》客服dialog
 */
public class CustomerOtherDialog extends BasisDialog {
    private LinearLayout llCostomerOther;
    private CustomerOtherDialog.OnCloseListener listener;

    public CustomerOtherDialog(Activity activity, int style, OnCloseListener listener) {
        super(activity, style);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.costomerother_layout);
        initFindView();
        setListener();
    }

    private void setListener() {
        // The listener is called directly here, so a non-null listener must be passed to the
        // constructor.
        llCostomerOther.setOnClickListener(v -> {
            listener.OnClose(this);
        });
    }

    public interface OnCloseListener {
        void OnClose(Dialog dialog);
    }

    private void initFindView() {
        llCostomerOther = findViewById(R.id.llCostomerOther);
    }
}
