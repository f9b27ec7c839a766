/*
 * Looks up each of a SeeandDoActivity's views by id in a root view and stores it in the matching
 * field, then sets those fields back to null on unbind. The one-argument constructor uses the
 * activity window's decor view as the root, so it only finds the views once the activity's content
 * view has been set. The two-argument constructor accepts any root that contains the same ids. The
 * class holds no state beyond the target reference, which unbind clears, so the binding can be
 * undone only once.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;

public class SeeandDoActivity_ViewBinding implements Unbinder {
  private SeeandDoActivity target;

  /**
   * Starts from the window's decor view so that every view in the activity's content can be found;
   * called before setContentView, the lookups below find nothing and fail.
   */
  public SeeandDoActivity_ViewBinding(SeeandDoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception that names the quoted field if the id is missing under
   * source or the view is not the requested class, so a layout change surfaces here rather than
   * later as a null field.
   */
  public SeeandDoActivity_ViewBinding(SeeandDoActivity target, View source) {
    this.target = target;

    target.chTime = Utils.findRequiredViewAsType(source, R.id.chTime, "field 'chTime'", Chronometer.class);
    target.ivSDRecordTip = Utils.findRequiredViewAsType(source, R.id.ivSDRecordTip, "field 'ivSDRecordTip'", ImageView.class);
    target.llSeeDoBackContrall = Utils.findRequiredViewAsType(source, R.id.llSeeDoBackContrall, "field 'llSeeDoBackContrall'", LinearLayout.class);
    target.rlSeeDoBackContrallHide = Utils.findRequiredViewAsType(source, R.id.rlSeeDoBackContrallHide, "field 'rlSeeDoBackContrallHide'", RelativeLayout.class);
    // These ids come from the com.melvivik.lelstudent R class, not this package's R, so that
    // resource set must define them.
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
    target.rlRSeeDo = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlRSeeDo, "field 'rlRSeeDo'", RelativeLayout.class);
    target.ivSeeDoBack = Utils.findRequiredViewAsType(source, R.id.ivSeeDoBack, "field 'ivSeeDoBack'", ImageView.class);
    target.ivSeeDoVideotape = Utils.findRequiredViewAsType(source, R.id.ivSeeDoVideotape, "field 'ivSeeDoVideotape'", ImageView.class);
    target.ivSeeDoSwitch = Utils.findRequiredViewAsType(source, R.id.ivSeeDoSwitch, "field 'ivSeeDoSwitch'", ImageView.class);
    // The field is typed as the player library's VideoView, so any subclass placed in the layout
    // under this id also passes the type check.
    target.vvSeeDo = Utils.findRequiredViewAsType(source, R.id.vvSeeDo, "field 'vvSeeDo'", VideoView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are released, so a
    // second unbind call finds null and throws instead of clearing an activity twice.
    SeeandDoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the view tree; code that touches
    // these views after unbind sees null.
    target.chTime = null;
    target.ivSDRecordTip = null;
    target.llSeeDoBackContrall = null;
    target.rlSeeDoBackContrallHide = null;
    target.downProgressBar = null;
    target.tvProgress = null;
    target.ivCloseDown = null;
    target.rlProgressAll = null;
    target.rlRSeeDo = null;
    target.ivSeeDoBack = null;
    target.ivSeeDoVideotape = null;
    target.ivSeeDoSwitch = null;
    target.vvSeeDo = null;
  }
}
