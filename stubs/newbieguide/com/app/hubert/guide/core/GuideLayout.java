// Stand-in for NewbieGuide (com.app.hubert.guide): the cover of one guide page: the screen dimmed
// except for the highlighted views, each with its guide layout beside it. A tap goes on.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {
    private static final int COVER_COLOR = 0xB2000000;

    private final GuidePage page;
    private final Runnable onTap;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> guideViews = new ArrayList<>();

    GuideLayout(Context context, GuidePage page, Runnable onTap) {
        super(context);
        this.page = page;
        this.onTap = onTap;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (HighLight highLight : page.getHighLights()) {
            View guide = highLight.relativeGuide == null ? null
                    : LayoutInflater.from(context).inflate(highLight.relativeGuide.layout, this, false);
            guideViews.add(guide);
            if (guide != null) addView(guide);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        List<HighLight> highLights = page.getHighLights();
        for (int i = 0; i < highLights.size(); i++) {
            View guide = guideViews.get(i);
            if (guide == null) continue;
            HighLight highLight = highLights.get(i);
            RectF rect = highLight.getRectF(this);
            int w = guide.getMeasuredWidth();
            int h = guide.getMeasuredHeight();
            int padding = highLight.relativeGuide.padding;
            int x = (int) rect.left;
            int y;
            switch (highLight.relativeGuide.gravity) {
                case Gravity.TOP:
                    y = (int) rect.top - h - padding;
                    break;
                case Gravity.LEFT:
                    x = (int) rect.left - w - padding;
                    y = (int) rect.top;
                    break;
                case Gravity.RIGHT:
                    x = (int) rect.right + padding;
                    y = (int) rect.top;
                    break;
                default:
                    y = (int) rect.bottom + padding;
            }
            x = Math.max(0, Math.min(x, getWidth() - w));
            y = Math.max(0, Math.min(y, getHeight() - h));
            guide.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(COVER_COLOR);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.shape) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.round, highLight.round, clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) onTap.run();
        return true;
    }
}
