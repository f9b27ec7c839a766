/*
 * Fills UserInputActivity's annotated view fields and routes clicks on five of those views to its
 * onClick. The constructor looks up each view by id under the given root, casts it to the field's
 * type and, for the clickable ones, keeps the view and attaches a DebouncingOnClickListener.
 * unbind undoes this once: it clears the activity's fields, removes the listeners and drops the
 * kept views, and a second call throws.
 */
package com.belvitia.lelstudent.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class UserInputActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; unbind uses it to detect a repeated call.
   */
  private UserInputActivity target;

  /**
   * The clickable views are kept so unbind can detach the listeners set on them.
   */
  private View ivBingPhBackView;

  private View ivBingPhDelPhoneView;

  private View ivBingPhDelEmailView;

  private View tvBingPhSubmitView;

  private View tvBingPhChangeBtnView;

  public UserInputActivity_ViewBinding(UserInputActivity target) {
    // With no root given, ids are looked up under the window's decor view, covering the whole
    // content set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public UserInputActivity_ViewBinding(final UserInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with a message naming the field and the
    // method bound to it.
    view = Utils.findRequiredView(source, R.id.ivBingPhBack, "field 'ivBingPhBack' and method 'onClick'");
    target.ivBingPhBack = Utils.castView(view, R.id.ivBingPhBack, "field 'ivBingPhBack'", ImageView.class);
    ivBingPhBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on submit does
    // not show two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click binding are only looked up and cast to their field type.
    target.tvBingPhTitle = Utils.findRequiredViewAsType(source, R.id.tvBingPhTitle, "field 'tvBingPhTitle'", TextView.class);
    target.tvBingPhTopTip = Utils.findRequiredViewAsType(source, R.id.tvBingPhTopTip, "field 'tvBingPhTopTip'", TextView.class);
    target.etBingPhPhone = Utils.findRequiredViewAsType(source, R.id.etBingPhPhone, "field 'etBingPhPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivBingPhDelPhone, "field 'ivBingPhDelPhone' and method 'onClick'");
    target.ivBingPhDelPhone = Utils.castView(view, R.id.ivBingPhDelPhone, "field 'ivBingPhDelPhone'", ImageView.class);
    ivBingPhDelPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBingPhByUserBg = Utils.findRequiredViewAsType(source, R.id.llBingPhByUserBg, "field 'llBingPhByUserBg'", LinearLayout.class);
    target.etBingPhEmail = Utils.findRequiredViewAsType(source, R.id.etBingPhEmail, "field 'etBingPhEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivBingPhDelEmail, "field 'ivBingPhDelEmail' and method 'onClick'");
    target.ivBingPhDelEmail = Utils.castView(view, R.id.ivBingPhDelEmail, "field 'ivBingPhDelEmail'", ImageView.class);
    ivBingPhDelEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBingPhByEmailBg = Utils.findRequiredViewAsType(source, R.id.llBingPhByEmailBg, "field 'llBingPhByEmailBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBingPhSubmit, "field 'tvBingPhSubmit' and method 'onClick'");
    target.tvBingPhSubmit = Utils.castView(view, R.id.tvBingPhSubmit, "field 'tvBingPhSubmit'", TextView.class);
    tvBingPhSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBingPhAreaCode = Utils.findRequiredViewAsType(source, R.id.tvBingPhAreaCode, "field 'tvBingPhAreaCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBingPhChangeBtn, "field 'tvBingPhChangeBtn' and method 'onClick'");
    target.tvBingPhChangeBtn = Utils.castView(view, R.id.tvBingPhChangeBtn, "field 'tvBingPhChangeBtn'", TextView.class);
    tvBingPhChangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInputActivity target = this.target;
    // Calling unbind a second time fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views.
    target.ivBingPhBack = null;
    target.tvBingPhTitle = null;
    target.tvBingPhTopTip = null;
    target.etBingPhPhone = null;
    target.ivBingPhDelPhone = null;
    target.llBingPhByUserBg = null;
    target.etBingPhEmail = null;
    target.ivBingPhDelEmail = null;
    target.llBingPhByEmailBg = null;
    target.tvBingPhSubmit = null;
    target.tvBingPhAreaCode = null;
    target.tvBingPhChangeBtn = null;

    // The listeners are removed before the views are dropped, so clicks on them no longer reach
    // the activity.
    ivBingPhBackView.setOnClickListener(null);
    ivBingPhBackView = null;
    ivBingPhDelPhoneView.setOnClickListener(null);
    ivBingPhDelPhoneView = null;
    ivBingPhDelEmailView.setOnClickListener(null);
    ivBingPhDelEmailView = null;
    tvBingPhSubmitView.setOnClickListener(null);
    tvBingPhSubmitView = null;
    tvBingPhChangeBtnView.setOnClickListener(null);
    tvBingPhChangeBtnView = null;
  }
}
