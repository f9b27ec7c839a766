/*
 * Fills ChosePicActivity's four bound fields from a view tree and nulls them again in unbind.
 * unbind throws if the bindings were already cleared. No click handling is wired here, because the
 * activity sets its own listeners in setClistener after binding.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivik.lelstudent.R;

/**
 * Fills the four bound fields. ivBack resolves through the imported R and the other three through
 * com.belvitia.lelstudent.R, matching the activity's annotations.
 */
public class ChosePicActivity_ViewBinding implements Unbinder {
  private ChosePicActivity target;

  public ChosePicActivity_ViewBinding(ChosePicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing from source or the view has a different type, so the
   * layout must contain all four ids.
   */
  public ChosePicActivity_ViewBinding(ChosePicActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivReadPic = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivReadPic, "field 'ivReadPic'", TextView.class);
    target.ivFllowPic = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivFllowPic, "field 'ivFllowPic'", TextView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlBg, "field 'rlBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChosePicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call reach the exception above.
    this.target = null;

    target.ivBack = null;
    target.ivReadPic = null;
    target.ivFllowPic = null;
    target.rlBg = null;
  }
}
