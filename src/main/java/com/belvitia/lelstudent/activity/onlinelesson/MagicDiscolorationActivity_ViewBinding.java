/*
 * Looks up each of the activity's view fields by id under a root view, casts it to the field's
 * type and assigns it, then sets all of them back to null on unbind.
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
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

public class MagicDiscolorationActivity_ViewBinding implements Unbinder {
  private MagicDiscolorationActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups work only after the activity's
   * content view has been set.
   */
  public MagicDiscolorationActivity_ViewBinding(MagicDiscolorationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: it throws if the id is absent or the view is not of the stated class,
   * and the quoted field name appears in the message.
   */
  public MagicDiscolorationActivity_ViewBinding(MagicDiscolorationActivity target, View source) {
    this.target = target;

    target.ivMagicDiscBack = Utils.findRequiredViewAsType(source, R.id.ivMagicDiscBack, "field 'ivMagicDiscBack'", ImageView.class);
    target.tvMagicDiscTitle = Utils.findRequiredViewAsType(source, R.id.tvMagicDiscTitle, "field 'tvMagicDiscTitle'", TextView.class);
    target.xcpMagicDiscPro = Utils.findRequiredViewAsType(source, R.id.xcpMagicDiscPro, "field 'xcpMagicDiscPro'", XCRoundProgressBar.class);
    target.rlMagicDiscLisenter = Utils.findRequiredViewAsType(source, R.id.rlMagicDiscLisenter, "field 'rlMagicDiscLisenter'", RelativeLayout.class);
    target.ivMagicDiscImage = Utils.findRequiredViewAsType(source, R.id.ivMagicDiscImage, "field 'ivMagicDiscImage'", ImageView.class);
    target.rlMagicDiscImgBg = Utils.findRequiredViewAsType(source, R.id.rlMagicDiscImgBg, "field 'rlMagicDiscImgBg'", RelativeLayout.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MagicDiscolorationActivity target = this.target;
    // Unbinding works only once; target is nulled first, so a second call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity with no references to the views after unbinding.
    target.ivMagicDiscBack = null;
    target.tvMagicDiscTitle = null;
    target.xcpMagicDiscPro = null;
    target.rlMagicDiscLisenter = null;
    target.ivMagicDiscImage = null;
    target.rlMagicDiscImgBg = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
  }
}
