/*
 * Puts the views of an ExpressGameActivity screen into that activity's fields, and clears them
 * again later. The one-argument constructor passes the window's decor view to the two-argument
 * constructor as the root to search. That constructor looks up each id with
 * Utils.findRequiredViewAsType and stores the cast view in the matching field. A missing view, or
 * one of the wrong class, makes the lookup throw, so the layout must hold every one of these ids
 * before binding. unbind() works once: it drops its own reference and nulls each field, and a
 * second call throws.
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

public class ExpressGameActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null by unbind(), and that null is how a
   * repeated unbind() is detected.
   */
  private ExpressGameActivity target;

  public ExpressGameActivity_ViewBinding(ExpressGameActivity target) {
    // The search starts at the decor view, so the activity's content view must already be set
    // before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view that contains these ids can serve as source; the quoted field text in each call is
   * only used in the exception message when a lookup fails.
   */
  public ExpressGameActivity_ViewBinding(ExpressGameActivity target, View source) {
    this.target = target;

    target.ivExpressBack = Utils.findRequiredViewAsType(source, R.id.ivExpressBack, "field 'ivExpressBack'", ImageView.class);
    target.tvExpressTitle = Utils.findRequiredViewAsType(source, R.id.tvExpressTitle, "field 'tvExpressTitle'", TextView.class);
    target.llExpressNotId = Utils.findRequiredViewAsType(source, R.id.llExpressNotId, "field 'llExpressNotId'", LinearLayout.class);
    target.ivCarLeft = Utils.findRequiredViewAsType(source, R.id.ivCarLeft, "field 'ivCarLeft'", ImageView.class);
    target.tvLeftTitle = Utils.findRequiredViewAsType(source, R.id.tvLeftTitle, "field 'tvLeftTitle'", TextView.class);
    target.rvLeftContent = Utils.findRequiredViewAsType(source, R.id.rvLeftContent, "field 'rvLeftContent'", RecyclerView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'rlLeft'", RelativeLayout.class);
    target.ivCarRight = Utils.findRequiredViewAsType(source, R.id.ivCarRight, "field 'ivCarRight'", ImageView.class);
    target.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.tvRightTitle, "field 'tvRightTitle'", TextView.class);
    target.rvRightContent = Utils.findRequiredViewAsType(source, R.id.rvRightContent, "field 'rvRightContent'", RecyclerView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'rlRight'", RelativeLayout.class);
    target.rvMidContent = Utils.findRequiredViewAsType(source, R.id.rvMidContent, "field 'rvMidContent'", RecyclerView.class);
    target.tvExpressNumber = Utils.findRequiredViewAsType(source, R.id.tvExpressNumber, "field 'tvExpressNumber'", TextView.class);
    target.cmtExpressTime = Utils.findRequiredViewAsType(source, R.id.cmtExpressTime, "field 'cmtExpressTime'", Chronometer.class);
    target.llExpressTimeNotId = Utils.findRequiredViewAsType(source, R.id.llExpressTimeNotId, "field 'llExpressTimeNotId'", LinearLayout.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // These two ids are taken from a different R class than the others, so the bound layout must
    // contain views carrying those ids.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.rlLeftContent = Utils.findRequiredViewAsType(source, R.id.rlLeftContent, "field 'rlLeftContent'", RelativeLayout.class);
    target.rlRightContent = Utils.findRequiredViewAsType(source, R.id.rlRightContent, "field 'rlRightContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExpressGameActivity target = this.target;
    // A second call reaches this throw, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, code in the activity that reads any of these fields gets null rather than
    // a view.
    target.ivExpressBack = null;
    target.tvExpressTitle = null;
    target.llExpressNotId = null;
    target.ivCarLeft = null;
    target.tvLeftTitle = null;
    target.rvLeftContent = null;
    target.rlLeft = null;
    target.ivCarRight = null;
    target.tvRightTitle = null;
    target.rvRightContent = null;
    target.rlRight = null;
    target.rvMidContent = null;
    target.tvExpressNumber = null;
    target.cmtExpressTime = null;
    target.llExpressTimeNotId = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.rlLeftContent = null;
    target.rlRightContent = null;
  }
}
