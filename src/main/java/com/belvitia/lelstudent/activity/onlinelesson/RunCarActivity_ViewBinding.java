/*
 * Binds the views of RunCarActivity's layout into that activity's fields, and later clears them.
 * Both constructors end in the two-argument form, which resolves each id under a root view, casts
 * the view to the field's type and assigns it. Most views come in left and right pairs, plus a
 * second set with an _opw suffix. unbind sets all 47 bound fields back to null and succeeds only
 * once per binding.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;

public class RunCarActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null between construction and unbind, and null afterwards,
   * which lets unbind reject a repeat call.
   */
  private RunCarActivity target;

  /**
   * Uses the window's decor view as the search root, so this constructor must run after the
   * activity's content view is set; otherwise the first required lookup throws.
   */
  public RunCarActivity_ViewBinding(RunCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is missing under source or the
   * view is not of the given class. The quoted field text appears in that message. If a lookup
   * fails, the fields assigned before it stay set on the target.
   */
  public RunCarActivity_ViewBinding(RunCarActivity target, View source) {
    this.target = target;

    // The cast is to androidx's RecyclerView, so the layout element at this id must be that class.
    target.rvRunCarBg = Utils.findRequiredViewAsType(source, R.id.rvRunCarBg, "field 'rvRunCarBg'", RecyclerView.class);
    target.ivRunCarBack = Utils.findRequiredViewAsType(source, R.id.ivRunCarBack, "field 'ivRunCarBack'", ImageView.class);
    target.tvRunCarTitle = Utils.findRequiredViewAsType(source, R.id.tvRunCarTitle, "field 'tvRunCarTitle'", TextView.class);
    // These ids are read from com.melvivik.lelstudent.R rather than this package's R; the layout
    // has to carry ids from that class.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    // From here the views come in Left and Right pairs with matching id names. Every lookup is
    // required, so each view must exist on both sides of the layout, whether visible or not.
    target.tvRunCarLeftTime = Utils.findRequiredViewAsType(source, R.id.tvRunCarLeftTime, "field 'tvRunCarLeftTime'", TextView.class);
    target.ivRunCarLeftImage = Utils.findRequiredViewAsType(source, R.id.ivRunCarLeftImage, "field 'ivRunCarLeftImage'", ImageView.class);
    target.tvRunCarLeftWord = Utils.findRequiredViewAsType(source, R.id.tvRunCarLeftWord, "field 'tvRunCarLeftWord'", TextView.class);
    target.ivRunCarLeftTrue = Utils.findRequiredViewAsType(source, R.id.ivRunCarLeftTrue, "field 'ivRunCarLeftTrue'", ImageView.class);
    target.ivRunCarLeftError = Utils.findRequiredViewAsType(source, R.id.ivRunCarLeftError, "field 'ivRunCarLeftError'", ImageView.class);
    target.tvRunCarRightTime = Utils.findRequiredViewAsType(source, R.id.tvRunCarRightTime, "field 'tvRunCarRightTime'", TextView.class);
    target.ivRunCarRightImage = Utils.findRequiredViewAsType(source, R.id.ivRunCarRightImage, "field 'ivRunCarRightImage'", ImageView.class);
    target.tvRunCarRightWord = Utils.findRequiredViewAsType(source, R.id.tvRunCarRightWord, "field 'tvRunCarRightWord'", TextView.class);
    target.ivRunCarRightTrue = Utils.findRequiredViewAsType(source, R.id.ivRunCarRightTrue, "field 'ivRunCarRightTrue'", ImageView.class);
    target.ivRunCarRightError = Utils.findRequiredViewAsType(source, R.id.ivRunCarRightError, "field 'ivRunCarRightError'", ImageView.class);
    // These Choice fields carry an iv prefix but are cast to TextView, so the layout views at
    // these ids must be TextViews.
    target.ivRunCarLeftChoice = Utils.findRequiredViewAsType(source, R.id.ivRunCarLeftChoice, "field 'ivRunCarLeftChoice'", TextView.class);
    target.ivRunCarRightChoice = Utils.findRequiredViewAsType(source, R.id.ivRunCarRightChoice, "field 'ivRunCarRightChoice'", TextView.class);
    target.tvRunCarNumber = Utils.findRequiredViewAsType(source, R.id.tvRunCarNumber, "field 'tvRunCarNumber'", TextView.class);
    // The Shade views are separate ImageViews from the True and Error views bound above, and each
    // needs its own id in the layout.
    target.ivRunCarLeftTrueShade = Utils.findRequiredViewAsType(source, R.id.ivRunCarLeftTrueShade, "field 'ivRunCarLeftTrueShade'", ImageView.class);
    target.ivRunCarLeftErrorShade = Utils.findRequiredViewAsType(source, R.id.ivRunCarLeftErrorShade, "field 'ivRunCarLeftErrorShade'", ImageView.class);
    target.ivRunCarRightTrueShade = Utils.findRequiredViewAsType(source, R.id.ivRunCarRightTrueShade, "field 'ivRunCarRightTrueShade'", ImageView.class);
    target.ivRunCarRightErrorShade = Utils.findRequiredViewAsType(source, R.id.ivRunCarRightErrorShade, "field 'ivRunCarRightErrorShade'", ImageView.class);
    target.tvRunCarLeftNoClick = Utils.findRequiredViewAsType(source, R.id.tvRunCarLeftNoClick, "field 'tvRunCarLeftNoClick'", TextView.class);
    target.tvRunCarRightNoClick = Utils.findRequiredViewAsType(source, R.id.tvRunCarRightNoClick, "field 'tvRunCarRightNoClick'", TextView.class);
    // Car, oil and car-background views for each side; the two background containers are cast to
    // RelativeLayout.
    target.ivRunCarLeftCar = Utils.findRequiredViewAsType(source, R.id.ivRunCarLeftCar, "field 'ivRunCarLeftCar'", ImageView.class);
    target.ivRunCarRightCar = Utils.findRequiredViewAsType(source, R.id.ivRunCarRightCar, "field 'ivRunCarRightCar'", ImageView.class);
    target.ivRunCarLeftOil = Utils.findRequiredViewAsType(source, R.id.ivRunCarLeftOil, "field 'ivRunCarLeftOil'", ImageView.class);
    target.ivRunCarRightOil = Utils.findRequiredViewAsType(source, R.id.ivRunCarRightOil, "field 'ivRunCarRightOil'", ImageView.class);
    target.rlRunCarLeftCarBg = Utils.findRequiredViewAsType(source, R.id.rlRunCarLeftCarBg, "field 'rlRunCarLeftCarBg'", RelativeLayout.class);
    target.rlRunCarRightCarBg = Utils.findRequiredViewAsType(source, R.id.rlRunCarRightCarBg, "field 'rlRunCarRightCarBg'", RelativeLayout.class);
    // The result views below include three car images plus play-again and quit texts.
    target.ivRunCarResultOne = Utils.findRequiredViewAsType(source, R.id.ivRunCarResultOne, "field 'ivRunCarResultOne'", ImageView.class);
    target.ivRunCarResultCarTwo = Utils.findRequiredViewAsType(source, R.id.ivRunCarResultCarTwo, "field 'ivRunCarResultCarTwo'", ImageView.class);
    target.ivRunCarResultCarThree = Utils.findRequiredViewAsType(source, R.id.ivRunCarResultCarThree, "field 'ivRunCarResultCarThree'", ImageView.class);
    target.tvRunCarResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvRunCarResultPlayAgain, "field 'tvRunCarResultPlayAgain'", TextView.class);
    target.tvRunCarResultQuit = Utils.findRequiredViewAsType(source, R.id.tvRunCarResultQuit, "field 'tvRunCarResultQuit'", TextView.class);
    // Despite its ll prefix, this field is cast to RelativeLayout, so the layout must use a
    // RelativeLayout here.
    target.llRunCarResultBg = Utils.findRequiredViewAsType(source, R.id.llRunCarResultBg, "field 'llRunCarResultBg'", RelativeLayout.class);
    // The _opw views repeat the side containers, time texts and images under separate ids. Their
    // containers are LinearLayouts, unlike the RelativeLayout car backgrounds above.
    target.ll_left_opw = Utils.findRequiredViewAsType(source, R.id.ll_left_opw, "field 'll_left_opw'", LinearLayout.class);
    target.tvRunCarLeftTime_opw = Utils.findRequiredViewAsType(source, R.id.tvRunCarLeftTime_opw, "field 'tvRunCarLeftTime_opw'", TextView.class);
    target.iv_img_left_opw = Utils.findRequiredViewAsType(source, R.id.iv_img_left_opw, "field 'iv_img_left_opw'", ImageView.class);
    target.ll_right_opw = Utils.findRequiredViewAsType(source, R.id.ll_right_opw, "field 'll_right_opw'", LinearLayout.class);
    target.tvRunCarRightTime_opw = Utils.findRequiredViewAsType(source, R.id.tvRunCarRightTime_opw, "field 'tvRunCarRightTime_opw'", TextView.class);
    target.iv_img_right_opw = Utils.findRequiredViewAsType(source, R.id.iv_img_right_opw, "field 'iv_img_right_opw'", ImageView.class);
    // Two separate car containers, one plain and one with the _opw suffix, both required
    // RelativeLayouts.
    target.rl_cars = Utils.findRequiredViewAsType(source, R.id.rl_cars, "field 'rl_cars'", RelativeLayout.class);
    target.rl_cars_opw = Utils.findRequiredViewAsType(source, R.id.rl_cars_opw, "field 'rl_cars_opw'", RelativeLayout.class);
    target.ivRunCarResultOne_opw = Utils.findRequiredViewAsType(source, R.id.ivRunCarResultOne_opw, "field 'ivRunCarResultOne_opw'", ImageView.class);
    target.ivRunCarResultCarTwo_opw = Utils.findRequiredViewAsType(source, R.id.ivRunCarResultCarTwo_opw, "field 'ivRunCarResultCarTwo_opw'", ImageView.class);
    target.ivRunCarResultCarThree_opw = Utils.findRequiredViewAsType(source, R.id.ivRunCarResultCarThree_opw, "field 'ivRunCarResultCarThree_opw'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared first, so calling unbind again throws
    // IllegalStateException.
    RunCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset in the same order, so a field added there
    // needs a matching line here. This only drops references and stops no animation.
    target.rvRunCarBg = null;
    target.ivRunCarBack = null;
    target.tvRunCarTitle = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.tvRunCarLeftTime = null;
    target.ivRunCarLeftImage = null;
    target.tvRunCarLeftWord = null;
    target.ivRunCarLeftTrue = null;
    target.ivRunCarLeftError = null;
    target.tvRunCarRightTime = null;
    target.ivRunCarRightImage = null;
    target.tvRunCarRightWord = null;
    target.ivRunCarRightTrue = null;
    target.ivRunCarRightError = null;
    target.ivRunCarLeftChoice = null;
    target.ivRunCarRightChoice = null;
    target.tvRunCarNumber = null;
    target.ivRunCarLeftTrueShade = null;
    target.ivRunCarLeftErrorShade = null;
    target.ivRunCarRightTrueShade = null;
    target.ivRunCarRightErrorShade = null;
    target.tvRunCarLeftNoClick = null;
    target.tvRunCarRightNoClick = null;
    target.ivRunCarLeftCar = null;
    target.ivRunCarRightCar = null;
    target.ivRunCarLeftOil = null;
    target.ivRunCarRightOil = null;
    target.rlRunCarLeftCarBg = null;
    target.rlRunCarRightCarBg = null;
    target.ivRunCarResultOne = null;
    target.ivRunCarResultCarTwo = null;
    target.ivRunCarResultCarThree = null;
    target.tvRunCarResultPlayAgain = null;
    target.tvRunCarResultQuit = null;
    target.llRunCarResultBg = null;
    target.ll_left_opw = null;
    target.tvRunCarLeftTime_opw = null;
    target.iv_img_left_opw = null;
    target.ll_right_opw = null;
    target.tvRunCarRightTime_opw = null;
    target.iv_img_right_opw = null;
    target.rl_cars = null;
    target.rl_cars_opw = null;
    target.ivRunCarResultOne_opw = null;
    target.ivRunCarResultCarTwo_opw = null;
    target.ivRunCarResultCarThree_opw = null;
  }
}
