/*
 * Connects QTOneFragment's annotated fields and click handler to its inflated layout. The
 * constructor looks up each view by id, casts it, and stores it in the fragment's field. It also
 * installs a debouncing click listener on the five clickable views, and each listener forwards to
 * onViewClicked. Those five views are kept here so that unbind can later null the fragment's
 * fields and detach the listeners. unbind may run once per binding; a second call throws.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class QTOneFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it also serves as the already-unbound flag.
     */
    private QTOneFragment target;

    /**
     * The clickable views are held here because unbind nulls the fragment's fields first and still
     * needs these views to remove their listeners.
     */
    private View topLImageClickView;
    private View ivQtImageAClickView;
    private View ivQtImageBClickView;
    private View ivQtImageCClickView;
    private View ivQtImageDClickView;

    public QTOneFragment_ViewBinding(final QTOneFragment target, View source) {
        this.target = target;

        // findRequiredView fails with the given description if the id is missing from the layout,
        // and castView fails the same way if the view is not an ImageView.
        View ivQTTopLImageShow = Utils.findRequiredView(source, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow' and method 'onViewClicked'");
        target.ivQTTopLImageShow = Utils.castView(ivQTTopLImageShow, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow'", ImageView.class);
        topLImageClickView = ivQTTopLImageShow;
        // ButterKnife's DebouncingOnClickListener ignores a further tap that arrives before the
        // previous one has been handled. Every clickable view forwards to the same onViewClicked,
        // which switches on the view id.
        ivQTTopLImageShow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The question text view is bound without a click handler.
        target.tvQTTopLQuestionText = Utils.findRequiredViewAsType(source, R.id.tvQTTopLQuestionText, "field 'tvQTTopLQuestionText'", TextView.class);

        View ivQTTop_L_View = Utils.findRequiredView(source, R.id.ivQtImageA, "field 'ivQtImageA' and method 'onViewClicked'");
        target.ivQtImageA = Utils.castView(ivQTTop_L_View, R.id.ivQtImageA, "field 'ivQtImageA'", ImageView.class);
        ivQtImageAClickView = ivQTTop_L_View;
        ivQTTop_L_View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View ivQTTopR1View = Utils.findRequiredView(source, R.id.ivQtImageB, "field 'ivQtImageB' and method 'onViewClicked'");
        target.ivQtImageB = Utils.castView(ivQTTopR1View, R.id.ivQtImageB, "field 'ivQtImageB'", ImageView.class);
        ivQtImageBClickView = ivQTTopR1View;
        ivQTTopR1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View ivQTTopR2View = Utils.findRequiredView(source, R.id.ivQtImageC, "field 'ivQtImageC' and method 'onViewClicked'");
        target.ivQtImageC = Utils.castView(ivQTTopR2View, R.id.ivQtImageC, "field 'ivQtImageC'", ImageView.class);
        ivQtImageCClickView = ivQTTopR2View;
        ivQTTopR2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The C and D index labels are text views bound without listeners.
        target.ivQtImageCIndex = Utils.findRequiredViewAsType(source, R.id.ivQtImageCIndex, "field 'ivQtImageCIndex'", TextView.class);

        View ivQTMiddleLView = Utils.findRequiredView(source, R.id.ivQtImageD, "field 'ivQtImageD' and method 'onViewClicked'");
        target.ivQtImageD = Utils.castView(ivQTMiddleLView, R.id.ivQtImageD, "field 'ivQtImageD'", ImageView.class);
        ivQtImageDClickView = ivQTMiddleLView;
        ivQTMiddleLView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.ivQtImageDIndex = Utils.findRequiredViewAsType(source, R.id.ivQtImageDIndex, "field 'ivQtImageDIndex'", TextView.class);

    }

    @Override
    public void unbind() {
        QTOneFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the fragment with no references to the destroyed views.
        target.ivQTTopLImageShow = null;
        target.tvQTTopLQuestionText = null;

        target.ivQtImageA = null;
        target.ivQtImageB = null;
        target.ivQtImageC = null;

        target.ivQtImageCIndex = null;

        target.ivQtImageD = null;

        target.ivQtImageDIndex = null;


        // Removing each listener drops the anonymous listener that captures target, so the view no
        // longer references the fragment.
        topLImageClickView.setOnClickListener(null);
        topLImageClickView = null;

        ivQtImageAClickView.setOnClickListener(null);
        ivQtImageAClickView = null;

        ivQtImageBClickView.setOnClickListener(null);
        ivQtImageBClickView = null;

        ivQtImageCClickView.setOnClickListener(null);
        ivQtImageCClickView = null;

        ivQtImageDClickView.setOnClickListener(null);
        ivQtImageDClickView = null;

    }
}
