/*
 * Binds eight views of a FeedBackActivity into its fields by resource id using ButterKnife's
 * findRequiredViewAsType. That call throws with the quoted field name if a view is missing from
 * the root or has the wrong type. unbind releases them again.
 */
package com.belvitia.lelstudent.activity.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Roots the lookup at the window's decor view, so the activity's layout must be set before this
   * constructor runs, as FeedBackActivity does before ButterKnife.bind.
   */
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.previewModifyHead = Utils.findRequiredViewAsType(source, R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.webView, "field 'webView'", WebView.class);
    target.reLoad = Utils.findRequiredViewAsType(source, R.id.reLoad, "field 'reLoad'", ImageView.class);
    target.rlReload = Utils.findRequiredViewAsType(source, R.id.rlReload, "field 'rlReload'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
  }

  /**
   * Single use: the first call nulls the target reference and all eight fields, so the activity no
   * longer holds its views; calling it again throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewModifyHead = null;
    target.templateName = null;
    target.rlHead = null;
    target.progressBar = null;
    target.webView = null;
    target.reLoad = null;
    target.rlReload = null;
    target.mFrameLayout = null;
  }
}
