/*
 * Sets WarmupOverActivity's view fields to views looked up by id inside a source view, and sends
 * clicks on ivWarmOverBack and tvWarmOverBtn to target.onClick. The one-argument constructor uses
 * the activity window's decor view as the source. The two clickable views are also kept in
 * view7f080714 and view7f08163b, so unbind can take their listeners off again. unbind nulls every
 * bound field and removes both listeners; a second call throws IllegalStateException, because
 * target is nulled first.
 */
package com.belvitia.lelstudent.fragment.opwlesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;

public class WarmupOverActivity_ViewBinding implements Unbinder {
  private WarmupOverActivity target;

  private View view7f080714;

  private View view7f08163b;

  public WarmupOverActivity_ViewBinding(WarmupOverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WarmupOverActivity_ViewBinding(final WarmupOverActivity target, View source) {
    this.target = target;

    View view;
    // The view is found and then cast in two steps, so the same View can be stored in the field,
    // kept for unbind and given a listener. The description names both the field and the onClick
    // method for error messages.
    view = Utils.findRequiredView(source, R.id.ivWarmOverBack, "field 'ivWarmOverBack' and method 'onClick'");
    target.ivWarmOverBack = Utils.castView(view, R.id.ivWarmOverBack, "field 'ivWarmOverBack'", ImageView.class);
    view7f080714 = view;
    // DebouncingOnClickListener filters rapid repeat clicks and passes the clicked view on, so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvSetWarmOvertips = Utils.findRequiredViewAsType(source, R.id.tvSetWarmOvertips, "field 'tvSetWarmOvertips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvWarmOverBtn, "field 'tvWarmOverBtn' and method 'onClick'");
    target.tvWarmOverBtn = Utils.castView(view, R.id.tvWarmOverBtn, "field 'tvWarmOverBtn'", TextView.class);
    view7f08163b = view;
    // Same wiring for the start button, whose click leads to setNext in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlWarmOverFirstbg = Utils.findRequiredViewAsType(source, R.id.rlWarmOverFirstbg, "field 'rlWarmOverFirstbg'", RelativeLayout.class);
    target.tvWarmOverAnimation = Utils.findRequiredViewAsType(source, R.id.tvWarmOverAnimation, "field 'tvWarmOverAnimation'", TextView.class);
    target.tvWarmOverOrder = Utils.findRequiredViewAsType(source, R.id.tvWarmOverOrder, "field 'tvWarmOverOrder'", TextView.class);
    target.llWarmOverSecBg = Utils.findRequiredViewAsType(source, R.id.llWarmOverSecBg, "field 'llWarmOverSecBg'", RelativeLayout.class);
    // These three ids come from other R classes, matching the @BindView annotations in the
    // activity.
    target.lavLepExamBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.lavLepExamBg, "field 'lavLepExamBg'", LottieAnimationView.class);
    target.ivLepExamAniImg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivLepExamAniImg, "field 'ivLepExamAniImg'", ImageView.class);
    target.rlWarmOverBg = Utils.findRequiredViewAsType(source, R.id.rlWarmOverBg, "field 'rlWarmOverBg'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.lxj.xpopupext.R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WarmupOverActivity target = this.target;
    // Guarding on target keeps unbind from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWarmOverBack = null;
    target.tvSetWarmOvertips = null;
    target.tvWarmOverBtn = null;
    target.rlWarmOverFirstbg = null;
    target.tvWarmOverAnimation = null;
    target.tvWarmOverOrder = null;
    target.llWarmOverSecBg = null;
    target.lavLepExamBg = null;
    target.ivLepExamAniImg = null;
    target.rlWarmOverBg = null;
    target.ivBg = null;
    target.tvTitle = null;

    // Removing the listeners drops the views' references to the target through the anonymous click
    // handlers.
    view7f080714.setOnClickListener(null);
    view7f080714 = null;
    view7f08163b.setOnClickListener(null);
    view7f08163b = null;
  }
}
