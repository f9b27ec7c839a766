/*
 * Connects a QTEva2213Fragment to the views of its inflated layout and later releases them. The
 * constructor looks up each id under the source view with Utils.findRequiredViewAsType and stores
 * the typed result in the matching target field; the quoted field name is used only in the error
 * message that the lookup throws when a view is missing or has another type. unbind clears the
 * same fields, so it must come after the constructor and may run once only.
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
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

public class QTEva2213Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled; unbind sets it to null, so a non-null value means the
   * bindings are still live.
   */
  private QTEva2213Fragment target;

  /**
   * Every lookup is required, so the layout passed as source must hold all of these ids with
   * matching view types, or construction stops at the first failure.
   */
  public QTEva2213Fragment_ViewBinding(QTEva2213Fragment target, View source) {
    this.target = target;

    target.ivRecordBtn = Utils.findRequiredViewAsType(source, R.id.ivRecordBtn, "field 'ivRecordBtn'", ImageView.class);
    target.rpbRecordProgress = Utils.findRequiredViewAsType(source, R.id.rpbRecordProgress, "field 'rpbRecordProgress'", NewRoundProgressBar.class);
    target.tvComRecordingContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvComRecordingContent, "field 'tvComRecordingContent'", TextView.class);
    target.rpbComRecordingProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpbComRecordingProgress, "field 'rpbComRecordingProgress'", NewRoundProgressBar.class);
    target.vlvComRecordingLine1 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.vlvComRecordingLine1, "field 'vlvComRecordingLine1'", VoiceLineView.class);
    target.vlvComRecordingLine2 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.vlvComRecordingLine2, "field 'vlvComRecordingLine2'", VoiceLineView.class);
    target.rlComRecordingBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlComRecordingBg, "field 'rlComRecordingBg'", RelativeLayout.class);
    target.tvQtEvaTitle = Utils.findRequiredViewAsType(source, R.id.tvQtEvaTitle, "field 'tvQtEvaTitle'", TextView.class);
    target.tvQtEvaContent = Utils.findRequiredViewAsType(source, R.id.tvQtEvaContent, "field 'tvQtEvaContent'", TextView.class);
    target.rlRecordProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlRecordProgress, "field 'rlRecordProgress'", RelativeLayout.class);
    target.rpbQt2213audio = Utils.findRequiredViewAsType(source, R.id.rpbQt2213audio, "field 'rpbQt2213audio'", NewRoundProgressBar.class);
    target.rlQt2213audio = Utils.findRequiredViewAsType(source, R.id.rlQt2213audio, "field 'rlQt2213audio'", RelativeLayout.class);
    target.ivQt2213PicImg = Utils.findRequiredViewAsType(source, R.id.ivQt2213PicImg, "field 'ivQt2213PicImg'", ImageView.class);
    target.ivQt2213ImgText = Utils.findRequiredViewAsType(source, R.id.ivQt2213ImgText, "field 'ivQt2213ImgText'", TextView.class);
    // Three separate XCRoundProgressBar fields are filled here, one per id, unlike the
    // NewRoundProgressBar fields above.
    target.xcppreciseProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcppreciseProgress, "field 'xcppreciseProgress'", XCRoundProgressBar.class);
    target.xcpfluentProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpfluentProgress, "field 'xcpfluentProgress'", XCRoundProgressBar.class);
    target.xcpcompProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpcompProgress, "field 'xcpcompProgress'", XCRoundProgressBar.class);
    target.rlQt2213RecordResultBg = Utils.findRequiredViewAsType(source, R.id.rlQt2213RecordResultBg, "field 'rlQt2213RecordResultBg'", RelativeLayout.class);
    // The StrokeTextView is looked up by its concrete class, so the view under stvRecordScore must
    // be that class or a subclass.
    target.stvRecordScore = Utils.findRequiredViewAsType(source, R.id.stvRecordScore, "field 'stvRecordScore'", StrokeTextView.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local before the field is cleared, so the nulling below can
    // still reach it while any later call sees null and throws.
    QTEva2213Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null lets the fragment stop holding views that belong to a destroyed
    // layout; the fields are cleared in the same order they were bound.
    target.ivRecordBtn = null;
    target.rpbRecordProgress = null;
    target.tvComRecordingContent = null;
    target.rpbComRecordingProgress = null;
    target.vlvComRecordingLine1 = null;
    target.vlvComRecordingLine2 = null;
    target.rlComRecordingBg = null;
    target.tvQtEvaTitle = null;
    target.tvQtEvaContent = null;
    target.rlRecordProgress = null;
    target.rpbQt2213audio = null;
    target.rlQt2213audio = null;
    target.ivQt2213PicImg = null;
    target.ivQt2213ImgText = null;
    target.xcppreciseProgress = null;
    target.xcpfluentProgress = null;
    target.xcpcompProgress = null;
    target.rlQt2213RecordResultBg = null;
    target.stvRecordScore = null;
  }
}
