/*
 * Links GlyPonunFragment's three view fields to the views with matching ids in the inflated
 * layout, and clears them again when unbound.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.LrcView;

public class GlyPonunFragment_ViewBinding implements Unbinder {
  private GlyPonunFragment target;

  public GlyPonunFragment_ViewBinding(GlyPonunFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type raises an exception that
    // names the field.
    target.ivBookImg = Utils.findRequiredViewAsType(source, R.id.ivBookImg, "field 'ivBookImg'", ImageView.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'lrcView'", LrcView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GlyPonunFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBookImg = null;
    target.lrcView = null;
    target.rootView = null;
  }
}
