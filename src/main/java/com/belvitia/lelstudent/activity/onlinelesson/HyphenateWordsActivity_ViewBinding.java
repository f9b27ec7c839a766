/*
 * Binds the views of HyphenateWordsActivity's layout, including three RecyclerViews, a Chronometer
 * and a Lottie view, into the activity's fields by resource ID, and nulls them again in unbind.
 * All lookups happen in the two-argument constructor against the view tree under source, so that
 * tree must already hold the layout. Unbind may be called once, after which the fields are null.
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

public class HyphenateWordsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity between construction and unbind; a null value marks a binding that has
     * already been cleared.
     */
    private HyphenateWordsActivity target;

    /**
     * The decor view of the activity's window is the search root here, so this form works only
     * once setContentView has attached the layout.
     */
    public HyphenateWordsActivity_ViewBinding(HyphenateWordsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HyphenateWordsActivity_ViewBinding(HyphenateWordsActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the ID is absent
        // under source or the view is not of the requested class. Fields assigned earlier stay
        // assigned when a later lookup fails.
        target.ivHyphenateWordBack = Utils.findRequiredViewAsType(source, R.id.ivHyphenateWordBack, "field 'ivHyphenateWordBack'", ImageView.class);
        target.tvHyphenateWordTitle = Utils.findRequiredViewAsType(source, R.id.tvHyphenateWordTitle, "field 'tvHyphenateWordTitle'", TextView.class);
        target.tvHWordsChoiced = Utils.findRequiredViewAsType(source, R.id.tvHWordsChoiced, "field 'tvHWordsChoiced'", TextView.class);
        // RecyclerView is the androidx class, so the layout must use that class for rvHWords,
        // rvHWordsOsList and rvHWLSShowAnswerAll. Binding sets no adapter or layout manager on
        // them.
        target.rvHWords = Utils.findRequiredViewAsType(source, R.id.rvHWords, "field 'rvHWords'", RecyclerView.class);
        target.rvHWordsOsList = Utils.findRequiredViewAsType(source, R.id.rvHWordsOsList, "field 'rvHWordsOsList'", RecyclerView.class);
        // The field llDrwaLinBg is typed RelativeLayout and the cast is checked against that type,
        // so the view under this ID must be a RelativeLayout or a subclass of it.
        target.llDrwaLinBg = Utils.findRequiredViewAsType(source, R.id.llDrwaLinBg, "field 'llDrwaLinBg'", RelativeLayout.class);
        target.ivHWordsOsShowAnImg = Utils.findRequiredViewAsType(source, R.id.ivHWordsOsShowAnImg, "field 'ivHWordsOsShowAnImg'", ImageView.class);
        target.tvHWLSShowAnswerAllBg = Utils.findRequiredViewAsType(source, R.id.tvHWLSShowAnswerAllBg, "field 'tvHWLSShowAnswerAllBg'", TextView.class);
        target.rvHWLSShowAnswerAll = Utils.findRequiredViewAsType(source, R.id.rvHWLSShowAnswerAll, "field 'rvHWLSShowAnswerAll'", RecyclerView.class);
        target.tvHWLSShowPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvHWLSShowPlayAgain, "field 'tvHWLSShowPlayAgain'", TextView.class);
        target.tvHWLSQuit = Utils.findRequiredViewAsType(source, R.id.tvHWLSQuit, "field 'tvHWLSQuit'", TextView.class);
        target.rlHWLSShowAnswerAll = Utils.findRequiredViewAsType(source, R.id.rlHWLSShowAnswerAll, "field 'rlHWLSShowAnswerAll'", RelativeLayout.class);
        target.tvHWordsOsShowAnswerbg = Utils.findRequiredViewAsType(source, R.id.tvHWordsOsShowAnswerbg, "field 'tvHWordsOsShowAnswerbg'", TextView.class);
        target.tvHWordsOsShowAnser = Utils.findRequiredViewAsType(source, R.id.tvHWordsOsShowAnser, "field 'tvHWordsOsShowAnser'", TextView.class);
        target.rlHWordsOsShowAnswer = Utils.findRequiredViewAsType(source, R.id.rlHWordsOsShowAnswer, "field 'rlHWordsOsShowAnswer'", RelativeLayout.class);
        target.tvHWNumber = Utils.findRequiredViewAsType(source, R.id.tvHWNumber, "field 'tvHWNumber'", TextView.class);
        target.cmtTime = Utils.findRequiredViewAsType(source, R.id.cmtTime, "field 'cmtTime'", Chronometer.class);
        // These two IDs come from com.melvivik.lelstudent.R rather than the imported R. The layout
        // must contain views with those integer values.
        target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
        target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
        target.tvHWLSShowAnswerTotalTime = Utils.findRequiredViewAsType(source, R.id.tvHWLSShowAnswerTotalTime, "field 'tvHWLSShowAnswerTotalTime'", TextView.class);
        // This is the final lookup; the constructor returns only after all fields are set.
        target.iv_hint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'iv_hint'", ImageView.class);
    }

    @Override
    public void unbind() {
        HyphenateWordsActivity target = this.target;
        // A repeated unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set by the constructor is nulled here, so after unbind the activity holds no
        // reference to these views.
        target.ivHyphenateWordBack = null;
        target.tvHyphenateWordTitle = null;
        target.tvHWordsChoiced = null;
        target.rvHWords = null;
        target.rvHWordsOsList = null;
        target.llDrwaLinBg = null;
        target.ivHWordsOsShowAnImg = null;
        target.tvHWLSShowAnswerAllBg = null;
        target.rvHWLSShowAnswerAll = null;
        target.tvHWLSShowPlayAgain = null;
        target.tvHWLSQuit = null;
        target.rlHWLSShowAnswerAll = null;
        target.tvHWordsOsShowAnswerbg = null;
        target.tvHWordsOsShowAnser = null;
        target.rlHWordsOsShowAnswer = null;
        target.tvHWNumber = null;
        target.cmtTime = null;
        target.lottieGameStarCommon = null;
        target.llGameStarCommon = null;
        target.tvHWLSShowAnswerTotalTime = null;
        target.iv_hint = null;
    }
}
