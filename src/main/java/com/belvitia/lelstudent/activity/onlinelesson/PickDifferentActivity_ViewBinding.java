/*
 * Binds the views of PickDifferentActivity in the ButterKnife style. The constructor looks each
 * layout id up under a root view and assigns the typed result to the matching activity field;
 * unbind sets every one of those fields back to null. The target reference is cleared on unbind,
 * so the binding can be released only once.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;

public class PickDifferentActivity_ViewBinding implements Unbinder {
  private PickDifferentActivity target;

  /**
   * Uses the window's decor view as the search root so every view in the content is reachable; it
   * has to run after setContentView, or the lookups fail.
   */
  public PickDifferentActivity_ViewBinding(PickDifferentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredViewAsType fails with an exception naming the field in the given text when
   * an id is missing or its view has another type, so a layout mismatch surfaces here instead of
   * later.
   */
  public PickDifferentActivity_ViewBinding(PickDifferentActivity target, View source) {
    this.target = target;

    target.ivPickDifferBack = Utils.findRequiredViewAsType(source, R.id.ivPickDifferBack, "field 'ivPickDifferBack'", ImageView.class);
    target.tvPickDifferTitle = Utils.findRequiredViewAsType(source, R.id.tvPickDifferTitle, "field 'tvPickDifferTitle'", TextView.class);
    target.ivPickDifferLeft = Utils.findRequiredViewAsType(source, R.id.ivPickDifferLeft, "field 'ivPickDifferLeft'", ImageView.class);
    target.rlPickDifferLeft = Utils.findRequiredViewAsType(source, R.id.rlPickDifferLeft, "field 'rlPickDifferLeft'", RelativeLayout.class);
    target.ivPickDifferRight = Utils.findRequiredViewAsType(source, R.id.ivPickDifferRight, "field 'ivPickDifferRight'", ImageView.class);
    target.rlPickDifferRight = Utils.findRequiredViewAsType(source, R.id.rlPickDifferRight, "field 'rlPickDifferRight'", RelativeLayout.class);
    target.tvPickDifferTotal = Utils.findRequiredViewAsType(source, R.id.tvPickDifferTotal, "field 'tvPickDifferTotal'", TextView.class);
    target.tvPickDifferRemain = Utils.findRequiredViewAsType(source, R.id.tvPickDifferRemain, "field 'tvPickDifferRemain'", TextView.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // These two IDs come from the com.melvivik.lelstudent.R class, not the package's own R.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PickDifferentActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.ivPickDifferBack = null;
    target.tvPickDifferTitle = null;
    target.ivPickDifferLeft = null;
    target.rlPickDifferLeft = null;
    target.ivPickDifferRight = null;
    target.rlPickDifferRight = null;
    target.tvPickDifferTotal = null;
    target.tvPickDifferRemain = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
  }
}
