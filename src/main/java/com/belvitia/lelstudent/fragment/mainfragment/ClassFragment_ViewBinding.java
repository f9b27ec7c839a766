/*
 * Binds ClassFragment's views. The constructor looks up nine views in the inflated layout and
 * stores each in the matching fragment field, and unbind sets those same fields back to null.
 * ButterKnife.bind in ClassFragment creates this object and returns it as the fragment's Unbinder.
 * No listeners are set here.
 */
package com.belvitia.lelstudent.fragment.mainfragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivik.lelstudent.R;

public class ClassFragment_ViewBinding implements Unbinder {
  private ClassFragment target;

  public ClassFragment_ViewBinding(ClassFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.tvAddClass = Utils.findRequiredViewAsType(source, R.id.tvAddClass, "field 'tvAddClass'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.reLoad = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.reLoad, "field 'reLoad'", ImageView.class);
    target.rlReload = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlReload, "field 'rlReload'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.reWV = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.reWV, "field 'reWV'", SwipeRefreshLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.enterTIC = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.enterTIC, "field 'enterTIC'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassFragment target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddClass = null;
    target.rlTop = null;
    target.webView = null;
    target.reLoad = null;
    target.rlReload = null;
    target.progressBar = null;
    target.reWV = null;
    target.mFrameLayout = null;
    target.enterTIC = null;
  }
}
