/*
 * Supplies 60 white round flakes to the falling animation, sized and timed in dp scaled by the
 * display density.
 */
package com.belvitia.lelstudent.utils.fallinganimal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Falling snow over a winter book page: white flakes of a few sizes.
 */
public class SnowView extends FallingView {

    public SnowView(Context context) {
        super(context, 60);
    }

    @Override
    protected void reset(Piece piece) {
        float density = getResources().getDisplayMetrics().density;
        // Radius from 2 to 6 dp; at density 3 that is 6 to 18 px.
        piece.size = (2 + random.nextFloat() * 4) * density;
        piece.speed = (1 + random.nextFloat() * 2.5f) * density;
        piece.sway = 0.6f * density;
        // Alpha runs from 200 to 255, as nextInt(56) gives 0 to 55.
        piece.color = Color.argb(200 + random.nextInt(56), 255, 255, 255);
    }

    @Override
    protected void drawPiece(Canvas canvas, Piece piece) {
        paint.setColor(piece.color);
        canvas.drawCircle(piece.x, piece.y, piece.size, paint);
    }
}
