/*
 * Connects the view fields of LelAddBookActivity to views in a layout and clears them again. The
 * constructors look up each id in a view tree and assign the cast view to the matching field of
 * the activity, and unbind later sets every one of those fields to null. Butter Knife's lookup
 * throws when an id is missing or the found view has another type, so the layout and these field
 * types must agree.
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

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class LelAddBookActivity_ViewBinding implements Unbinder {
  private LelAddBookActivity target;

  @UiThread
  public LelAddBookActivity_ViewBinding(LelAddBookActivity target) {
    // Searching the window's decor view covers the whole content, so this form only works once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LelAddBookActivity_ViewBinding(LelAddBookActivity target, View source) {
    // The target is kept so that unbind can reach the same activity's fields.
    this.target = target;

    target.llAddBookBack = Utils.findRequiredViewAsType(source, R.id.llAddBookBack, "field 'llAddBookBack'", LinearLayout.class);
    target.ivAddBookKeFu = Utils.findRequiredViewAsType(source, R.id.ivAddBookKeFu, "field 'ivAddBookKeFu'", ImageView.class);
    target.ivAddBookHelp = Utils.findRequiredViewAsType(source, R.id.ivAddBookHelp, "field 'ivAddBookHelp'", ImageView.class);
    // These ids come from the com.melvivik resource class, not the local one. The layout must
    // declare them under that package.
    target.webView = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.reLoad = Utils.findRequiredViewAsType(source, R.id.reLoad, "field 'reLoad'", ImageView.class);
    target.rlReload = Utils.findRequiredViewAsType(source, R.id.rlReload, "field 'rlReload'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LelAddBookActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddBookBack = null;
    target.ivAddBookKeFu = null;
    target.ivAddBookHelp = null;
    target.webView = null;
    target.progressBar = null;
    target.reLoad = null;
    target.rlReload = null;
    target.mFrameLayout = null;
  }
}
