/*
 * Fills the thirteen view fields of ListenChoiceActivity by id and clears them again on unbind.
 * The single-argument constructor searches the activity's window decor view, and the two-argument
 * one searches any given root. Each lookup finds the view by id and casts it to the field's type.
 * The quoted field name is used in the error raised when an id is absent. unbind drops the
 * activity reference first, so a second call fails.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.RatingBar;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

public class ListenChoiceActivity_ViewBinding implements Unbinder {
  private ListenChoiceActivity target;

  public ListenChoiceActivity_ViewBinding(ListenChoiceActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ListenChoiceActivity_ViewBinding(ListenChoiceActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id stops binding with an error naming the field.
    target.ivLCBack = Utils.findRequiredViewAsType(source, R.id.ivLCBack, "field 'ivLCBack'", ImageView.class);
    target.ivLCSubmit = Utils.findRequiredViewAsType(source, R.id.ivLCSubmit, "field 'ivLCSubmit'", ImageView.class);
    target.rpLCProgress = Utils.findRequiredViewAsType(source, R.id.rpLCProgress, "field 'rpLCProgress'", RoundPro.class);
    target.tvLCChoiceNumb = Utils.findRequiredViewAsType(source, R.id.tvLCChoiceNumb, "field 'tvLCChoiceNumb'", TextView.class);
    target.rvLCImgList = Utils.findRequiredViewAsType(source, R.id.rvLCImgList, "field 'rvLCImgList'", RecyclerView.class);
    target.lottieLC = Utils.findRequiredViewAsType(source, R.id.lottieLC, "field 'lottieLC'", LottieAnimationView.class);
    target.ivPlayAudioBtn = Utils.findRequiredViewAsType(source, R.id.ivPlayAudioBtn, "field 'ivPlayAudioBtn'", ImageView.class);
    target.rbStarLCAnser = Utils.findRequiredViewAsType(source, R.id.rbStarLCAnser, "field 'rbStarLCAnser'", RatingBar.class);
    target.rlLCAnserImg = Utils.findRequiredViewAsType(source, R.id.rlLCAnserImg, "field 'rlLCAnserImg'", RecyclerView.class);
    target.tvLCAnserAgainBtn = Utils.findRequiredViewAsType(source, R.id.tvLCAnserAgainBtn, "field 'tvLCAnserAgainBtn'", TextView.class);
    target.tvLCAnserExitBtn = Utils.findRequiredViewAsType(source, R.id.tvLCAnserExitBtn, "field 'tvLCAnserExitBtn'", TextView.class);
    target.tvLCTitle = Utils.findRequiredViewAsType(source, R.id.tvLCTitle, "field 'tvLCTitle'", TextView.class);
    target.rlLCAnswer = Utils.findRequiredViewAsType(source, R.id.rlLCAnswer, "field 'rlLCAnswer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ListenChoiceActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding no view references after unbind.
    target.ivLCBack = null;
    target.ivLCSubmit = null;
    target.rpLCProgress = null;
    target.tvLCChoiceNumb = null;
    target.rvLCImgList = null;
    target.lottieLC = null;
    target.ivPlayAudioBtn = null;
    target.rbStarLCAnser = null;
    target.rlLCAnserImg = null;
    target.tvLCAnserAgainBtn = null;
    target.tvLCAnserExitBtn = null;
    target.tvLCTitle = null;
    target.rlLCAnswer = null;
  }
}
