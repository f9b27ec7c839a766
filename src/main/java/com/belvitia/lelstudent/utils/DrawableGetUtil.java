/*
 * Builds rounded-rectangle GradientDrawable backgrounds, either a left-to-right linear gradient, a
 * solid fill, or a solid fill with a border, and applies a drawable to a view with the setter the
 * running API level supports.
 */
package com.belvitia.lelstudent.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

public class DrawableGetUtil {
    /**
     * The radii array holds eight values, an x and y radius for each corner in the order top-left,
     * top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable getNeedDrawable(float[] floats, int[] colors) {

        GradientDrawable gd;
        // The no-argument constructor plus setOrientation and setColors is used from API 16; older
        // versions pass orientation and colors through the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gd = new GradientDrawable();
            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gd.setColors(colors);
        } else {
            gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        }
        gd.setCornerRadii(floats);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gd;
    }

    public static GradientDrawable getNeedDrawable(float[] floats, int color, int hui, int setStroke) {
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setCornerRadii(floats);
        // hui is passed as the stroke width in pixels and setStroke as the stroke color.
        drawable.setStroke(hui, setStroke);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable getNeedDrawable(float[] floats, int color) {
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setCornerRadii(floats);
        drawable.setColor(color);
        return drawable;
    }

    public static void setBackground(Drawable drawable, View view) {
        // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    /**
     * 设置控件背景
     *
     * API 16 及以上使用 setBackground，低于 16 使用 setBackgroundDrawable
     */
    public static void setBackground(float roundSize, int color, View view) {

        // Same radius on both axes of all four corners; for example roundSize 12 gives a 12-pixel
        // circular arc at every corner.
        float[] floats = {roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize};

        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setCornerRadii(floats);
        drawable.setColor(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
