/*
 * Connects SystemNotific's bound view fields to views found by id, and releases them again. The
 * one-argument constructor uses the activity window's decor view as the source. The two-argument
 * constructor looks up each id with findRequiredViewAsType, which throws if a view is missing or
 * has another type. The ids come from two different R classes, matching the annotations on the
 * activity. unbind works once and nulls every field.
 */
package com.belvitia.lelstudent.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class SystemNotific_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SystemNotific target;

  public SystemNotific_ViewBinding(SystemNotific target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemNotific_ViewBinding(SystemNotific target, View source) {
    this.target = target;

    target.previewModifyHead = Utils.findRequiredViewAsType(source, R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rvMyNotice = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvMyNotice, "field 'rvMyNotice'", RecyclerView.class);
    target.swipeLayoutNotice = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.swipeLayoutNotice, "field 'swipeLayoutNotice'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SystemNotific target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewModifyHead = null;
    target.templateName = null;
    target.rlHead = null;
    target.rvMyNotice = null;
    target.swipeLayoutNotice = null;
  }
}
