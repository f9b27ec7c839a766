/*
 * Wires each annotated view field of BookFunOnLineActivity to its view in the layout, and clears
 * those fields again on unbind. Construction looks up every id under a root view and assigns the
 * matching field, and unbind sets them all back to null. Each binding can be unbound only once,
 * and every annotated view must exist in the layout with the declared type, or binding fails.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.ObservableScrollView;

public class BookFunOnLineActivity_ViewBinding implements Unbinder {
  private BookFunOnLineActivity target;

  @UiThread
  public BookFunOnLineActivity_ViewBinding(BookFunOnLineActivity target) {
    // Uses the window's decor view as the root, so every view in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookFunOnLineActivity_ViewBinding(BookFunOnLineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts it to the given class. The quoted
    // field name appears in the exception it throws when the view is missing or of another type.
    target.ivbFLBg = Utils.findRequiredViewAsType(source, R.id.ivbFLBg, "field 'ivbFLBg'", ImageView.class);
    target.bFLSvBg = Utils.findRequiredViewAsType(source, R.id.bFLSvBg, "field 'bFLSvBg'", HorizontalScrollView.class);
    target.rvbFLList = Utils.findRequiredViewAsType(source, R.id.rvbFLList, "field 'rvbFLList'", RecyclerView.class);
    target.bFLContent = Utils.findRequiredViewAsType(source, R.id.bFLContent, "field 'bFLContent'", ObservableScrollView.class);
    target.ivbFLBack = Utils.findRequiredViewAsType(source, R.id.ivbFLBack, "field 'ivbFLBack'", ImageView.class);
    target.tvbFLName = Utils.findRequiredViewAsType(source, R.id.tvbFLName, "field 'tvbFLName'", TextView.class);
    target.ivBFLLog = Utils.findRequiredViewAsType(source, R.id.ivBFLLog, "field 'ivBFLLog'", ImageView.class);
    target.lottieBFLDandelion = Utils.findRequiredViewAsType(source, R.id.lottieBFLDandelion, "field 'lottieBFLDandelion'", LottieAnimationView.class);
    // These ids come from com.melvivik.lelstudent.R and must match the ids on the activity's
    // annotations.
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
    target.ivbFLProjectionSBtn = Utils.findRequiredViewAsType(source, R.id.ivbFLProjectionSBtn, "field 'ivbFLProjectionSBtn'", ImageView.class);
    target.ivbFLProjectionHelp = Utils.findRequiredViewAsType(source, R.id.ivbFLProjectionHelp, "field 'ivbFLProjectionHelp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFunOnLineActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    // Nulling every field drops the activity's references to its views once unbound.
    target.ivbFLBg = null;
    target.bFLSvBg = null;
    target.rvbFLList = null;
    target.bFLContent = null;
    target.ivbFLBack = null;
    target.tvbFLName = null;
    target.ivBFLLog = null;
    target.lottieBFLDandelion = null;
    target.downProgressBar = null;
    target.rlProgress = null;
    target.tvProgress = null;
    target.ivCloseDown = null;
    target.rlProgressAll = null;
    target.ivbFLProjectionSBtn = null;
    target.ivbFLProjectionHelp = null;
  }
}
