/*
 * Binds the six views of TeacherVideo3Activity's layout to its @BindView fields and clears them on
 * unbind(). Each lookup is required and typed, so a missing id or a wrong widget class stops
 * construction with an exception naming the field. unbind() can run only once.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView;

public class TeacherVideo3Activity_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, and a null value marks the binding as released.
   */
  private TeacherVideo3Activity target;

  public TeacherVideo3Activity_ViewBinding(TeacherVideo3Activity target) {
    // Searches the whole window from the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public TeacherVideo3Activity_ViewBinding(TeacherVideo3Activity target, View source) {
    this.target = target;

    target.ivTeachVedio3Back = Utils.findRequiredViewAsType(source, R.id.ivTeachVedio3Back, "field 'ivTeachVedio3Back'", ImageView.class);
    target.tvTeachVedio3Name = Utils.findRequiredViewAsType(source, R.id.tvTeachVedio3Name, "field 'tvTeachVedio3Name'", TextView.class);
    target.rvTeachVedio3List = Utils.findRequiredViewAsType(source, R.id.rvTeachVedio3List, "field 'rvTeachVedio3List'", RecyclerView.class);
    target.ivTeachVedio3Img = Utils.findRequiredViewAsType(source, R.id.ivTeachVedio3Img, "field 'ivTeachVedio3Img'", ImageView.class);
    target.plvTeachVedio3 = Utils.findRequiredViewAsType(source, R.id.plvTeachVedio3, "field 'plvTeachVedio3'", LifeExoVideoView.class);
    target.cvCPlvTeachVedio3 = Utils.findRequiredViewAsType(source, R.id.cvCPlvTeachVedio3, "field 'cvCPlvTeachVedio3'", CardView.class);
  }

  @Override
  public void unbind() {
    TeacherVideo3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that a second call fails at the check above.
    this.target = null;

    target.ivTeachVedio3Back = null;
    target.tvTeachVedio3Name = null;
    target.rvTeachVedio3List = null;
    target.ivTeachVedio3Img = null;
    target.plvTeachVedio3 = null;
    target.cvCPlvTeachVedio3 = null;
  }
}
