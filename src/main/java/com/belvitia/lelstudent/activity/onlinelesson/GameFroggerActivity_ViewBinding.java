/*
 * Looks up each view that GameFroggerActivity uses by its resource id inside a given root view,
 * stores it in the matching field of the activity, and clears those same fields on unbind.
 * Construction does every lookup at once, so the activity's layout must already be inflated into
 * the root before a binding is made. The binding keeps the activity in its one field until unbind
 * is called, and unbind may run only once. Nothing here attaches listeners, adapters or text; it
 * only wires references.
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

/**
 * Implements the library's Unbinder contract so the owner can keep this object and call unbind
 * when its views go away.
 */
public class GameFroggerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; it is non-null from construction until the first
   * unbind, and its null value is what marks the binding as already cleared.
   */
  private GameFroggerActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole window; call it after the activity's content view is set, otherwise the lookups find
   * nothing and construction throws.
   */
  public GameFroggerActivity_ViewBinding(GameFroggerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the same binding can search a subtree instead of the whole window;
   * target is stored first so unbind can later reach the same instance.
   */
  public GameFroggerActivity_ViewBinding(GameFroggerActivity target, View source) {
    this.target = target;

    // Each lookup finds the view with this id under source and casts it to the given class; if the
    // id is absent or the view has another type, the library throws an IllegalStateException
    // naming the quoted field, so one missing view fails the whole binding, with the fields before
    // it already set.
    target.ivGameFroggerBack = Utils.findRequiredViewAsType(source, R.id.ivGameFroggerBack, "field 'ivGameFroggerBack'", ImageView.class);
    target.tvGameFroggerTitle = Utils.findRequiredViewAsType(source, R.id.tvGameFroggerTitle, "field 'tvGameFroggerTitle'", TextView.class);
    target.xcpGameFroggerPro = Utils.findRequiredViewAsType(source, R.id.xcpGameFroggerPro, "field 'xcpGameFroggerPro'", XCRoundProgressBar.class);
    target.rlGameFroggerLisenter = Utils.findRequiredViewAsType(source, R.id.rlGameFroggerLisenter, "field 'rlGameFroggerLisenter'", RelativeLayout.class);
    target.tvGameFroggerNumber = Utils.findRequiredViewAsType(source, R.id.tvGameFroggerNumber, "field 'tvGameFroggerNumber'", TextView.class);
    // Bound as a Chronometer, so the layout view with this id has to be that widget or a subclass
    // of it.
    target.cmtGameFroggerTime = Utils.findRequiredViewAsType(source, R.id.cmtGameFroggerTime, "field 'cmtGameFroggerTime'", Chronometer.class);
    target.rlGameFroggerContent = Utils.findRequiredViewAsType(source, R.id.rlGameFroggerContent, "field 'rlGameFroggerContent'", RelativeLayout.class);
    target.lavGameFrogger = Utils.findRequiredViewAsType(source, R.id.lavGameFrogger, "field 'lavGameFrogger'", LottieAnimationView.class);
    target.ivGameFroggerImg = Utils.findRequiredViewAsType(source, R.id.ivGameFroggerImg, "field 'ivGameFroggerImg'", ImageView.class);
    target.lavGameFroggerError = Utils.findRequiredViewAsType(source, R.id.lavGameFroggerError, "field 'lavGameFroggerError'", LottieAnimationView.class);
    target.llGameFroggerBottom = Utils.findRequiredViewAsType(source, R.id.llGameFroggerBottom, "field 'llGameFroggerBottom'", LinearLayout.class);
    // The RecyclerView is only referenced here; no adapter or layout manager is set in this class.
    target.rvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.rvCommonCurrentRanking, "field 'rvCommonCurrentRanking'", RecyclerView.class);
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
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // From here several ids come from the com.melvivik.lelstudent R class instead of the imported
    // one, so these views are looked up by ids in that resource namespace, and the layout behind
    // source must contain views with those ids.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    // Back to the imported R class for this id, while the next four lookups again use the other
    // package's ids.
    target.llGameFlipShowPicture = Utils.findRequiredViewAsType(source, R.id.llGameFlipShowPicture, "field 'llGameFlipShowPicture'", LinearLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the method can clear this.target before touching the
    // activity's fields.
    GameFroggerActivity target = this.target;
    // A second call finds the field already null and throws, so the owner must call unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset to null so the activity no longer holds view
    // references after unbind; any of its code that runs later and reads these fields will hit a
    // NullPointerException.
    target.ivGameFroggerBack = null;
    target.tvGameFroggerTitle = null;
    target.xcpGameFroggerPro = null;
    target.rlGameFroggerLisenter = null;
    target.tvGameFroggerNumber = null;
    target.cmtGameFroggerTime = null;
    target.rlGameFroggerContent = null;
    target.lavGameFrogger = null;
    target.ivGameFroggerImg = null;
    target.lavGameFroggerError = null;
    target.llGameFroggerBottom = null;
    target.rvCommonCurrentRanking = null;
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
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.llGameFlipShowPicture = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    // The list matches the constructor's field for field, so adding a view there needs a matching
    // line here.
    target.llCommonShowSaveAll = null;
  }
}
