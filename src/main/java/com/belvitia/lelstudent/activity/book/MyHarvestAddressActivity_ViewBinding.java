/*
 * Connects the view fields of MyHarvestAddressActivity to views in a layout and clears them on
 * unbind. Each id is looked up in the given tree and cast to the field's type, and Butter Knife
 * throws if one is missing or of another type. Both the pad and phone layouts the activity uses
 * must therefore contain every id.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.ShadowContainer;

public class MyHarvestAddressActivity_ViewBinding implements Unbinder {
  private MyHarvestAddressActivity target;

  @UiThread
  public MyHarvestAddressActivity_ViewBinding(MyHarvestAddressActivity target) {
    // Searching the decor view means the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHarvestAddressActivity_ViewBinding(MyHarvestAddressActivity target, View source) {
    this.target = target;

    target.backPreview = Utils.findRequiredViewAsType(source, R.id.backPreview, "field 'backPreview'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    // rvAddress and addRl resolve through the com.melvivik resource class. The other ids use the
    // local one.
    target.rvAddress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvAddress, "field 'rvAddress'", RecyclerView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.addRl = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.addRl, "field 'addRl'", RelativeLayout.class);
    // scOrder must be a ShadowContainer in the layout for the cast to succeed.
    target.scOrder = Utils.findRequiredViewAsType(source, R.id.scOrder, "field 'scOrder'", ShadowContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHarvestAddressActivity target = this.target;
    // Only the first unbind clears the fields, and a second finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backPreview = null;
    target.templateName = null;
    target.rlHead = null;
    target.rvAddress = null;
    target.ivAdd = null;
    target.addRl = null;
    target.scOrder = null;
  }
}
