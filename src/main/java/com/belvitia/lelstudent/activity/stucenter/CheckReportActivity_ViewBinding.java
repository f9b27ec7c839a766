/*
 * Binds CheckReportActivity's three views and wires the back button to onViewClicked. The back
 * view is kept in ivReportBackView so that unbind can remove its listener. unbind nulls the fields
 * and the target, and it throws if it is called twice.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class CheckReportActivity_ViewBinding implements Unbinder {
  private CheckReportActivity target;

  private View ivReportBackView;

  public CheckReportActivity_ViewBinding(CheckReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckReportActivity_ViewBinding(final CheckReportActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the type cast are separate steps so the same view can fill the field and also
    // receive the listener. If the view is missing, the error names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ivReportBack, "field 'ivReportBack' and method 'onViewClicked'");
    target.ivReportBack = Utils.castView(view, R.id.ivReportBack, "field 'ivReportBack'", ImageView.class);
    ivReportBackView = view;
    // ButterKnife's debouncing listener ignores a repeated click that arrives before it re-enables
    // itself. Otherwise it passes the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivReportScort = Utils.findRequiredViewAsType(source, R.id.ivReportScort, "field 'ivReportScort'", ImageView.class);
    target.rvReportList = Utils.findRequiredViewAsType(source, R.id.rvReportList, "field 'rvReportList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CheckReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReportBack = null;
    target.ivReportScort = null;
    target.rvReportList = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivReportBackView.setOnClickListener(null);
    ivReportBackView = null;
  }
}
