// Stand-in for XPopupExt (com.lxj.xpopupext): told of the item confirmed in a CommonPickerPopup.
package com.lxj.xpopupext.listener;

public interface CommonPickerListener {
    void onItemSelected(int index, String data);

    void onCancel();
}
