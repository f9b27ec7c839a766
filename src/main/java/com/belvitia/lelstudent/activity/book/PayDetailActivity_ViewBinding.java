/*
 * Binds eleven views of a PayDetailActivity layout to fields of the activity, and later releases
 * them. The one-argument constructor passes the window's decor view as the search root to the
 * two-argument constructor. That constructor resolves each id under the root and assigns the typed
 * view to the matching field. unbind clears the stored target and nulls every one of those fields.
 * Construction comes first, and unbind may be called only once per binding.
 */
package com.belvitia.lelstudent.activity.book;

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

public class PayDetailActivity_ViewBinding implements Unbinder {
  private PayDetailActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups below throw.
   */
  public PayDetailActivity_ViewBinding(PayDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayDetailActivity_ViewBinding(PayDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is not found under source or the view
    // is not of the given class. The message names the field from the quoted description. A
    // failure aborts the constructor, leaving the fields after it unassigned.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.webViewLibrary, "field 'webView'", WebView.class);
    target.reLoadLibrary = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.reLoadLibrary, "field 'reLoadLibrary'", ImageView.class);
    target.rlLibraryReload = Utils.findRequiredViewAsType(source, R.id.rlLibraryReload, "field 'rlLibraryReload'", RelativeLayout.class);
    target.rlBg = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlBg, "field 'rlBg'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlLibraryTopNotId = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlLibraryTopNotId, "field 'rlLibraryTopNotId'", RelativeLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.tvCancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the fields can still be cleared after this.target is
    // nulled. The null check makes a second unbind fail at once instead of silently doing nothing.
    PayDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on these fields are null, so activity code that touches them after unbinding
    // throws NullPointerException.
    target.progressBar = null;
    target.webView = null;
    target.reLoadLibrary = null;
    target.rlLibraryReload = null;
    target.rlBg = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rlLibraryTopNotId = null;
    target.rlHead = null;
    target.mFrameLayout = null;
    target.tvCancel = null;
  }
}
