/*
 * Binds nine views of a FeedBackRabbitActivity into its fields by resource id: the same eight as
 * the FeedBackActivity binding plus ivBack. Each lookup is ButterKnife's findRequiredViewAsType,
 * which throws with the quoted field name if the view is absent from the root or has another type,
 * so the layout must contain all nine.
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

public class FeedBackRabbitActivity_ViewBinding implements Unbinder {
  private FeedBackRabbitActivity target;

  /**
   * The decor view root means setContentView must already have run, as FeedBackRabbitActivity does
   * before ButterKnife.bind.
   */
  public FeedBackRabbitActivity_ViewBinding(FeedBackRabbitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackRabbitActivity_ViewBinding(FeedBackRabbitActivity target, View source) {
    this.target = target;

    target.previewModifyHead = Utils.findRequiredViewAsType(source, R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.webView, "field 'webView'", WebView.class);
    target.reLoad = Utils.findRequiredViewAsType(source, R.id.reLoad, "field 'reLoad'", ImageView.class);
    target.rlReload = Utils.findRequiredViewAsType(source, R.id.rlReload, "field 'rlReload'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  /**
   * Works once: it drops the target and nulls all nine fields, including ivBack; a second call
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FeedBackRabbitActivity target = this.target;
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
    target.ivBack = null;
  }
}
