/*
 * Binds the ten views of ResourceBaseActivity to its fields by id, using ButterKnife's
 * Utils.findRequiredViewAsType, which requires each view to be present and of the stated class.
 * unbind clears every field and drops the target, so it can run only once.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.ObservableScrollView;

public class ResourceBaseActivity_ViewBinding implements Unbinder {
  private ResourceBaseActivity target;

  /**
   * Searches from the activity window's decor view, so the content view must already be set.
   */
  public ResourceBaseActivity_ViewBinding(ResourceBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The root view passed in is used as the source for every lookup by id.
   */
  public ResourceBaseActivity_ViewBinding(ResourceBaseActivity target, View source) {
    this.target = target;

    target.ivResourcebaseBg = Utils.findRequiredViewAsType(source, R.id.ivResourcebaseBg, "field 'ivResourcebaseBg'", ImageView.class);
    target.resourcebaseSvBg = Utils.findRequiredViewAsType(source, R.id.resourcebaseSvBg, "field 'resourcebaseSvBg'", HorizontalScrollView.class);
    target.rvResourcebaseList = Utils.findRequiredViewAsType(source, R.id.rvResourcebaseList, "field 'rvResourcebaseList'", RecyclerView.class);
    target.resourcebaseContent = Utils.findRequiredViewAsType(source, R.id.resourcebaseContent, "field 'resourcebaseContent'", ObservableScrollView.class);
    target.ivResourcebaseBack = Utils.findRequiredViewAsType(source, R.id.ivResourcebaseBack, "field 'ivResourcebaseBack'", ImageView.class);
    target.tvResourcebaseName = Utils.findRequiredViewAsType(source, R.id.tvResourcebaseName, "field 'tvResourcebaseName'", TextView.class);
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ResourceBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a second call fails fast without
    // touching the activity.
    this.target = null;

    target.ivResourcebaseBg = null;
    target.resourcebaseSvBg = null;
    target.rvResourcebaseList = null;
    target.resourcebaseContent = null;
    target.ivResourcebaseBack = null;
    target.tvResourcebaseName = null;
    target.downProgressBar = null;
    target.tvProgress = null;
    target.ivCloseDown = null;
    target.rlProgressAll = null;
  }
}
