/*
 * Finds the five views of a TeachPoint2Activity by id and assigns them to its fields, then sets
 * them back to null on unbind. The one-argument constructor searches the activity's decor view, so
 * the layout must already be set. Every lookup throws if its view is missing or has the wrong
 * class. unbind works once; it clears its activity reference first, so a repeated call throws.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class TeachPoint2Activity_ViewBinding implements Unbinder {
  private TeachPoint2Activity target;

  public TeachPoint2Activity_ViewBinding(TeachPoint2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view that contains these ids can be passed here instead of the window's decor view.
   */
  public TeachPoint2Activity_ViewBinding(TeachPoint2Activity target, View source) {
    this.target = target;

    target.ivTeachPoint2Back = Utils.findRequiredViewAsType(source, R.id.ivTeachPoint2Back, "field 'ivTeachPoint2Back'", ImageView.class);
    target.tvTeachPoint2Title = Utils.findRequiredViewAsType(source, R.id.tvTeachPoint2Title, "field 'tvTeachPoint2Title'", TextView.class);
    target.rvTeachPoint2 = Utils.findRequiredViewAsType(source, R.id.rvTeachPoint2, "field 'rvTeachPoint2'", RecyclerView.class);
    target.rlTeachPoint2Content = Utils.findRequiredViewAsType(source, R.id.rlTeachPoint2Content, "field 'rlTeachPoint2Content'", RelativeLayout.class);
    target.ivTeachPoint2TipImg = Utils.findRequiredViewAsType(source, R.id.ivTeachPoint2TipImg, "field 'ivTeachPoint2TipImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    TeachPoint2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTeachPoint2Back = null;
    target.tvTeachPoint2Title = null;
    target.rvTeachPoint2 = null;
    target.rlTeachPoint2Content = null;
    target.ivTeachPoint2TipImg = null;
  }
}
