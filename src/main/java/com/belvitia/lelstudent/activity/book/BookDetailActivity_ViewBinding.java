/*
 * Finds the eleven views BookDetailActivity uses and assigns them to its fields.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has the wrong type. No
 * listeners are set here; the activity wires its own handlers in setListener. The one-argument
 * constructor searches the activity's decor view, and unbind clears every field and throws if it
 * is called again.
 */
package com.belvitia.lelstudent.activity.book;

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

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private BookDetailActivity target;

  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    // The ids come from two different R classes, and all of them must exist in the layout that
    // onCreate inflated.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.webViewLibrary, "field 'webView'", WebView.class);
    target.reLoadLibrary = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.reLoadLibrary, "field 'reLoadLibrary'", ImageView.class);
    target.rlLibraryReload = Utils.findRequiredViewAsType(source, R.id.rlLibraryReload, "field 'rlLibraryReload'", RelativeLayout.class);
    target.reLibraryWV = Utils.findRequiredViewAsType(source, R.id.reLibraryWV, "field 'reLibraryWV'", SwipeRefreshLayout.class);
    target.rlBg = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlBg, "field 'rlBg'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rlLibraryTopNotId = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlLibraryTopNotId, "field 'rlLibraryTopNotId'", RelativeLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; the views stay attached to the window.
    target.progressBar = null;
    target.webView = null;
    target.reLoadLibrary = null;
    target.rlLibraryReload = null;
    target.reLibraryWV = null;
    target.rlBg = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rlLibraryTopNotId = null;
    target.rlHead = null;
    target.mFrameLayout = null;
  }
}
