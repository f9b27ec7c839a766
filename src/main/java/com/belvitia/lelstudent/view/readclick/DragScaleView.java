/*
 * A rectangle that can be moved and resized, positioned by margins in its parent. ACTION_DOWN
 * decides from where the finger lands which edges, if any, are being dragged, and records raw
 * screen coordinates. Each ACTION_MOVE turns the raw delta into a shift of the whole box or of the
 * chosen edges in moveBy. moveBy writes the left and top margins and the width and height back
 * into the layout params. Touches are ignored unless the params are MarginLayoutParams, since that
 * is where the position is kept.
 */
package com.belvitia.lelstudent.view.readclick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A mask card that covers part of the page: dragging inside moves it, dragging near an edge or
 * corner resizes it. It keeps within its parent and is at least MIN_SIZE_DP across. Position and
 * size live in its MarginLayoutParams, so the parent keeps them on the next layout.
 */
public class DragScaleView extends View {
    private static final int MIN_SIZE_DP = 48;
    private static final int EDGE_DP = 24;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int minSize;
    private final int edge;
    /**
     * Set on each ACTION_DOWN. All false means the box moves; any true edge follows the finger,
     * and two together make a corner.
     */
    private boolean dragLeft, dragTop, dragRight, dragBottom;
    private float lastX, lastY;

    public DragScaleView(Context context) {
        this(context, null);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        minSize = (int) (MIN_SIZE_DP * density);
        edge = (int) (EDGE_DP * density);
        fillPaint.setColor(Color.parseColor("#E6E6E6"));
        borderPaint.setColor(Color.parseColor("#999999"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // The edge band is capped at a quarter of the size, so the middle of a small box
                // still moves it. Example: 24 dp at density 2 is 48 px, but a 120 px wide box uses
                // 30 px.
                int edgeX = Math.min(edge, getWidth() / 4);
                int edgeY = Math.min(edge, getHeight() / 4);
                dragLeft = x < edgeX;
                dragRight = x > getWidth() - edgeX;
                dragTop = y < edgeY;
                dragBottom = y > getHeight() - edgeY;
                // Raw coordinates are used because the view moves under the finger, and view-local
                // coordinates would shift with every move.
                lastX = event.getRawX();
                lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.round(event.getRawX() - lastX);
                int dy = Math.round(event.getRawY() - lastY);
                // Only the rounded part is consumed. The leftover fraction stays for the next
                // move, so small motions add up instead of being lost.
                lastX += dx;
                lastY += dy;
                moveBy(dx, dy);
                return true;
            default:
                return true;
        }
    }

    private void moveBy(int dx, int dy) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        View parent = (View) getParent();
        int left = lp.leftMargin;
        int top = lp.topMargin;
        int right = left + getWidth();
        int bottom = top + getHeight();
        boolean resize = dragLeft || dragTop || dragRight || dragBottom;
        if (!resize) {
            // When moving, the delta is clamped so the box stays inside the parent; for example,
            // left 10 with dx -30 becomes dx -10.
            dx = Math.max(-left, Math.min(dx, parent.getWidth() - right));
            dy = Math.max(-top, Math.min(dy, parent.getHeight() - bottom));
            left += dx;
            right += dx;
            top += dy;
            bottom += dy;
        } else {
            // Each dragged edge stays inside the parent and at least minSize from the opposite
            // edge. Example: right 200 and minSize 96 stop a dragged left edge at 104, even when
            // the finger goes to 150.
            if (dragLeft) left = Math.max(0, Math.min(left + dx, right - minSize));
            if (dragRight) right = Math.min(parent.getWidth(), Math.max(right + dx, left + minSize));
            if (dragTop) top = Math.max(0, Math.min(top + dy, bottom - minSize));
            if (dragBottom) bottom = Math.min(parent.getHeight(), Math.max(bottom + dy, top + minSize));
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.width = right - left;
        lp.height = bottom - top;
        // setLayoutParams requests a layout, so the parent places the view at its new margins and
        // size.
        setLayoutParams(lp);
    }
}
