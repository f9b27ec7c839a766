/*
 * Copies the drag question fragment's two grids, play image, round progress view and audio
 * listener area from the inflated layout into its fields. No listeners are attached here; the
 * fragment adds its own after binding. unbind nulls those fields so the fragment stops referring
 * to the released views.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.MyGridView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

public class QTFortyThreeFragment_ViewBinding implements Unbinder {
  private QTFortyThreeFragment target;

  /**
   * Each lookup fails if the id is missing from source or the view has another type, so the layout
   * must contain all five.
   */
  public QTFortyThreeFragment_ViewBinding(QTFortyThreeFragment target, View source) {
    this.target = target;

    target.gvDragList = Utils.findRequiredViewAsType(source, R.id.gvDragList, "field 'gvDragList'", MyGridView.class);
    target.gvDragleftList = Utils.findRequiredViewAsType(source, R.id.gvDragleftList, "field 'gvDragleftList'", MyGridView.class);
    target.ivPlayContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPlayContent, "field 'ivPlayContent'", ImageView.class);
    target.exoProgress = Utils.findRequiredViewAsType(source, R.id.exoProgress, "field 'exoProgress'", RoundPro.class);
    target.ivShowMediaLisenter = Utils.findRequiredViewAsType(source, R.id.ivShowMediaLisenter, "field 'ivShowMediaLisenter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTFortyThreeFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvDragList = null;
    target.gvDragleftList = null;
    target.ivPlayContent = null;
    target.exoProgress = null;
    target.ivShowMediaLisenter = null;
  }
}
