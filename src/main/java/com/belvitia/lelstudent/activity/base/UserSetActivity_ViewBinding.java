/*
 * Assigns UserSetActivity's back icon, two rows and switch to its fields. Clicks on the icon and
 * both rows go to the activity's onClick through ButterKnife's debouncing listener, which drops
 * clicks that come in quick succession. The one-argument constructor searches the activity's decor
 * view. unbind clears the fields and listeners, and calling it a second time throws.
 */
package com.belvitia.lelstudent.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class UserSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private UserSetActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View ivUserSetBackView;
  private View rlUserSetPwdEditView;
  private View rlUserSetCancellationView;

  public UserSetActivity_ViewBinding(UserSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserSetActivity_ViewBinding(final UserSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the message names both the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.ivUserSetBack, "field 'ivUserSetBack' and method 'onClick'");
    target.ivUserSetBack = Utils.castView(view, R.id.ivUserSetBack, "field 'ivUserSetBack'", ImageView.class);
    ivUserSetBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.melvivik.lelstudent.R.id.rlUserSetPwdEdit, "field 'rlUserSetPwdEdit' and method 'onClick'");
    target.rlUserSetPwdEdit = Utils.castView(view, com.melvivik.lelstudent.R.id.rlUserSetPwdEdit, "field 'rlUserSetPwdEdit'", LinearLayout.class);
    rlUserSetPwdEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.melvivik.lelstudent.R.id.rlUserSetCancellation, "field 'rlUserSetCancellation' and method 'onClick'");
    target.rlUserSetCancellation = Utils.castView(view, com.melvivik.lelstudent.R.id.rlUserSetCancellation, "field 'rlUserSetCancellation'", LinearLayout.class);
    rlUserSetCancellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switch gets no listener here; the activity sets its change listener in initData.
    target.swhChoose = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.swhChoose, "field 'swhChoose'", Switch.class);
  }

  @Override
  public void unbind() {
    UserSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserSetBack = null;
    target.rlUserSetPwdEdit = null;
    target.rlUserSetCancellation = null;
    target.swhChoose = null;

    // Removing the listeners drops the references they hold to the activity.
    ivUserSetBackView.setOnClickListener(null);
    ivUserSetBackView = null;
    rlUserSetPwdEditView.setOnClickListener(null);
    rlUserSetPwdEditView = null;
    rlUserSetCancellationView.setOnClickListener(null);
    rlUserSetCancellationView = null;
  }
}
