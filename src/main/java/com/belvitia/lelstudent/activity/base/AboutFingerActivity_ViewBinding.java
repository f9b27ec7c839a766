/*
 * Connects AboutFingerActivity's eleven bound view fields to views found by id, and releases them
 * again. The one-argument constructor passes the activity window's decor view as the source for
 * the lookups. The two-argument constructor resolves each id with findRequiredViewAsType, which
 * throws if a view is missing or has the wrong type, so every listed id must exist in the layout
 * the activity set. Some ids come from a second R class, matching the activity's annotations.
 * unbind can run once; it clears the target reference and every field, and a second call throws
 * IllegalStateException.
 */
package com.belvitia.lelstudent.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class AboutFingerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so that a repeated call is detected.
   */
  private AboutFingerActivity target;

  public AboutFingerActivity_ViewBinding(AboutFingerActivity target) {
    // Must run after setContentView, since the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutFingerActivity_ViewBinding(AboutFingerActivity target, View source) {
    this.target = target;

    target.ivAboutFingerBack = Utils.findRequiredViewAsType(source, R.id.ivAboutFingerBack, "field 'ivAboutFingerBack'", ImageView.class);
    // Looked up from the other R class, exactly as the field's annotation names it.
    target.tvAboutfingerLocation = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvAboutfingerLocation, "field 'tvAboutfingerLocation'", TextView.class);
    target.tvAboutfingerNew = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvAboutfingerNew, "field 'tvAboutfingerNew'", TextView.class);
    target.tvAboutFingerName = Utils.findRequiredViewAsType(source, R.id.tvAboutFingerName, "field 'tvAboutFingerName'", TextView.class);
    target.ivAboutFingerLog = Utils.findRequiredViewAsType(source, R.id.ivAboutFingerLog, "field 'ivAboutFingerLog'", ImageView.class);
    target.llAboutfingerWx = Utils.findRequiredViewAsType(source, R.id.llAboutfingerWx, "field 'llAboutfingerWx'", LinearLayout.class);
    target.llZZ = Utils.findRequiredViewAsType(source, R.id.llZZ, "field 'llZZ'", LinearLayout.class);
    target.tvAboutfingerTip = Utils.findRequiredViewAsType(source, R.id.tvAboutfingerTip, "field 'tvAboutfingerTip'", TextView.class);
    target.ivThisHezuo = Utils.findRequiredViewAsType(source, R.id.ivThisHezuo, "field 'ivThisHezuo'", TextView.class);
    target.tvICPBtn = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvICPBtn, "field 'tvICPBtn'", TextView.class);
    target.tvAboutHezuoName = Utils.findRequiredViewAsType(source, R.id.tvAboutHezuoName, "field 'tvAboutHezuoName'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutFingerActivity target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even a partial failure leaves the binder
    // unusable.
    this.target = null;

    target.ivAboutFingerBack = null;
    target.tvAboutfingerLocation = null;
    target.tvAboutfingerNew = null;
    target.tvAboutFingerName = null;
    target.ivAboutFingerLog = null;
    target.llAboutfingerWx = null;
    target.llZZ = null;
    target.tvAboutfingerTip = null;
    target.ivThisHezuo = null;
    target.tvICPBtn = null;
    target.tvAboutHezuoName = null;
  }
}
