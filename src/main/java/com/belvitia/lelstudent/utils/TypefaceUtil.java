package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Swaps the app's default font for a font in the assets, for the screens that use one.
 */
public class TypefaceUtil {

    /** The default (sans serif) typeface becomes the font at assetPath. */
    public static void replaceSystemDefaultFont(Context context, String assetPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            for (String name : new String[]{"DEFAULT", "SANS_SERIF"}) {
                Field field = Typeface.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, typeface);
            }
        } catch (Exception e) {
            LogUtil.e("TypefaceUtil", assetPath + ": " + e);
        }
    }
}
