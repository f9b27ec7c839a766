/*
 * Looks up QT2102Fragment's left image, left text and right list in an inflated view and stores
 * them in its fields, then clears them on unbind.
 */
package com.belvitia.lelstudent.activity.spark.lesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class QT2102Fragment_ViewBinding implements Unbinder {
  private QT2102Fragment target;

  public QT2102Fragment_ViewBinding(QT2102Fragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws an exception that names the field.
    target.ivSparkPraLeftImg = Utils.findRequiredViewAsType(source, R.id.ivSparkPraLeftImg, "field 'ivSparkPraLeftImg'", ImageView.class);
    target.tvSparkPraLeftText = Utils.findRequiredViewAsType(source, R.id.tvSparkPraLeftText, "field 'tvSparkPraLeftText'", TextView.class);
    target.rvSparkPraRight = Utils.findRequiredViewAsType(source, R.id.rvSparkPraRight, "field 'rvSparkPraRight'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QT2102Fragment target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSparkPraLeftImg = null;
    target.tvSparkPraLeftText = null;
    target.rvSparkPraRight = null;
  }
}
