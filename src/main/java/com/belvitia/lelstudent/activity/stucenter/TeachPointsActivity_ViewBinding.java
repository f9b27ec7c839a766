/*
 * Binds TeachPointsActivity's three text views and wires its backPage view to onViewClicked, then
 * undoes both in unbind. The clicked view is kept in backPageView so unbind can detach the
 * listener. Lookups throw if an id is missing or has the wrong type.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class TeachPointsActivity_ViewBinding implements Unbinder {
    private TeachPointsActivity target;

    private View backPageView;

    public TeachPointsActivity_ViewBinding(TeachPointsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TeachPointsActivity_ViewBinding(final TeachPointsActivity target, View source) {
        this.target = target;

        View view;
        target.tvTeachPoint = Utils.findRequiredViewAsType(source, R.id.tvTeachPoint, "field 'tvTeachPoint'", TextView.class);
        target.tvPointDiffcult = Utils.findRequiredViewAsType(source, R.id.tvPointDiffcult, "field 'tvPointDiffcult'", TextView.class);
        target.tvTodayWord = Utils.findRequiredViewAsType(source, R.id.tvTodayWord, "field 'tvTodayWord'", TextView.class);
        // backPage is looked up as a plain View because only its click is used; the description
        // names the method for ButterKnife's error message.
        view = Utils.findRequiredView(source, R.id.backPage, "method 'onViewClicked'");
        backPageView = view;
        // DebouncingOnClickListener ignores further clicks until its queued re-enable step runs on
        // the main thread, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TeachPointsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTeachPoint = null;
        target.tvPointDiffcult = null;
        target.tvTodayWord = null;

        // Detaching the listener drops its reference to target, which the anonymous class captured
        // from the constructor parameter.
        backPageView.setOnClickListener(null);
        backPageView = null;
    }
}
