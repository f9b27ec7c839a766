/*
 * Connects the views of a word-reading screen's layout to the matching fields of a
 * ReadWordActivity, and routes taps on nine of those views to its single onViewClicked handler.
 * The constructor finds each view by id under a root view, casts it to the field's type and stores
 * it on the activity. The clickable views are also kept in this object's own fields so their
 * listeners can be removed later. unbind undoes all of this: it nulls every field it set, removes
 * the nine listeners and drops its reference to the target, so it can succeed only once per
 * binding.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.melvivik.lelstudent.R;

public class ReadWordActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ReadWordActivity target;

  /**
   * Each of these nine fields holds one clickable view. They are kept only so unbind can remove
   * the listener, which captures target.
   */
  private View view7f0806ee;

  private View view7f080bcc;

  private View view7f0806d6;

  private View view7f080ce7;

  private View view7f0805fc;

  private View view7f0805e7;

  private View view7f0805ea;

  private View view7f08063b;

  private View view7f080566;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity's content must already be set, or the required lookups below fail.
   */
  public ReadWordActivity_ViewBinding(ReadWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills target's fields from views found under source. Each required lookup throws
   * IllegalStateException naming the field when the id is absent or the view is not of the
   * declared type. A layout missing one of these ids therefore fails here, not later with a null
   * dereference inside the activity.
   */
  public ReadWordActivity_ViewBinding(final ReadWordActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is fetched as a plain View first so the same
    // reference can be cast into the field, remembered for unbinding and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ivTeacherWordBack, "field 'ivTeacherWordBack' and method 'onViewClicked'");
    target.ivTeacherWordBack = Utils.castView(view, R.id.ivTeacherWordBack, "field 'ivTeacherWordBack'", ImageView.class);
    view7f0806ee = view;
    // DebouncingOnClickListener ignores any click that arrives before its re-enable post has run,
    // and that flag is shared by all such listeners. A fast double tap on back, or a tap on
    // another bound view in the same frame, therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners pass the tapped view to this same method, so onViewClicked has to
        // tell them apart by v's id. A newly added clickable view needs its id handled there as
        // well.
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and type-checked in one step and are not kept in this
    // object, since unbind has no listener to remove from them.
    target.ivFinger = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivFinger, "field 'ivFinger'", ImageView.class);
    target.tvContentEng = Utils.findRequiredViewAsType(source, R.id.tvContentEng, "field 'tvContentEng'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlContentAll, "field 'rlContentAll' and method 'onViewClicked'");
    target.rlContentAll = Utils.castView(view, R.id.rlContentAll, "field 'rlContentAll'", RelativeLayout.class);
    view7f080bcc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRecordingText = Utils.findRequiredViewAsType(source, R.id.tvRecordingText, "field 'tvRecordingText'", TextView.class);
    target.line1 = Utils.findRequiredViewAsType(source, com.lihang.R.id.line1, "field 'line1'", VoiceLineView.class);
    view = Utils.findRequiredView(source, R.id.ivStopRecord, "field 'ivStopRecord' and method 'onViewClicked'");
    target.ivStopRecord = Utils.castView(view, R.id.ivStopRecord, "field 'ivStopRecord'", ImageView.class);
    view7f0806d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A view's Java type comes only from the class argument, so a mismatch between the layout and
    // the field is caught by this cast at bind time.
    target.conProgress = Utils.findRequiredViewAsType(source, R.id.conProgress, "field 'conProgress'", XCRoundProgressBar.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", VoiceLineView.class);
    target.rlRecording = Utils.findRequiredViewAsType(source, R.id.rlRecording, "field 'rlRecording'", RelativeLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.ivExtOrTry = Utils.findRequiredViewAsType(source, R.id.ivExtOrTry, "field 'ivExtOrTry'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlResult, "field 'rlResult' and method 'onViewClicked'");
    target.rlResult = Utils.castView(view, R.id.rlResult, "field 'rlResult'", RelativeLayout.class);
    view7f080ce7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", TextView.class);
    target.ivReadWordTips = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivReadWordTips, "field 'ivReadWordTips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'onViewClicked'");
    target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
    view7f0805fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rpProgressPlayVoice = Utils.findRequiredViewAsType(source, R.id.rpProgressPlayVoice, "field 'rpProgressPlayVoice'", RoundPro.class);
    view = Utils.findRequiredView(source, R.id.ivPlayContent, "field 'ivPlayContent' and method 'onViewClicked'");
    target.ivPlayContent = Utils.castView(view, R.id.ivPlayContent, "field 'ivPlayContent'", ImageView.class);
    view7f0805e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayRecord, "field 'ivPlayRecord' and method 'onViewClicked'");
    target.ivPlayRecord = Utils.castView(view, R.id.ivPlayRecord, "field 'ivPlayRecord'", ImageView.class);
    view7f0805ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rpProgressPlayRecord = Utils.findRequiredViewAsType(source, R.id.rpProgressPlayRecord, "field 'rpProgressPlayRecord'", RoundPro.class);
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    view7f08063b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    view7f080566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining lookups cover the result and sharing area. These are also required, so the
    // layout must contain them even when that area is not shown.
    target.control = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.control, "field 'control'", LinearLayout.class);
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.ivReadWordShare = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivReadWordShare, "field 'ivReadWordShare'", ImageView.class);
    target.rbStarResult = Utils.findRequiredViewAsType(source, R.id.rbStarResult, "field 'rbStarResult'", RatingBar.class);
    target.xcpRWpreciseProgress = Utils.findRequiredViewAsType(source, R.id.xcpRWpreciseProgress, "field 'xcpRWpreciseProgress'", XCRoundProgressBar.class);
    target.xcpRWfluentProgress = Utils.findRequiredViewAsType(source, R.id.xcpRWfluentProgress, "field 'xcpRWfluentProgress'", XCRoundProgressBar.class);
    target.xcpRWcompProgress = Utils.findRequiredViewAsType(source, R.id.xcpRWcompProgress, "field 'xcpRWcompProgress'", XCRoundProgressBar.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the activity's views can still be nulled
    // below.
    ReadWordActivity target = this.target;
    // A second unbind call fails here instead of running again over views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the 34 view fields on the activity so it no longer holds views after its
    // layout is gone. Any field added to the constructor needs a matching line here.
    target.ivTeacherWordBack = null;
    target.ivFinger = null;
    target.tvContentEng = null;
    target.rlContentAll = null;
    target.tvRecordingText = null;
    target.line1 = null;
    target.ivStopRecord = null;
    target.conProgress = null;
    target.line2 = null;
    target.rlRecording = null;
    target.tvScore = null;
    target.ivExtOrTry = null;
    target.rlResult = null;
    target.tvPage = null;
    target.ivReadWordTips = null;
    target.ivPrevious = null;
    target.rpProgressPlayVoice = null;
    target.ivPlayContent = null;
    target.ivPlayRecord = null;
    target.rpProgressPlayRecord = null;
    target.ivRecord = null;
    target.ivNext = null;
    target.control = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.ivReadWordShare = null;
    target.rbStarResult = null;
    target.xcpRWpreciseProgress = null;
    target.xcpRWfluentProgress = null;
    target.xcpRWcompProgress = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;

    // Removing each listener breaks the chain from view to listener to activity created in the
    // constructor. The stored field is then nulled so this binding holds no views either.
    view7f0806ee.setOnClickListener(null);
    view7f0806ee = null;
    view7f080bcc.setOnClickListener(null);
    view7f080bcc = null;
    view7f0806d6.setOnClickListener(null);
    view7f0806d6 = null;
    view7f080ce7.setOnClickListener(null);
    view7f080ce7 = null;
    view7f0805fc.setOnClickListener(null);
    view7f0805fc = null;
    view7f0805e7.setOnClickListener(null);
    view7f0805e7 = null;
    view7f0805ea.setOnClickListener(null);
    view7f0805ea = null;
    view7f08063b.setOnClickListener(null);
    view7f08063b = null;
    view7f080566.setOnClickListener(null);
    view7f080566 = null;
  }
}
