/*
 * ButterKnife binding that looks up the scanner view and the back icon from the decor view or a
 * given root, assigns them to ScanProjectscActivity's fields, and clears them on unbind.
 */
package com.belvitia.lelstudent.activity.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.belvitia.lelstudent.R;

/**
 * Provides unbinding support for {@link ScanProjectscActivity}.
 */
public class ScanProjectscActivity_ViewBinding implements Unbinder {
  private ScanProjectscActivity target;

  public ScanProjectscActivity_ViewBinding(ScanProjectscActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanProjectscActivity_ViewBinding(ScanProjectscActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.zvScanProject = Utils.findRequiredViewAsType(source, R.id.zvScanProject, "field 'zvScanProject'", ZXingView.class);
    target.ivScanProjectBack = Utils.findRequiredViewAsType(source, R.id.ivScanProjectBack, "field 'ivScanProjectBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScanProjectscActivity target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zvScanProject = null;
    target.ivScanProjectBack = null;
  }
}
