package com.belvitia.lelstudent.launch;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.animation.RenderNodeAnimator;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeRenderNodeAnimator;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The phone's render thread for the animations that run on it (RenderNodeAnimator: a circular reveal
 * of ViewAnimationUtils and the like): Robolectric's native graphics has no render thread, so such an
 * animation started and never ended, and what the app does at its end never came. Here it runs its
 * time (its duration, and its start delay where the render thread keeps that) on the main looper's
 * clock, then ends as on a phone: its listeners hear onAnimationEnd; ended or cancelled earlier, it
 * ends then. Registered in robolectric.properties.
 */
@Implements(value = RenderNodeAnimator.class, isInAndroidSdk = false, minSdk = 30, callNativeMethodsByDefault = true)
public class PhoneRenderNodeAnimator extends ShadowNativeRenderNodeAnimator {
    private static final int STATE_FINISHED = 3;

    @RealObject private RenderNodeAnimator animator;

    @Implementation
    protected void doStart() {
        Animator real = reflector(Animator.class, animator);
        real.doStart();
        finishIn(animator.getDuration() + (real.getUiThreadHandlesDelay() ? 0 : animator.getStartDelay()));
    }

    @Implementation
    protected void end() {
        reflector(Animator.class, animator).end();
        finishIn(0);
    }

    /** The render thread's word that the animation is over, as it reaches the main thread (RenderNodeAnimator.callOnFinished). */
    private void finishIn(long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Animator real = reflector(Animator.class, animator);
            if (real.getState() != STATE_FINISHED) real.onFinished();
        }, millis);
    }

    @ForType(RenderNodeAnimator.class)
    interface Animator {
        @Direct
        void doStart();

        @Direct
        void end();

        void onFinished();

        @Accessor("mState")
        int getState();

        @Accessor("mUiThreadHandlesDelay")
        boolean getUiThreadHandlesDelay();
    }
}
