// Stand-in for XPopupExt (com.lxj.xpopupext): the frame of the picker popups: a bottom popup with
// cancel and confirm buttons over a row of wheels (NumberPickers).
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

abstract class PickerPopup extends BottomPopupView {
    protected LinearLayout wheels;

    PickerPopup(Context context) {
        super(context);
    }

    @Override
    protected View createImplView(ViewGroup contentFrame) {
        Context context = getContext();
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(Color.GRAY);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(v -> dismissWith(this::onCancel));
        TextView confirm = new TextView(context);
        confirm.setText(android.R.string.ok);
        confirm.setTextColor(Color.rgb(0x00, 0x68, 0x8c));
        confirm.setGravity(Gravity.END);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(v -> dismissWith(() -> onConfirm(v)));
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        box.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        box.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buildWheels();
        contentFrame.addView(box);
        return box;
    }

    /**
     * Each wheel here is a platform NumberPicker; XPopupExt draws its own wheel views.
     */
    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    protected abstract void buildWheels();

    protected abstract void onConfirm(View view);

    protected abstract void onCancel();
}
