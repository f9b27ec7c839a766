package com.belvitia.lelstudent.view.readclick;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * First-run guide: a shade over the whole window with a window cut around the target view, and
 * next to it the guide content (textGuideView, textGuide and, below them, the custom button).
 * Direction says on which side the content stands. Tapping the custom view calls the listener;
 * with contain set, a tap anywhere on the shade does too. Made by Builder, shown on the
 * activity's decor view.
 */
public class GuideView extends FrameLayout {

    /** Where the guide content stands: left or right of the target, or mid-screen at its height. */
    public enum Direction {
        LEFT, RIGHT, CENTER_LEFT
    }

    /** Shape of the cut around the target. */
    public enum MyShape {
        RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shadePath = new Path();
    private final RectF hole = new RectF();
    private final LinearLayout content;
    private View targetView;
    private int centerX;
    private int centerY;
    private int offsetX;
    private int offsetY;
    private Direction direction;
    private MyShape shape = MyShape.RECTANGULAR;
    private int radius;
    private boolean contain;
    private OnClickCallback onClickCallback;

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        shadePaint.setColor(Color.parseColor("#B3000000"));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts the guide over the activity's window. */
    public void show() {
        if (getParent() != null) return;
        Activity activity = activityOf(getContext());
        if (activity == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the guide away. */
    public void hide() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The target's bounds in this view, or an empty spot at (centerX, centerY) before layout. */
    private void updateHole() {
        if (targetView != null && targetView.getWidth() > 0 && targetView.getHeight() > 0) {
            int[] target = new int[2];
            int[] self = new int[2];
            targetView.getLocationOnScreen(target);
            getLocationOnScreen(self);
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        } else {
            hole.set(centerX, centerY, centerX, centerY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateHole();
        int cw = content.getMeasuredWidth();
        int ch = content.getMeasuredHeight();
        int x;
        int y = (int) hole.centerY() - ch / 2;
        if (direction == Direction.LEFT) {
            x = (int) hole.left - cw;
        } else if (direction == Direction.RIGHT) {
            x = (int) hole.right;
        } else if (direction == Direction.CENTER_LEFT) {
            x = (getWidth() - cw) / 2;
        } else {
            x = (int) hole.centerX() - cw / 2;
            y = (int) hole.bottom;
        }
        x = Math.max(0, Math.min(x + offsetX, getWidth() - cw));
        y = Math.max(0, Math.min(y + offsetY, getHeight() - ch));
        content.layout(x, y, x + cw, y + ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadePath.reset();
        shadePath.setFillType(Path.FillType.INVERSE_WINDING);
        if (hole.width() > 0 && hole.height() > 0 && shape == MyShape.RECTANGULAR) {
            shadePath.addRoundRect(hole, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(shadePath, shadePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contain && event.getActionMasked() == MotionEvent.ACTION_UP && onClickCallback != null) {
            onClickCallback.onClickedGuideView();
        }
        return true;
    }

    public static class Builder {
        private final GuideView guideView;
        private View textGuideView;
        private View textGuide;
        private View customGuideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        /** The view to show; (x, y) stands for it while it has no size yet. */
        public Builder setTargetView(View target, int x, int y) {
            guideView.targetView = target;
            guideView.centerX = x;
            guideView.centerY = y;
            return this;
        }

        public Builder setTextGuideView(View view) {
            textGuideView = view;
            return this;
        }

        public Builder setTextGuide(View view) {
            textGuide = view;
            return this;
        }

        /** The button under the guide text; tapping it calls the listener. */
        public Builder setCustomGuideView(View view) {
            customGuideView = view;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        /** Corner radius of the cut, in px. */
        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        /** Whether a tap anywhere on the shade counts as a tap on the guide. */
        public Builder setContain(boolean contain) {
            guideView.contain = contain;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.shadePaint.setColor(color);
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            for (View view : new View[]{textGuideView, textGuide, customGuideView}) {
                if (view == null) continue;
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                // a bare View (a blank textGuideView) shows nothing but would take all the room it is given
                int size = view.getClass() == View.class ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
                guideView.content.addView(view, new LinearLayout.LayoutParams(size, size));
            }
            if (customGuideView != null) {
                customGuideView.setOnClickListener(v -> {
                    if (guideView.onClickCallback != null) guideView.onClickCallback.onClickedGuideView();
                });
            }
            return guideView;
        }
    }
}
