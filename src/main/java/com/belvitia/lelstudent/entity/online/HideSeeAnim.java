/*
 * Groups the views, animators and state for one animated item: a Lottie view, two ObjectAnimator
 * instances, a moving RelativeLayout and TextView, a location array and a hide flag. It only
 * stores references. Callers create, start and cancel the animators and fill in the location
 * themselves.
 */
package com.belvitia.lelstudent.entity.online;

import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public class HideSeeAnim {

    private boolean isHide;
    private LottieAnimationView lavAnim;

    /**
     * The X and Y animators are held separately, so callers can reach each one later through its
     * own getter.
     */
    private ObjectAnimator objectAnimatorX;
    private ObjectAnimator objectAnimatorY;

    private RelativeLayout relaMove;
    private TextView textViewMove;

    /**
     * The array is stored and returned without copying, so any change made through getLocation is
     * seen by every code path holding this object.
     */
    private int[] location;

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public LottieAnimationView getLavAnim() {
        return lavAnim;
    }

    public void setLavAnim(LottieAnimationView lavAnim) {
        this.lavAnim = lavAnim;
    }

    public ObjectAnimator getObjectAnimatorX() {
        return objectAnimatorX;
    }

    public void setObjectAnimatorX(ObjectAnimator objectAnimatorX) {
        this.objectAnimatorX = objectAnimatorX;
    }

    public ObjectAnimator getObjectAnimatorY() {
        return objectAnimatorY;
    }

    public void setObjectAnimatorY(ObjectAnimator objectAnimatorY) {
        this.objectAnimatorY = objectAnimatorY;
    }

    public RelativeLayout getRelaMove() {
        return relaMove;
    }

    public void setRelaMove(RelativeLayout relaMove) {
        this.relaMove = relaMove;
    }

    public TextView getTextViewMove() {
        return textViewMove;
    }

    public void setTextViewMove(TextView textViewMove) {
        this.textViewMove = textViewMove;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }
}
