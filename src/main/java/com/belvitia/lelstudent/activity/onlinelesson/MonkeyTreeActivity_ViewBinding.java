/*
 * Binds MonkeyTreeActivity's view fields to the views in its layout and later releases them,
 * following the Butter Knife binder pattern. The constructor looks up each id under a root view,
 * casts the view to the field's type and stores it directly into the activity's package-visible
 * field. unbind clears those same fields. The constructor that takes only the activity uses the
 * window's decor view as the root, so the content view must already be set. The stored target
 * marks the bindings as live, so unbind works once and only once.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.Button;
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

public class MonkeyTreeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binder fills; it becomes null after unbind, which is how a
   * second unbind call is detected.
   */
  private MonkeyTreeActivity target;

  /**
   * Searches the whole window starting from the decor view, so the views are only found after
   * setContentView has inflated the layout.
   */
  public MonkeyTreeActivity_ViewBinding(MonkeyTreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below fails fast: findRequiredViewAsType throws IllegalStateException if the id
   * is missing under source or the view is not of the requested class, and the quoted field
   * description appears in that message. A view removed from the layout, or one whose type
   * changes, must therefore be changed here and in the activity together.
   */
  public MonkeyTreeActivity_ViewBinding(MonkeyTreeActivity target, View source) {
    this.target = target;

    target.ivMonKeyTreeBack = Utils.findRequiredViewAsType(source, R.id.ivMonKeyTreeBack, "field 'ivMonKeyTreeBack'", ImageView.class);
    target.tvMonKeyTreeTitle = Utils.findRequiredViewAsType(source, R.id.tvMonKeyTreeTitle, "field 'tvMonKeyTreeTitle'", TextView.class);
    // The custom XCRoundProgressBar is cast like any platform view, so the layout must declare
    // this id with that class or a subclass.
    target.xcpMonKeyTreePro = Utils.findRequiredViewAsType(source, R.id.xcpMonKeyTreePro, "field 'xcpMonKeyTreePro'", XCRoundProgressBar.class);
    target.rlMonKeyTreeLisenter = Utils.findRequiredViewAsType(source, R.id.rlMonKeyTreeLisenter, "field 'rlMonKeyTreeLisenter'", RelativeLayout.class);
    target.tvMonKeyTreeNumber = Utils.findRequiredViewAsType(source, R.id.tvMonKeyTreeNumber, "field 'tvMonKeyTreeNumber'", TextView.class);
    target.cmtMonKeyTreeTime = Utils.findRequiredViewAsType(source, R.id.cmtMonKeyTreeTime, "field 'cmtMonKeyTreeTime'", Chronometer.class);
    target.lavMonkeyTreeFirst = Utils.findRequiredViewAsType(source, R.id.lavMonkeyTreeFirst, "field 'lavMonkeyTreeFirst'", LottieAnimationView.class);
    target.lavMonkeyTreeTwo = Utils.findRequiredViewAsType(source, R.id.lavMonkeyTreeTwo, "field 'lavMonkeyTreeTwo'", LottieAnimationView.class);
    target.lavMonkeyTreeThree = Utils.findRequiredViewAsType(source, R.id.lavMonkeyTreeThree, "field 'lavMonkeyTreeThree'", LottieAnimationView.class);
    target.stvFirstWord = Utils.findRequiredViewAsType(source, R.id.stvFirstWord, "field 'stvFirstWord'", Button.class);
    target.stvTwoWord = Utils.findRequiredViewAsType(source, R.id.stvTwoWord, "field 'stvTwoWord'", Button.class);
    target.stvThreeWord = Utils.findRequiredViewAsType(source, R.id.stvThreeWord, "field 'stvThreeWord'", Button.class);
    target.ivMonkeyTreeImg = Utils.findRequiredViewAsType(source, R.id.ivMonkeyTreeImg, "field 'ivMonkeyTreeImg'", ImageView.class);
    target.lavMonkeyTreeError = Utils.findRequiredViewAsType(source, R.id.lavMonkeyTreeError, "field 'lavMonkeyTreeError'", LottieAnimationView.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // This id, and the lottieGameStarCommon, llGameStarCommon, tvGameCommonShowWC,
    // rlCommonShowWechartBg and llCommonShow lookups, resolve through com.melvivik.lelstudent.R
    // instead of the imported R class, so moving or renaming those resources also means updating
    // that class reference.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.tvMonkeytreeNotClick = Utils.findRequiredViewAsType(source, R.id.tvMonkeytreeNotClick, "field 'tvMonkeytreeNotClick'", TextView.class);
    target.llGameFlipShowPicture = Utils.findRequiredViewAsType(source, R.id.llGameFlipShowPicture, "field 'llGameFlipShowPicture'", LinearLayout.class);
    // Both ranking and error lists are cast to the androidx RecyclerView, so the layout must use
    // that class for these ids.
    target.rvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.rvCommonCurrentRanking, "field 'rvCommonCurrentRanking'", RecyclerView.class);
    target.llRegionBgNotId = Utils.findRequiredViewAsType(source, R.id.llRegionBgNotId, "field 'llRegionBgNotId'", LinearLayout.class);
    target.tvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRanking, "field 'tvCommonCurrentRanking'", TextView.class);
    target.tvCommonCurrentRankingNmb = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRankingNmb, "field 'tvCommonCurrentRankingNmb'", TextView.class);
    target.tvCommonCurrentRankingTips = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRankingTips, "field 'tvCommonCurrentRankingTips'", TextView.class);
    target.tvCommonGameRegionPlayBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionPlayBtn, "field 'tvCommonGameRegionPlayBtn'", TextView.class);
    target.tvCommonGameRegionShowBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionShowBtn, "field 'tvCommonGameRegionShowBtn'", TextView.class);
    target.tvGameRegionAllRightName = Utils.findRequiredViewAsType(source, R.id.tvGameRegionAllRightName, "field 'tvGameRegionAllRightName'", TextView.class);
    target.tvGameCurrentRecord = Utils.findRequiredViewAsType(source, R.id.tvGameCurrentRecord, "field 'tvGameCurrentRecord'", TextView.class);
    target.tvGameBestRecord = Utils.findRequiredViewAsType(source, R.id.tvGameBestRecord, "field 'tvGameBestRecord'", TextView.class);
    target.llGameRegionAllRight = Utils.findRequiredViewAsType(source, R.id.llGameRegionAllRight, "field 'llGameRegionAllRight'", LinearLayout.class);
    target.tvGameRegionSomeErrorName = Utils.findRequiredViewAsType(source, R.id.tvGameRegionSomeErrorName, "field 'tvGameRegionSomeErrorName'", TextView.class);
    target.rvShowGameRegionError = Utils.findRequiredViewAsType(source, R.id.rvShowGameRegionError, "field 'rvShowGameRegionError'", RecyclerView.class);
    target.llGameRegionSomeError = Utils.findRequiredViewAsType(source, R.id.llGameRegionSomeError, "field 'llGameRegionSomeError'", LinearLayout.class);
    target.ivShowGameClose = Utils.findRequiredViewAsType(source, R.id.ivShowGameClose, "field 'ivShowGameClose'", ImageView.class);
    target.rlCommonCompleteGameBg = Utils.findRequiredViewAsType(source, R.id.rlCommonCompleteGameBg, "field 'rlCommonCompleteGameBg'", RelativeLayout.class);
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    // The view with this id is cast to RelativeLayout, so the layout must keep it a RelativeLayout
    // or a subclass.
    target.llRecordingLoading = Utils.findRequiredViewAsType(source, R.id.llRecordingLoading, "field 'llRecordingLoading'", RelativeLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  /**
   * Drops the view references so the activity no longer holds the inflated hierarchy through these
   * fields.
   */
  @Override
  public void unbind() {
    MonkeyTreeActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binder stops referencing the activity, while the local
    // copy is still used for the nulling below.
    this.target = null;

    // Each field set in the constructor is nulled here in the same order. A field added to the
    // constructor needs a matching line here, or its view stays referenced after unbind.
    target.ivMonKeyTreeBack = null;
    target.tvMonKeyTreeTitle = null;
    target.xcpMonKeyTreePro = null;
    target.rlMonKeyTreeLisenter = null;
    target.tvMonKeyTreeNumber = null;
    target.cmtMonKeyTreeTime = null;
    target.lavMonkeyTreeFirst = null;
    target.lavMonkeyTreeTwo = null;
    target.lavMonkeyTreeThree = null;
    target.stvFirstWord = null;
    target.stvTwoWord = null;
    target.stvThreeWord = null;
    target.ivMonkeyTreeImg = null;
    target.lavMonkeyTreeError = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.tvMonkeytreeNotClick = null;
    target.llGameFlipShowPicture = null;
    target.rvCommonCurrentRanking = null;
    target.llRegionBgNotId = null;
    target.tvCommonCurrentRanking = null;
    target.tvCommonCurrentRankingNmb = null;
    target.tvCommonCurrentRankingTips = null;
    target.tvCommonGameRegionPlayBtn = null;
    target.tvCommonGameRegionShowBtn = null;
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
    target.llRecordingLoading = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;
  }
}
