/*
 * Binds the course screen's five views onto the matching MyCourseActivity fields by looking each
 * id up under a root view, with no click handling here. Every lookup is required and typed, so a
 * missing id or a view of the wrong class fails at bind time. unbind sets the same fields to null
 * and throws if called a second time.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class MyCourseActivity_ViewBinding implements Unbinder {
  private MyCourseActivity target;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout.
   */
  public MyCourseActivity_ViewBinding(MyCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCourseActivity_ViewBinding(MyCourseActivity target, View source) {
    this.target = target;

    target.backPage = Utils.findRequiredViewAsType(source, R.id.backPage, "field 'backPage'", ImageView.class);
    target.ivCourseChoiceClassBtn = Utils.findRequiredViewAsType(source, R.id.ivCourseChoiceClassBtn, "field 'ivCourseChoiceClassBtn'", ImageView.class);
    target.rvMyCourse = Utils.findRequiredViewAsType(source, R.id.rvMyCourse, "field 'rvMyCourse'", RecyclerView.class);
    target.tvNoCourseList = Utils.findRequiredViewAsType(source, R.id.tvNoCourseList, "field 'tvNoCourseList'", TextView.class);
    target.tvCourseChoiceClass = Utils.findRequiredViewAsType(source, R.id.tvCourseChoiceClass, "field 'tvCourseChoiceClass'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the exception above.
    this.target = null;

    target.backPage = null;
    target.ivCourseChoiceClassBtn = null;
    target.rvMyCourse = null;
    target.tvNoCourseList = null;
    target.tvCourseChoiceClass = null;
  }
}
