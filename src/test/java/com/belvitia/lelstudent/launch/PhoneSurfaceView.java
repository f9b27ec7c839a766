package com.belvitia.lelstudent.launch;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's SurfaceView: Robolectric's holder has no surface and never calls its callbacks. On a
 * phone the display system makes a SurfaceView's surface once the view is attached and laid out (at
 * the fixed size that the app asked for, else at the view's size) and tells the holder's callbacks
 * (surfaceCreated, then surfaceChanged with the size). Here that surface is an ImageReader's, which
 * takes what is sent to it, as the display does (CameraX's preview, PreviewView). Registered in
 * robolectric.properties.
 */
@Implements(SurfaceView.class)
public class PhoneSurfaceView extends ShadowSurfaceView {
    @RealObject private SurfaceView view;
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> holder.show());
        view.post(holder::show);
    }

    private class Holder implements SurfaceHolder {
        private final List<Callback> callbacks = new ArrayList<>();
        private ImageReader display;
        private int fixedWidth, fixedHeight, width, height;

        /** The display system's part: the surface is made, or its size changes, and the callbacks hear of it. */
        void show() {
            int w = fixedWidth > 0 ? fixedWidth : view.getWidth(), h = fixedWidth > 0 ? fixedHeight : view.getHeight();
            if (w <= 0 || h <= 0 || !view.isAttachedToWindow() || (display != null && w == width && h == height)) return;
            boolean created = display == null;
            if (display != null) display.close();
            display = ImageReader.newInstance(w, h, PixelFormat.RGBA_8888, 2);
            display.setOnImageAvailableListener(reader -> reader.acquireLatestImage().close(), null);
            width = w;
            height = h;
            for (Callback c : new ArrayList<>(callbacks)) {
                if (created) c.surfaceCreated(this);
                c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
            }
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {}

        @Override
        public void setFixedSize(int width, int height) {
            fixedWidth = width;
            fixedHeight = height;
            view.post(this::show);
        }

        @Override
        public void setSizeFromLayout() {
            fixedWidth = fixedHeight = 0;
            view.post(this::show);
        }

        @Override
        public void setFormat(int format) {}

        @Override
        public void setKeepScreenOn(boolean screenOn) {}

        @Override
        public Canvas lockCanvas() {
            return display == null ? null : display.getSurface().lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return display == null ? null : display.getSurface().lockCanvas(dirty);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            display.getSurface().unlockCanvasAndPost(canvas);
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }

        @Override
        public Surface getSurface() {
            return display == null ? null : display.getSurface();
        }
    }
}
