/*
 * Supplies 25 leaves to the falling animation, each an oval turned by its own angle and coloured
 * from a fixed set of four.
 */
package com.belvitia.lelstudent.utils.fallinganimal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Falling leaves over a book page: turning ovals in autumn greens, yellows and oranges.
 */
public class TreeView extends FallingView {
    private static final int[] COLORS = {
            Color.rgb(0x7c, 0xb3, 0x42), Color.rgb(0xf9, 0xa8, 0x25), Color.rgb(0xef, 0x6c, 0x00),
            Color.rgb(0xc6, 0x28, 0x28)};

    public TreeView(Context context) {
        super(context, 25);
    }

    @Override
    protected void reset(Piece piece) {
        float density = getResources().getDisplayMetrics().density;
        piece.size = (6 + random.nextFloat() * 6) * density;
        piece.speed = (1 + random.nextFloat() * 1.5f) * density;
        piece.sway = 1.2f * density;
        // Spin lies between -2 and 2 degrees per frame, so leaves turn either way.
        piece.spin = random.nextFloat() * 4 - 2;
        piece.color = COLORS[random.nextInt(COLORS.length)];
    }

    @Override
    protected void drawPiece(Canvas canvas, Piece piece) {
        paint.setColor(piece.color);
        // save and restore keep this rotation to one leaf. Without restore, the rotations would
        // pile up across the leaves drawn after it.
        canvas.save();
        canvas.rotate(piece.angle, piece.x, piece.y);
        // The oval is twice size wide and size high, centred on the piece.
        canvas.drawOval(piece.x - piece.size, piece.y - piece.size / 2, piece.x + piece.size,
                piece.y + piece.size / 2, paint);
        canvas.restore();
    }
}
