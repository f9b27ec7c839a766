/*
 * Binds the flip game screen's views into the fields of a GameFlipActivity and ties two of them to
 * its click handler, then undoes all of it in unbind. The constructor looks up each view by id in
 * a source view, checks its type and stores it on the activity. The back image and the number text
 * get debounced listeners, and both forward to the activity's onViewClicked. The activity must
 * call the constructor after its layout exists and call unbind once when the views are no longer
 * used.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;

public class GameFlipActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, and a null value is how a second unbind call
   * is detected.
   */
  private GameFlipActivity target;

  /**
   * Kept only so that unbind can remove the listener, which holds a reference to the activity,
   * from the back image.
   */
  private View ivGameflipBackView;

  private View tvGameFlipNumbView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set, or the
   * first required lookup below throws.
   */
  public GameFlipActivity_ViewBinding(GameFlipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets a caller bind against any view tree that contains all of these ids, not only the
   * activity's window.
   */
  public GameFlipActivity_ViewBinding(final GameFlipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent,
    // so every id bound here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ivGameflipBack, "field 'ivGameflipBack' and method 'onViewClicked'");
    // castView throws when the found view is not an ImageView, which stops binding before the
    // activity holds a wrongly typed field.
    target.ivGameflipBack = Utils.castView(view, R.id.ivGameflipBack, "field 'ivGameflipBack'", ImageView.class);
    ivGameflipBackView = view;
    // The debouncing listener drops a repeated click that comes in quick succession, so a double
    // tap on back triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The same handler serves both clickable views, so onViewClicked must tell them apart by
        // the clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    // The reset image is only assigned here; no click listener is attached to it.
    target.ivGameFlipReset = Utils.findRequiredViewAsType(source, R.id.ivGameFlipReset, "field 'ivGameFlipReset'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvGameFlipNumb, "field 'tvGameFlipNumb' and method 'onViewClicked'");
    target.tvGameFlipNumb = Utils.castView(view, R.id.tvGameFlipNumb, "field 'tvGameFlipNumb'", TextView.class);
    tvGameFlipNumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ctGameFlipHWTime = Utils.findRequiredViewAsType(source, R.id.ctGameFlipHWTime, "field 'ctGameFlipHWTime'", Chronometer.class);
    // This id, like several below, is taken from com.melvivik.lelstudent.R rather than the imported
    // R, so that resource class must define it.
    target.rlALLGameFlipItem = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlALLGameFlipItem, "field 'rlALLGameFlipItem'", RelativeLayout.class);
    // The remaining lookups only assign fields; none of these views gets a listener in this class,
    // and a missing id or wrong type throws just as above.
    target.rvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.rvCommonCurrentRanking, "field 'rvCommonCurrentRanking'", RecyclerView.class);
    target.tvCommonCurrentRankingNmb = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRankingNmb, "field 'tvCommonCurrentRankingNmb'", TextView.class);
    target.tvCommonGameRegionPlayBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionPlayBtn, "field 'tvCommonGameRegionPlayBtn'", TextView.class);
    target.tvCommonGameRegionShowBtn = Utils.findRequiredViewAsType(source, R.id.tvCommonGameRegionShowBtn, "field 'tvCommonGameRegionShowBtn'", TextView.class);
    target.tvGameRegionAllRightName = Utils.findRequiredViewAsType(source, R.id.tvGameRegionAllRightName, "field 'tvGameRegionAllRightName'", TextView.class);
    target.tvGameCurrentRecord = Utils.findRequiredViewAsType(source, R.id.tvGameCurrentRecord, "field 'tvGameCurrentRecord'", TextView.class);
    target.tvGameBestRecord = Utils.findRequiredViewAsType(source, R.id.tvGameBestRecord, "field 'tvGameBestRecord'", TextView.class);
    target.rlCommonCompleteGameBg = Utils.findRequiredViewAsType(source, R.id.rlCommonCompleteGameBg, "field 'rlCommonCompleteGameBg'", RelativeLayout.class);
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.ivShowGameClose = Utils.findRequiredViewAsType(source, R.id.ivShowGameClose, "field 'ivShowGameClose'", ImageView.class);
    target.ivShowImagCache = Utils.findRequiredViewAsType(source, R.id.ivShowImagCache, "field 'ivShowImagCache'", ImageView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.llGameFlipShowPicture = Utils.findRequiredViewAsType(source, R.id.llGameFlipShowPicture, "field 'llGameFlipShowPicture'", LinearLayout.class);
    target.tvCommonCurrentRanking = Utils.findRequiredViewAsType(source, R.id.tvCommonCurrentRanking, "field 'tvCommonCurrentRanking'", TextView.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // Typed as LottieAnimationView, so the layout must use that widget class for this id or the
    // typed lookup fails.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for nulling its fields after the shared
    // reference has been cleared.
    GameFlipActivity target = this.target;
    // Calling unbind twice fails instead of nulling the fields of an activity that may have been
    // bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbind, and any later use of
    // them in the activity throws NullPointerException.
    target.ivGameflipBack = null;
    target.ivGameFlipReset = null;
    target.tvGameFlipNumb = null;
    target.ctGameFlipHWTime = null;
    target.rlALLGameFlipItem = null;
    target.rvCommonCurrentRanking = null;
    target.tvCommonCurrentRankingNmb = null;
    target.tvCommonGameRegionPlayBtn = null;
    target.tvCommonGameRegionShowBtn = null;
    target.tvGameRegionAllRightName = null;
    target.tvGameCurrentRecord = null;
    target.tvGameBestRecord = null;
    target.rlCommonCompleteGameBg = null;
    target.tvGameCommonShowWC = null;
    target.ivShowGameClose = null;
    target.ivShowImagCache = null;
    target.rlCommonShowWechartBg = null;
    target.llGameFlipShowPicture = null;
    target.tvCommonCurrentRanking = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;

    // Removing the listeners breaks the path from each view back to the activity through its
    // anonymous listener.
    ivGameflipBackView.setOnClickListener(null);
    ivGameflipBackView = null;
    tvGameFlipNumbView.setOnClickListener(null);
    tvGameFlipNumbView = null;
  }
}
