/*
 * Binds the views of a catch-butterfly game screen into fields of CatchButterflyActivity and later
 * clears them. A constructor looks up each view by resource id under a root view, checks its class
 * and stores it on the activity; unbind() drops every stored reference and detaches the activity.
 * The fields are state shared between this object and the activity, so the activity may use them
 * only after construction and before unbind(). Build one binding after the layout is set, and call
 * unbind() at most once.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

/**
 * Implements butterknife's Unbinder, so the activity can keep one handle that later releases all
 * the views assigned below.
 */
public class CatchButterflyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set by the constructor and nulled by unbind(), so
   * null here means the bindings were already cleared.
   */
  private CatchButterflyActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity's content view must already be set, or the first required lookup fails.
   */
  public CatchButterflyActivity_ViewBinding(CatchButterflyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each view under source in turn. findRequiredViewAsType throws if an id is absent or
   * the view is not of the given class, and the quoted field name goes into that error message. A
   * failure part-way through aborts construction and leaves the fields assigned before it set on
   * the target.
   */
  public CatchButterflyActivity_ViewBinding(CatchButterflyActivity target, View source) {
    // Stored before any lookup so that unbind() knows which activity to clear.
    this.target = target;

    // The binding only stores this RecyclerView; it sets no adapter or layout manager, so the
    // activity must do that before the list shows anything.
    target.rvCatchButterflyBg = Utils.findRequiredViewAsType(source, R.id.rvCatchButterflyBg, "field 'rvCatchButterflyBg'", RecyclerView.class);
    target.ivCatchButterflyBack = Utils.findRequiredViewAsType(source, R.id.ivCatchButterflyBack, "field 'ivCatchButterflyBack'", ImageView.class);
    target.tvCatchButterflyTitle = Utils.findRequiredViewAsType(source, R.id.tvCatchButterflyTitle, "field 'tvCatchButterflyTitle'", TextView.class);
    target.xcpCatchButterflyPro = Utils.findRequiredViewAsType(source, R.id.xcpCatchButterflyPro, "field 'xcpCatchButterflyPro'", XCRoundProgressBar.class);
    target.rlCatchButterflyLisenter = Utils.findRequiredViewAsType(source, R.id.rlCatchButterflyLisenter, "field 'rlCatchButterflyLisenter'", RelativeLayout.class);
    target.tvCatchButterflyNumber = Utils.findRequiredViewAsType(source, R.id.tvCatchButterflyNumber, "field 'tvCatchButterflyNumber'", TextView.class);
    target.cmtCatchButterflyTime = Utils.findRequiredViewAsType(source, R.id.cmtCatchButterflyTime, "field 'cmtCatchButterflyTime'", Chronometer.class);
    target.ivCatchButterflyRecord = Utils.findRequiredViewAsType(source, R.id.ivCatchButterflyRecord, "field 'ivCatchButterflyRecord'", ImageView.class);
    target.xcpCatchBfRecordingPro = Utils.findRequiredViewAsType(source, R.id.xcpCatchBfRecordingPro, "field 'xcpCatchBfRecordingPro'", XCRoundProgressBar.class);
    target.rlCatchBfRecording = Utils.findRequiredViewAsType(source, R.id.rlCatchBfRecording, "field 'rlCatchBfRecording'", RelativeLayout.class);
    target.tvCatchBfScore = Utils.findRequiredViewAsType(source, R.id.tvCatchBfScore, "field 'tvCatchBfScore'", TextView.class);
    // Each Lottie field in this block must be a LottieAnimationView in the layout; the class check
    // rejects any other view type.
    target.lavCatchBfFinger = Utils.findRequiredViewAsType(source, R.id.lavCatchBfFinger, "field 'lavCatchBfFinger'", LottieAnimationView.class);
    target.stvCatchBfWord = Utils.findRequiredViewAsType(source, R.id.stvCatchBfWord, "field 'stvCatchBfWord'", StrokeTextView.class);
    target.lavCatchBfButterfly = Utils.findRequiredViewAsType(source, R.id.lavCatchBfButterfly, "field 'lavCatchBfButterfly'", LottieAnimationView.class);
    target.lavCatchBfFingerCatch = Utils.findRequiredViewAsType(source, R.id.lavCatchBfFingerCatch, "field 'lavCatchBfFingerCatch'", LottieAnimationView.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // This id, llGameStarCommon and the sharing views near the end are taken from
    // com.melvivik.lelstudent.R rather than the imported R, so the layout must contain views whose
    // ids come from that class.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    // Bound as a RelativeLayout despite its ll prefix, because the class check follows the
    // argument passed, not the field name.
    target.llRecordingLoading = Utils.findRequiredViewAsType(source, R.id.llRecordingLoading, "field 'llRecordingLoading'", RelativeLayout.class);
    target.llCatchBfButterflybg = Utils.findRequiredViewAsType(source, R.id.llCatchBfButterflybg, "field 'llCatchBfButterflybg'", LinearLayout.class);
    target.llGameFlipShowPicture = Utils.findRequiredViewAsType(source, R.id.llGameFlipShowPicture, "field 'llGameFlipShowPicture'", LinearLayout.class);
    target.rvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.rvCommonCurrentRanking, "field 'rvCommonCurrentRanking'", RecyclerView.class);
    target.llRegionBgNotId = Utils.findRequiredViewAsType(source, R.id.llRegionBgNotId, "field 'llRegionBgNotId'", LinearLayout.class);
    target.tvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRanking, "field 'tvCommonCurrentRanking'", TextView.class);
    target.tvCommonCurrentRankingNmb = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRankingNmb, "field 'tvCommonCurrentRankingNmb'", TextView.class);
    target.tvCommonCurrentRankingTips = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRankingTips, "field 'tvCommonCurrentRankingTips'", TextView.class);
    target.tvCommonGameRegionPlayBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionPlayBtn, "field 'tvCommonGameRegionPlayBtn'", TextView.class);
    target.tvCommonGameRegionShowBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionShowBtn, "field 'tvCommonGameRegionShowBtn'", TextView.class);
    // Checked as an ImageView, so the view with this id must be an ImageView whatever its tv
    // prefix suggests.
    target.tvGameSucDivierNotId = Utils.findRequiredViewAsType(source, R.id.tvGameSucDivierNotId, "field 'tvGameSucDivierNotId'", ImageView.class);
    target.tvGameRegionAllRightName = Utils.findRequiredViewAsType(source, R.id.tvGameRegionAllRightName, "field 'tvGameRegionAllRightName'", TextView.class);
    target.tvGameCurrentRecord = Utils.findRequiredViewAsType(source, R.id.tvGameCurrentRecord, "field 'tvGameCurrentRecord'", TextView.class);
    target.tvGameBestRecord = Utils.findRequiredViewAsType(source, R.id.tvGameBestRecord, "field 'tvGameBestRecord'", TextView.class);
    target.llGameRegionAllRight = Utils.findRequiredViewAsType(source, R.id.llGameRegionAllRight, "field 'llGameRegionAllRight'", LinearLayout.class);
    target.tvGameRegionSomeErrorName = Utils.findRequiredViewAsType(source, R.id.tvGameRegionSomeErrorName, "field 'tvGameRegionSomeErrorName'", TextView.class);
    target.rvShowGameRegionError = Utils.findRequiredViewAsType(source, R.id.rvShowGameRegionError, "field 'rvShowGameRegionError'", RecyclerView.class);
    target.llGameRegionSomeError = Utils.findRequiredViewAsType(source, R.id.llGameRegionSomeError, "field 'llGameRegionSomeError'", LinearLayout.class);
    target.ivShowGameClose = Utils.findRequiredViewAsType(source, R.id.ivShowGameClose, "field 'ivShowGameClose'", ImageView.class);
    target.rlCommonCompleteGameBg = Utils.findRequiredViewAsType(source, R.id.rlCommonCompleteGameBg, "field 'rlCommonCompleteGameBg'", RelativeLayout.class);
    // The remaining ids also come from com.melvivik.lelstudent.R; a missing share or save view
    // fails the whole binding, like any other required view.
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  /**
   * Releases every view reference taken by the constructor and detaches the activity, making the
   * binding single-use.
   */
  @Override
  public void unbind() {
    // Copies the target into a local before the field is cleared, so the nulling below still has a
    // reference to work on.
    CatchButterflyActivity target = this.target;
    // A second call finds the field already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the per-view nulls means any further unbind() call is rejected
    // from this point on.
    this.target = null;

    // Nulling every field releases the activity's references to the view tree so it can be
    // collected. After this the activity must not read these fields, or it gets a
    // NullPointerException. The list mirrors the constructor's, so a field added there needs a
    // matching line here.
    target.rvCatchButterflyBg = null;
    target.ivCatchButterflyBack = null;
    target.tvCatchButterflyTitle = null;
    target.xcpCatchButterflyPro = null;
    target.rlCatchButterflyLisenter = null;
    target.tvCatchButterflyNumber = null;
    target.cmtCatchButterflyTime = null;
    target.ivCatchButterflyRecord = null;
    target.xcpCatchBfRecordingPro = null;
    target.rlCatchBfRecording = null;
    target.tvCatchBfScore = null;
    target.lavCatchBfFinger = null;
    target.stvCatchBfWord = null;
    target.lavCatchBfButterfly = null;
    target.lavCatchBfFingerCatch = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    // The fields bound from the other R class are cleared in the same way as the rest; the package
    // of the id makes no difference at unbind time.
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.llRecordingLoading = null;
    target.llCatchBfButterflybg = null;
    target.llGameFlipShowPicture = null;
    target.rvCommonCurrentRanking = null;
    target.llRegionBgNotId = null;
    target.tvCommonCurrentRanking = null;
    target.tvCommonCurrentRankingNmb = null;
    target.tvCommonCurrentRankingTips = null;
    target.tvCommonGameRegionPlayBtn = null;
    target.tvCommonGameRegionShowBtn = null;
    target.tvGameSucDivierNotId = null;
    target.tvGameRegionAllRightName = null;
    target.tvGameCurrentRecord = null;
    target.tvGameBestRecord = null;
    target.llGameRegionAllRight = null;
    target.tvGameRegionSomeErrorName = null;
    target.rvShowGameRegionError = null;
    target.llGameRegionSomeError = null;
    target.ivShowGameClose = null;
    target.rlCommonCompleteGameBg = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    // Last field cleared; after this line the activity has no view references left from this
    // binding, and the binding itself holds none either.
    target.llCommonShowSaveAll = null;
  }
}
