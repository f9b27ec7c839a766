/*
 * Assigns GlyLastFragment's back and tips image views from its layout, throwing if either id is
 * missing or is not an ImageView, and nulls them again on a single allowed unbind.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class GlyLastFragment_ViewBinding implements Unbinder {
  private GlyLastFragment target;

  public GlyLastFragment_ViewBinding(GlyLastFragment target, View source) {
    this.target = target;

    target.ivBackPic = Utils.findRequiredViewAsType(source, R.id.ivBackPic, "field 'ivBackPic'", ImageView.class);
    target.ivReadPic = Utils.findRequiredViewAsType(source, R.id.ivReadPic, "field 'ivReadPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    GlyLastFragment target = this.target;
    // A second unbind is rejected because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackPic = null;
    target.ivReadPic = null;
  }
}
