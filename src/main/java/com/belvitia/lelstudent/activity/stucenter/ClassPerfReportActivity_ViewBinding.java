/*
 * Binds the views of the class performance report screen to the fields of ClassPerfReportActivity,
 * and sends clicks on the back image to its onViewClicked method. The constructor finds each
 * required view by id and casts it to the field's type. It keeps the one clickable view so that
 * unbind can later detach its listener. unbind sets every bound field to null and may run only
 * once.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.RatingBar;

public class ClassPerfReportActivity_ViewBinding implements Unbinder {
  private ClassPerfReportActivity target;

  /**
   * Kept only so unbind can remove the click listener, since the back image is the only view here
   * that gets one.
   */
  private View ivPerfReportBackView;

  public ClassPerfReportActivity_ViewBinding(ClassPerfReportActivity target) {
    // The search starts from the window's decor view, so it covers the whole activity layout and
    // has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ClassPerfReportActivity_ViewBinding(final ClassPerfReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted description names the
    // field and the method in the error message.
    view = Utils.findRequiredView(source, R.id.ivPerfReportBack, "field 'ivPerfReportBack' and method 'onViewClicked'");
    target.ivPerfReportBack = Utils.castView(view, R.id.ivPerfReportBack, "field 'ivPerfReportBack'", ImageView.class);
    ivPerfReportBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been dispatched, so a burst of taps calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPerfReportIsAbsent = Utils.findRequiredViewAsType(source, R.id.ivPerfReportIsAbsent, "field 'ivPerfReportIsAbsent'", ImageView.class);
    target.tvPerfReportIsAbsent = Utils.findRequiredViewAsType(source, R.id.tvPerfReportIsAbsent, "field 'tvPerfReportIsAbsent'", TextView.class);
    target.starDiscipline = Utils.findRequiredViewAsType(source, R.id.starDiscipline, "field 'starDiscipline'", RatingBar.class);
    target.starInitiative = Utils.findRequiredViewAsType(source, R.id.starInitiative, "field 'starInitiative'", RatingBar.class);
    target.starMastery = Utils.findRequiredViewAsType(source, R.id.starMastery, "field 'starMastery'", RatingBar.class);
    target.tvTeacherPoint = Utils.findRequiredViewAsType(source, R.id.tvTeacherPoint, "field 'tvTeacherPoint'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassPerfReportActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPerfReportBack = null;
    target.ivPerfReportIsAbsent = null;
    target.tvPerfReportIsAbsent = null;
    target.starDiscipline = null;
    target.starInitiative = null;
    target.starMastery = null;
    target.tvTeacherPoint = null;

    // Removing the listener drops the view's reference, through the anonymous class, to the
    // activity.
    ivPerfReportBackView.setOnClickListener(null);
    ivPerfReportBackView = null;
  }
}
