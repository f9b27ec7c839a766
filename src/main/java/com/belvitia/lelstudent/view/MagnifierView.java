package com.belvitia.lelstudent.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Magnifying lens over the screen: a round view, placed above the given point of the activity's
 * content, that shows the content around that point enlarged. startViewToRoot takes a picture of
 * the content and puts the lens on it; closeViewToRoot takes the lens off. Built with Builder.
 */
public class MagnifierView extends View {

    private final Activity activity;
    private final int touchX;
    private final int touchY;
    private final int viewWidth;
    private final int viewHeight;
    private final float scale;
    private final Paint lensPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap snapshot;

    private MagnifierView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        touchX = builder.x;
        touchY = builder.y;
        viewWidth = builder.width;
        viewHeight = builder.height;
        scale = builder.scale;
        tintPaint.setColor(builder.color);
        tintPaint.setAlpha(builder.alpha);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.parseColor("#9E9E9E"));
    }

    private ViewGroup getRoot() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Does nothing when the content has no size yet.
     */
    public void startViewToRoot() {
        ViewGroup root = getRoot();
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) return;
        closeViewToRoot();
        snapshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(snapshot));

        // The lens's centre shows the touch point enlarged by scale.
        BitmapShader shader = new BitmapShader(snapshot, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f - touchX * scale, viewHeight / 2f - touchY * scale);
        shader.setLocalMatrix(matrix);
        lensPaint.setShader(shader);

        // Placed above the finger, but kept on the screen.
        int left = Math.max(0, Math.min(touchX - viewWidth / 2, root.getWidth() - viewWidth));
        int top = touchY - viewHeight - viewHeight / 4;
        if (top < 0) top = Math.min(touchY + viewHeight / 4, Math.max(0, root.getHeight() - viewHeight));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        params.leftMargin = left;
        params.topMargin = top;
        root.addView(this, params);
    }

    public void closeViewToRoot() {
        ViewGroup root = getRoot();
        if (root != null && getParent() == root) {
            root.removeView(this);
        }
        if (snapshot != null) {
            lensPaint.setShader(null);
            snapshot.recycle();
            snapshot = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (snapshot == null) return;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, lensPaint);
        canvas.drawCircle(cx, cy, radius, tintPaint);
        canvas.drawCircle(cx, cy, radius - ringPaint.getStrokeWidth() / 2, ringPaint);
    }

    public static class Builder {
        private final Activity activity;
        private int x;
        private int y;
        private int width = 300;
        private int height = 300;
        private float scale = 2f;
        private int alpha = 0;
        private int color = Color.TRANSPARENT;

        /**
         * The context must be the activity whose content is magnified.
         */
        public Builder(Context context) {
            this.activity = (Activity) context;
        }

        /**
         * The point to magnify, in the activity content's coordinates.
         */
        public Builder intiLT(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder viewWH(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        /**
         * Alpha 0..255 of the tint colour laid over the lens.
         */
        public Builder alpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * Tint colour of the lens, for example "#00000000".
         */
        public Builder color(String color) {
            this.color = Color.parseColor(color);
            return this;
        }

        public MagnifierView build() {
            return new MagnifierView(this);
        }
    }
}
