/*
 * Connects a matching-question fragment to its inflated layout: the constructor finds the left and
 * right column containers and the background layout and stores them in the fragment's fields.
 * unbind clears those fields so the fragment no longer holds the views.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

//连线题
public class QTEighteenFragment_ViewBinding implements Unbinder {
  private QTEighteenFragment target;

  public QTEighteenFragment_ViewBinding(QTEighteenFragment target, View source) {
    this.target = target;

    target.llMatchLeft = Utils.findRequiredViewAsType(source, R.id.llMatchLeft, "field 'llMatchLeft'", LinearLayout.class);
    target.llMatchRight = Utils.findRequiredViewAsType(source, R.id.llMatchRight, "field 'llMatchRight'", LinearLayout.class);
    target.rlMatchBg = Utils.findRequiredViewAsType(source, R.id.rlMatchBg, "field 'rlMatchBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTEighteenFragment target = this.target;
    // A second unbind call throws here instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMatchLeft = null;
    target.llMatchRight = null;
    target.rlMatchBg = null;
  }
}
