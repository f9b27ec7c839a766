/*
 * Connects QTTwelveFragment's five annotated fields to views of the inflated layout. It sets no
 * listeners, because the fragment attaches its own image listener. unbind nulls the fields and may
 * run only once.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.FillBlankView;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

public class QTTwelveFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second call finds it null and throws.
   */
  private QTTwelveFragment target;

  public QTTwelveFragment_ViewBinding(QTTwelveFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing, so every id must exist in the layout that
    // is passed in.
    target.tvQTFBMainTextshow = Utils.findRequiredViewAsType(source, R.id.tvQTFBMainTextshow, "field 'tvQTFBMainTextshow'", TextView.class);
    // Uses com.melvivik.lelstudent.R ids, matching the fragment's annotations.
    target.ivQTFillBlankImageShow = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivQTFillBlankImageShow, "field 'ivQTFillBlankImageShow'", ImageView.class);
    target.fbvContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.fbv_content, "field 'fbvContent'", FillBlankView.class);
    target.rpb_audio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpb_audio'", NewRoundProgressBar.class);
    target.rl_audio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rl_audio, "field 'rl_audio'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTTwelveFragment target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared, because this binding registered no listeners.
    target.tvQTFBMainTextshow = null;
    target.ivQTFillBlankImageShow = null;
    target.fbvContent = null;
    target.rpb_audio = null;
    target.rl_audio = null;
  }
}
