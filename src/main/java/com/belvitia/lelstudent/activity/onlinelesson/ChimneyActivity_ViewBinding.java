/*
 * Looks up the views of a ChimneyActivity layout, stores them in the activity's fields and routes
 * clicks on eight views to the activity's methods. The two-argument constructor does all the work,
 * and the one-argument constructor uses the activity window's decor view as the search root. Each
 * view that gets a listener is also kept in one of this object's private fields, so unbind can
 * later detach those listeners. The activity must keep its layout inflated before construction. It
 * must call unbind at most once, after which its view fields are null again.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

/**
 * Implements ButterKnife's Unbinder, so an owner can hold this object and call unbind without
 * knowing which views were bound.
 */
public class ChimneyActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it stays non-null from construction until the first unbind, and
   * unbind uses it as its "already cleared" marker.
   */
  private ChimneyActivity target;

  /**
   * This and the next seven fields each hold one view that got a click listener, including the
   * ones with no matching activity field, so unbind can remove every listener.
   */
  private View view2131296372;

  private View view2131296388;

  private View view2131296381;

  private View view2131296344;

  private View view2131296451;

  private View view2131296613;

  private View view2131296300;

  private View view2131296482;

  /**
   * Searches the whole window content, which assumes setContentView has already run; called
   * earlier, the required lookups below would find nothing and throw.
   */
  public ChimneyActivity_ViewBinding(ChimneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it. Each findRequired call
   * throws at once when its view is absent or of the wrong type, so a layout change surfaces here
   * rather than as a later null.
   */
  public ChimneyActivity_ViewBinding(final ChimneyActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener: it is found once, cast into the
    // field, saved for unbind, then given its listener.
    View view;
    // Two lookups use ids from com.melvivik.lelstudent.R while the rest use the imported R class,
    // so both resource classes must define these ids.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.timeCount = Utils.findRequiredViewAsType(source, R.id.cmtGameChimneyTime, "field 'timeCount'", Chronometer.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // The description string is used only in the exception message when the view is missing or is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.tvChimneyLeft, "field 'tvChimneyLeft' and method 'clickLeft'");
    target.tvChimneyLeft = Utils.castView(view, R.id.tvChimneyLeft, "field 'tvChimneyLeft'", TextView.class);
    view2131296372 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so fast double taps call clickLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChimneyRight, "field 'tvChimneyRight' and method 'clickRight'");
    target.tvChimneyRight = Utils.castView(view, R.id.tvChimneyRight, "field 'tvChimneyRight'", TextView.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChimneyMid, "field 'tvChimneyMid' and method 'clickMid'");
    target.tvChimneyMid = Utils.castView(view, R.id.tvChimneyMid, "field 'tvChimneyMid'", TextView.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMid();
      }
    });
    target.rlChimneyLeft = Utils.findRequiredViewAsType(source, R.id.rlChimneyLeft, "field 'rlChimneyLeft'", RelativeLayout.class);
    target.rlChimneyRight = Utils.findRequiredViewAsType(source, R.id.rlChimneyRight, "field 'rlChimneyRight'", RelativeLayout.class);
    target.rlChimneyMid = Utils.findRequiredViewAsType(source, R.id.rlChimneyMid, "field 'rlChimneyMid'", RelativeLayout.class);
    target.ivResultImg = Utils.findRequiredViewAsType(source, R.id.ivGameParentWarAnImg, "field 'ivResultImg'", ImageView.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameParentWarAnser, "field 'tvGameOnLResultScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGameParentWarPlayAgain, "field 'tvGameParentWarPlayAgain' and method 'playAgain'");
    target.tvGameParentWarPlayAgain = Utils.castView(view, R.id.tvGameParentWarPlayAgain, "field 'tvGameParentWarPlayAgain'", TextView.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAgain();
      }
    });
    // The quit text and the back image both call closeActivity, so that method must tolerate being
    // the handler for either view.
    view = Utils.findRequiredView(source, R.id.tvGameParentWarQuit, "field 'tvGameParentWarQuit' and method 'closeActivity'");
    target.tvGameParentWarQuit = Utils.castView(view, R.id.tvGameParentWarQuit, "field 'tvGameParentWarQuit'", TextView.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeActivity();
      }
    });
    target.llGameParentWarResult = Utils.findRequiredViewAsType(source, R.id.llGameParentWarResult, "field 'llGameParentWarResult'", LinearLayout.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvGameChimneyNumber, "field 'tvIndex'", TextView.class);
    target.roundProgress = Utils.findRequiredViewAsType(source, R.id.xcpGameChimneyPro, "field 'roundProgress'", XCRoundProgressBar.class);
    // This view gets only a listener and no activity field, so this saved reference is the only
    // handle unbind has on it.
    view = Utils.findRequiredView(source, com.melvivik.lelstudent.R.id.ivBack, "method 'closeActivity'");
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeActivity();
      }
    });
    // start and reset are bound the same way; their buttons are never stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'start'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'reset'");
    view2131296482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reset();
      }
    });
    // listFilteringNull drops null entries. Required lookups never return null, so each of these
    // lists always holds three views in item1, item2, item3 order, and index 0 is item1.
    target.viewsRightParent = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_right_item1, "field 'viewsRightParent'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_right_item2, "field 'viewsRightParent'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_right_item3, "field 'viewsRightParent'", RelativeLayout.class));
    target.viewsRight = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_right_item1, "field 'viewsRight'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_right_item2, "field 'viewsRight'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_right_item3, "field 'viewsRight'", ImageView.class));
    target.viewsLeftParent = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_left_item1, "field 'viewsLeftParent'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_left_item2, "field 'viewsLeftParent'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_left_item3, "field 'viewsLeftParent'", RelativeLayout.class));
    target.viewsLeft = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_left_item1, "field 'viewsLeft'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_left_item2, "field 'viewsLeft'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_left_item3, "field 'viewsLeft'", ImageView.class));
    target.viewsMidParent = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rl_mid_item1, "field 'viewsMidParent'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_mid_item2, "field 'viewsMidParent'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_mid_item3, "field 'viewsMidParent'", RelativeLayout.class));
    target.viewsMid = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_mid_item1, "field 'viewsMid'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_mid_item2, "field 'viewsMid'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_mid_item3, "field 'viewsMid'", ImageView.class));
  }

  /**
   * Returns the activity's fields to null and detaches every listener, so the views stop holding
   * the listeners that capture the activity.
   */
  @Override
  public void unbind() {
    ChimneyActivity target = this.target;
    // A second call finds target already null and throws, so unbind is not idempotent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so that a repeated call fails at the check above instead of
    // repeating the work.
    this.target = null;

    // Uses the local copy, because this.target is already null at this point.
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.timeCount = null;
    target.rlLeft = null;
    target.ivLeft = null;
    target.rlRight = null;
    target.ivRight = null;
    target.tvChimneyLeft = null;
    target.tvChimneyRight = null;
    target.tvChimneyMid = null;
    target.rlChimneyLeft = null;
    target.rlChimneyRight = null;
    target.rlChimneyMid = null;
    target.ivResultImg = null;
    target.tvGameOnLResultScore = null;
    target.tvGameParentWarPlayAgain = null;
    target.tvGameParentWarQuit = null;
    target.llGameParentWarResult = null;
    target.tvIndex = null;
    target.roundProgress = null;
    target.viewsRightParent = null;
    target.viewsRight = null;
    target.viewsLeftParent = null;
    target.viewsLeft = null;
    target.viewsMidParent = null;
    target.viewsMid = null;

    // Each saved view loses its listener before its reference is dropped; reversing the two steps
    // would leave the listener attached with no way left to reach it.
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
  }
}
