/*
 * A falling card view. Its show always sets the layout visible and reloads the image, unlike
 * BaseCube's one-time load, and its hide also clears any attached animation.
 */
package com.belvitia.lelstudent.view.chimney;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FallCube extends BaseCube {
    public FallCube(RelativeLayout relativeLayout, ImageView imageView) {
        super(relativeLayout, imageView);
    }

    /**
     * setAnimation attaches the animation and start begins it, so the translation runs while the
     * cube is visible.
     */
    public void startAnim1(Context context, Animation animation) {
        show(context);
        this.relativeLayout.setAnimation(animation);
        animation.start();
    }

    public void startAnim2(Animation animation) {
        this.relativeLayout.startAnimation(animation);
    }

    @Override // com.belvitia.lelstudent.view.chimney.BaseCube
    protected void show(Context context) {
        this.relativeLayout.setVisibility(View.VISIBLE);
        showImg(context);
    }

    /**
     * Needs data bound first; equal id strings count as a match.
     */
    public Boolean matchData(String str) {
        return Boolean.valueOf(str.equals(this.dataCube.getId()));
    }

    @Override // com.belvitia.lelstudent.view.chimney.BaseCube
    public void hide() {
        this.relativeLayout.setVisibility(View.INVISIBLE);
        if (this.relativeLayout.getAnimation() != null) {
            this.relativeLayout.clearAnimation();
        }
    }
}
