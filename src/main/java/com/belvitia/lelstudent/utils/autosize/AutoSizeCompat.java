package com.belvitia.lelstudent.utils.autosize;

import android.content.res.Resources;

/**
 * Adapts one {@link Resources} alone, for the places that read it after the activity was
 * adapted (an overridden getResources(), a dialog, the end of a permission request).
 */
public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSize.convert(resources, sizeInDp, isBaseOnWidth);
    }
}
