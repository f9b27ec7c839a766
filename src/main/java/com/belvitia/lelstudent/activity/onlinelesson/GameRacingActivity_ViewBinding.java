/*
 * Binds the activity's fifteen view fields by finding each id under a root view and casting it to
 * the field's type, and clears them all on unbind.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

public class GameRacingActivity_ViewBinding implements Unbinder {
  private GameRacingActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set;
   * onCreate calls setContentView first.
   */
  public GameRacingActivity_ViewBinding(GameRacingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameRacingActivity_ViewBinding(GameRacingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.rlGameRacinWord = Utils.findRequiredViewAsType(source, R.id.rlGameRacinWord, "field 'rlGameRacinWord'", RelativeLayout.class);
    target.ivGameRacinCar = Utils.findRequiredViewAsType(source, R.id.ivGameRacinCar, "field 'ivGameRacinCar'", ImageView.class);
    target.llGameRacinWordQureShow = Utils.findRequiredViewAsType(source, R.id.llGameRacinWordQureShow, "field 'llGameRacinWordQureShow'", LinearLayout.class);
    target.ivGameRacingBack = Utils.findRequiredViewAsType(source, R.id.ivGameRacingBack, "field 'ivGameRacingBack'", ImageView.class);
    target.tvGameRacingTitle = Utils.findRequiredViewAsType(source, R.id.tvGameRacingTitle, "field 'tvGameRacingTitle'", TextView.class);
    target.tvGameRacingNumber = Utils.findRequiredViewAsType(source, R.id.tvGameRacingNumber, "field 'tvGameRacingNumber'", TextView.class);
    target.cmtGameRacingTime = Utils.findRequiredViewAsType(source, R.id.cmtGameRacingTime, "field 'cmtGameRacingTime'", Chronometer.class);
    // A few ids come from a different R class, matching the ids named on those fields in the
    // activity.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    target.xcpGameRacingPro = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.xcpGameRacingPro, "field 'xcpGameRacingPro'", XCRoundProgressBar.class);
    target.rlGameRacingLisenter = Utils.findRequiredViewAsType(source, R.id.rlGameRacingLisenter, "field 'rlGameRacingLisenter'", RelativeLayout.class);
  }

  /**
   * A second unbind throws IllegalStateException because target is cleared first. Every field is
   * then nulled, so the activity must not touch its views afterwards.
   */
  @Override
  public void unbind() {
    GameRacingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGameRacinWord = null;
    target.ivGameRacinCar = null;
    target.llGameRacinWordQureShow = null;
    target.ivGameRacingBack = null;
    target.tvGameRacingTitle = null;
    target.tvGameRacingNumber = null;
    target.cmtGameRacingTime = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.xcpGameRacingPro = null;
    target.rlGameRacingLisenter = null;
  }
}
