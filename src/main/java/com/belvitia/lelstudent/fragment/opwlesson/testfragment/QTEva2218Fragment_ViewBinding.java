/*
 * Binds the five views of QTEva2218Fragment by id from the inflated layout, failing when one is
 * missing or has another type, and clears those fields again on unbind.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class QTEva2218Fragment_ViewBinding implements Unbinder {
    private QTEva2218Fragment target;

    /**
     * Each lookup must find a view of the stated class under that id in source; the quoted string
     * names the field in the error message.
     */
    public QTEva2218Fragment_ViewBinding(QTEva2218Fragment target, View source) {
        this.target = target;

        target.tv2218MatchTitle = Utils.findRequiredViewAsType(source, R.id.tv2218MatchTitle, "field 'tv2218MatchTitle'", TextView.class);
        target.iv2218MatchImg = Utils.findRequiredViewAsType(source, R.id.iv2218MatchImg, "field 'iv2218MatchImg'", ImageView.class);
        target.ll2218MatchLeft = Utils.findRequiredViewAsType(source, R.id.ll2218MatchLeft, "field 'll2218MatchLeft'", LinearLayout.class);
        target.ll2218MatchRight = Utils.findRequiredViewAsType(source, R.id.ll2218MatchRight, "field 'll2218MatchRight'", LinearLayout.class);
        target.rl2218MatchBg = Utils.findRequiredViewAsType(source, R.id.rl2218MatchBg, "field 'rl2218MatchBg'", RelativeLayout.class);
    }

    /**
     * Can run only once: the target is cleared first, so a second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        QTEva2218Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv2218MatchTitle = null;
        target.iv2218MatchImg = null;
        target.ll2218MatchLeft = null;
        target.ll2218MatchRight = null;
        target.rl2218MatchBg = null;
    }
}
