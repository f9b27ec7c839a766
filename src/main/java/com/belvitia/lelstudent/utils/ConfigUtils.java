/*
 * Shows and hides the soft keyboard through the system InputMethodManager; either call does
 * nothing when that service is unavailable.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard.
 */
public class ConfigUtils {

    /** Focuses the field and opens the keyboard for it. */
    public static void showSoftInputFromWindow(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus comes first, because showSoftInput acts on the view that currently holds focus.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Only the view's window token is passed, so any view attached to the keyboard's
            // window can close it.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
