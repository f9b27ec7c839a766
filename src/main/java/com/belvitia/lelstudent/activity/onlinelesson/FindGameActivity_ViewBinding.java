/*
 * Puts the views of a FindGameActivity screen into that activity's annotated fields, and later
 * clears them. The one-argument constructor searches from the window's decor view, so the content
 * view has to be set first. The two-argument constructor looks up each id with
 * Utils.findRequiredViewAsType and assigns the cast view, throwing if a view is missing or of the
 * wrong class. unbind() nulls its own reference first and then every field, and a second call
 * throws.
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

public class FindGameActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null makes any repeated unbind() throw.
   */
  private FindGameActivity target;

  public FindGameActivity_ViewBinding(FindGameActivity target) {
    // Works only after setContentView, because the required views are searched under the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public FindGameActivity_ViewBinding(FindGameActivity target, View source) {
    this.target = target;

    target.ivFindGameBack = Utils.findRequiredViewAsType(source, R.id.ivFindGameBack, "field 'ivFindGameBack'", ImageView.class);
    target.tvFindGameTitle = Utils.findRequiredViewAsType(source, R.id.tvFindGameTitle, "field 'tvFindGameTitle'", TextView.class);
    target.ivFindGamePicImg = Utils.findRequiredViewAsType(source, R.id.ivFindGamePicImg, "field 'ivFindGamePicImg'", ImageView.class);
    target.rlFindGamePicBg = Utils.findRequiredViewAsType(source, R.id.rlFindGamePicBg, "field 'rlFindGamePicBg'", RelativeLayout.class);
    target.rvFindGameList = Utils.findRequiredViewAsType(source, R.id.rvFindGameList, "field 'rvFindGameList'", RecyclerView.class);
    target.tvFindGameNumb = Utils.findRequiredViewAsType(source, R.id.tvFindGameNumb, "field 'tvFindGameNumb'", TextView.class);
    target.rlFindGameContentNotId = Utils.findRequiredViewAsType(source, R.id.rlFindGameContentNotId, "field 'rlFindGameContentNotId'", RelativeLayout.class);
    target.tvGameOnLResultScore = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultScore, "field 'tvGameOnLResultScore'", TextView.class);
    target.tvGameOnLResultPlayAgain = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultPlayAgain, "field 'tvGameOnLResultPlayAgain'", TextView.class);
    target.tvGameOnLResultQuit = Utils.findRequiredViewAsType(source, R.id.tvGameOnLResultQuit, "field 'tvGameOnLResultQuit'", TextView.class);
    target.llGameOnLResult = Utils.findRequiredViewAsType(source, R.id.llGameOnLResult, "field 'llGameOnLResult'", LinearLayout.class);
    // These two ids come from a different R class than the rest, so the layout must contain views
    // with those ids.
    target.lottieGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lottieGameStarCommon, "field 'lottieGameStarCommon'", LottieAnimationView.class);
    target.llGameStarCommon = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llGameStarCommon, "field 'llGameStarCommon'", LinearLayout.class);
    target.rlFindGamePicScal = Utils.findRequiredViewAsType(source, R.id.rlFindGamePicScal, "field 'rlFindGamePicScal'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FindGameActivity target = this.target;
    // This throw is reached only when unbind() has already run on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null, so code that runs later must not use
    // them.
    target.ivFindGameBack = null;
    target.tvFindGameTitle = null;
    target.ivFindGamePicImg = null;
    target.rlFindGamePicBg = null;
    target.rvFindGameList = null;
    target.tvFindGameNumb = null;
    target.rlFindGameContentNotId = null;
    target.tvGameOnLResultScore = null;
    target.tvGameOnLResultPlayAgain = null;
    target.tvGameOnLResultQuit = null;
    target.llGameOnLResult = null;
    target.lottieGameStarCommon = null;
    target.llGameStarCommon = null;
    target.rlFindGamePicScal = null;
  }
}
