/*
 * Binds QTTestTwoFragment's views. The constructor finds each of the eight required views by id
 * and casts it into the matching fragment field. No click listeners are attached here, because the
 * fragment installs its own in setListener, so unbind only has to null the fields. unbind may be
 * called only once; a second call throws IllegalStateException.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

public class QTTestTwoFragment_ViewBinding implements Unbinder {
  private QTTestTwoFragment target;

  public QTTestTwoFragment_ViewBinding(QTTestTwoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from the layout or
    // the view is not of the given class.
    target.ivRecordBtn = Utils.findRequiredViewAsType(source, R.id.ivRecordBtn, "field 'ivRecordBtn'", ImageView.class);
    target.rpbRecordProgress = Utils.findRequiredViewAsType(source, R.id.rpbRecordProgress, "field 'rpbRecordProgress'", NewRoundProgressBar.class);
    target.tvComRecordingContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvComRecordingContent, "field 'tvComRecordingContent'", TextView.class);
    target.ivComRecordingStop = Utils.findRequiredViewAsType(source, R.id.ivComRecordingStop, "field 'ivComRecordingStop'", ImageView.class);
    target.rpbComRecordingProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpbComRecordingProgress, "field 'rpbComRecordingProgress'", NewRoundProgressBar.class);
    target.vlvComRecordingLine1 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.vlvComRecordingLine1, "field 'vlvComRecordingLine1'", VoiceLineView.class);
    target.vlvComRecordingLine2 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.vlvComRecordingLine2, "field 'vlvComRecordingLine2'", VoiceLineView.class);
    target.rlComRecordingBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlComRecordingBg, "field 'rlComRecordingBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTTestTwoFragment target = this.target;
    // target is nulled on the first unbind, which makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the fragment's fields are null; showRecording and the volume callback check
    // for this before touching views.
    target.ivRecordBtn = null;
    target.rpbRecordProgress = null;
    target.tvComRecordingContent = null;
    target.ivComRecordingStop = null;
    target.rpbComRecordingProgress = null;
    target.vlvComRecordingLine1 = null;
    target.vlvComRecordingLine2 = null;
    target.rlComRecordingBg = null;
  }
}
