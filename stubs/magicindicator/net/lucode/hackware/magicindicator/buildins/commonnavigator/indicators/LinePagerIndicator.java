// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a rounded line under the selected
// tab that slides with the pager. MODE_EXACTLY draws it lineWidth wide, centred on the tab;
// MODE_MATCH_EDGE as wide as the tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<PositionData> positions;
    private int mode = MODE_MATCH_EDGE;
    private int lineWidth;
    private int lineHeight;
    private int color = Color.BLACK;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** The line's colour (the first one given). */
    public void setColors(Integer... colors) {
        // Only the first colour is kept and used for the whole line, unlike MagicIndicator, which
        // picks colours from the list by tab position and blends between neighbouring ones while
        // the pager scrolls.
        if (colors.length > 0) color = colors[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // Corners round by half the line height here, unlike MagicIndicator, which rounds by a
        // separate radius that starts at 0 and so draws square ends by default.
        float radius = lineHeight / 2f;
        canvas.drawRoundRect(lineRect, radius, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) return;
        PositionData current = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        PositionData next = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        float left = edge(current, true) + (edge(next, true) - edge(current, true)) * positionOffset;
        float right = edge(current, false) + (edge(next, false) - edge(current, false)) * positionOffset;
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        invalidate();
    }

    private float edge(PositionData data, boolean left) {
        if (mode == MODE_EXACTLY) {
            return data.horizontalCenter() + (left ? -lineWidth / 2f : lineWidth / 2f);
        }
        return left ? data.mLeft : data.mRight;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }
}
