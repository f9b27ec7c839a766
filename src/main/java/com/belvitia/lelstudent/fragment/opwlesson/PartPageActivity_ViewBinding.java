/*
 * Sets PartPageActivity's six view fields to views looked up by id inside a source view, and
 * clears them again in unbind. The one-argument constructor uses the activity window's decor view
 * as that source. findRequiredViewAsType fails when a view is missing or of another type, and the
 * message names the field.
 */
package com.belvitia.lelstudent.fragment.opwlesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class PartPageActivity_ViewBinding implements Unbinder {
  private PartPageActivity target;

  public PartPageActivity_ViewBinding(PartPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PartPageActivity_ViewBinding(PartPageActivity target, View source) {
    this.target = target;

    // Each lookup passes the field name so a missing id reports which field it was meant for.
    target.ivPartPageImage = Utils.findRequiredViewAsType(source, R.id.ivPartPageImage, "field 'ivPartPageImage'", ImageView.class);
    target.tvPartPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPartPageTitle, "field 'tvPartPageTitle'", TextView.class);
    target.tvPartPageOder = Utils.findRequiredViewAsType(source, R.id.tvPartPageOder, "field 'tvPartPageOder'", TextView.class);
    target.tvPartPageNext = Utils.findRequiredViewAsType(source, R.id.tvPartPageNext, "field 'tvPartPageNext'", TextView.class);
    target.ivPartPageResultBack = Utils.findRequiredViewAsType(source, R.id.ivPartPageResultBack, "field 'ivPartPageResultBack'", ImageView.class);
    target.rlPartPageResult = Utils.findRequiredViewAsType(source, R.id.rlPartPageResult, "field 'rlPartPageResult'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PartPageActivity target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPartPageImage = null;
    target.tvPartPageTitle = null;
    target.tvPartPageOder = null;
    target.tvPartPageNext = null;
    target.ivPartPageResultBack = null;
    target.rlPartPageResult = null;
  }
}
