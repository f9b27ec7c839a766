/*
 * Copies five views from the inflated layout into the matching fields of its question fragment:
 * the option list, the content container, the round progress view, the play image and the progress
 * container. No listeners are attached. unbind nulls those fields so the fragment no longer refers
 * to the released views.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

public class QTFortyOneFragment_ViewBinding implements Unbinder {
  private QTFortyOneFragment target;

  /**
   * Each lookup fails if the id is absent from source or the view there is of another type.
   */
  public QTFortyOneFragment_ViewBinding(QTFortyOneFragment target, View source) {
    this.target = target;

    target.gvOptionList = Utils.findRequiredViewAsType(source, R.id.gvOptionList, "field 'gvOptionList'", RecyclerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", LinearLayout.class);
    target.exoProgress = Utils.findRequiredViewAsType(source, R.id.exoProgress, "field 'exoProgress'", RoundPro.class);
    target.ivPlayContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPlayContent, "field 'ivPlayContent'", ImageView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTFortyOneFragment target = this.target;
    // Only the first unbind works, and later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvOptionList = null;
    target.rlContent = null;
    target.exoProgress = null;
    target.ivPlayContent = null;
    target.rlProgress = null;
  }
}
