/*
 * Wires the views of QTFourFragment's layout into its fields and forwards taps on the image and
 * the four option texts to onViewClicked. The constructor runs when ButterKnife.bind is called
 * with the inflated view, and unbind undoes each step; unbind may be called only once. Each
 * clickable view is also kept in its own field so that unbind can remove its listener.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class QTFourFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private QTFourFragment target;

    /**
     * Kept only so unbind can detach this view's click listener.
     */
    private View ivQTTopSImageShowClickView;
    private View tvQtTextAClickView;
    private View tvQtTextBClickView;
    private View tvQtTextCClickView;
    private View tvQtTextDClickView;

    public QTFourFragment_ViewBinding(final QTFourFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws with a message naming this field and method when the id is
        // missing from the layout, so the layout and the fragment must use the same ids.
        view = Utils.findRequiredView(source, R.id.ivQTTopSImageShow, "field 'ivQTTopSImageShow' and method 'onViewClicked'");
        target.ivQTTopSImageShow = Utils.castView(view, R.id.ivQTTopSImageShow, "field 'ivQTTopSImageShow'", ImageView.class);
        ivQTTopSImageShowClickView = view;
        // The debounced listener ignores rapid repeat taps; the tapped view is passed on so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a plain field with no listener, since the question text is not in the
        // fragment's click list.
        target.tvQTTopSQuestionText = Utils.findRequiredViewAsType(source, R.id.tvQTTopSQuestionText, "field 'tvQTTopSQuestionText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvQtTextA, "field 'tvQtTextA' and method 'onViewClicked'");
        target.tvQtTextA = Utils.castView(view, R.id.tvQtTextA, "field 'tvQtTextA'", TextView.class);
        tvQtTextAClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Option rows are bound without listeners; only the text views inside them react to taps.
        target.llQtTextA = Utils.findRequiredViewAsType(source, R.id.llQtTextA, "field 'llQtTextA'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvQtTextB, "field 'tvQtTextB' and method 'onViewClicked'");
        target.tvQtTextB = Utils.castView(view, R.id.tvQtTextB, "field 'tvQtTextB'", TextView.class);
        tvQtTextBClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llQtTextB = Utils.findRequiredViewAsType(source, R.id.llQtTextB, "field 'llQtTextB'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvQtTextC, "field 'tvQtTextC' and method 'onViewClicked'");
        target.tvQtTextC = Utils.castView(view, R.id.tvQtTextC, "field 'tvQtTextC'", TextView.class);
        tvQtTextCClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llQtTextC = Utils.findRequiredViewAsType(source, R.id.llQtTextC, "field 'llQtTextC'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvQtTextD, "field 'tvQtTextD' and method 'onViewClicked'");
        target.tvQtTextD = Utils.castView(view, R.id.tvQtTextD, "field 'tvQtTextD'", TextView.class);
        tvQtTextDClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llQtTextD = Utils.findRequiredViewAsType(source, R.id.llQtTextD, "field 'llQtTextD'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        QTFourFragment target = this.target;
        // Prevents a second unbind; target is cleared before the fields, so a repeat call stops
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its old views after onDestroyView.
        target.ivQTTopSImageShow = null;
        target.tvQTTopSQuestionText = null;
        target.tvQtTextA = null;
        target.llQtTextA = null;
        target.tvQtTextB = null;
        target.llQtTextB = null;
        target.tvQtTextC = null;
        target.llQtTextC = null;
        target.tvQtTextD = null;
        target.llQtTextD = null;

        // Listeners are removed because the anonymous listeners capture target and would keep the
        // fragment reachable from the views.
        ivQTTopSImageShowClickView.setOnClickListener(null);
        ivQTTopSImageShowClickView = null;
        tvQtTextAClickView.setOnClickListener(null);
        tvQtTextAClickView = null;
        tvQtTextBClickView.setOnClickListener(null);
        tvQtTextBClickView = null;
        tvQtTextCClickView.setOnClickListener(null);
        tvQtTextCClickView = null;
        tvQtTextDClickView.setOnClickListener(null);
        tvQtTextDClickView = null;
    }
}
