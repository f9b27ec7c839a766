/*
 * Finds the video player view of a TeachVideoUpActivity by id and stores it in the activity's
 * field, clearing it on unbind. The lookup throws if the view is missing or is not a VideoView,
 * and unbind throws when called a second time.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.melvivik.lelstudent.R;

public class TeachVideoUpActivity_ViewBinding implements Unbinder {
  private TeachVideoUpActivity target;

  public TeachVideoUpActivity_ViewBinding(TeachVideoUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeachVideoUpActivity_ViewBinding(TeachVideoUpActivity target, View source) {
    this.target = target;

    target.plvTeachVedio = Utils.findRequiredViewAsType(source, R.id.plvTeachVedio, "field 'plvTeachVedio'", VideoView.class);
  }

  @Override
  public void unbind() {
    TeachVideoUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plvTeachVedio = null;
  }
}
