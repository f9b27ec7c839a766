/*
 * The preview starts when the surface is created and is restarted on every surface change through
 * refreshCamera with the camera it already holds. refreshCamera stops the old camera's preview
 * before storing the new one, and starts again only while the holder has a surface. Releasing the
 * camera is left to the screen that owns it, and errors from starting the preview are printed, not
 * thrown.
 */
package com.belvitia.lelstudent.utils.onlinelesson;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows what a camera sees while its surface exists; {@link #refreshCamera} moves the preview to
 * another (or reopened) camera.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final SurfaceHolder mHolder;
    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a surface there is nothing to draw on; refreshCamera would skip the start
        // anyway, so this only saves stopping the preview.
        if (mHolder.getSurface() == null) return;
        refreshCamera(mCamera);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // the owning screen releases the camera
    }

    public void refreshCamera(Camera camera) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
                // the preview was not running
            }
        }
        mCamera = camera;
        if (mHolder.getSurface() != null) startPreview();
    }

    private void startPreview() {
        // A null camera leaves the surface empty until refreshCamera hands one in.
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
