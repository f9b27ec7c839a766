/*
 * Binds GameWarActivity's view fields by looking up each id in a root view and casting it to the
 * field's declared type, and sets every field back to null on unbind. The one-argument constructor
 * uses the window's decor view as the root, so it only finds views once the content view has been
 * set. unbind may be called once; a second call throws.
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
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

public class GameWarActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, kept until unbind; null marks the bindings as already cleared.
     */
    private GameWarActivity target;

    public GameWarActivity_ViewBinding(GameWarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GameWarActivity_ViewBinding(GameWarActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // missing from the root or the view is not of the given class, so a layout change shows up
        // at bind time.
        target.ivGameWarBack = Utils.findRequiredViewAsType(source, R.id.ivGameWarBack, "field 'ivGameWarBack'", ImageView.class);
        target.tvGameWarTitle = Utils.findRequiredViewAsType(source, R.id.tvGameWarTitle, "field 'tvGameWarTitle'", TextView.class);
        target.tvGameWarLeftScore = Utils.findRequiredViewAsType(source, R.id.tvGameWarLeftScore, "field 'tvGameWarLeftScore'", TextView.class);
        target.rlGameWarLeftScore = Utils.findRequiredViewAsType(source, R.id.rlGameWarLeftScore, "field 'rlGameWarLeftScore'", RelativeLayout.class);
        target.tvGameWarRightScore = Utils.findRequiredViewAsType(source, R.id.tvGameWarRightScore, "field 'tvGameWarRightScore'", TextView.class);
        target.rlGameWarRightScore = Utils.findRequiredViewAsType(source, R.id.rlGameWarRightScore, "field 'rlGameWarRightScore'", RelativeLayout.class);
        target.tvGameWarWord = Utils.findRequiredViewAsType(source, R.id.tvGameWarWord, "field 'tvGameWarWord'", TextView.class);
        target.xcpGameWarPro = Utils.findRequiredViewAsType(source, R.id.xcpGameWarPro, "field 'xcpGameWarPro'", XCRoundProgressBar.class);
        target.rlGameWarLisenter = Utils.findRequiredViewAsType(source, R.id.rlGameWarLisenter, "field 'rlGameWarLisenter'", RelativeLayout.class);
        target.ivGameWarShowFace = Utils.findRequiredViewAsType(source, R.id.ivGameWarShowFace, "field 'ivGameWarShowFace'", ImageView.class);
        target.rvGameWarLeft = Utils.findRequiredViewAsType(source, R.id.rvGameWarLeft, "field 'rvGameWarLeft'", RecyclerView.class);
        target.rvGameWarRight = Utils.findRequiredViewAsType(source, R.id.rvGameWarRight, "field 'rvGameWarRight'", RecyclerView.class);
        target.llGameWarWordAudio = Utils.findRequiredViewAsType(source, R.id.llGameWarWordAudio, "field 'llGameWarWordAudio'", LinearLayout.class);
        // These two ids are read from a different R class than the rest; the lookup uses whatever
        // ids that class holds.
        target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
        target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
        target.llGameWarLeftBg = Utils.findRequiredViewAsType(source, R.id.llGameWarLeftBg, "field 'llGameWarLeftBg'", LinearLayout.class);
        target.llGameWarRightBg = Utils.findRequiredViewAsType(source, R.id.llGameWarRightBg, "field 'llGameWarRightBg'", LinearLayout.class);
        target.tvGameWarResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameWarResultScore, "field 'tvGameWarResultScore'", TextView.class);
        target.tvGameWarResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameWarResultPlayAgain, "field 'tvGameWarResultPlayAgain'", TextView.class);
        target.tvGameWarResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameWarResultQuit, "field 'tvGameWarResultQuit'", TextView.class);
        target.llGameWarResultBg = Utils.findRequiredViewAsType(source, R.id.llGameWarResultBg, "field 'llGameWarResultBg'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GameWarActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any later call hit the check above.
        this.target = null;

        // Nulling each field drops the activity's references to its views once it is unbound.
        target.ivGameWarBack = null;
        target.tvGameWarTitle = null;
        target.tvGameWarLeftScore = null;
        target.rlGameWarLeftScore = null;
        target.tvGameWarRightScore = null;
        target.rlGameWarRightScore = null;
        target.tvGameWarWord = null;
        target.xcpGameWarPro = null;
        target.rlGameWarLisenter = null;
        target.ivGameWarShowFace = null;
        target.rvGameWarLeft = null;
        target.rvGameWarRight = null;
        target.llGameWarWordAudio = null;
        target.lottieGameStarCommon = null;
        target.llGameStarCommon = null;
        target.llGameWarLeftBg = null;
        target.llGameWarRightBg = null;
        target.tvGameWarResultScore = null;
        target.tvGameWarResultPlayAgain = null;
        target.tvGameWarResultQuit = null;
        target.llGameWarResultBg = null;
    }
}
