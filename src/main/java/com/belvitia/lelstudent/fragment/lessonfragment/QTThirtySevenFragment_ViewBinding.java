/*
 * Binds the views of QTThirtySevenFragment's layout to its fields by looking each one up by id in
 * the given root view, and clears those fields again on unbind.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.MyGridView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

public class QTThirtySevenFragment_ViewBinding implements Unbinder {
  private QTThirtySevenFragment target;

  /**
   * Each lookup is required and typed, so a missing id or a view of another class makes
   * construction fail at once; layout ids and field types must stay in step.
   */
  public QTThirtySevenFragment_ViewBinding(QTThirtySevenFragment target, View source) {
    this.target = target;

    target.gvDragList = Utils.findRequiredViewAsType(source, R.id.gvDragList, "field 'gvDragList'", MyGridView.class);
    target.rvleftList = Utils.findRequiredViewAsType(source, R.id.rvleftList, "field 'rvleftList'", RecyclerView.class);
    target.ivPlayContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPlayContent, "field 'ivPlayContent'", ImageView.class);
    target.exoProgress = Utils.findRequiredViewAsType(source, R.id.exoProgress, "field 'exoProgress'", RoundPro.class);
    target.ivShowMediaLisenter = Utils.findRequiredViewAsType(source, R.id.ivShowMediaLisenter, "field 'ivShowMediaLisenter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTThirtySevenFragment target = this.target;
    // A second unbind call throws because target was already set to null here; the local copy lets
    // the fields be cleared after that reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvDragList = null;
    target.rvleftList = null;
    target.ivPlayContent = null;
    target.exoProgress = null;
    target.ivShowMediaLisenter = null;
  }
}
