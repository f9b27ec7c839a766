/*
 * Binds the activity's view fields to the views with matching ids and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, so setContentView must run first,
 * as onCreate does before ButterKnife.bind. Each lookup goes through ButterKnife's
 * findRequiredViewAsType. It fails when an id is missing or the view has another type, and names
 * the field from the description string.
 */
package com.belvitia.lelstudent.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class UpadateUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private UpadateUserInfoActivity target;

  public UpadateUserInfoActivity_ViewBinding(UpadateUserInfoActivity target) {
    // Uses the decor view as the search root for all ids.
    this(target, target.getWindow().getDecorView());
  }

  public UpadateUserInfoActivity_ViewBinding(UpadateUserInfoActivity target, View source) {
    this.target = target;

    // A view missing from the content view raises an exception here rather than leaving a null
    // field for later.
    target.tvMidName = Utils.findRequiredViewAsType(source, R.id.tvMidName, "field 'tvMidName'", TextView.class);
    target.tvSaveRegistInfo = Utils.findRequiredViewAsType(source, R.id.tvSaveRegistInfo, "field 'tvSaveRegistInfo'", TextView.class);
    target.llComRegistBack = Utils.findRequiredViewAsType(source, R.id.llComRegistBack, "field 'llComRegistBack'", RelativeLayout.class);
    target.etInputName = Utils.findRequiredViewAsType(source, R.id.etInputName, "field 'etInputName'", EditText.class);
    target.tvInputBirthday = Utils.findRequiredViewAsType(source, R.id.tvInputBirthday, "field 'tvInputBirthday'", TextView.class);
    target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rbBoy, "field 'rbBoy'", RadioButton.class);
    target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rbGirl, "field 'rbGirl'", RadioButton.class);
    target.rgSexChose = Utils.findRequiredViewAsType(source, R.id.rgSexChose, "field 'rgSexChose'", RadioGroup.class);
    target.tvComSexError = Utils.findRequiredViewAsType(source, R.id.tvComSexError, "field 'tvComSexError'", TextView.class);
    target.rlInputBirthday = Utils.findRequiredViewAsType(source, R.id.rlInputBirthday, "field 'rlInputBirthday'", RelativeLayout.class);
    target.tvInputSex = Utils.findRequiredViewAsType(source, R.id.tvInputSex, "field 'tvInputSex'", TextView.class);
    target.rlInputSex = Utils.findRequiredViewAsType(source, R.id.rlInputSex, "field 'rlInputSex'", RelativeLayout.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
    target.tvBoy = Utils.findRequiredViewAsType(source, R.id.tvBoy, "field 'tvBoy'", TextView.class);
    target.tvGirl = Utils.findRequiredViewAsType(source, R.id.tvGirl, "field 'tvGirl'", TextView.class);
    target.rlCheckSex = Utils.findRequiredViewAsType(source, R.id.rlCheckSex, "field 'rlCheckSex'", RelativeLayout.class);
    target.tvInputCity = Utils.findRequiredViewAsType(source, R.id.tvInputCity, "field 'tvInputCity'", TextView.class);
    target.rlInputCity = Utils.findRequiredViewAsType(source, R.id.rlInputCity, "field 'rlInputCity'", RelativeLayout.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tvCancle, "field 'tvCancle'", TextView.class);
  }

  @Override
  public void unbind() {
    UpadateUserInfoActivity target = this.target;
    // A second call throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the activity.
    this.target = null;

    // Dropping every view reference lets the view tree be collected; the activity must not use
    // these fields afterwards.
    target.tvMidName = null;
    target.tvSaveRegistInfo = null;
    target.llComRegistBack = null;
    target.etInputName = null;
    target.tvInputBirthday = null;
    target.rbBoy = null;
    target.rbGirl = null;
    target.rgSexChose = null;
    target.tvComSexError = null;
    target.rlInputBirthday = null;
    target.tvInputSex = null;
    target.rlInputSex = null;
    target.llUserInfo = null;
    target.tvBoy = null;
    target.tvGirl = null;
    target.rlCheckSex = null;
    target.tvInputCity = null;
    target.rlInputCity = null;
    target.rlAll = null;
    target.tvCancle = null;
  }
}
