package com.belvitia.lelstudent.view.online;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A shake: the view swings DEGREES either way around its centre and back in each run, so with a
 * repeat count it wobbles. One shared instance (getCustomRotateAnim).
 */
public class CustomRotateAnim extends Animation {
    private static final float DEGREES = 10f;
    private static CustomRotateAnim instance;
    private float pivotX;
    private float pivotY;

    public static CustomRotateAnim getCustomRotateAnim() {
        if (instance == null) instance = new CustomRotateAnim();
        return instance;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = width / 2f;
        pivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = (float) (DEGREES * Math.sin(interpolatedTime * 2 * Math.PI));
        t.getMatrix().setRotate(degrees, pivotX, pivotY);
    }
}
