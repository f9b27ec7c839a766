/*
 * Binds eight views of an AgreementActivity into its fields by resource id when constructed, and
 * clears those fields again in unbind. Each lookup uses ButterKnife's findRequiredViewAsType. That
 * call fails with an exception naming the quoted field if the id is absent under the root view or
 * the view has another type, so a layout change shows up at bind time.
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

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    this.target = target;

    target.wvAgreement = Utils.findRequiredViewAsType(source, R.id.wv_agreement, "field 'wvAgreement'", WebView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rlBg, "field 'rlBg'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.rlLibraryTopNotId = Utils.findRequiredViewAsType(source, R.id.rlLibraryTopNotId, "field 'rlLibraryTopNotId'", RelativeLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
  }

  /**
   * unbind may run only once: the first call drops the target and nulls all eight fields, and a
   * second call throws because target is then null.
   */
  @Override
  public void unbind() {
    AgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvAgreement = null;
    target.rlBg = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.rlLibraryTopNotId = null;
    target.rlHead = null;
    target.mFrameLayout = null;
  }
}
