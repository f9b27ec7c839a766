package com.belvitia.lelstudent.view.loadmore;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page turn where the next pages wait stacked under the current one: a page leaving to the left
 * slides away, pages to the right stay in place, a little smaller, and come forward as they are
 * reached. For ViewPager.setPageTransformer(true, ...), which draws the pages in reverse order.
 */
public class StackTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0f) {
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
        } else if (position <= 1f) {
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f);
        } else {
            page.setTranslationX(-page.getWidth() * position);
            page.setAlpha(0f);
        }
    }
}
