// Stand-in for NewbieGuide (com.app.hubert.guide): a view left clear in the guide's dimmed cover, in
// a shape, with rounded corners and padding, and optionally a RelativeGuide beside it.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    public final View view;
    public final Shape shape;
    public final int round;
    public final int padding;
    public final RelativeGuide relativeGuide;

    HighLight(View view, Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.relativeGuide = relativeGuide;
    }

    /** The view's bounds with padding, in the coordinates of the given cover view. */
    public RectF getRectF(View cover) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        cover.getLocationInWindow(origin);
        float left = at[0] - origin[0] - padding;
        float top = at[1] - origin[1] - padding;
        return new RectF(left, top, left + view.getWidth() + 2 * padding, top + view.getHeight() + 2 * padding);
    }
}
