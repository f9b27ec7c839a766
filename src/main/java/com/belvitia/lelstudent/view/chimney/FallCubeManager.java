/*
 * Runs the falling-card round with two FallCube views and a pool of card data. startFall picks one
 * view and one card at random, reports the card's audio and turns clicks on, then drops the view
 * to deadLineY over 7 s. A match hides the cube and posts the next fall. Otherwise clicks are
 * turned off and a second 3.5 s leg carries the cube to the screen bottom before the next fall.
 * The caller removes matched cards, and the round ends when the pool is empty.
 */
package com.belvitia.lelstudent.view.chimney;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huantansheng.cameralibrary.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FallCubeManager {
    TranslateAnimation animation1;
    TranslateAnimation animation2;
    private final String TAG = "chimney";
    Context context;
    FallCube mCube;
    List<FallCube> cubes = new ArrayList();
    List<CubeData> cubeDataList = new ArrayList();
    FallCubeListener listener;
    long durationAnim1 = 7000;
    long durationAnim2 = 3500;
    /**
     * Set by matchCubeData and read by both animation listeners to choose between starting the
     * next fall and running the second leg; startFall clears it.
     */
    boolean isMatch = false;
    float deadLineY;
    Random random;

    public FallCubeManager(Context context) {
        this.context = context;
        this.random = new Random();
    }

    public void addDefaultCubView(RelativeLayout relativeLayout, ImageView imageView) {
        FallCube fallCube = new FallCube(relativeLayout, imageView);
        this.cubes.add(fallCube);
    }

    /**
     * Does nothing unless exactly two views were added. The previous cube is hidden before the
     * empty-pool check, so the screen is cleared even after the last match. Cards are drawn with
     * replacement, so a card can fall again until removeCubeData takes it out.
     */
    public void startFall(final float deadLineY) {
        if (checkCubViewsSize()) {
            this.isMatch = false;
            this.deadLineY = deadLineY;
            initFallAnim(deadLineY);
            FallCube fallCube = this.mCube;
            if (fallCube != null) {
                fallCube.hide();
            }
            if (this.cubeDataList.size() == 0) {
                return;
            }
            this.mCube = getRandomCube();
            FallCubeListener fallCubeListener = this.listener;
            if (fallCubeListener != null) {
                fallCubeListener.onFallStart(this.mCube.getData().getAudioUrl());
                this.listener.onFallClickChanege(true);
            }
            Log.e("view", "cube_id>>>" + this.mCube.getData().getId());
            this.mCube.startAnim1(this.context, this.animation1);
        }
    }

    /**
     * Both animations are built only once, so their distances come from the first deadLineY. Later
     * values reach only the listeners, which are reattached on each call. setFillAfter keeps the
     * cube at the end position of each leg.
     */
    private void initFallAnim(final float deadLineY) {
        Log.e("chimney", "fallCube_deadLineY>>>" + deadLineY);
        if (this.animation1 == null) {
            this.animation1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, deadLineY);
            this.animation1.setDuration(this.durationAnim1);
            this.animation1.setFillAfter(true);
            this.animation1.setInterpolator(new LinearInterpolator());
        }
        if (this.animation2 == null) {
            this.animation2 = new TranslateAnimation(0.0f, 0.0f, deadLineY, ScreenUtils.getScreenHeight(this.context));
            this.animation2.setDuration(this.durationAnim2);
            this.animation2.setFillAfter(true);
            this.animation2.setInterpolator(new LinearInterpolator());
        }
        this.animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                // A matched card starts the next fall, as long as cards remain. The match's hide()
                // ends this animation inside matchCubeData, so the start is posted: the caller
                // reads and removes the matched card first.
                if (FallCubeManager.this.isMatch && !FallCubeManager.this.isFallCompleted()) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (!FallCubeManager.this.isFallCompleted()) FallCubeManager.this.startFall(deadLineY);
                    });
                    return;
                }
                // Unmatched card: clicks are turned off for the second leg, which starts at
                // deadLineY, where the first leg stopped.
                if (!FallCubeManager.this.isFallCompleted()) {
                    if (FallCubeManager.this.listener != null) {
                        FallCubeManager.this.listener.onFallClickChanege(false);
                    }
                    FallCubeManager.this.mCube.startAnim2(FallCubeManager.this.animation2);
                }
            }
        });
        this.animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                // A missed card is hidden and followed by a new fall; clicks stay off during this
                // leg.
                if (!FallCubeManager.this.isMatch) {
                    FallCubeManager.this.mCube.hide();
                    FallCubeManager.this.startFall(deadLineY);
                }
            }
        });
    }

    /**
     * Returns the card bound to the current view and is only valid after startFall has chosen one.
     */
    public CubeData getCurrentCurbData() {
        return this.mCube.getData();
    }

    /**
     * Compares the given id with the current card's id, and a null current cube gives false. On a
     * match, hide ends the running animation, which runs animation1's listener.
     */
    public boolean matchCubeData(String str) {
        if (this.mCube == null) {
            return false;
        }
        this.isMatch = this.mCube.matchData(str).booleanValue();
        if (this.isMatch) {
            this.mCube.hide();
        }
        return this.isMatch;
    }

    public void hide() {
        this.mCube.hide();
    }

    private boolean checkCubViewsSize() {
        return this.cubes.size() == 2;
    }

    private FallCube getRandomCube() {
        // Math.random() * 2 truncates to 0 or 1, so each view is picked about half the time.
        FallCube fallCube = (int) (Math.random() * 2.0d) == 0 ? this.cubes.get(0) : this.cubes.get(1);
        bindCubeData(fallCube);
        return fallCube;
    }

    private void bindCubeData(FallCube fallCube) {
        fallCube.setData(getRandomCubeData());
    }

    private CubeData getRandomCubeData() {
        return this.cubeDataList.get(this.random.nextInt(this.cubeDataList.size()));
    }

    public boolean isFallCompleted() {
        return this.cubeDataList.size() == 0;
    }

    public void setListener(FallCubeListener fallCubeListener) {
        this.listener = fallCubeListener;
    }

    /**
     * Copies the given entries, so later changes to the caller's list do not affect the pool.
     */
    public void setCubeDatas(List<CubeData> list) {
        this.cubeDataList.clear();
        this.cubeDataList.addAll(list);
    }

    /**
     * Null is ignored. Removal uses CubeData's equals, which is identity, so the caller must pass
     * the instance returned by getCurrentCurbData.
     */
    public void removeCubeData(CubeData cubeData) {
        if (cubeData == null) {
            return;
        }
        this.cubeDataList.remove(cubeData);
    }

    /**
     * Once the views are cleared, startFall returns at the size check, and cancelling the
     * animations stops any fall in progress.
     */
    public void release() {
        this.cubes.clear();
        this.cubeDataList.clear();
        TranslateAnimation translateAnimation = this.animation1;
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        TranslateAnimation translateAnimation2 = this.animation2;
        if (translateAnimation2 != null) {
            translateAnimation2.cancel();
        }
    }
}
