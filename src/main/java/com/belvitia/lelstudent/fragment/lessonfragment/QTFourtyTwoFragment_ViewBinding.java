/*
 * Binds six views of QTFourtyTwoFragment's layout to its fields using required lookups and clears
 * them in unbind. No listeners are attached, so unbind only nulls the fields and checks that it
 * runs once.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

public class QTFourtyTwoFragment_ViewBinding implements Unbinder {
  private QTFourtyTwoFragment target;

  public QTFourtyTwoFragment_ViewBinding(QTFourtyTwoFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class.
    target.llMatchLeft = Utils.findRequiredViewAsType(source, R.id.llMatchLeft, "field 'llMatchLeft'", LinearLayout.class);
    target.llMatchRight = Utils.findRequiredViewAsType(source, R.id.llMatchRight, "field 'llMatchRight'", LinearLayout.class);
    target.rlMatchBg = Utils.findRequiredViewAsType(source, R.id.rlMatchBg, "field 'rlMatchBg'", RelativeLayout.class);
    target.ivShowMediaLisenter = Utils.findRequiredViewAsType(source, R.id.ivShowMediaLisenter, "field 'ivShowMediaLisenter'", RelativeLayout.class);
    target.ivPlayContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPlayContent, "field 'ivPlayContent'", ImageView.class);
    target.exoProgress = Utils.findRequiredViewAsType(source, R.id.exoProgress, "field 'exoProgress'", RoundPro.class);
  }

  @Override
  public void unbind() {
    QTFourtyTwoFragment target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMatchLeft = null;
    target.llMatchRight = null;
    target.rlMatchBg = null;
    target.ivShowMediaLisenter = null;
    target.ivPlayContent = null;
    target.exoProgress = null;
  }
}
