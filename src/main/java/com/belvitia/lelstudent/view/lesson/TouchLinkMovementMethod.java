/*
 * Changes link handling in a TextView so that a ClickableSpan fires as soon as the finger goes
 * down, not when it lifts. Touches that hit no span, and every other action, go on to the standard
 * LinkMovementMethod.
 */
package com.belvitia.lelstudent.view.lesson;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class TouchLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touch coordinates are relative to the view, so padding is removed and scroll added
            // to reach layout coordinates; for example, x 50 with left padding 10 and scrollX 0
            // gives 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                // Only DOWN clicks, but UP is still consumed so that the parent class does not
                // fire the span a second time.
                if (action == MotionEvent.ACTION_DOWN) {
                    link[0].onClick(widget);
                }
                return true;
            }
            Selection.removeSelection(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
