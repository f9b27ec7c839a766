/*
 * Connects four fields of QTTwentySevenFragment to views: the two match columns, the background
 * and the audio bar. Lookups are required and set no listeners. unbind nulls the fields and throws
 * when called again.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

/**
 * Same column and background ids as QTTwentyFragment. Audio is a NewRoundProgressBar from
 * com.melvivik.lelstudent.R.
 */
public class QTTwentySevenFragment_ViewBinding implements Unbinder {
  private QTTwentySevenFragment target;

  /**
   * The target is kept only so that unbind can clear it later.
   */
  public QTTwentySevenFragment_ViewBinding(QTTwentySevenFragment target, View source) {
    this.target = target;

    target.llMatchLeft = Utils.findRequiredViewAsType(source, R.id.llMatchLeft, "field 'llMatchLeft'", LinearLayout.class);
    target.llMatchRight = Utils.findRequiredViewAsType(source, R.id.llMatchRight, "field 'llMatchRight'", LinearLayout.class);
    target.rlMatchBg = Utils.findRequiredViewAsType(source, R.id.rlMatchBg, "field 'rlMatchBg'", RelativeLayout.class);
    // A missing id or a view that is not a NewRoundProgressBar throws here.
    target.rpb_audio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpb_audio'", NewRoundProgressBar.class);
  }

  @Override
  public void unbind() {
    QTTwentySevenFragment target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMatchLeft = null;
    target.llMatchRight = null;
    target.rlMatchBg = null;
    target.rpb_audio = null;
  }
}
