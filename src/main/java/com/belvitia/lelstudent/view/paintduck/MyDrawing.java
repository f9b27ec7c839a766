package com.belvitia.lelstudent.view.paintduck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finger drawing canvas with a pen (DRAW) and an eraser (ERASER) that removes ink only. Strokes
 * are recorded into the bound PathInfo (setSaveHistory / setBlankData) and the host is asked
 * through Callback to store them when a stroke ends or is undone or redone. The
 * drawing is clipped to a rounded rectangle whose corner radius is the canvas angle, and takes no
 * touches while disabled.
 */
public class MyDrawing extends View {

    public enum Mode {
        DRAW, ERASER
    }

    /** Asks the host to store the strokes of the current page. */
    public interface Callback {
        void onSave();
    }

    /** Tells the host that the drawing was saved as a picture. */
    public interface SaveCallback {
        void onSaved();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final List<PathInfo.Stroke> redoStack = new ArrayList<>();
    private PathInfo pathInfo = new PathInfo();
    private PathInfo.Stroke current;
    private int penColor = Color.BLACK;
    private int penRawSize = 10;
    private Mode mode = Mode.DRAW;
    private int canvasAngel;
    private Callback callback;
    private SaveCallback saveCallback;

    public MyDrawing(Context context) {
        this(context, null);
    }

    public MyDrawing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDrawing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getPenRawSize() {
        return penRawSize;
    }

    public void setPenRawSize(int penRawSize) {
        this.penRawSize = penRawSize;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setCanvasAngel(int canvasAngel) {
        this.canvasAngel = canvasAngel;
        invalidate();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSaveCallback(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    /** Shows the strokes saved in pathInfo and records new strokes into it. */
    public void setSaveHistory(PathInfo pathInfo) {
        bind(pathInfo);
    }

    /** Starts a blank page that records its strokes into pathInfo. */
    public void setBlankData(PathInfo pathInfo) {
        pathInfo.transfer().clear();
        bind(pathInfo);
    }

    private void bind(PathInfo pathInfo) {
        this.pathInfo = pathInfo;
        current = null;
        redoStack.clear();
        invalidate();
    }

    public void undo() {
        List<PathInfo.Stroke> strokes = pathInfo.transfer();
        if (!strokes.isEmpty()) {
            redoStack.add(strokes.remove(strokes.size() - 1));
            invalidate();
            if (callback != null) callback.onSave();
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            pathInfo.transfer().add(redoStack.remove(redoStack.size() - 1));
            invalidate();
            if (callback != null) callback.onSave();
        }
    }

    /** Wipes the page; with save the host is asked to store the now empty page. */
    public void clear(boolean save) {
        pathInfo.transfer().clear();
        redoStack.clear();
        current = null;
        invalidate();
        if (save && callback != null) callback.onSave();
    }

    /** Asks the host to store the strokes of page key; with save false nothing is stored. */
    public void saveOnLine(String key, boolean save) {
        if (save && callback != null) callback.onSave();
    }

    /** Drops the stored strokes of page key: the page is wiped and, with save, stored empty. */
    public void clearOnLine(String key, boolean save) {
        clear(save);
    }

    /**
     * Writes bitmap as name.png into the app's pictures folder and returns its path, or null when
     * it cannot be written. On success SaveCallback is told.
     */
    public String SaveMyDraw(Bitmap bitmap, String name) {
        if (bitmap == null) return null;
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(getContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) return null;
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        if (saveCallback != null) saveCallback.onSaved();
        return file.getAbsolutePath();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new PathInfo.Stroke();
                current.color = penColor;
                current.width = penRawSize;
                current.eraser = mode == Mode.ERASER;
                current.addPoint(x, y);
                current.addPoint(x + 0.1f, y);
                pathInfo.transfer().add(current);
                redoStack.clear();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return false;
                for (int i = 0; i < event.getHistorySize(); i++) {
                    current.addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                current.addPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) return false;
                current.addPoint(x, y);
                current = null;
                if (callback != null) callback.onSave(); // the host stores the page once a stroke ends
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        if (canvasAngel > 0) {
            clipPath.reset();
            clipPath.addRoundRect(bounds, canvasAngel, canvasAngel, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        int layer = canvas.saveLayer(bounds, null);
        for (PathInfo.Stroke stroke : pathInfo.transfer()) {
            paint.setXfermode(stroke.eraser ? clear : null);
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.getPath(), paint);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
