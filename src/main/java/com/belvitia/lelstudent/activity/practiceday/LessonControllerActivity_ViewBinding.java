/*
 * Fills LessonControllerActivity's view fields with views looked up by id under a root view, and
 * nulls them again on unbind. Each lookup checks both that the id exists and that the view has the
 * declared type, including the custom NoScrollViewPage. No listeners are attached, so unbind only
 * has to clear fields. Construct after the content view is set; unbind once.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.NoScrollViewPage;

public class LessonControllerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Set to null in unbind, which makes a repeated unbind detectable.
   */
  private LessonControllerActivity target;

  /**
   * Uses the window's decor view as the search root, which holds the layout only after
   * setContentView.
   */
  @UiThread
  public LessonControllerActivity_ViewBinding(LessonControllerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in order. If one lookup throws, every field after it stays unassigned.
   */
  @UiThread
  public LessonControllerActivity_ViewBinding(LessonControllerActivity target, View source) {
    this.target = target;

    target.rvProgress = Utils.findRequiredViewAsType(source, R.id.rvProgress, "field 'rvProgress'", RecyclerView.class);
    target.ivLessonBack = Utils.findRequiredViewAsType(source, R.id.ivLessonBack, "field 'ivLessonBack'", ImageView.class);
    target.ctHWTitle = Utils.findRequiredViewAsType(source, R.id.ctHWTitle, "field 'ctHWTitle'", TextView.class);
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.showTitle, "field 'showTitle'", LinearLayout.class);
    // Cast to NoScrollViewPage is checked, so a layout that uses a plain pager under this id fails
    // here.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", NoScrollViewPage.class);
    target.ivPrevious = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivNext, "field 'ivNext'", ImageView.class);
    // The time view must be a Chronometer under this id, or binding throws.
    target.ctHWTime = Utils.findRequiredViewAsType(source, R.id.ctHWTime, "field 'ctHWTime'", Chronometer.class);
    target.tvPageShow = Utils.findRequiredViewAsType(source, R.id.tvPageShow, "field 'tvPageShow'", TextView.class);
    target.rlShowGuide = Utils.findRequiredViewAsType(source, R.id.rlShowGuide, "field 'rlShowGuide'", RelativeLayout.class);
    target.rlContentMid = Utils.findRequiredViewAsType(source, R.id.rlContentMid, "field 'rlContentMid'", RelativeLayout.class);
    target.ivQuestionImageShow = Utils.findRequiredViewAsType(source, R.id.ivQuestionImageShow, "field 'ivQuestionImageShow'", ImageView.class);
    target.tvCantPlay = Utils.findRequiredViewAsType(source, R.id.tvCantPlay, "field 'tvCantPlay'", TextView.class);
    target.ivLessonControllerBg = Utils.findRequiredViewAsType(source, R.id.ivLessonControllerBg, "field 'ivLessonControllerBg'", ImageView.class);
  }

  /**
   * Clears target first, then each field, so the activity no longer holds its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    LessonControllerActivity target = this.target;
    // Fails on a second call, since target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProgress = null;
    target.ivLessonBack = null;
    target.ctHWTitle = null;
    target.showTitle = null;
    target.fragmentContainer = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.ctHWTime = null;
    target.tvPageShow = null;
    target.rlShowGuide = null;
    target.rlContentMid = null;
    target.ivQuestionImageShow = null;
    target.tvCantPlay = null;
    target.ivLessonControllerBg = null;
  }
}
