/*
 * Connects each view field of SeeandDoPreviewActivity to the view with the matching id under a
 * root view and clears those fields again in unbind. The one-argument constructor searches the
 * activity window's decor view, so it works only after the content view has been set, and the
 * two-argument form takes any root that contains these ids. The binding keeps only the target
 * reference, and unbind clears that too, so it can be undone just once.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.video_view.ExoVideoView;

public class SeeandDoPreviewActivity_ViewBinding implements Unbinder {
  private SeeandDoPreviewActivity target;

  /**
   * The decor view is the root of the window, so every view set through setContentView is
   * reachable from it.
   */
  public SeeandDoPreviewActivity_ViewBinding(SeeandDoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, naming the quoted field, if the id is missing under source or the
   * view has a different class, so a mismatched layout fails here at bind time.
   */
  public SeeandDoPreviewActivity_ViewBinding(SeeandDoPreviewActivity target, View source) {
    this.target = target;

    // The player field is checked against ExoVideoView, so the layout must place that class or a
    // subclass at this id.
    target.vvSeeDPreview = Utils.findRequiredViewAsType(source, R.id.vvSeeDPreview, "field 'vvSeeDPreview'", ExoVideoView.class);
    target.ivSeeDPreBack = Utils.findRequiredViewAsType(source, R.id.ivSeeDPreBack, "field 'ivSeeDPreBack'", ImageView.class);
    target.ivSeeDPreShare = Utils.findRequiredViewAsType(source, R.id.ivSeeDPreShare, "field 'ivSeeDPreShare'", ImageView.class);
    target.ivSeeDPreSave = Utils.findRequiredViewAsType(source, R.id.ivSeeDPreSave, "field 'ivSeeDPreSave'", ImageView.class);
    // The share panel ids come from the com.melvivik.lelstudent R class, so that resource set must
    // define them.
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.rlSeeDPreShowHide = Utils.findRequiredViewAsType(source, R.id.rlSeeDPreShowHide, "field 'rlSeeDPreShowHide'", RelativeLayout.class);
    target.llSeeDPreContrall = Utils.findRequiredViewAsType(source, R.id.llSeeDPreContrall, "field 'llSeeDPreContrall'", LinearLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the target and nulling the field first makes a second unbind call throw rather than
    // clear the fields again.
    SeeandDoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the activity is null, so a click handler or callback that
    // runs later and uses them would find no view.
    target.vvSeeDPreview = null;
    target.ivSeeDPreBack = null;
    target.ivSeeDPreShare = null;
    target.ivSeeDPreSave = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.rlSeeDPreShowHide = null;
    target.llSeeDPreContrall = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;
  }
}
