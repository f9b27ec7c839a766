/*
 * Connects each view field of SeeandDo2PreviewActivity to its view by resource id, and clears
 * those fields on unbind. The one-argument constructor uses the window's decor view as the root
 * for the lookups. The two-argument constructor finds every required view and casts it to the
 * field's type. unbind nulls the target and every bound field.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.view.video_view.ExoVideoView;
import com.melvivik.lelstudent.R;

public class SeeandDo2PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private SeeandDo2PreviewActivity target;

  public SeeandDo2PreviewActivity_ViewBinding(SeeandDo2PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SeeandDo2PreviewActivity_ViewBinding(SeeandDo2PreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another class; the quoted
    // text names the field in that error.
    target.vvSDPreview = Utils.findRequiredViewAsType(source, R.id.vvSDPreview, "field 'vvSDPreview'", ExoVideoView.class);
    target.ivSDPreviewBack = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivSDPreviewBack, "field 'ivSDPreviewBack'", ImageView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeeandDo2PreviewActivity target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any use of these fields in the activity sees null.
    target.vvSDPreview = null;
    target.ivSDPreviewBack = null;
    target.tvShare = null;
    target.tvSave = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;
  }
}
