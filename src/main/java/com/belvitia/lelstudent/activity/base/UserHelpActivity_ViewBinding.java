/*
 * ButterKnife binding for UserHelpActivity. The constructors find each annotated view under the
 * decor view or a given root and assign it to the activity's fields, and unbind nulls them once.
 * Here R is com.melvivik.lelstudent.R, and the ids written with com.belvitia.lelstudent.R match
 * the activity's own annotations.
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

import com.melvivik.lelstudent.R;

/**
 * Provides unbinding support for {@link UserHelpActivity}.
 */
public class UserHelpActivity_ViewBinding implements Unbinder {
  private UserHelpActivity target;

  public UserHelpActivity_ViewBinding(UserHelpActivity target) {
    // The decor view is used as the lookup root, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  public UserHelpActivity_ViewBinding(UserHelpActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.previewModifyHead = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.reLoad = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.reLoad, "field 'reLoad'", ImageView.class);
    target.ivHelpCustomer = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivHelpCustomer, "field 'ivHelpCustomer'", ImageView.class);
    target.rlReload = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlReload, "field 'rlReload'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserHelpActivity target = this.target;
    // The first unbind sets target to null, so calling it again throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields bound above are cleared, dropping the activity's references to those views.
    target.webView = null;
    target.previewModifyHead = null;
    target.templateName = null;
    target.rlHead = null;
    target.mFrameLayout = null;
    target.progressBar = null;
    target.reLoad = null;
    target.ivHelpCustomer = null;
    target.rlReload = null;
  }
}
