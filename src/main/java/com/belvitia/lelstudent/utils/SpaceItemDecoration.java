package com.belvitia.lelstudent.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;
    private int space;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    public SpaceItemDecoration(int space) {
        this.space=space;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing extra is drawn; the gaps come only from the offsets.
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets come from space, or from leftRight and topBottom when the two-argument constructor is used.
        // With space = 10, the first item gets top 10 and right 10, and the rest get right 10 only.
        outRect.right=space + leftRight;
        // only the first item also gets a top gap
        if(parent.getChildPosition(view)== 0)
            outRect.top=space + topBottom;
    }
}
