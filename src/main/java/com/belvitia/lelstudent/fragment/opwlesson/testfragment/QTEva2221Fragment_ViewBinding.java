/*
 * Connects a QTEva2221Fragment's widget fields to the views in its inflated layout, and later
 * disconnects them. The constructor looks up each id under the given root view and stores the
 * typed widget in the matching fragment field. unbind sets the same eighteen fields back to null,
 * so the fragment must not use them after that call.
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

public class QTEva2221Fragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null means the bindings were already
   * cleared.
   */
  private QTEva2221Fragment target;

  /**
   * source must be the root that contains every listed id. Each lookup throws
   * IllegalStateException if the id is absent or the view is not the requested class, and the
   * quoted text names the field in that message. Fields assigned before a failing lookup keep
   * their views.
   */
  public QTEva2221Fragment_ViewBinding(QTEva2221Fragment target, View source) {
    this.target = target;

    target.ivRecordBtn = Utils.findRequiredViewAsType(source, R.id.ivRecordBtn, "field 'ivRecordBtn'", ImageView.class);
    target.rpbRecordProgress = Utils.findRequiredViewAsType(source, R.id.rpbRecordProgress, "field 'rpbRecordProgress'", NewRoundProgressBar.class);
    // This id comes from the com.melvivik package's R class, while others use the imported R. Each
    // id must still resolve to a view inside source.
    target.tvComRecordingContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvComRecordingContent, "field 'tvComRecordingContent'", TextView.class);
    target.rpbComRecordingProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpbComRecordingProgress, "field 'rpbComRecordingProgress'", NewRoundProgressBar.class);
    target.vlvComRecordingLine1 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.vlvComRecordingLine1, "field 'vlvComRecordingLine1'", VoiceLineView.class);
    target.vlvComRecordingLine2 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.vlvComRecordingLine2, "field 'vlvComRecordingLine2'", VoiceLineView.class);
    target.rlComRecordingBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlComRecordingBg, "field 'rlComRecordingBg'", RelativeLayout.class);
    target.tvQtEvaTitle = Utils.findRequiredViewAsType(source, R.id.tvQtEvaTitle, "field 'tvQtEvaTitle'", TextView.class);
    target.rlRecordProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlRecordProgress, "field 'rlRecordProgress'", RelativeLayout.class);
    // The field name differs from its id, rpb_audio, so renaming the field does not change which
    // view is found.
    target.rpbQt2221audio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpbQt2221audio'", NewRoundProgressBar.class);
    target.rlQt2221audio = Utils.findRequiredViewAsType(source, R.id.rlQt2221audio, "field 'rlQt2221audio'", RelativeLayout.class);
    target.ivQt2221PicImg = Utils.findRequiredViewAsType(source, R.id.ivQt2221PicImg, "field 'ivQt2221PicImg'", ImageView.class);
    target.ivQt2221ImgText = Utils.findRequiredViewAsType(source, R.id.ivQt2221ImgText, "field 'ivQt2221ImgText'", TextView.class);
    target.xcppreciseProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcppreciseProgress, "field 'xcppreciseProgress'", XCRoundProgressBar.class);
    target.xcpfluentProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpfluentProgress, "field 'xcpfluentProgress'", XCRoundProgressBar.class);
    target.xcpcompProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpcompProgress, "field 'xcpcompProgress'", XCRoundProgressBar.class);
    target.rlQt2221RecordResultBg = Utils.findRequiredViewAsType(source, R.id.rlQt2221RecordResultBg, "field 'rlQt2221RecordResultBg'", RelativeLayout.class);
    target.stvRecordScore = Utils.findRequiredViewAsType(source, R.id.stvRecordScore, "field 'stvRecordScore'", StrokeTextView.class);
  }

  @Override
  public void unbind() {
    QTEva2221Fragment target = this.target;
    // A second unbind call reaches this check and throws, because the line below has already
    // cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor, so any new binding needs a matching line
    // here.
    target.ivRecordBtn = null;
    target.rpbRecordProgress = null;
    target.tvComRecordingContent = null;
    target.rpbComRecordingProgress = null;
    target.vlvComRecordingLine1 = null;
    target.vlvComRecordingLine2 = null;
    target.rlComRecordingBg = null;
    target.tvQtEvaTitle = null;
    target.rlRecordProgress = null;
    target.rpbQt2221audio = null;
    target.rlQt2221audio = null;
    target.ivQt2221PicImg = null;
    target.ivQt2221ImgText = null;
    target.xcppreciseProgress = null;
    target.xcpfluentProgress = null;
    target.xcpcompProgress = null;
    target.rlQt2221RecordResultBg = null;
    target.stvRecordScore = null;
  }
}
