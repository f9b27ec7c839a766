/*
 * Binds four views of a PaySuccessfulActivity layout to its fields and nulls them again in unbind.
 * The binding keeps the target until unbind, which may run only once.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class PaySuccessfulActivity_ViewBinding implements Unbinder {
  private PaySuccessfulActivity target;

  /**
   * The decor view is the search root, so setContentView must already have run;
   * PaySuccessfulActivity binds right after it.
   */
  public PaySuccessfulActivity_ViewBinding(PaySuccessfulActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaySuccessfulActivity_ViewBinding(PaySuccessfulActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field, when the id is missing
    // or the view has another type.
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tvOne, "field 'tvOne'", TextView.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.ivOne, "field 'ivOne'", ImageView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tvTwo, "field 'tvTwo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PaySuccessfulActivity target = this.target;
    // A second call fails fast because the first has already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOne = null;
    target.ivOne = null;
    target.tvTwo = null;
    target.tvTime = null;
  }
}
