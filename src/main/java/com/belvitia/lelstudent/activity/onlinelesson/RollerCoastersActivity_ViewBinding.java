/*
 * Binds the views of RollerCoastersActivity's layout into that activity's fields, and later clears
 * them. The one-argument constructor passes the window's decor view to the two-argument
 * constructor. That constructor looks up each id under the root, casts the view to the field's
 * type and assigns it. unbind then sets the same 23 fields back to null. A binding must be
 * constructed before unbind is called, and unbind succeeds only once.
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

public class RollerCoastersActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind and null
   * afterwards, which is how unbind detects a second call.
   */
  private RollerCoastersActivity target;

  /**
   * Searches the whole window starting from its decor view, so the activity's content view must
   * already be set. Views that are not yet inflated are not found, and the required lookup throws.
   */
  public RollerCoastersActivity_ViewBinding(RollerCoastersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup resolves an id under source and casts the view to the given class. It throws
   * IllegalStateException if the view is absent or of another type, and the quoted field text
   * names the field in that error. A throw stops the constructor partway, leaving earlier fields
   * already set on the target and no binding object to unbind.
   */
  public RollerCoastersActivity_ViewBinding(RollerCoastersActivity target, View source) {
    this.target = target;

    target.ivRollerCoastBack = Utils.findRequiredViewAsType(source, R.id.ivRollerCoastBack, "field 'ivRollerCoastBack'", ImageView.class);
    target.tvRollerCoastTitle = Utils.findRequiredViewAsType(source, R.id.tvRollerCoastTitle, "field 'tvRollerCoastTitle'", TextView.class);
    // This field uses the app's own XCRoundProgressBar type, so the layout must declare that
    // custom view at this id or the cast fails.
    target.xcpRollerCoastPro = Utils.findRequiredViewAsType(source, R.id.xcpRollerCoastPro, "field 'xcpRollerCoastPro'", XCRoundProgressBar.class);
    target.rlArcheryLisenter = Utils.findRequiredViewAsType(source, R.id.rlArcheryLisenter, "field 'rlArcheryLisenter'", RelativeLayout.class);
    target.ivRollerCoastMiddle = Utils.findRequiredViewAsType(source, R.id.ivRollerCoastMiddle, "field 'ivRollerCoastMiddle'", ImageView.class);
    target.ivRollerCoastLeft = Utils.findRequiredViewAsType(source, R.id.ivRollerCoastLeft, "field 'ivRollerCoastLeft'", ImageView.class);
    target.ivRollerCoastRight = Utils.findRequiredViewAsType(source, R.id.ivRollerCoastRight, "field 'ivRollerCoastRight'", ImageView.class);
    target.tvRollerCoastNumber = Utils.findRequiredViewAsType(source, R.id.tvRollerCoastNumber, "field 'tvRollerCoastNumber'", TextView.class);
    // The Chronometer is only stored here; binding neither starts nor stops it.
    target.cmtRollerCoastTime = Utils.findRequiredViewAsType(source, R.id.cmtRollerCoastTime, "field 'cmtRollerCoastTime'", Chronometer.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // These two ids come from the com.melvivik.lelstudent R class, not this package's own, so the
    // layout must contain ids from that class.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.rlRollerCoastLeft = Utils.findRequiredViewAsType(source, R.id.rlRollerCoastLeft, "field 'rlRollerCoastLeft'", RelativeLayout.class);
    target.rlRollerCoastRight = Utils.findRequiredViewAsType(source, R.id.rlRollerCoastRight, "field 'rlRollerCoastRight'", RelativeLayout.class);
    target.rlRollerCoastMiddle = Utils.findRequiredViewAsType(source, R.id.rlRollerCoastMiddle, "field 'rlRollerCoastMiddle'", RelativeLayout.class);
    // Although the field name starts with ll, the view is cast to RelativeLayout, so the layout
    // element at this id must be a RelativeLayout or a subclass of it.
    target.llRollerCoastAnimation = Utils.findRequiredViewAsType(source, R.id.llRollerCoastAnimation, "field 'llRollerCoastAnimation'", RelativeLayout.class);
    // Three Lottie views follow; binding only stores references to them and starts no animation.
    target.lavRollerCoastSucc = Utils.findRequiredViewAsType(source, R.id.lavRollerCoastSucc, "field 'lavRollerCoastSucc'", LottieAnimationView.class);
    target.lavRollerCoastError = Utils.findRequiredViewAsType(source, R.id.lavRollerCoastError, "field 'lavRollerCoastError'", LottieAnimationView.class);
    target.lavRollerCoastWait = Utils.findRequiredViewAsType(source, R.id.lavRollerCoastWait, "field 'lavRollerCoastWait'", LottieAnimationView.class);
    target.rlrollercoastersBg = Utils.findRequiredViewAsType(source, R.id.rlrollercoastersBg, "field 'rlrollercoastersBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the field to a local and clearing it before the nulling means a second unbind finds
    // null and throws instead of silently running again.
    RollerCoastersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor bound is reset so the activity no longer holds its views after
    // unbind. This only drops references; it does not stop the Lottie animations or the
    // chronometer.
    target.ivRollerCoastBack = null;
    target.tvRollerCoastTitle = null;
    target.xcpRollerCoastPro = null;
    target.rlArcheryLisenter = null;
    target.ivRollerCoastMiddle = null;
    target.ivRollerCoastLeft = null;
    target.ivRollerCoastRight = null;
    target.tvRollerCoastNumber = null;
    target.cmtRollerCoastTime = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.rlRollerCoastLeft = null;
    target.rlRollerCoastRight = null;
    target.rlRollerCoastMiddle = null;
    target.llRollerCoastAnimation = null;
    target.lavRollerCoastSucc = null;
    target.lavRollerCoastError = null;
    target.lavRollerCoastWait = null;
    target.rlrollercoastersBg = null;
  }
}
