/*
 * Connects JigsawPuzzleActivity's annotated view fields to the views in its layout, and later
 * clears them. The one-argument constructor uses the activity window's decor view as the root. The
 * two-argument constructor looks up each of the fourteen views by id and fails if one is absent or
 * of another type. unbind may run only once: it drops the activity reference first, so a second
 * call throws, and then sets every bound field to null.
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

public class JigsawPuzzleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private JigsawPuzzleActivity target;

  public JigsawPuzzleActivity_ViewBinding(JigsawPuzzleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each description string names the field in the error raised when its lookup fails. The layout
   * must therefore declare every one of these ids with the matching view type.
   */
  public JigsawPuzzleActivity_ViewBinding(JigsawPuzzleActivity target, View source) {
    this.target = target;

    target.ivJigsawPuzzleBack = Utils.findRequiredViewAsType(source, R.id.ivJigsawPuzzleBack, "field 'ivJigsawPuzzleBack'", ImageView.class);
    target.tvJigsawPuzzleTitle = Utils.findRequiredViewAsType(source, R.id.tvJigsawPuzzleTitle, "field 'tvJigsawPuzzleTitle'", TextView.class);
    target.tvJigsawPuzzleNumber = Utils.findRequiredViewAsType(source, R.id.tvJigsawPuzzleNumber, "field 'tvJigsawPuzzleNumber'", TextView.class);
    target.cmtJigsawPuzzleTime = Utils.findRequiredViewAsType(source, R.id.cmtJigsawPuzzleTime, "field 'cmtJigsawPuzzleTime'", Chronometer.class);
    target.rvJigsawPuzzleContent = Utils.findRequiredViewAsType(source, R.id.rvJigsawPuzzleContent, "field 'rvJigsawPuzzleContent'", RecyclerView.class);
    target.ivJigsawPuzzleImg = Utils.findRequiredViewAsType(source, R.id.ivJigsawPuzzleImg, "field 'ivJigsawPuzzleImg'", ImageView.class);
    target.rligsawPuzzleChoiceImg = Utils.findRequiredViewAsType(source, R.id.rligsawPuzzleChoiceImg, "field 'rligsawPuzzleChoiceImg'", RelativeLayout.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.ivPuzzleChoiceImg = Utils.findRequiredViewAsType(source, R.id.ivPuzzleChoiceImg, "field 'ivPuzzleChoiceImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    JigsawPuzzleActivity target = this.target;
    // A repeated unbind is reported as an error instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no references to the layout's views once
    // unbinding is done.
    target.ivJigsawPuzzleBack = null;
    target.tvJigsawPuzzleTitle = null;
    target.tvJigsawPuzzleNumber = null;
    target.cmtJigsawPuzzleTime = null;
    target.rvJigsawPuzzleContent = null;
    target.ivJigsawPuzzleImg = null;
    target.rligsawPuzzleChoiceImg = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.ivPuzzleChoiceImg = null;
  }
}
