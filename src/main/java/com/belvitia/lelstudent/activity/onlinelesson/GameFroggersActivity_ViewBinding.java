/*
 * Fills the view fields of GameFroggersActivity from a layout by resource id and clears them again
 * on unbind. The set of views overlaps the one bound for GameFroggerActivity but adds several
 * containers and labels whose names end in NotId, and its lookups run in a different order. All
 * lookups happen in the constructor and each can throw if its view is missing or of the wrong
 * type, so a binding either fills every field or stops partway with the earlier fields already
 * set. The activity reference lives only in this binding's field and is dropped on the one
 * permitted call to unbind.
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
 * Returned as an Unbinder, so whoever holds it needs only the unbind method to release every
 * reference set below.
 */
public class GameFroggersActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect a repeated call.
   */
  private GameFroggersActivity target;

  /**
   * Searches the window's decor view, which only contains these ids once the activity's content
   * view has been set, so this constructor must run after that point.
   */
  public GameFroggersActivity_ViewBinding(GameFroggersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Target is saved before any lookup, so it is already stored even if a later lookup throws.
   */
  public GameFroggersActivity_ViewBinding(GameFroggersActivity target, View source) {
    this.target = target;

    // Each call finds the id under source, casts the view to the named class and throws an
    // IllegalStateException quoting the field if either step fails; the lookups do not depend on
    // one another, so their order only decides which missing view is reported first.
    target.rlGameFroggerContent = Utils.findRequiredViewAsType(source, R.id.rlGameFroggerContent, "field 'rlGameFroggerContent'", RelativeLayout.class);
    target.lavGameFrogger = Utils.findRequiredViewAsType(source, R.id.lavGameFrogger, "field 'lavGameFrogger'", LottieAnimationView.class);
    target.ivGameFroggerImg = Utils.findRequiredViewAsType(source, R.id.ivGameFroggerImg, "field 'ivGameFroggerImg'", ImageView.class);
    target.lavGameFroggerError = Utils.findRequiredViewAsType(source, R.id.lavGameFroggerError, "field 'lavGameFroggerError'", LottieAnimationView.class);
    target.llGameFroggerBottom = Utils.findRequiredViewAsType(source, R.id.llGameFroggerBottom, "field 'llGameFroggerBottom'", LinearLayout.class);
    target.ivGameFroggerBack = Utils.findRequiredViewAsType(source, R.id.ivGameFroggerBack, "field 'ivGameFroggerBack'", ImageView.class);
    target.tvGameFroggerTitle = Utils.findRequiredViewAsType(source, R.id.tvGameFroggerTitle, "field 'tvGameFroggerTitle'", TextView.class);
    // Requires a LinearLayout with this id in the layout; a layout without it makes the
    // constructor throw here, after the seven fields above are set.
    target.llPMWordNotId = Utils.findRequiredViewAsType(source, R.id.llPMWordNotId, "field 'llPMWordNotId'", LinearLayout.class);
    target.xcpGameFroggerPro = Utils.findRequiredViewAsType(source, R.id.xcpGameFroggerPro, "field 'xcpGameFroggerPro'", XCRoundProgressBar.class);
    target.rlGameFroggerLisenter = Utils.findRequiredViewAsType(source, R.id.rlGameFroggerLisenter, "field 'rlGameFroggerLisenter'", RelativeLayout.class);
    target.tvGameFroggerNumber = Utils.findRequiredViewAsType(source, R.id.tvGameFroggerNumber, "field 'tvGameFroggerNumber'", TextView.class);
    target.cmtGameFroggerTime = Utils.findRequiredViewAsType(source, R.id.cmtGameFroggerTime, "field 'cmtGameFroggerTime'", Chronometer.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // These two ids, and several further down, are taken from the com.melvivik.lelstudent R class
    // rather than the imported one, so the views must exist under ids from that package's
    // resources.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.rvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.rvCommonCurrentRanking, "field 'rvCommonCurrentRanking'", RecyclerView.class);
    // Another LinearLayout that has to be present; like every lookup here it is not optional.
    target.llRegionBgNotId = Utils.findRequiredViewAsType(source, R.id.llRegionBgNotId, "field 'llRegionBgNotId'", LinearLayout.class);
    target.tvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRanking, "field 'tvCommonCurrentRanking'", TextView.class);
    target.tvCommonCurrentRankingNmb = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRankingNmb, "field 'tvCommonCurrentRankingNmb'", TextView.class);
    target.tvCommonCurrentRankingTips = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRankingTips, "field 'tvCommonCurrentRankingTips'", TextView.class);
    target.tvGameSucTipsNotId = Utils.findRequiredViewAsType(source, R.id.tvGameSucTipsNotId, "field 'tvGameSucTipsNotId'", TextView.class);
    target.tvCommonGameRegionPlayBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionPlayBtn, "field 'tvCommonGameRegionPlayBtn'", TextView.class);
    target.tvCommonGameRegionShowBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionShowBtn, "field 'tvCommonGameRegionShowBtn'", TextView.class);
    // Bound with ImageView.class, unlike the TextView lookups around it, so the view under this id
    // must be an ImageView or a subclass; another widget type there makes this lookup throw.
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
    // Switches to the other package's R class again for this pair.
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    // Uses the imported R class; the four lookups after it go back to the com.melvivik.lelstudent
    // ids.
    target.llGameFlipShowPicture = Utils.findRequiredViewAsType(source, R.id.llGameFlipShowPicture, "field 'llGameFlipShowPicture'", LinearLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local so this.target can be cleared before the activity's fields are
    // reset.
    GameFroggersActivity target = this.target;
    // Throws on a repeated call, since the first call already left the field null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding stops referencing the activity even while
    // its fields are being nulled.
    this.target = null;

    // Resets the same fields the constructor set, in the same order, so the activity drops its
    // view references; code in the activity that reads them afterwards gets null.
    target.rlGameFroggerContent = null;
    target.lavGameFrogger = null;
    target.ivGameFroggerImg = null;
    target.lavGameFroggerError = null;
    target.llGameFroggerBottom = null;
    target.ivGameFroggerBack = null;
    target.tvGameFroggerTitle = null;
    target.llPMWordNotId = null;
    target.xcpGameFroggerPro = null;
    target.rlGameFroggerLisenter = null;
    target.tvGameFroggerNumber = null;
    target.cmtGameFroggerTime = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.rvCommonCurrentRanking = null;
    target.llRegionBgNotId = null;
    target.tvCommonCurrentRanking = null;
    target.tvCommonCurrentRankingNmb = null;
    target.tvCommonCurrentRankingTips = null;
    target.tvGameSucTipsNotId = null;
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
    target.llGameFlipShowPicture = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    // The last field reset; a field added to the constructor also needs a reset line here, or the
    // activity keeps that view after unbind.
    target.llCommonShowSaveAll = null;
  }
}
