/*
 * Binds the views of the ClassInfoDetailActivity layout onto the activity's fields, then clears
 * them again, following the Butter Knife Unbinder contract. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches any root it is given. Each lookup
 * fails if the id is missing or the view has another type. unbind may run only once, and after it
 * the activity no longer holds these view references.
 */
package com.belvitia.lelstudent.activity.practiceday;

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

public class ClassInfoDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null so that a second call can be
   * detected.
   */
  private ClassInfoDetailActivity target;

  public ClassInfoDetailActivity_ViewBinding(ClassInfoDetailActivity target) {
    // Uses the decor view as the root, so each id is looked up across the whole window content;
    // the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ClassInfoDetailActivity_ViewBinding(ClassInfoDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view cannot be cast; the quoted
    // text names the field in that error message.
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", RelativeLayout.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.webView, "field 'webView'", WebView.class);
    target.reWV = Utils.findRequiredViewAsType(source, R.id.reWV, "field 'reWV'", SwipeRefreshLayout.class);
    target.reLoadLibrary = Utils.findRequiredViewAsType(source, R.id.reLoadLibrary, "field 'reLoadLibrary'", ImageView.class);
    target.rlLibraryReload = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlLibraryReload, "field 'rlLibraryReload'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.tvDownloadFiles = Utils.findRequiredViewAsType(source, R.id.tvDownloadFiles, "field 'tvDownloadFiles'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then nulled before the views are cleared, so a repeated
    // call throws instead of clearing again.
    ClassInfoDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping each view reference lets the views be collected with the window even if the
    // activity object stays in memory.
    target.ivPreview = null;
    target.preview = null;
    target.templateName = null;
    target.head = null;
    target.progressBar = null;
    target.webView = null;
    target.reWV = null;
    target.reLoadLibrary = null;
    target.rlLibraryReload = null;
    target.mFrameLayout = null;
    target.tvDownloadFiles = null;
  }
}
