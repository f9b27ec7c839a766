/*
 * Binds JurisdictionActivity's annotated view fields to the views with matching ids and clears
 * them again in unbind. The one-argument constructor looks the views up in the activity's window
 * decor view; the two-argument constructor takes any root view. Each field is set through a
 * required lookup, so a missing id or a view of the wrong type fails at bind time, not at first
 * use. unbind may run only once, because it nulls the target.
 */
package com.belvitia.lelstudent.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class JurisdictionActivity_ViewBinding implements Unbinder {
    private JurisdictionActivity target;

    public JurisdictionActivity_ViewBinding(JurisdictionActivity target) {
        // The decor view is the root of the whole window, so every id in the content layout can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    public JurisdictionActivity_ViewBinding(JurisdictionActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the failure message when the id is missing or the view
        // has another type.
        target.ivJurisdictionBack = Utils.findRequiredViewAsType(source, R.id.ivJurisdictionBack, "field 'ivJurisdictionBack'", ImageView.class);
        target.ivJurisdictionSuggest = Utils.findRequiredViewAsType(source, R.id.ivJurisdictionSuggest, "field 'ivJurisdictionSuggest'", TextView.class);
        target.rvJurisdiction = Utils.findRequiredViewAsType(source, R.id.rvJurisdiction, "field 'rvJurisdiction'", RecyclerView.class);
        target.tvJurisdictionVersion = Utils.findRequiredViewAsType(source, R.id.tvJurisdictionVersion, "field 'tvJurisdictionVersion'", TextView.class);
        target.tvJurisdictionCheckBtn = Utils.findRequiredViewAsType(source, R.id.tvJurisdictionCheckBtn, "field 'tvJurisdictionCheckBtn'", TextView.class);
        target.ivJSDLoadTip = Utils.findRequiredViewAsType(source, R.id.ivJSDLoadTip, "field 'ivJSDLoadTip'", ImageView.class);
        target.rlJSDLoading = Utils.findRequiredViewAsType(source, R.id.rlJSDLoading, "field 'rlJSDLoading'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        JurisdictionActivity target = this.target;
        // A second call finds target already null and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivJurisdictionBack = null;
        target.ivJurisdictionSuggest = null;
        target.rvJurisdiction = null;
        target.tvJurisdictionVersion = null;
        target.tvJurisdictionCheckBtn = null;
        target.ivJSDLoadTip = null;
        target.rlJSDLoading = null;
    }
}
