/*
 * Assigns every view field of EditHarvestAddressActivity by looking up its id under a root view,
 * and clears them all again in unbind. The activity reads these fields only after the lookup
 * constructor has run.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.ShadowContainer;

public class EditHarvestAddressActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which marks the bindings as cleared.
   */
  private EditHarvestAddressActivity target;

  /**
   * Uses the window's decor view as the root, so every id below must be present in the layout the
   * activity has already set.
   */
  public EditHarvestAddressActivity_ViewBinding(EditHarvestAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field if its id is missing under source or the view
   * is not of the stated type, so a layout lacking one of these views fails here.
   */
  public EditHarvestAddressActivity_ViewBinding(EditHarvestAddressActivity target, View source) {
    this.target = target;

    target.backPreview = Utils.findRequiredViewAsType(source, R.id.backPreview, "field 'backPreview'", ImageView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rlName, "field 'rlName'", RelativeLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, com.lihang.R.id.line1, "field 'line1'", TextView.class);
    target.rlTel = Utils.findRequiredViewAsType(source, R.id.rlTel, "field 'rlTel'", RelativeLayout.class);
    target.line2 = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.line2, "field 'line2'", TextView.class);
    target.tvChoiceArea = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvChoiceArea, "field 'tvChoiceArea'", TextView.class);
    target.rlArea = Utils.findRequiredViewAsType(source, R.id.rlArea, "field 'rlArea'", RelativeLayout.class);
    target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", TextView.class);
    target.llAdress = Utils.findRequiredViewAsType(source, R.id.llAdress, "field 'llAdress'", LinearLayout.class);
    target.rlAllAdress = Utils.findRequiredViewAsType(source, R.id.rlAllAdress, "field 'rlAllAdress'", RelativeLayout.class);
    target.scOrder = Utils.findRequiredViewAsType(source, R.id.scOrder, "field 'scOrder'", ShadowContainer.class);
    target.rlSetDeft = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlSetDeft, "field 'rlSetDeft'", RelativeLayout.class);
    target.scDeft = Utils.findRequiredViewAsType(source, R.id.scDeft, "field 'scDeft'", ShadowContainer.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlDelete, "field 'rlDelete'", RelativeLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvSave, "field 'tvSave'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.etName, "field 'etName'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.etTel, "field 'etTel'", EditText.class);
    target.etDetailAds = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.etDetailAds, "field 'etDetailAds'", EditText.class);
    target.ivChoice = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivChoice, "field 'ivChoice'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  /**
   * Can run only once: a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    EditHarvestAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields makes any later unbind call fail fast.
    this.target = null;

    // Nulling every field releases the views; the activity must not touch them after this.
    target.backPreview = null;
    target.templateName = null;
    target.rlHead = null;
    target.rlName = null;
    target.line1 = null;
    target.rlTel = null;
    target.line2 = null;
    target.tvChoiceArea = null;
    target.rlArea = null;
    target.line3 = null;
    target.llAdress = null;
    target.rlAllAdress = null;
    target.scOrder = null;
    target.rlSetDeft = null;
    target.scDeft = null;
    target.rlDelete = null;
    target.tvSave = null;
    target.etName = null;
    target.etTel = null;
    target.etDetailAds = null;
    target.ivChoice = null;
    target.tvError = null;
  }
}
