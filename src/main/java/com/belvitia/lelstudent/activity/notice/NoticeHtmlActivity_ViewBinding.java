/*
 * Binds the header, progress bar, WebView, full-screen frame and refresh layout of a
 * NoticeHtmlActivity to its @BindView fields, and nulls them on unbind. Lookups start from the
 * window decor view unless a root view is given. Each id must exist with the matching view type,
 * or binding throws.
 */
package com.belvitia.lelstudent.activity.notice;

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

import com.belvitia.lelstudent.R;

public class NoticeHtmlActivity_ViewBinding implements Unbinder {
  private NoticeHtmlActivity target;

  public NoticeHtmlActivity_ViewBinding(NoticeHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in order, so a failed lookup leaves the earlier fields set and the later
   * ones untouched.
   */
  public NoticeHtmlActivity_ViewBinding(NoticeHtmlActivity target, View source) {
    this.target = target;

    target.previewModifyHead = Utils.findRequiredViewAsType(source, R.id.preview_modify_head, "field 'previewModifyHead'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.webView, "field 'webView'", WebView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NoticeHtmlActivity target = this.target;
    // A repeated unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewModifyHead = null;
    target.templateName = null;
    target.rlHead = null;
    target.progressBar = null;
    // Once this is null, the activity's null checks in onResume and onPause skip the WebView
    // calls.
    target.webView = null;
    target.mFrameLayout = null;
    target.swipeRefreshLayout = null;
  }
}
