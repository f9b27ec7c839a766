// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode): the scanner view. The camera preview is a
// device and is not rebuilt: the camera "sees" the picture file named by the system property
// lel.camera (what the host holds in front of it), and while the scanner spots, each frame (every
// 300 ms) reads it until a code is found and a delegate takes it; with none, the frames show nothing. The view only draws
// the scan frame. Pictures are decoded for real (ZXing core).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public abstract class QRCodeView extends View {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean showRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(BGAQRCodeUtil.dp2px(context, 2));
    }

    /** The text of the QR code in the picture, or "" when none is found. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** The camera's next frame while the scanner spots: a code in the picture in front of it, once a delegate takes it, ends the spotting, else the next frame comes. */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            String seen = System.getProperty("lel.camera");
            String result = seen == null ? "" : processBitmapData(BitmapFactory.decodeFile(seen));
            if (result == null || result.isEmpty() || delegate == null) main.postDelayed(this, 300);
            else delegate.onScanQRCodeSuccess(result);
        }
    };

    public void startCamera() {
    }

    public void stopCamera() {
        stopSpot();
    }

    /** Reads the picture in front of the camera at each frame until a code is found, as a scan does. */
    public void startSpot() {
        main.removeCallbacks(frame);
        main.postDelayed(frame, 300);
    }

    public void stopSpot() {
        main.removeCallbacks(frame);
    }

    public void startSpotAndShowRect() {
        showRect = true;
        startSpot();
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Decodes the picture file off the main thread and reports the text to the delegate. */
    public void decodeQRCode(final String picturePath) {
        new Thread(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            final String result = processBitmapData(bitmap);
            main.post(() -> {
                if (delegate != null) delegate.onScanQRCodeSuccess(result);
            });
        }, "qrcode-decode").start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showRect) return;
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
