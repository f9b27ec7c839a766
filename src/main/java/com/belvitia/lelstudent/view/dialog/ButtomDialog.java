/*
 * A full-width dialog anchored to the bottom of the screen. It inflates a caller-given layout in
 * its constructor and exposes it through the public view field, so callers can find and wire child
 * views before showing it.
 */
package com.belvitia.lelstudent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.belvitia.lelstudent.R;

public class ButtomDialog extends Dialog {

    private boolean iscancelable = false;
    private boolean isBackCancelable = false;
    private Context context;
    public View view;
    public ButtomDialog(@NonNull Context context, int res ,boolean iscancelable, boolean isBackCancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        view = View.inflate(context, res, null);
        this.iscancelable = iscancelable;
        this.isBackCancelable = isBackCancelable; 
        //点击弹窗之外是否取消，false 则不取消  true，则取消
        setContentView(view);
        setCancelable(this.iscancelable);
        // Runs after setCancelable. setCanceledOnTouchOutside(true) also makes the dialog
        // cancelable, so the pair (false, true) still lets the back key cancel.
        setCanceledOnTouchOutside(this.isBackCancelable);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//底部显示
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width together with bottom gravity makes a sheet along the screen's lower
        // edge, as tall as its content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

}
