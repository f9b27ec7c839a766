/*
 * Looks up the views of HideAndSeekActivity's layout by resource ID, stores each one in a field of
 * that activity, and clears those fields again on request. All binding runs in the two-argument
 * constructor, which walks the view tree under source one ID at a time, so the activity's content
 * view must already be in place when the binding is constructed. The binding keeps the activity in
 * its own field until unbind is called. Unbind clears that reference first and then nulls every
 * view field the constructor set, so the intended sequence is construct once, then unbind once.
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

/**
 * Implements ButterKnife's Unbinder so that the holder of this object can release all of the
 * activity's view references through a single unbind call.
 */
public class HideAndSeekActivity_ViewBinding implements Unbinder {
    /**
     * Set to the bound activity for the life of the binding and reset to null in unbind; a null
     * value here is how a second unbind call is detected.
     */
    private HideAndSeekActivity target;

    /**
     * Uses the activity's window decor view as the search root, which contains the layout passed
     * to setContentView; if no content has been set, the first required lookup fails.
     */
    public HideAndSeekActivity_ViewBinding(HideAndSeekActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HideAndSeekActivity_ViewBinding(HideAndSeekActivity target, View source) {
        // The target is stored before any lookup. If a lookup throws partway through, this binding
        // still references the activity, the fields assigned before the failure keep their views,
        // and the remaining fields are left untouched.
        this.target = target;

        // Each findRequiredViewAsType call searches source for the ID and casts the result to the
        // given class. A missing view, or a view of another type, raises IllegalStateException,
        // and the quoted field text goes into that exception's message to name the field that
        // failed. The lookups run top to bottom, so the first failure stops the binding of every
        // later field.
        target.tvHideAndSeeLottie1 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeLottie1, "field 'tvHideAndSeeLottie1'", TextView.class);
        target.rlHideAndSeeBg1 = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg1, "field 'rlHideAndSeeBg1'", RelativeLayout.class);
        target.tvHideAndSeeLottie2 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeLottie2, "field 'tvHideAndSeeLottie2'", TextView.class);
        target.rlHideAndSeeBg2 = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg2, "field 'rlHideAndSeeBg2'", RelativeLayout.class);
        target.tvHideAndSeeLottie3 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeLottie3, "field 'tvHideAndSeeLottie3'", TextView.class);
        target.rlHideAndSeeBg3 = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg3, "field 'rlHideAndSeeBg3'", RelativeLayout.class);
        target.tvHideAndSeeLottie4 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeLottie4, "field 'tvHideAndSeeLottie4'", TextView.class);
        target.rlHideAndSeeBg4 = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg4, "field 'rlHideAndSeeBg4'", RelativeLayout.class);
        target.tvHideAndSeeLottie5 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeLottie5, "field 'tvHideAndSeeLottie5'", TextView.class);
        target.tvHideAndSeeLottie6 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeLottie6, "field 'tvHideAndSeeLottie6'", TextView.class);
        target.tvHideAndSeeLottie7 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeLottie7, "field 'tvHideAndSeeLottie7'", TextView.class);
        target.tvHideAndSeeText1 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeText1, "field 'tvHideAndSeeText1'", TextView.class);
        target.tvHideAndSeeText2 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeText2, "field 'tvHideAndSeeText2'", TextView.class);
        target.tvHideAndSeeText3 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeText3, "field 'tvHideAndSeeText3'", TextView.class);
        target.tvHideAndSeeText4 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeText4, "field 'tvHideAndSeeText4'", TextView.class);
        target.tvHideAndSeeText5 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeText5, "field 'tvHideAndSeeText5'", TextView.class);
        target.tvHideAndSeeText6 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeText6, "field 'tvHideAndSeeText6'", TextView.class);
        target.tvHideAndSeeText7 = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeText7, "field 'tvHideAndSeeText7'", TextView.class);
        target.ivHideAndSeeBack = Utils.findRequiredViewAsType(source, R.id.ivHideAndSeeBack, "field 'ivHideAndSeeBack'", ImageView.class);
        target.tvHideAndSeeTitle = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeTitle, "field 'tvHideAndSeeTitle'", TextView.class);
        // XCRoundProgressBar is a view class of this app, so the layout must declare the element
        // under this ID with that class or a subclass for the cast to succeed.
        target.xcpHideAndSeePro = Utils.findRequiredViewAsType(source, R.id.xcpHideAndSeePro, "field 'xcpHideAndSeePro'", XCRoundProgressBar.class);
        target.rlHideAndSeeLisenter = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeLisenter, "field 'rlHideAndSeeLisenter'", RelativeLayout.class);
        target.tvHideAndSeeNumber = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeNumber, "field 'tvHideAndSeeNumber'", TextView.class);
        // Binding only stores the reference; it does not start this Chronometer or set its base.
        target.cmtHideAndSeeTime = Utils.findRequiredViewAsType(source, R.id.cmtHideAndSeeTime, "field 'cmtHideAndSeeTime'", Chronometer.class);
        target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
        target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
        target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
        target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
        // This ID, like those for llGameStarCommon and ivNext, comes from
        // com.melvivik.lelstudent.R, not from the imported R. The lookup uses that class's integer
        // value, so the layout under source must contain a view with that value.
        target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
        target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
        target.rlHideAndSeeBg5 = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg5, "field 'rlHideAndSeeBg5'", RelativeLayout.class);
        target.rlHideAndSeeBg6 = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg6, "field 'rlHideAndSeeBg6'", RelativeLayout.class);
        target.rlHideAndSeeBg7 = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg7, "field 'rlHideAndSeeBg7'", RelativeLayout.class);
        target.tvHideAndSeeText = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeText, "field 'tvHideAndSeeText'", TextView.class);
        // The seven LottieAnimationView fields are bound in numeric order. Binding does not load
        // or play any animation; it only hands the view objects to the activity.
        target.lavHideAndSeeAnim1 = Utils.findRequiredViewAsType(source, R.id.lavHideAndSeeAnim1, "field 'lavHideAndSeeAnim1'", LottieAnimationView.class);
        target.lavHideAndSeeAnim2 = Utils.findRequiredViewAsType(source, R.id.lavHideAndSeeAnim2, "field 'lavHideAndSeeAnim2'", LottieAnimationView.class);
        target.lavHideAndSeeAnim3 = Utils.findRequiredViewAsType(source, R.id.lavHideAndSeeAnim3, "field 'lavHideAndSeeAnim3'", LottieAnimationView.class);
        target.lavHideAndSeeAnim4 = Utils.findRequiredViewAsType(source, R.id.lavHideAndSeeAnim4, "field 'lavHideAndSeeAnim4'", LottieAnimationView.class);
        target.lavHideAndSeeAnim5 = Utils.findRequiredViewAsType(source, R.id.lavHideAndSeeAnim5, "field 'lavHideAndSeeAnim5'", LottieAnimationView.class);
        target.lavHideAndSeeAnim6 = Utils.findRequiredViewAsType(source, R.id.lavHideAndSeeAnim6, "field 'lavHideAndSeeAnim6'", LottieAnimationView.class);
        target.lavHideAndSeeAnim7 = Utils.findRequiredViewAsType(source, R.id.lavHideAndSeeAnim7, "field 'lavHideAndSeeAnim7'", LottieAnimationView.class);
        // The fields whose names end in NotId are looked up by IDs of the same names and are just
        // as required as the others: removing one of these views from the layout makes the
        // constructor throw.
        target.tvHideAndSeeBaseLineNotId = Utils.findRequiredViewAsType(source, R.id.tvHideAndSeeBaseLineNotId, "field 'tvHideAndSeeBaseLineNotId'", TextView.class);
        target.rlHideAndSeeBg1NotId = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg1NotId, "field 'rlHideAndSeeBg1NotId'", RelativeLayout.class);
        target.rlHideAndSeeBg2NotId = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg2NotId, "field 'rlHideAndSeeBg2NotId'", RelativeLayout.class);
        target.rlHideAndSeeBg3NotId = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg3NotId, "field 'rlHideAndSeeBg3NotId'", RelativeLayout.class);
        target.rlHideAndSeeBg4NotId = Utils.findRequiredViewAsType(source, R.id.rlHideAndSeeBg4NotId, "field 'rlHideAndSeeBg4NotId'", RelativeLayout.class);
        target.llHideAndSeeNotId = Utils.findRequiredViewAsType(source, R.id.llHideAndSeeNotId, "field 'llHideAndSeeNotId'", LinearLayout.class);
        target.ivNext = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivNext, "field 'ivNext'", ImageView.class);
        // This is the last lookup; only when it returns has every field of the activity been
        // bound.
        target.rlTipsNext = Utils.findRequiredViewAsType(source, R.id.rlTipsNext, "field 'rlTipsNext'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reading the field into a local lets this.target be cleared first, while the local still
        // reaches the activity's fields below.
        HideAndSeekActivity target = this.target;
        // A second call finds null here and throws, rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is set back to null, in the same order, so the
        // activity no longer keeps the old views; any activity code that reads these fields after
        // unbind gets null.
        target.tvHideAndSeeLottie1 = null;
        target.rlHideAndSeeBg1 = null;
        target.tvHideAndSeeLottie2 = null;
        target.rlHideAndSeeBg2 = null;
        target.tvHideAndSeeLottie3 = null;
        target.rlHideAndSeeBg3 = null;
        target.tvHideAndSeeLottie4 = null;
        target.rlHideAndSeeBg4 = null;
        target.tvHideAndSeeLottie5 = null;
        target.tvHideAndSeeLottie6 = null;
        target.tvHideAndSeeLottie7 = null;
        target.tvHideAndSeeText1 = null;
        target.tvHideAndSeeText2 = null;
        target.tvHideAndSeeText3 = null;
        target.tvHideAndSeeText4 = null;
        target.tvHideAndSeeText5 = null;
        target.tvHideAndSeeText6 = null;
        target.tvHideAndSeeText7 = null;
        target.ivHideAndSeeBack = null;
        target.tvHideAndSeeTitle = null;
        target.xcpHideAndSeePro = null;
        target.rlHideAndSeeLisenter = null;
        target.tvHideAndSeeNumber = null;
        target.cmtHideAndSeeTime = null;
        target.tvGameOnLResultScore = null;
        target.tvGameOnLResultPlayAgain = null;
        target.tvGameOnLResultQuit = null;
        target.llGameOnLResult = null;
        target.lottieGameStarCommon = null;
        target.llGameStarCommon = null;
        target.rlHideAndSeeBg5 = null;
        target.rlHideAndSeeBg6 = null;
        target.rlHideAndSeeBg7 = null;
        target.tvHideAndSeeText = null;
        target.lavHideAndSeeAnim1 = null;
        target.lavHideAndSeeAnim2 = null;
        target.lavHideAndSeeAnim3 = null;
        target.lavHideAndSeeAnim4 = null;
        target.lavHideAndSeeAnim5 = null;
        target.lavHideAndSeeAnim6 = null;
        target.lavHideAndSeeAnim7 = null;
        target.tvHideAndSeeBaseLineNotId = null;
        target.rlHideAndSeeBg1NotId = null;
        target.rlHideAndSeeBg2NotId = null;
        target.rlHideAndSeeBg3NotId = null;
        target.rlHideAndSeeBg4NotId = null;
        target.llHideAndSeeNotId = null;
        target.ivNext = null;
        // Nulling ends here; apart from these fields, the activity object is left unchanged.
        target.rlTipsNext = null;
    }
}
