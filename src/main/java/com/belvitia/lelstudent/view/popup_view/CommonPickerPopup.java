package com.belvitia.lelstudent.view.popup_view;

import android.content.Context;

/**
 * Bottom picker with one wheel over a list of items, shown by their toString (for example
 * CardPlanInfo's "plan   days"); confirming reports the chosen index and text to its
 * CommonPickerListener. It is XPopupExt's CommonPickerPopup under the app's own name.
 */
public class CommonPickerPopup extends com.lxj.xpopupext.popup.CommonPickerPopup {

    public CommonPickerPopup(Context context) {
        super(context);
    }
}
