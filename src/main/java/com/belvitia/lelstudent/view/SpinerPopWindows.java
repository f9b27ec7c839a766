package com.belvitia.lelstudent.view;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

/**
 * The same drop-down list as SpinerPopWindow, under the name the sign-up screens use.
 */
public class SpinerPopWindows<T> extends SpinerPopWindow<T> {

    public SpinerPopWindows(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context, list, clickListener);
    }
}
