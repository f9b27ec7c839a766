/*
 * Binds the five views of ModifyPwdActivitty and routes clicks on the back image and the submit
 * text to its onClick. It keeps both clicked views so that unbind() can detach their listeners.
 * Binding happens once, in the constructor; unbind() must follow, once, and nulls the fields and
 * the listeners.
 */
package com.belvitia.lelstudent.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class ModifyPwdActivitty_ViewBinding implements Unbinder {
  private ModifyPwdActivitty target;

  private View backView;

  private View submitView;

  public ModifyPwdActivitty_ViewBinding(ModifyPwdActivitty target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivitty_ViewBinding(final ModifyPwdActivitty target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing id reports that the
    // click handler cannot be wired either.
    view = Utils.findRequiredView(source, R.id.ivModifyPwdBack, "field 'ivModifyPwdBack' and method 'onClick'");
    target.ivModifyPwdBack = Utils.castView(view, R.id.ivModifyPwdBack, "field 'ivModifyPwdBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // being handled in the same frame. A fast double tap on submit therefore reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etModifyPwdOldPwd = Utils.findRequiredViewAsType(source, R.id.etModifyPwdOldPwd, "field 'etModifyPwdOldPwd'", EditText.class);
    target.etModifyPwdNewPwd = Utils.findRequiredViewAsType(source, R.id.etModifyPwdNewPwd, "field 'etModifyPwdNewPwd'", EditText.class);
    target.etModifyPwdNewAgainPwd = Utils.findRequiredViewAsType(source, R.id.etModifyPwdNewAgainPwd, "field 'etModifyPwdNewAgainPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvModifyPwdSubmit, "field 'tvModifyPwdSubmit' and method 'onClick'");
    target.tvModifyPwdSubmit = Utils.castView(view, R.id.tvModifyPwdSubmit, "field 'tvModifyPwdSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdActivitty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivModifyPwdBack = null;
    target.etModifyPwdOldPwd = null;
    target.etModifyPwdNewPwd = null;
    target.etModifyPwdNewAgainPwd = null;
    target.tvModifyPwdSubmit = null;

    // Removing the listeners matters because they capture target. Without this step, the views
    // would keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
