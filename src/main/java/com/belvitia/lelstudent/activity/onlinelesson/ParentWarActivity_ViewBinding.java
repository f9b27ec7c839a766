/*
 * Looks up each view of ParentWarActivity by its resource ID, from the activity's window decor
 * view or from a given root, and writes it into the activity's matching field; unbind later clears
 * those same fields. The two-argument constructor does every lookup at once, so the layout must
 * already be set on the activity, and each ID must be present with the expected type. The held
 * target reference also works as a once-only guard: unbind nulls it, so a second unbind fails
 * instead of repeating.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.view.VerticalProgressBar;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

/**
 * Keeps no view references of its own, because every found view lives only in the activity's
 * fields, so nulling those fields in unbind releases them all.
 */
public class ParentWarActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is non-null from construction until the first unbind, and that
   * alone marks the bindings as live.
   */
  private ParentWarActivity target;

  @UiThread
  public ParentWarActivity_ViewBinding(ParentWarActivity target) {
    // Uses the decor view as the search root, so any view in the activity's whole window can be
    // found; calling this before setContentView would fail the first required lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentWarActivity_ViewBinding(ParentWarActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the ID is not under source or the view is not of
    // the given class, and the quoted text names the field in that message. Lookups run in this
    // order, so the first missing view stops binding and leaves every later field unset.
    target.ivParentWarBack = Utils.findRequiredViewAsType(source, R.id.ivParentWarBack, "field 'ivParentWarBack'", ImageView.class);
    target.tvParentWarTitle = Utils.findRequiredViewAsType(source, R.id.tvParentWarTitle, "field 'tvParentWarTitle'", TextView.class);
    target.rvParentWarDialog = Utils.findRequiredViewAsType(source, R.id.rvParentWarDialog, "field 'rvParentWarDialog'", RecyclerView.class);
    target.ivParentWarLeftRecImg = Utils.findRequiredViewAsType(source, R.id.ivParentWarLeftRecImg, "field 'ivParentWarLeftRecImg'", ImageView.class);
    target.xcpParentWarLeftRecPro = Utils.findRequiredViewAsType(source, R.id.xcpParentWarLeftRecPro, "field 'xcpParentWarLeftRecPro'", XCRoundProgressBar.class);
    target.rlParentWarLeftRec = Utils.findRequiredViewAsType(source, R.id.rlParentWarLeftRec, "field 'rlParentWarLeftRec'", RelativeLayout.class);
    target.rlParentWarJinLeft = Utils.findRequiredViewAsType(source, R.id.rlParentWarJinLeft, "field 'rlParentWarJinLeft'", RelativeLayout.class);
    target.ivParentWarRightRecImg = Utils.findRequiredViewAsType(source, R.id.ivParentWarRightRecImg, "field 'ivParentWarRightRecImg'", ImageView.class);
    target.xcpParentWarRightRecPro = Utils.findRequiredViewAsType(source, R.id.xcpParentWarRightRecPro, "field 'xcpParentWarRightRecPro'", XCRoundProgressBar.class);
    target.rlParentWarRightRec = Utils.findRequiredViewAsType(source, R.id.rlParentWarRightRec, "field 'rlParentWarRightRec'", RelativeLayout.class);
    target.rlParentWarJinRight = Utils.findRequiredViewAsType(source, R.id.rlParentWarJinRight, "field 'rlParentWarJinRight'", RelativeLayout.class);
    target.tvParentWarScore = Utils.findRequiredViewAsType(source, R.id.tvParentWarScore, "field 'tvParentWarScore'", TextView.class);
    target.rbParentWarAnser = Utils.findRequiredViewAsType(source, R.id.rbParentWarAnser, "field 'rbParentWarAnser'", RatingBar.class);
    // This field is bound as a StrokeTextView, so the layout element with this ID must be that
    // class or a subclass of it.
    target.ivParentWarExtOrTry = Utils.findRequiredViewAsType(source, R.id.ivParentWarExtOrTry, "field 'ivParentWarExtOrTry'", StrokeTextView.class);
    target.rlParentWarResult = Utils.findRequiredViewAsType(source, R.id.rlParentWarResult, "field 'rlParentWarResult'", RelativeLayout.class);
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.vpbParentWarLeft = Utils.findRequiredViewAsType(source, R.id.vpbParentWarLeft, "field 'vpbParentWarLeft'", VerticalProgressBar.class);
    target.vpbParentWarRight = Utils.findRequiredViewAsType(source, R.id.vpbParentWarRight, "field 'vpbParentWarRight'", VerticalProgressBar.class);
    target.ivParentWarWordImg = Utils.findRequiredViewAsType(source, R.id.ivParentWarWordImg, "field 'ivParentWarWordImg'", ImageView.class);
    target.tvParentWarWord = Utils.findRequiredViewAsType(source, R.id.tvParentWarWord, "field 'tvParentWarWord'", TextView.class);
    target.ivParentWarJinLeftbg = Utils.findRequiredViewAsType(source, R.id.ivParentWarJinLeftbg, "field 'ivParentWarJinLeftbg'", ImageView.class);
    target.ivParentWarJinRightbg = Utils.findRequiredViewAsType(source, R.id.ivParentWarJinRightbg, "field 'ivParentWarJinRightbg'", ImageView.class);
    // Bound as a RelativeLayout whatever its name suggests, so the layout element with this ID
    // must be a RelativeLayout or a subclass.
    target.llRecordingLoading = Utils.findRequiredViewAsType(source, R.id.llRecordingLoading, "field 'llRecordingLoading'", RelativeLayout.class);
    target.tvParentWarClick = Utils.findRequiredViewAsType(source, R.id.tvParentWarClick, "field 'tvParentWarClick'", TextView.class);
    target.vpbParentWarLeftGray = Utils.findRequiredViewAsType(source, R.id.vpbParentWarLeftGray, "field 'vpbParentWarLeftGray'", VerticalProgressBar.class);
    target.vpbParentWarRightGray = Utils.findRequiredViewAsType(source, R.id.vpbParentWarRightGray, "field 'vpbParentWarRightGray'", VerticalProgressBar.class);
    target.ivGameParentWarAnImg = Utils.findRequiredViewAsType(source, R.id.ivGameParentWarAnImg, "field 'ivGameParentWarAnImg'", ImageView.class);
    target.tvGameParentWarAnser = Utils.findRequiredViewAsType(source, R.id.tvGameParentWarAnser, "field 'tvGameParentWarAnser'", TextView.class);
    target.tvGameParentWarPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameParentWarPlayAgain, "field 'tvGameParentWarPlayAgain'", TextView.class);
    target.tvGameParentWarQuit = Utils.findRequiredViewAsType(source, R.id.tvGameParentWarQuit, "field 'tvGameParentWarQuit'", TextView.class);
    target.llGameParentWarResult = Utils.findRequiredViewAsType(source, R.id.llGameParentWarResult, "field 'llGameParentWarResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before the member is cleared, so the fields below can still
    // be reached after this binding lets go of the activity.
    ParentWarActivity target = this.target;
    // A second call to unbind throws here; the target reference is the only state that records
    // whether the bindings are still live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so from this point on the binding object itself no longer keeps the activity
    // reachable.
    this.target = null;

    // Nulls the same fields the constructor set, in the same order, so the activity holds no views
    // after unbind; any activity code that touches these fields afterwards sees null.
    target.ivParentWarBack = null;
    target.tvParentWarTitle = null;
    target.rvParentWarDialog = null;
    target.ivParentWarLeftRecImg = null;
    target.xcpParentWarLeftRecPro = null;
    target.rlParentWarLeftRec = null;
    target.rlParentWarJinLeft = null;
    target.ivParentWarRightRecImg = null;
    target.xcpParentWarRightRecPro = null;
    target.rlParentWarRightRec = null;
    target.rlParentWarJinRight = null;
    target.tvParentWarScore = null;
    target.rbParentWarAnser = null;
    target.ivParentWarExtOrTry = null;
    target.rlParentWarResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.vpbParentWarLeft = null;
    target.vpbParentWarRight = null;
    target.ivParentWarWordImg = null;
    target.tvParentWarWord = null;
    target.ivParentWarJinLeftbg = null;
    target.ivParentWarJinRightbg = null;
    target.llRecordingLoading = null;
    target.tvParentWarClick = null;
    target.vpbParentWarLeftGray = null;
    target.vpbParentWarRightGray = null;
    target.ivGameParentWarAnImg = null;
    target.tvGameParentWarAnser = null;
    target.tvGameParentWarPlayAgain = null;
    target.tvGameParentWarQuit = null;
    target.llGameParentWarResult = null;
  }
}
