package com.belvitia.lelstudent.launch;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.SystemClock;
import android.view.Surface;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The phone's ImageReader: Robolectric's (native graphics), which also hands out the frames that the
 * phone's camera ({@link PhoneCamera}) makes for a reader of YUV_420_888, as a camera's buffers reach
 * it on a phone: the latest frame is the reader's next image, and its listener hears of each.
 * Registered in robolectric.properties.
 */
@Implements(value = ImageReader.class, isInAndroidSdk = false, minSdk = 28, callNativeMethodsByDefault = true)
public class PhoneImageReader extends ShadowNativeImageReader {
    /** Skips ImageReader's own static initializer as Robolectric's shadow does (Robolectric looks it up on the registered shadow only). */
    @Implementation(minSdk = 35)
    protected static void __staticInitializer__() {}

    @RealObject private ImageReader reader;
    /** The camera's latest frame that the app has not taken yet (an older one is dropped, as a camera does). */
    private final AtomicReference<Image> next = new AtomicReference<>();

    /** The camera's frame of that picture (null: a dark one) for that reader; its listener hears of it. */
    static void frame(ImageReader reader, Bitmap picture) {
        PhoneImageReader shadow = Shadow.extract(reader);
        shadow.next.set(new Frame(picture, reader.getWidth(), reader.getHeight()));
        ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                ReflectionHelpers.ClassParameter.from(Object.class, new WeakReference<>(reader)));
    }

    /** The reader of each surface that a reader gave out (the camera sends a target's frames to its reader). */
    private static final Map<Surface, ImageReader> READERS = Collections.synchronizedMap(new WeakHashMap<>());

    static ImageReader readerOf(Surface surface) {
        return READERS.get(surface);
    }

    @Implementation
    @Override
    protected Surface getSurface() {
        Surface surface = super.getSurface();
        READERS.put(surface, reader);
        return surface;
    }

    /** A YUV_420_888 reader's images are the camera's frames (no other producer makes them here). */
    @Implementation
    protected Image acquireLatestImage() {
        return camera() ? next.getAndSet(null) : reflector(ReaderReflector.class, reader).acquireLatestImage();
    }

    @Implementation
    protected Image acquireNextImage() {
        return camera() ? next.getAndSet(null) : reflector(ReaderReflector.class, reader).acquireNextImage();
    }

    private boolean camera() {
        return reader.getImageFormat() == ImageFormat.YUV_420_888;
    }

    @ForType(ImageReader.class)
    interface ReaderReflector {
        @Direct
        Image acquireLatestImage();

        @Direct
        Image acquireNextImage();
    }

    /** A camera frame in YUV_420_888: a full Y plane and U, V planes of half the width and height. */
    static class Frame extends Image {
        private final int width, height;
        private final long timestamp = SystemClock.elapsedRealtimeNanos();
        private final Plane[] planes;

        Frame(Bitmap picture, int width, int height) {
            this.width = width;
            this.height = height;
            mIsImageValid = true;
            byte[] y = new byte[width * height];
            byte[] u = new byte[(width / 2) * (height / 2)];
            byte[] v = new byte[u.length];
            int[] rgb = new int[width * height];
            if (picture != null) Bitmap.createScaledBitmap(picture, width, height, true).getPixels(rgb, 0, width, 0, 0, width, height);
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int p = rgb[row * width + col], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                    y[row * width + col] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if (row % 2 == 0 && col % 2 == 0 && row / 2 < height / 2 && col / 2 < width / 2) {
                        int i = (row / 2) * (width / 2) + col / 2;
                        u[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        v[i] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
            planes = new Plane[] {new FramePlane(y, width), new FramePlane(u, width / 2), new FramePlane(v, width / 2)};
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }

    static class FramePlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        FramePlane(byte[] bytes, int rowStride) {
            this.buffer = ByteBuffer.wrap(bytes);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
