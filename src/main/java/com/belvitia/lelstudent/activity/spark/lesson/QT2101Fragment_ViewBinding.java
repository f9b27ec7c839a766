/*
 * Looks up QT2101Fragment's stem text, option container, audio row and progress bar in an inflated
 * view and stores them in its fields, then clears those fields on unbind.
 */
package com.belvitia.lelstudent.activity.spark.lesson;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

public class QT2101Fragment_ViewBinding implements Unbinder {
  private QT2101Fragment target;

  public QT2101Fragment_ViewBinding(QT2101Fragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.tvSparkPraCText = Utils.findRequiredViewAsType(source, R.id.tvSparkPraCText, "field 'tvSparkPraCText'", TextView.class);
    target.llSparkPraCContain = Utils.findRequiredViewAsType(source, R.id.llSparkPraCContain, "field 'llSparkPraCContain'", LinearLayout.class);
    target.rlAudio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rl_audio, "field 'rlAudio'", RelativeLayout.class);
    target.rpbAudio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpbAudio'", NewRoundProgressBar.class);
  }

  @Override
  public void unbind() {
    QT2101Fragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSparkPraCText = null;
    target.llSparkPraCContain = null;
    target.rlAudio = null;
    target.rpbAudio = null;
  }
}
