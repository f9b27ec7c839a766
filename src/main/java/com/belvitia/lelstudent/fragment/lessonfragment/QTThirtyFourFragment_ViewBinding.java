/*
 * Connects the fragment's view fields to the inflated layout. The constructor looks up each
 * required view by id and casts it, and it throws if a view is missing. unbind() sets the same
 * fields to null and can run only once, because a second call finds the target already cleared and
 * throws.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.view.MyGridView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.melvivik.lelstudent.R;

public class QTThirtyFourFragment_ViewBinding implements Unbinder {
  private QTThirtyFourFragment target;

  @UiThread
  public QTThirtyFourFragment_ViewBinding(QTThirtyFourFragment target, View source) {
    this.target = target;

    target.ivPlayContent = Utils.findRequiredViewAsType(source, R.id.ivPlayContent, "field 'ivPlayContent'", ImageView.class);
    target.exoProgress = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.exoProgress, "field 'exoProgress'", RoundPro.class);
    target.ivShowMediaLisenter = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivShowMediaLisenter, "field 'ivShowMediaLisenter'", RelativeLayout.class);
    target.rlFirstLeval = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlFirstLeval, "field 'rlFirstLeval'", RecyclerView.class);
    target.gvDragList = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.gvDragList, "field 'gvDragList'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QTThirtyFourFragment target = this.target;
    // Clearing target first makes a repeated unbind fail with an exception instead of clearing the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayContent = null;
    target.exoProgress = null;
    target.ivShowMediaLisenter = null;
    target.rlFirstLeval = null;
    target.gvDragList = null;
  }
}
