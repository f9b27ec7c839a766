// Stand-in for XPopup (com.lxj.xpopup): a popup next to its anchor view (PopupInfo.atView): below it
// when there is room (or as popupPosition says), moved by offsetY and kept on the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams getContentLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        // This is a fixed value, used even when placeContent puts the content above its anchor;
        // XPopup's attach popup chooses its animation from the side it opens on.
        return PopupAnimation.ScrollAlphaFromTop;
    }

    @Override
    protected void placeContent() {
        View content = getPopupContentView();
        View anchor = popupInfo.atView;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x = (width - w) / 2;
        int y = (height - h) / 2;
        if (anchor != null) {
            int[] at = new int[2];
            int[] me = new int[2];
            anchor.getLocationOnScreen(at);
            getLocationOnScreen(me);
            int ax = at[0] - me[0];
            int ay = at[1] - me[1];
            PopupPosition position = popupInfo.popupPosition;
            if (position == null) {
                position = ay + anchor.getHeight() + h <= height || ay < h ? PopupPosition.Bottom : PopupPosition.Top;
            }
            switch (position) {
                case Top:
                    x = ax;
                    y = ay - h - popupInfo.offsetY;
                    break;
                case Left:
                    x = ax - w;
                    y = ay + popupInfo.offsetY;
                    break;
                case Right:
                    x = ax + anchor.getWidth();
                    y = ay + popupInfo.offsetY;
                    break;
                default:
                    x = ax;
                    y = ay + anchor.getHeight() + popupInfo.offsetY;
            }
        }
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.leftMargin = Math.max(0, Math.min(x, width - w));
        params.topMargin = Math.max(0, Math.min(y, height - h));
        content.setLayoutParams(params);
    }
}
