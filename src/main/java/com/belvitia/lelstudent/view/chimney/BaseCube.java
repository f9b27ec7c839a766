package com.belvitia.lelstudent.view.chimney;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Pairs a container layout with the ImageView inside it, plus the card data it currently shows.
 */
public class BaseCube {
    protected CubeData dataCube;
    protected ImageView ivImg;
    protected RelativeLayout relativeLayout;

    public BaseCube(RelativeLayout relativeLayout, ImageView imageView) {
        this.relativeLayout = relativeLayout;
        this.ivImg = imageView;
    }

    public View getParentView() {
        return this.relativeLayout;
    }

    /**
     * A null argument leaves the previous data in place.
     */
    public void setData(CubeData cubeData) {
        if (cubeData == null) {
            return;
        }
        this.dataCube = cubeData;
    }

    /**
     * Needs setData() first, since getData() is dereferenced here.
     */
    protected void showImg(Context context) {
        Glide.with(context).load(getData().getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.ivImg);
    }

    public CubeData getData() {
        return this.dataCube;
    }

    /**
     * INVISIBLE, so the cube keeps its layout space.
     */
    public void hide() {
        this.relativeLayout.setVisibility(View.INVISIBLE);
    }

    protected void show(Context context) {
        // Loads the image only when going from hidden (or gone) to VISIBLE. Calling it again
        // on a visible cube does not reload the image.
        if (this.relativeLayout.getVisibility() != View.VISIBLE) {
            this.relativeLayout.setVisibility(View.VISIBLE);
            showImg(context);
        }
    }
}
