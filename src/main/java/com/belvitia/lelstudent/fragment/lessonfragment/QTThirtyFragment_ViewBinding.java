/*
 * Binds the views of a QTThirtyFragment's inflated layout to its fields, and later releases them,
 * through ButterKnife's Unbinder contract. The constructor looks up each id under the given source
 * view and stores it on the target, cast to the field's declared type. unbind clears the same
 * fields and forgets the target. The constructor must run first, and unbind works only once,
 * because a second call finds the target null and throws.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

public class QTThirtyFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private QTThirtyFragment target;

  /**
   * findRequiredViewAsType throws when an id is absent or its view is not of the requested class,
   * using the quoted field description in the message. So the layout must contain every id below
   * with a matching view type. Some ids come from the fully qualified R class of the com.melvivik
   * package, the rest from the imported R.
   */
  public QTThirtyFragment_ViewBinding(QTThirtyFragment target, View source) {
    this.target = target;

    target.ivSound = Utils.findRequiredViewAsType(source, R.id.ivSound, "field 'ivSound'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.ivPlayOrStop = Utils.findRequiredViewAsType(source, R.id.ivPlayOrStop, "field 'ivPlayOrStop'", ImageView.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    target.exoPlayRecord = Utils.findRequiredViewAsType(source, R.id.exo_play_record, "field 'exoPlayRecord'", RoundPro.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.exoProgress = Utils.findRequiredViewAsType(source, R.id.exo_progress, "field 'exoProgress'", RoundPro.class);
    target.WordCardline1 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.WordCardline1, "field 'WordCardline1'", VoiceLineView.class);
    target.ivWordCardStopRecord = Utils.findRequiredViewAsType(source, R.id.ivWordCardStopRecord, "field 'ivWordCardStopRecord'", ImageView.class);
    target.conWordCardProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.conWordCardProgress, "field 'conWordCardProgress'", XCRoundProgressBar.class);
    target.WordCardline2 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.WordCardline2, "field 'WordCardline2'", VoiceLineView.class);
    target.rlWordCardRecordBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlWordCardRecordBg, "field 'rlWordCardRecordBg'", RelativeLayout.class);
    target.tvWordCardResultScore = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvWordCardResultScore, "field 'tvWordCardResultScore'", TextView.class);
    target.rlWordCardResultScoreNotId = Utils.findRequiredViewAsType(source, R.id.rlWordCardResultScoreNotId, "field 'rlWordCardResultScoreNotId'", RelativeLayout.class);
    target.rbWordCardResult = Utils.findRequiredViewAsType(source, R.id.rbWordCardResult, "field 'rbWordCardResult'", RatingBar.class);
    target.ivWordCardExtOrTry = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivWordCardExtOrTry, "field 'ivWordCardExtOrTry'", ImageView.class);
    target.llWordCardRusltTipNotId = Utils.findRequiredViewAsType(source, R.id.llWordCardRusltTipNotId, "field 'llWordCardRusltTipNotId'", LinearLayout.class);
    target.xcppreciseProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcppreciseProgress, "field 'xcppreciseProgress'", XCRoundProgressBar.class);
    target.xcpfluentProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpfluentProgress, "field 'xcpfluentProgress'", XCRoundProgressBar.class);
    target.xcpcompProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpcompProgress, "field 'xcpcompProgress'", XCRoundProgressBar.class);
    target.rlWordCardResultBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlWordCardResultBg, "field 'rlWordCardResultBg'", RelativeLayout.class);
    target.rlSound = Utils.findRequiredViewAsType(source, R.id.rlSound, "field 'rlSound'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvContent, "field 'tvContent'", TextView.class);
    target.exoProgressAng = Utils.findRequiredViewAsType(source, R.id.exo_progressAng, "field 'exoProgressAng'", XCRoundProgressBar.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so the field can be cleared before the fragment's fields are nulled.
    QTThirtyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references into its view tree so those views can be
    // collected once the view is destroyed; this list matches the constructor's assignments one
    // for one.
    target.ivSound = null;
    target.ivImg = null;
    target.ivPlayOrStop = null;
    target.ivRecord = null;
    target.exoPlayRecord = null;
    target.rootView = null;
    target.exoProgress = null;
    target.WordCardline1 = null;
    target.ivWordCardStopRecord = null;
    target.conWordCardProgress = null;
    target.WordCardline2 = null;
    target.rlWordCardRecordBg = null;
    target.tvWordCardResultScore = null;
    target.rlWordCardResultScoreNotId = null;
    target.rbWordCardResult = null;
    target.ivWordCardExtOrTry = null;
    target.llWordCardRusltTipNotId = null;
    target.xcppreciseProgress = null;
    target.xcpfluentProgress = null;
    target.xcpcompProgress = null;
    target.rlWordCardResultBg = null;
    target.rlSound = null;
    target.tvContent = null;
    target.exoProgressAng = null;
  }
}
