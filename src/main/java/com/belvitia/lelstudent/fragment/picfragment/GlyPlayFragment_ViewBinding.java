/*
 * Connects GlyPlayFragment's three annotated view fields to one inflated layout in the
 * constructor, and sets them back to null in unbind.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.LrcView;

public class GlyPlayFragment_ViewBinding implements Unbinder {
  private GlyPlayFragment target;

  public GlyPlayFragment_ViewBinding(GlyPlayFragment target, View source) {
    this.target = target;

    target.ivBookImg = Utils.findRequiredViewAsType(source, R.id.ivBookImg, "field 'ivBookImg'", ImageView.class);
    target.ivPlayOrStop = Utils.findRequiredViewAsType(source, R.id.ivPlayOrStop, "field 'ivPlayOrStop'", ImageView.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'lrcView'", LrcView.class);
  }

  @Override
  public void unbind() {
    GlyPlayFragment target = this.target;
    // A binding can be cleared once only; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBookImg = null;
    target.ivPlayOrStop = null;
    target.lrcView = null;
  }
}
