/*
 * Finds the views that SweepAddActivity's annotated fields need in a root view and stores them in
 * those fields; unbind sets them back to null. It must be created after the activity's content
 * view is set.
 */
package com.belvitia.lelstudent.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.belvitia.lelstudent.R;

/** The view binding that ButterKnife.bind looks up for SweepAddActivity's @BindView fields. */
public class SweepAddActivity_ViewBinding implements Unbinder {
    private SweepAddActivity target;

    public SweepAddActivity_ViewBinding(SweepAddActivity target) {
        // The single-argument form searches the whole window's decor view, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SweepAddActivity_ViewBinding(SweepAddActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.zvScanView = Utils.findRequiredViewAsType(source, R.id.zvScanView, "field 'zvScanView'", ZXingView.class);
        target.llBtnNotID = Utils.findRequiredViewAsType(source, R.id.llBtnNotID, "field 'llBtnNotID'", LinearLayout.class);
        target.tvSweepATxt = Utils.findRequiredViewAsType(source, R.id.tvSweepATxt, "field 'tvSweepATxt'", TextView.class);
        target.tvPhoto = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvPhoto, "field 'tvPhoto'", TextView.class);
        target.llSweepBack = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llSweepBack, "field 'llSweepBack'", LinearLayout.class);
        target.tvAddTitleInfo = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvAddTitleInfo, "field 'tvAddTitleInfo'", TextView.class);
        target.tvAuthentication = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvAuthentication, "field 'tvAuthentication'", TextView.class);
    }

    @Override
    public void unbind() {
        SweepAddActivity target = this.target;
        // A second unbind fails loudly instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference to the activity is dropped first, so this binding no longer holds it once
        // the fields are cleared.
        this.target = null;

        target.zvScanView = null;
        target.llBtnNotID = null;
        target.tvSweepATxt = null;
        target.tvPhoto = null;
        target.llSweepBack = null;
        target.tvAddTitleInfo = null;
        target.tvAuthentication = null;
    }
}
