/*
 * Binds every view that SentenceActivity uses to the matching field on that activity, and later
 * clears those fields again. A constructor looks up each view by resource id inside a root view,
 * checks its class, and stores it straight into the activity's field. The activity must already
 * have its content view set before binding, since the lookups search the view tree that exists at
 * that moment. Calling unbind() once releases every reference. A second call is rejected.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.VoiceLineView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

public class SentenceActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It stays non-null from construction until unbind(), and
   * unbind() uses null here to detect a second call.
   */
  private SentenceActivity target;

  /**
   * Searches the window's decor view, so setContentView must have run first or every required
   * lookup fails.
   */
  public SentenceActivity_ViewBinding(SentenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets the caller pass any root view as the search scope. Each lookup below assigns directly to
   * a field of the same name on the activity, so each field must be visible from this package and
   * declared with a type that the looked-up class can be assigned to.
   */
  public SentenceActivity_ViewBinding(SentenceActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is absent under source or the view is
    // not of the given class. The quoted text only labels the field in that error message.
    target.ivSentBack = Utils.findRequiredViewAsType(source, R.id.ivSentBack, "field 'ivSentBack'", ImageView.class);
    target.tvSentTitle = Utils.findRequiredViewAsType(source, R.id.tvSentTitle, "field 'tvSentTitle'", TextView.class);
    // This id, and several further down, come from the fully qualified R class of a different
    // package instead of the imported R. Those lookups succeed only if that class's ids match
    // views in the inflated layout.
    target.tvSentHelp = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvSentHelp, "field 'tvSentHelp'", TextView.class);
    target.tvSentNumber = Utils.findRequiredViewAsType(source, R.id.tvSentNumber, "field 'tvSentNumber'", TextView.class);
    target.ctSentTime = Utils.findRequiredViewAsType(source, R.id.ctSentTime, "field 'ctSentTime'", Chronometer.class);
    target.tvSentContent = Utils.findRequiredViewAsType(source, R.id.tvSentContent, "field 'tvSentContent'", TextView.class);
    target.stvSentResScore = Utils.findRequiredViewAsType(source, R.id.stvSentResScore, "field 'stvSentResScore'", StrokeTextView.class);
    target.tvSentResScoreTip = Utils.findRequiredViewAsType(source, R.id.tvSentResScoreTip, "field 'tvSentResScoreTip'", TextView.class);
    target.tvSentResContent = Utils.findRequiredViewAsType(source, R.id.tvSentResContent, "field 'tvSentResContent'", TextView.class);
    // Three round progress bars are bound to separate fields, so code that updates the result must
    // update all three fields.
    target.xcpSentResprecise = Utils.findRequiredViewAsType(source, R.id.xcpSentResprecise, "field 'xcpSentResprecise'", XCRoundProgressBar.class);
    target.xcpSentResfluent = Utils.findRequiredViewAsType(source, R.id.xcpSentResfluent, "field 'xcpSentResfluent'", XCRoundProgressBar.class);
    target.xcpSentRescomp = Utils.findRequiredViewAsType(source, R.id.xcpSentRescomp, "field 'xcpSentRescomp'", XCRoundProgressBar.class);
    target.rlSentResult = Utils.findRequiredViewAsType(source, R.id.rlSentResult, "field 'rlSentResult'", RelativeLayout.class);
    target.ivSentLast = Utils.findRequiredViewAsType(source, R.id.ivSentLast, "field 'ivSentLast'", ImageView.class);
    target.ivSentNext = Utils.findRequiredViewAsType(source, R.id.ivSentNext, "field 'ivSentNext'", ImageView.class);
    target.tvSentSubmit = Utils.findRequiredViewAsType(source, R.id.tvSentSubmit, "field 'tvSentSubmit'", TextView.class);
    // The audio-playback and record-playback controls are each bound as a RoundPro together with
    // the RelativeLayout that wraps it.
    target.rpSentPlayAudio = Utils.findRequiredViewAsType(source, R.id.rpSentPlayAudio, "field 'rpSentPlayAudio'", RoundPro.class);
    target.rlSentPlayAudio = Utils.findRequiredViewAsType(source, R.id.rlSentPlayAudio, "field 'rlSentPlayAudio'", RelativeLayout.class);
    target.ivSentRecord = Utils.findRequiredViewAsType(source, R.id.ivSentRecord, "field 'ivSentRecord'", ImageView.class);
    target.rpSentPlayRecord = Utils.findRequiredViewAsType(source, R.id.rpSentPlayRecord, "field 'rpSentPlayRecord'", RoundPro.class);
    target.rlSentPlayRecord = Utils.findRequiredViewAsType(source, R.id.rlSentPlayRecord, "field 'rlSentPlayRecord'", RelativeLayout.class);
    // Two RecyclerViews are bound here and at rvSentSubmitList. Binding only supplies the view
    // objects, so any adapters or layout managers must be attached elsewhere.
    target.rvSentOrder = Utils.findRequiredViewAsType(source, R.id.rvSentOrder, "field 'rvSentOrder'", RecyclerView.class);
    target.rlSentOrder = Utils.findRequiredViewAsType(source, R.id.rlSentOrder, "field 'rlSentOrder'", RelativeLayout.class);
    target.tvSentRecodingContent = Utils.findRequiredViewAsType(source, R.id.tvSentRecodingContent, "field 'tvSentRecodingContent'", TextView.class);
    // Another lookup taken from the other package's R class, like tvSentHelp above.
    target.ivStopRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivStopRecord, "field 'ivStopRecord'", ImageView.class);
    target.rlSentRecodingTipImg = Utils.findRequiredViewAsType(source, R.id.rlSentRecodingTipImg, "field 'rlSentRecodingTipImg'", RelativeLayout.class);
    target.rpStenRecordingBtn = Utils.findRequiredViewAsType(source, R.id.rpStenRecordingBtn, "field 'rpStenRecordingBtn'", RoundPro.class);
    // Two VoiceLineView instances are bound to separate fields, so any code that feeds a level to
    // the recording display has two targets.
    target.vlvStenline1 = Utils.findRequiredViewAsType(source, R.id.vlvStenline1, "field 'vlvStenline1'", VoiceLineView.class);
    target.vlvStenline2 = Utils.findRequiredViewAsType(source, R.id.vlvStenline2, "field 'vlvStenline2'", VoiceLineView.class);
    target.rlSentRecodingbg = Utils.findRequiredViewAsType(source, R.id.rlSentRecodingbg, "field 'rlSentRecodingbg'", RelativeLayout.class);
    target.tvSentTryAgain = Utils.findRequiredViewAsType(source, R.id.tvSentTryAgain, "field 'tvSentTryAgain'", TextView.class);
    target.tvSentShare = Utils.findRequiredViewAsType(source, R.id.tvSentShare, "field 'tvSentShare'", TextView.class);
    target.tvSentClose = Utils.findRequiredViewAsType(source, R.id.tvSentClose, "field 'tvSentClose'", TextView.class);
    target.tvSentAverageScore = Utils.findRequiredViewAsType(source, R.id.tvSentAverageScore, "field 'tvSentAverageScore'", TextView.class);
    target.tvSentDuration = Utils.findRequiredViewAsType(source, R.id.tvSentDuration, "field 'tvSentDuration'", TextView.class);
    target.ivHelpImg = Utils.findRequiredViewAsType(source, R.id.ivHelpImg, "field 'ivHelpImg'", ImageView.class);
    target.rvSentSubmitList = Utils.findRequiredViewAsType(source, R.id.rvSentSubmitList, "field 'rvSentSubmitList'", RecyclerView.class);
    target.rlSentSubmit = Utils.findRequiredViewAsType(source, R.id.rlSentSubmit, "field 'rlSentSubmit'", RelativeLayout.class);
    // This container is checked and stored as a FrameLayout, unlike the RelativeLayout containers
    // around it, so the activity field must accept a FrameLayout.
    target.rlSentHelpContent = Utils.findRequiredViewAsType(source, R.id.rlSentHelpContent, "field 'rlSentHelpContent'", FrameLayout.class);
    // This lookup and the five after it all use the other package's R class. If any of those ids
    // is missing from the layout, the whole constructor throws before the binding is complete.
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  /**
   * Releases the activity's view references so the activity no longer holds onto its views once
   * unbinding has run.
   */
  @Override
  public void unbind() {
    SentenceActivity target = this.target;
    // A second unbind() reaches this check with target already null and throws, so callers must
    // unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are nulled. Even if a later step fails, the binding
    // already counts as released and will not run again.
    this.target = null;

    // Every field assigned in the constructor is set to null here, one for one. A field that is
    // added to the constructor and left out of this list would keep its view after unbind().
    target.ivSentBack = null;
    target.tvSentTitle = null;
    target.tvSentHelp = null;
    target.tvSentNumber = null;
    target.ctSentTime = null;
    target.tvSentContent = null;
    target.stvSentResScore = null;
    target.tvSentResScoreTip = null;
    target.tvSentResContent = null;
    target.xcpSentResprecise = null;
    target.xcpSentResfluent = null;
    target.xcpSentRescomp = null;
    target.rlSentResult = null;
    target.ivSentLast = null;
    target.ivSentNext = null;
    target.tvSentSubmit = null;
    target.rpSentPlayAudio = null;
    target.rlSentPlayAudio = null;
    target.ivSentRecord = null;
    target.rpSentPlayRecord = null;
    target.rlSentPlayRecord = null;
    target.rvSentOrder = null;
    target.rlSentOrder = null;
    target.tvSentRecodingContent = null;
    target.ivStopRecord = null;
    target.rlSentRecodingTipImg = null;
    target.rpStenRecordingBtn = null;
    target.vlvStenline1 = null;
    target.vlvStenline2 = null;
    target.rlSentRecodingbg = null;
    target.tvSentTryAgain = null;
    target.tvSentShare = null;
    target.tvSentClose = null;
    target.tvSentAverageScore = null;
    target.tvSentDuration = null;
    target.ivHelpImg = null;
    target.rvSentSubmitList = null;
    target.rlSentSubmit = null;
    target.rlSentHelpContent = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    // This is the last field cleared. After this point, any activity code that reads these fields
    // sees null instead of the views.
    target.llCommonShowSaveAll = null;
  }
}
