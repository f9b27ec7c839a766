/*
 * Animates a fixed set of pieces. A Runnable posted every 30 ms moves each piece, asks for a
 * redraw and posts itself again, and onDraw hands each piece to the subclass. Subclasses set size,
 * speed, sway, spin and colour in reset; this class moves position, phase and angle. destory
 * clears running, so no later attach restarts the loop.
 */
package com.belvitia.lelstudent.utils.fallinganimal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * A view across its parent in which pieces fall from the top and sway, drawn shape by shape;
 * subclasses say what a piece looks like. The animation runs while the view is shown, until
 * {@link #destory()}.
 */
abstract class FallingView extends View {
    private static final int FRAME_MS = 30;
    protected final Random random = new Random();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Piece[] pieces;
    private boolean running = true;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A frame that runs after destory neither moves pieces nor posts itself again.
            if (!running) return;
            step();
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    protected static class Piece {
        float x, y, size, speed, sway, phase, angle, spin;
        int color;
    }

    FallingView(Context context, int count) {
        super(context);
        pieces = new Piece[count];
        for (int i = 0; i < count; i++) pieces[i] = new Piece();
        // Fills the parent in both directions.
        setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
    }

    /** Gives a piece a new size, speed and colour. */
    protected abstract void reset(Piece piece);

    protected abstract void drawPiece(Canvas canvas, Piece piece);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Piece piece : pieces) {
            start(piece, w, h);
            // After the start above the top, y is spread over the whole height, so the first
            // frames show pieces everywhere rather than one row entering together.
            piece.y = random.nextFloat() * h;
        }
    }

    private void start(Piece piece, int width, int height) {
        reset(piece);
        piece.x = random.nextFloat() * width;
        piece.y = -piece.size;
        // A random phase within about one sine period keeps the pieces from swaying in step.
        piece.phase = random.nextFloat() * 6.28f;
    }

    private void step() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero, and there is nowhere to move pieces.
        if (width == 0 || height == 0) return;
        for (Piece piece : pieces) {
            piece.y += piece.speed;
            piece.phase += 0.05f;
            piece.x += (float) Math.sin(piece.phase) * piece.sway;
            piece.angle += piece.spin;
            // A piece starts again above the top once its top edge has passed the bottom.
            if (piece.y - piece.size > height) start(piece, width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Piece piece : pieces) drawPiece(canvas, piece);
    }

    /** Stops the animation for good. */
    public void destory() {
        running = false;
        removeCallbacks(frame);
    }
}
