/*
 * Connects the view fields of LelAddClassActivity, including its refresh layout and
 * customer-service icon, to views found in a layout, and clears them on unbind. Each lookup
 * assigns the view with the given id, cast to the field's type, and Butter Knife throws if the id
 * is absent or the type differs. unbind nulls the same nine fields, so the activity must not touch
 * them afterwards.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class LelAddClassActivity_ViewBinding implements Unbinder {
  private LelAddClassActivity target;

  @UiThread
  public LelAddClassActivity_ViewBinding(LelAddClassActivity target) {
    // The decor view spans the whole window, so setContentView must come first, and the activity
    // calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LelAddClassActivity_ViewBinding(LelAddClassActivity target, View source) {
    this.target = target;

    target.llAddBookBack = Utils.findRequiredViewAsType(source, R.id.llAddBookBack, "field 'llAddBookBack'", LinearLayout.class);
    target.llAddClassBg = Utils.findRequiredViewAsType(source, R.id.llAddClassBg, "field 'llAddClassBg'", LinearLayout.class);
    // webView, progressBar and mFrameLayout use ids from the com.melvivik resource class.
    target.webView = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.reLoad = Utils.findRequiredViewAsType(source, R.id.reLoad, "field 'reLoad'", ImageView.class);
    target.rlReload = Utils.findRequiredViewAsType(source, R.id.rlReload, "field 'rlReload'", RelativeLayout.class);
    // reWV must be a SwipeRefreshLayout in the layout, since the activity installs its scroll and
    // refresh callbacks on it.
    target.reWV = Utils.findRequiredViewAsType(source, R.id.reWV, "field 'reWV'", SwipeRefreshLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.ivWebCustomer = Utils.findRequiredViewAsType(source, R.id.ivWebCustomer, "field 'ivWebCustomer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LelAddClassActivity target = this.target;
    // Clearing twice is an error, because the first unbind leaves the target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddBookBack = null;
    target.llAddClassBg = null;
    target.webView = null;
    target.progressBar = null;
    target.reLoad = null;
    target.rlReload = null;
    target.reWV = null;
    target.mFrameLayout = null;
    target.ivWebCustomer = null;
  }
}
