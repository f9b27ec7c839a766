/*
 * Wires WordCardActivity's view fields to the views in its layout and later releases them, as a
 * ButterKnife Unbinder. A constructor looks up each required view by id under a root view, casts
 * it to the declared type and assigns it straight into the activity's field. unbind() then sets
 * every one of those fields back to null. The binding holds the activity only between construction
 * and the first unbind(), and unbind() succeeds only once.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

public class WordCardActivity_ViewBinding implements Unbinder {
  private WordCardActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the content view must already be set or the lookups fail.
   */
  public WordCardActivity_ViewBinding(WordCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field if the id is missing under source or the
   * view is not of the requested class, so one absent view stops the whole binding.
   */
  public WordCardActivity_ViewBinding(WordCardActivity target, View source) {
    this.target = target;

    // The quoted text is used only in that failure message. The class argument sets the cast, so
    // it must match the field's declared type.
    target.ivPreviewWordcard = Utils.findRequiredViewAsType(source, R.id.iv_preview_wordcard, "field 'ivPreviewWordcard'", ImageView.class);
    target.previewWordcard = Utils.findRequiredViewAsType(source, R.id.preview_wordcard, "field 'previewWordcard'", RelativeLayout.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.ivWordForm = Utils.findRequiredViewAsType(source, R.id.iv_word_form, "field 'ivWordForm'", ImageView.class);
    target.wordForm = Utils.findRequiredViewAsType(source, R.id.word_form, "field 'wordForm'", RelativeLayout.class);
    target.wordCardImg = Utils.findRequiredViewAsType(source, R.id.word_card_img, "field 'wordCardImg'", ImageView.class);
    target.wordCardEng = Utils.findRequiredViewAsType(source, R.id.word_card_eng, "field 'wordCardEng'", TextView.class);
    target.wordCardChn = Utils.findRequiredViewAsType(source, R.id.word_card_chn, "field 'wordCardChn'", TextView.class);
    // This and several later ids are read from com.melvivik.lelstudent.R, not the imported R.
    // Renaming or moving such an id means changing the class it is read from too.
    target.wordPreview = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.word_preview, "field 'wordPreview'", ImageView.class);
    // Unlike its neighbours wordPreview and wordRecord, this id comes from the imported R.
    target.wordPlay = Utils.findRequiredViewAsType(source, R.id.word_play, "field 'wordPlay'", ImageView.class);
    target.wordRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.word_record, "field 'wordRecord'", Button.class);
    target.wordNext = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.word_next, "field 'wordNext'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RelativeLayout.class);
    target.control = Utils.findRequiredViewAsType(source, R.id.control, "field 'control'", RelativeLayout.class);
    // The two VoiceLineView fields and the round progress bar use custom view classes, so the
    // layout must declare those exact classes for the cast to pass.
    target.WordCardline1 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.WordCardline1, "field 'WordCardline1'", VoiceLineView.class);
    target.ivWordCardStopRecord = Utils.findRequiredViewAsType(source, R.id.ivWordCardStopRecord, "field 'ivWordCardStopRecord'", ImageView.class);
    target.conWordCardProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.conWordCardProgress, "field 'conWordCardProgress'", XCRoundProgressBar.class);
    target.WordCardline2 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.WordCardline2, "field 'WordCardline2'", VoiceLineView.class);
    target.rlWordCardRecordBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlWordCardRecordBg, "field 'rlWordCardRecordBg'", RelativeLayout.class);
    target.tvWordCardResultScore = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvWordCardResultScore, "field 'tvWordCardResultScore'", TextView.class);
    target.rbWordCardResult = Utils.findRequiredViewAsType(source, R.id.rbWordCardResult, "field 'rbWordCardResult'", RatingBar.class);
    target.ivWordCardExtOrTry = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivWordCardExtOrTry, "field 'ivWordCardExtOrTry'", ImageView.class);
    target.rlWordCardResultBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlWordCardResultBg, "field 'rlWordCardResultBg'", RelativeLayout.class);
  }

  /**
   * Clears the target reference before nulling the fields, so a second call finds null and throws
   * instead of running twice.
   */
  @Override
  public void unbind() {
    WordCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; activity code that touches
    // them after unbind() will see null.
    target.ivPreviewWordcard = null;
    target.previewWordcard = null;
    target.templateName = null;
    target.ivWordForm = null;
    target.wordForm = null;
    target.wordCardImg = null;
    target.wordCardEng = null;
    target.wordCardChn = null;
    target.wordPreview = null;
    target.wordPlay = null;
    target.wordRecord = null;
    target.wordNext = null;
    target.rootView = null;
    target.head = null;
    target.control = null;
    target.WordCardline1 = null;
    target.ivWordCardStopRecord = null;
    target.conWordCardProgress = null;
    target.WordCardline2 = null;
    target.rlWordCardRecordBg = null;
    target.tvWordCardResultScore = null;
    target.rbWordCardResult = null;
    target.ivWordCardExtOrTry = null;
    target.rlWordCardResultBg = null;
  }
}
