/*
 * Binds the views of SeeandDo2Activity's layout into that activity's fields and clears them on
 * unbind. The decor-view constructor delegates to the two-argument constructor. That constructor
 * resolves each of 13 ids under the root view, casts each view to its field's type and assigns it.
 * unbind nulls the same 13 fields and succeeds only once.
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

public class SeeandDo2Activity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null; that null is what marks the binding as already cleared.
   */
  private SeeandDo2Activity target;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * runs.
   */
  public SeeandDo2Activity_ViewBinding(SeeandDo2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id that is missing or of the wrong class makes the lookup throw IllegalStateException,
   * naming the quoted field, and stops binding partway.
   */
  public SeeandDo2Activity_ViewBinding(SeeandDo2Activity target, View source) {
    this.target = target;

    target.chTime = Utils.findRequiredViewAsType(source, R.id.chTime, "field 'chTime'", Chronometer.class);
    target.ivSDRecordTip = Utils.findRequiredViewAsType(source, R.id.ivSDRecordTip, "field 'ivSDRecordTip'", ImageView.class);
    target.llSeeDoBackContrall = Utils.findRequiredViewAsType(source, R.id.llSeeDoBackContrall, "field 'llSeeDoBackContrall'", LinearLayout.class);
    target.rlSeeDoBackContrallHide = Utils.findRequiredViewAsType(source, R.id.rlSeeDoBackContrallHide, "field 'rlSeeDoBackContrallHide'", RelativeLayout.class);
    // These five ids come from com.melvivik.lelstudent.R, not this package's R.
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
    target.rlRSeeDo = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlRSeeDo, "field 'rlRSeeDo'", RelativeLayout.class);
    target.ivSeeDoBack = Utils.findRequiredViewAsType(source, R.id.ivSeeDoBack, "field 'ivSeeDoBack'", ImageView.class);
    target.ivSeeDoVideotape = Utils.findRequiredViewAsType(source, R.id.ivSeeDoVideotape, "field 'ivSeeDoVideotape'", ImageView.class);
    target.ivSeeDoSwitch = Utils.findRequiredViewAsType(source, R.id.ivSeeDoSwitch, "field 'ivSeeDoSwitch'", ImageView.class);
    // VideoView here is the com.dueeeke player class, not android.widget.VideoView, so the layout
    // must declare that class at this id.
    target.vvSeeDo = Utils.findRequiredViewAsType(source, R.id.vvSeeDo, "field 'vvSeeDo'", VideoView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the nulling means a second unbind finds null and throws.
    SeeandDo2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting these fields only drops the activity's references. It does not pause or release
    // the video view or stop the chronometer.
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
