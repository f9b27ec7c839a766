/*
 * Helpers that act on view trees and layout: two breadth-first walks that set enabled or clickable
 * on a view and each descendant, a posted scroll to the bottom, a one-shot size report after
 * layout, and a font loader from assets. The walks use a queue of ViewGroups instead of recursion,
 * so deep trees do not grow the call stack.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.LinkedList;

public class ViewChild {

    /**
     * 设置view以及子view
     */
    public static void setEnabled(View v, boolean b) {
        // A null view is ignored.
        if (v == null) return;

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // Queue of groups still to visit; each group is set when it is taken off the queue and
            // leaf children are set as soon as they are found, so every view in the tree is set
            // exactly once.
            LinkedList<ViewGroup> list = new LinkedList<>();
            list.add(vg);
            while (!list.isEmpty()) {
                ViewGroup cv = list.removeFirst();
                cv.setEnabled(b);
                for (int i = 0; i < cv.getChildCount(); i++) {
                    if (cv.getChildAt(i) instanceof ViewGroup) {
                        list.addLast((ViewGroup) cv.getChildAt(i));
                    } else {
                        cv.getChildAt(i).setEnabled(b);
                    }
                }
            }
        } else {
            v.setEnabled(b);
        }
    }
    /**
     * Same breadth-first walk as setEnabled, applied to setClickable.
     */
    public static void setClicked(View v, boolean b) {
        if (v == null) return;

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            LinkedList<ViewGroup> list = new LinkedList<>();
            list.add(vg);
            while (!list.isEmpty()) {
                ViewGroup cv = list.removeFirst();
                cv.setClickable(b);
                for (int i = 0; i < cv.getChildCount(); i++) {
                    if (cv.getChildAt(i) instanceof ViewGroup) {
                        list.addLast((ViewGroup) cv.getChildAt(i));
                    } else {
                        cv.getChildAt(i).setClickable(b);
                    }
                }
            }
        } else {
            v.setClickable(b);
        }
    }

    /**
     * view滚动到底部
     */
    public static void scrollToBottom(final View scroll, final View inner) {
        // The Handler is bound to the calling thread's Looper, so this must be called on a thread
        // that has one, usually the main thread; the post runs the scroll later on that thread
        // instead of at once.
        Handler mHandler = new Handler();

        mHandler.post(() -> {
            if (scroll == null || inner == null) {
                return;
            }

            // Scrolls so the bottom of inner lines up with the bottom of scroll: if inner is 800
            // px tall and scroll 500 px, offset is 300, and content shorter than the scroll view
            // clamps to 0.
            int offset = inner.getMeasuredHeight() - scroll.getHeight();
            if (offset < 0) {
                offset = 0;
            }

            scroll.scrollTo(0, offset);
        });
    }

    /**
     * 获取View的宽高
     * @param view
     * @param onViewListener
     */

    public static void getViewWidth(View view,OnViewListener onViewListener){
        // The listener removes itself on its first layout callback, so onView is reported once,
        // with the size from that layout.
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(onViewListener != null){
                    onViewListener.onView(view.getWidth(),view.getHeight());
                }
            }
        });
    }
    public static void setTypeFace(Context context, TextView way_train_normal_word){
        // The font file is loaded from the app's assets on each call.
        Typeface fontType = Typeface.createFromAsset(context.getAssets(), "fonts/AvantGardeLT-Demi.ttf");
        way_train_normal_word.setTypeface(fontType);
    }

    public interface OnViewListener{
        void onView(int width,int height);
    }
}
