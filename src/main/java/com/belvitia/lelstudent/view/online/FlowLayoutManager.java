/*
 * Lays out every item on each pass, flowing the items left to right and wrapping rows, and keeps a
 * vertical scroll offset. onLayoutChildren places all children at their content position minus
 * offsetY and records totalHeight. scrollVerticallyBy shifts the attached children and keeps
 * offsetY between 0 and totalHeight minus the view height. Every item stays attached, so scrolling
 * only moves views and never recycles them.
 */
package com.belvitia.lelstudent.view.online;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right and starts a new row when the next one would not fit, like
 * words in a paragraph; scrolls vertically when the rows are taller than the list.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int totalHeight;
    private int offsetY;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped and added again on each pass, so every item is measured and
        // placed, not only the visible ones.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            totalHeight = 0;
            offsetY = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds an item (x > left). An item wider than the
            // row therefore sits alone on its own row instead of leaving empty rows before it.
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            // y is the position in the content; subtracting offsetY keeps the current scroll
            // position through a relayout.
            layoutDecoratedWithMargins(child, x, y - offsetY, x + w, y - offsetY + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        totalHeight = y + rowHeight + getPaddingBottom();
        // After the items change, the old offset may point past the new end. Example: totalHeight
        // 900, height 600 and offsetY 500 clamp to 300, and the children move down by 200.
        int clamped = Math.max(0, Math.min(offsetY, totalHeight - getHeight()));
        offsetChildrenVertical(offsetY - clamped);
        offsetY = clamped;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalHeight - getHeight());
        // consumed keeps offsetY within 0..max. Example: max 300, offsetY 250 and dy 100 give 50,
        // and the return value tells RecyclerView how far it actually scrolled.
        int consumed = Math.max(-offsetY, Math.min(dy, max - offsetY));
        offsetY += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
