/*
 * Connects the activity's annotated view fields to views in its layout, and clears them again. The
 * one-argument constructor uses the window's decor view as the search root, and the two-argument
 * one looks up each view by id and expected type and stores it in the matching field. unbind sets
 * every field that was assigned back to null and may run only once per binding.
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

public class ArcheryActivity_ViewBinding implements Unbinder {
  private ArcheryActivity target;

  public ArcheryActivity_ViewBinding(ArcheryActivity target) {
    // Searching from the decor view covers the whole content set by setContentView, so this
    // constructor needs the layout to be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted field
   * name appears in that error.
   */
  public ArcheryActivity_ViewBinding(ArcheryActivity target, View source) {
    this.target = target;

    target.ivArcheryBack = Utils.findRequiredViewAsType(source, R.id.ivArcheryBack, "field 'ivArcheryBack'", ImageView.class);
    target.tvArcheryTitle = Utils.findRequiredViewAsType(source, R.id.tvArcheryTitle, "field 'tvArcheryTitle'", TextView.class);
    target.xcpArcheryPro = Utils.findRequiredViewAsType(source, R.id.xcpArcheryPro, "field 'xcpArcheryPro'", XCRoundProgressBar.class);
    target.rlArcheryLisenter = Utils.findRequiredViewAsType(source, R.id.rlArcheryLisenter, "field 'rlArcheryLisenter'", RelativeLayout.class);
    target.tvArcheryNumber = Utils.findRequiredViewAsType(source, R.id.tvArcheryNumber, "field 'tvArcheryNumber'", TextView.class);
    target.cmtArcheryTime = Utils.findRequiredViewAsType(source, R.id.cmtArcheryTime, "field 'cmtArcheryTime'", Chronometer.class);
    target.lavArcheryWait = Utils.findRequiredViewAsType(source, R.id.lavArcheryWait, "field 'lavArcheryWait'", LottieAnimationView.class);
    target.lavArcheryBoonFirst = Utils.findRequiredViewAsType(source, R.id.lavArcheryBoonFirst, "field 'lavArcheryBoonFirst'", LottieAnimationView.class);
    target.lavArcheryBoonSecond = Utils.findRequiredViewAsType(source, R.id.lavArcheryBoonSecond, "field 'lavArcheryBoonSecond'", LottieAnimationView.class);
    target.lavArcheryBoonThird = Utils.findRequiredViewAsType(source, R.id.lavArcheryBoonThird, "field 'lavArcheryBoonThird'", LottieAnimationView.class);
    target.ivArcheryImgFirst = Utils.findRequiredViewAsType(source, R.id.ivArcheryImgFirst, "field 'ivArcheryImgFirst'", ImageView.class);
    target.ivArcheryImgSecond = Utils.findRequiredViewAsType(source, R.id.ivArcheryImgSecond, "field 'ivArcheryImgSecond'", ImageView.class);
    target.ivArcheryImgThird = Utils.findRequiredViewAsType(source, R.id.ivArcheryImgThird, "field 'ivArcheryImgThird'", ImageView.class);
    // Here the field names differ from the layout ids, so the string names the field rather than
    // the id.
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameParentWarAnser, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameParentWarPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameParentWarQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameParentWarResult, "field 'llGameOnLResult'", LinearLayout.class);
    // These two ids come from the com.melvivik.lelstudent R class, unlike the others.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.ivResultImg = Utils.findRequiredViewAsType(source, R.id.ivGameParentWarAnImg, "field 'ivResultImg'", ImageView.class);
    target.iv_top_right = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'iv_top_right'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArcheryActivity target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first so the binding no longer holds the activity.
    this.target = null;

    // Nulling the fields drops the activity's view references so the views can be collected.
    target.ivArcheryBack = null;
    target.tvArcheryTitle = null;
    target.xcpArcheryPro = null;
    target.rlArcheryLisenter = null;
    target.tvArcheryNumber = null;
    target.cmtArcheryTime = null;
    target.lavArcheryWait = null;
    target.lavArcheryBoonFirst = null;
    target.lavArcheryBoonSecond = null;
    target.lavArcheryBoonThird = null;
    target.ivArcheryImgFirst = null;
    target.ivArcheryImgSecond = null;
    target.ivArcheryImgThird = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.ivResultImg = null;
    target.iv_top_right = null;
  }
}
