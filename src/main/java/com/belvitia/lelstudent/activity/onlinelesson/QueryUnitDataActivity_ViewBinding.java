/*
 * Binds the activity's view fields to the views in its layout and releases them again. The
 * constructor looks up each required view by id, in the window's decor view by default, and
 * assigns it to the matching field. unbind sets those fields to null and clears the stored target.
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

import com.belvitia.lelstudent.view.ObservableScrollView;
import com.melvivik.lelstudent.R;

public class QueryUnitDataActivity_ViewBinding implements Unbinder {
  private QueryUnitDataActivity target;

  public QueryUnitDataActivity_ViewBinding(QueryUnitDataActivity target) {
    // This uses the whole window as the place to search for each id.
    this(target, target.getWindow().getDecorView());
  }

  public QueryUnitDataActivity_ViewBinding(QueryUnitDataActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to be present and of the given type; the field name is passed
    // in for the error message.
    target.hSvBg = Utils.findRequiredViewAsType(source, R.id.hSvBg, "field 'hSvBg'", HorizontalScrollView.class);
    target.rvWordfun = Utils.findRequiredViewAsType(source, R.id.rvWordfun, "field 'rvWordfun'", RecyclerView.class);
    target.horSv = Utils.findRequiredViewAsType(source, R.id.horSv, "field 'horSv'", ObservableScrollView.class);
    target.ivWFBack = Utils.findRequiredViewAsType(source, R.id.ivWFBack, "field 'ivWFBack'", ImageView.class);
    target.tvWFName = Utils.findRequiredViewAsType(source, R.id.tvWFName, "field 'tvWFName'", TextView.class);
    target.horBg = Utils.findRequiredViewAsType(source, R.id.horBg, "field 'horBg'", ImageView.class);
    target.ivWFLog = Utils.findRequiredViewAsType(source, R.id.ivWFLog, "field 'ivWFLog'", ImageView.class);
    target.downProgressBar = Utils.findRequiredViewAsType(source, R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QueryUnitDataActivity target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hSvBg = null;
    target.rvWordfun = null;
    target.horSv = null;
    target.ivWFBack = null;
    target.tvWFName = null;
    target.horBg = null;
    target.ivWFLog = null;
    target.downProgressBar = null;
    target.tvProgress = null;
    target.rlProgressAll = null;
  }
}
