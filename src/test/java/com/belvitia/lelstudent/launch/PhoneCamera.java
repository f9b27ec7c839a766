package com.belvitia.lelstudent.launch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's camera through camera2 (CameraX): Robolectric's capture session takes a repeating
 * request and makes no frames. Here, while a session repeats a request, the camera makes a frame every
 * 300 ms of what is in front of it (the picture that the start command's {@code camera} holds there,
 * the system property lel.camera; with none, a dark frame) for each of the request's surfaces that an
 * ImageReader reads in YUV_420_888 (CameraX's image analysis), which hands it out as its next image
 * ({@link PhoneImageReader}). Registered in robolectric.properties.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class PhoneCamera extends ShadowCameraCaptureSessionImpl {
    private static final ScheduledExecutorService CAMERA = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camera");
        t.setDaemon(true);
        return t;
    });

    private ScheduledFuture<?> frames;

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) throws android.hardware.camera2.CameraAccessException {
        repeat(request);
        return super.setRepeatingRequest(request, callback, handler);
    }

    @Implementation
    @Override
    protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) throws android.hardware.camera2.CameraAccessException {
        repeat(request);
        return super.setSingleRepeatingRequest(request, executor, callback);
    }

    @Implementation
    @Override
    protected void close() {
        stop();
        super.close();
    }

    private synchronized void stop() {
        if (frames != null) frames.cancel(false);
        frames = null;
    }

    private synchronized void repeat(CaptureRequest request) {
        stop();
        List<ImageReader> readers = new ArrayList<>();
        for (Surface s : request.getTargets()) {
            ImageReader reader = PhoneImageReader.readerOf(s);
            if (reader != null && reader.getImageFormat() == ImageFormat.YUV_420_888) readers.add(reader);
        }
        if (readers.isEmpty()) return;
        frames = CAMERA.scheduleWithFixedDelay(() -> {
            String seen = System.getProperty("lel.camera");
            for (ImageReader reader : readers) {
                Bitmap picture = seen == null ? null : BitmapFactory.decodeFile(seen);
                PhoneImageReader.frame(reader, picture);
            }
        }, 300, 300, TimeUnit.MILLISECONDS);
    }
}
