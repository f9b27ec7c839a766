// Stand-in for XPopupExt (com.lxj.xpopupext): a bottom popup with one wheel over a list of items
// (shown by their toString); confirm reports the chosen index and text.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.lxj.xpopupext.listener.CommonPickerListener;

import java.util.ArrayList;
import java.util.List;

public class CommonPickerPopup extends PickerPopup {
    private final List<String> items = new ArrayList<>();
    private int currentItem;
    private CommonPickerListener listener;
    private NumberPicker wheel;

    public CommonPickerPopup(Context context) {
        super(context);
    }

    public CommonPickerPopup setPickerData(List<?> data) {
        items.clear();
        if (data != null) {
            for (Object item : data) items.add(String.valueOf(item));
        }
        return this;
    }

    public CommonPickerPopup setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        return this;
    }

    public CommonPickerPopup setCommonPickerListener(CommonPickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void buildWheels() {
        // The wheel here is the platform NumberPicker; XPopupExt draws its own wheel view, so its
        // look and scrolling differ.
        wheel = addWheel();
        if (items.isEmpty()) return;
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setValue(Math.max(0, Math.min(currentItem, items.size() - 1)));
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    protected void onConfirm(View view) {
        if (listener == null || items.isEmpty()) return;
        int index = wheel.getValue();
        listener.onItemSelected(index, items.get(index));
    }

    @Override
    protected void onCancel() {
        if (listener != null) listener.onCancel();
    }
}
