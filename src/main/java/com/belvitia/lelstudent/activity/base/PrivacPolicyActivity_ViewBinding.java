/*
 * ButterKnife binding for PrivacPolicyActivity. The constructors look up each annotated view by id
 * and assign it to the activity's fields, and unbind clears those fields once. The ids come from
 * two R classes, com.belvitia.lelstudent.R and com.melvivik.lelstudent.R, matching the ids named
 * in the activity's annotations.
 */
package com.belvitia.lelstudent.activity.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

/**
 * Provides unbinding support for {@link PrivacPolicyActivity}.
 */
public class PrivacPolicyActivity_ViewBinding implements Unbinder {
  private PrivacPolicyActivity target;

  public PrivacPolicyActivity_ViewBinding(PrivacPolicyActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacPolicyActivity_ViewBinding(PrivacPolicyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.wvPolicy = Utils.findRequiredViewAsType(source, R.id.wv_policy, "field 'wvPolicy'", WebView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rlBg, "field 'rlBg'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.rlLibraryTopNotId = Utils.findRequiredViewAsType(source, R.id.rlLibraryTopNotId, "field 'rlLibraryTopNotId'", RelativeLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PrivacPolicyActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call fails here instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvPolicy = null;
    target.rlBg = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.rlLibraryTopNotId = null;
    target.rlHead = null;
    target.mFrameLayout = null;
  }
}
