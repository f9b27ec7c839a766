/*
 * Finds the games-center activity's views by id, stores them in the activity's fields, and sends
 * clicks on six of them to the activity's single onViewClicked handler. The constructor walks the
 * layout once, so the activity's content view must already be in place, and a missing id or wrong
 * view type stops binding with an exception. The class keeps its own references to the six
 * clickable views so that unbind can still remove their listeners after the activity's fields are
 * cleared. unbind works only once, because it nulls the target, and a second call throws
 * IllegalStateException.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

public class GamesCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private GamesCenterActivity target;

  /**
   * Held apart from the activity's field so that unbind can detach this view's listener after that
   * field is nulled; the five fields below serve the same purpose for the other clickable views.
   */
  private View viewStvGameBallBtn;

  private View viewStvGameFlipBtn;

  private View viewStvGameFroggerBtn;

  private View viewStvGameButterflyBtn;

  private View viewStvGameMonkeyBtn;

  private View viewIvGamesCenterBack;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity has set its
   * content view.
   */
  public GamesCenterActivity_ViewBinding(GamesCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GamesCenterActivity_ViewBinding(final GamesCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.stvGameBallBtn, "field 'stvGameBallBtn' and method 'onViewClicked'");
    // castView fails with the field description if the found view is not a StrokeTextView.
    target.stvGameBallBtn = Utils.castView(view, R.id.stvGameBallBtn, "field 'stvGameBallBtn'", StrokeTextView.class);
    viewStvGameBallBtn = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this handler, which has to tell them apart by the view it
        // receives.
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and type-checked in a single call.
    target.ivGameBall = Utils.findRequiredViewAsType(source, R.id.ivGameBall, "field 'ivGameBall'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.stvGameFlipBtn, "field 'stvGameFlipBtn' and method 'onViewClicked'");
    target.stvGameFlipBtn = Utils.castView(view, R.id.stvGameFlipBtn, "field 'stvGameFlipBtn'", TextView.class);
    viewStvGameFlipBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLepTitle = Utils.findRequiredViewAsType(source, R.id.tvLepTitle, "field 'tvLepTitle'", TextView.class);
    target.ivGameFlip = Utils.findRequiredViewAsType(source, R.id.ivGameFlip, "field 'ivGameFlip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.stvGameFroggerBtn, "field 'stvGameFroggerBtn' and method 'onViewClicked'");
    target.stvGameFroggerBtn = Utils.castView(view, R.id.stvGameFroggerBtn, "field 'stvGameFroggerBtn'", TextView.class);
    viewStvGameFroggerBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frogAni = Utils.findRequiredViewAsType(source, R.id.frogAni, "field 'frogAni'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.stvGameButterflyBtn, "field 'stvGameButterflyBtn' and method 'onViewClicked'");
    target.stvGameButterflyBtn = Utils.castView(view, R.id.stvGameButterflyBtn, "field 'stvGameButterflyBtn'", TextView.class);
    viewStvGameButterflyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.catchAni = Utils.findRequiredViewAsType(source, R.id.catchAni, "field 'catchAni'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.stvGameMonkeyBtn, "field 'stvGameMonkeyBtn' and method 'onViewClicked'");
    target.stvGameMonkeyBtn = Utils.castView(view, R.id.stvGameMonkeyBtn, "field 'stvGameMonkeyBtn'", TextView.class);
    viewStvGameMonkeyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.monkeyLotAni = Utils.findRequiredViewAsType(source, R.id.monkeyLotAni, "field 'monkeyLotAni'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.ivGamesCenterBack, "field 'ivGamesCenterBack' and method 'onViewClicked'");
    target.ivGamesCenterBack = Utils.castView(view, R.id.ivGamesCenterBack, "field 'ivGamesCenterBack'", ImageView.class);
    viewIvGamesCenterBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here to the end are display-only, so they get no listener and no saved
    // reference.
    target.tvGamesCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvGamesCenterTitle, "field 'tvGamesCenterTitle'", StrokeTextView.class);
    target.gradeCenter = Utils.findRequiredViewAsType(source, R.id.gradeCenter, "field 'gradeCenter'", ImageView.class);
    target.tvClickRepeat = Utils.findRequiredViewAsType(source, R.id.tvClickRepeat, "field 'tvClickRepeat'", TextView.class);
    target.obsvContent = Utils.findRequiredViewAsType(source, R.id.obsvContent, "field 'obsvContent'", ObservableScrollView.class);
    target.obsvBg = Utils.findRequiredViewAsType(source, R.id.obsvBg, "field 'obsvBg'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    GamesCenterActivity target = this.target;
    // A second unbind finds the target already null and fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's hold on the views so that the view tree can be
    // released.
    target.stvGameBallBtn = null;
    target.ivGameBall = null;
    target.stvGameFlipBtn = null;
    target.tvLepTitle = null;
    target.ivGameFlip = null;
    target.stvGameFroggerBtn = null;
    target.frogAni = null;
    target.stvGameButterflyBtn = null;
    target.catchAni = null;
    target.stvGameMonkeyBtn = null;
    target.monkeyLotAni = null;
    target.ivGamesCenterBack = null;
    target.tvGamesCenterTitle = null;
    target.gradeCenter = null;
    target.tvClickRepeat = null;
    target.obsvContent = null;
    target.obsvBg = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the activity.
    viewStvGameBallBtn.setOnClickListener(null);
    viewStvGameBallBtn = null;
    viewStvGameFlipBtn.setOnClickListener(null);
    viewStvGameFlipBtn = null;
    viewStvGameFroggerBtn.setOnClickListener(null);
    viewStvGameFroggerBtn = null;
    viewStvGameButterflyBtn.setOnClickListener(null);
    viewStvGameButterflyBtn = null;
    viewStvGameMonkeyBtn.setOnClickListener(null);
    viewStvGameMonkeyBtn = null;
    viewIvGamesCenterBack.setOnClickListener(null);
    viewIvGamesCenterBack = null;
  }
}
