/*
 * An underline span whose paint update sets its own underline color and thickness on the TextPaint
 * before the text is drawn.
 */
package com.belvitia.lelstudent.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class UnderLineColorSpan extends UnderlineSpan {

    /**
     * The initial 6 is replaced by both constructors.
     */
    private int width = 6;
    private int color;
    private boolean haveText = true;

    public UnderLineColorSpan(int color, int width) {
        this.color = color;
        this.width = width;
    }

    public UnderLineColorSpan(int color, int width, boolean haveText) {
        this.color = color;
        this.width = width;
        this.haveText =haveText;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.underlineColor = color;
        ds.underlineThickness = width;
        ds.setAntiAlias(true);
        // super.updateDrawState is not called, so when haveText is false this span does not turn
        // underlining on; the color and thickness then show only if something else enables the
        // underline.
        if(haveText){
            ds.setUnderlineText(true);
        }
    }
}
