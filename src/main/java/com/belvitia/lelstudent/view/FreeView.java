/*
 * A RelativeLayout the user can drag around the screen: each move lays the view out again at the
 * finger's offset. The new position is clamped between the origin and the limits from UiUtil, with
 * the height limit reduced by the status bar. onMeasure records the view's own size and those
 * limits, so dragging uses values from the last measure pass. isDrag reports whether the latest
 * gesture moved the view, so a tap can be told from a drag.
 */
package com.belvitia.lelstudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FreeView extends RelativeLayout {
    private int width;
    private int height;
    private int maxWidth;
    private int maxHeight;
    private boolean isDrag = false;
    /**
     * Finger position at ACTION_DOWN in view-local coordinates; because the view moves with the
     * finger, later moves stay measured from this grab point.
     */
    private float downX;
    private float downY;
    private Context context;

    public FreeView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        maxWidth = UiUtil.getMaxWidth(context);
        maxHeight = UiUtil.getMaxHeight(context) - getStatusBarHeight();
    }

    //状态栏高度
    public  int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name.
        int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    //虚拟键高度
    public  int getNavigationBarHeight() {
        int result = 0;
        // Only checks that the platform boolean resource exists, not its value, before reading
        // navigation_bar_height; otherwise it returns 0.
        int resourceId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(id);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first for pressed state and click handling; while enabled this method then
        // consumes every event.
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX();
                    float moveY = event.getY();

                    float xDistance = moveX - downX;
                    float yDistance = moveY - downY;

                    // Moves of 3 px or less on both axes are ignored, so a slightly shaky tap
                    // leaves isDrag false.
                    if((Math.abs(xDistance) > 3) || (Math.abs(yDistance) > 3)){
                        int l = (int) (getLeft() + xDistance);
                        int r = l + width;

                        int t = (int) (getTop() + yDistance);
                        int b = t + height;

                        // Clamping keeps the size fixed: width 200, maxWidth 1080 and left 870
                        // moved 20 px right give r = 1090, which becomes r = 1080 and l = 880.
                        if(l < 0){
                            l = 0;
                            r = width;
                        }else if(r > maxWidth){
                            r = maxWidth;
                            l = r - width;
                        }

                        if(t < 0){
                            t = 0;
                            b = height;
                        }else if(b > maxHeight){
                            b = maxHeight;
                            t = b - height;
                        }
                        layout(l, t, r, b);
                        isDrag = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
            }
            // Returning true while enabled keeps the following move and up events coming to this
            // view.
            return true;
        } else {
            return false;
        }
    }

}
