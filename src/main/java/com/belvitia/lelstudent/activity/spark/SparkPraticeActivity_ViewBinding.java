/*
 * Connects each view field of SparkPraticeActivity to the view with the matching id, and clears
 * those fields again on request. The constructors look up all fourteen fields once, starting from
 * the activity's window decor view unless another root is given. They fail straight away if any id
 * is missing or its view has the wrong type. unbind sets every field and the stored target to
 * null, so a second call throws.
 */
package com.belvitia.lelstudent.activity.spark;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.NoScrollViewPage;

public class SparkPraticeActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private SparkPraticeActivity target;

  public SparkPraticeActivity_ViewBinding(SparkPraticeActivity target) {
    // Searches the whole window's view tree, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SparkPraticeActivity_ViewBinding(SparkPraticeActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent or the view
    // cannot be cast to the requested class.
    target.ivSparkPraBack = Utils.findRequiredViewAsType(source, R.id.ivSparkPraBack, "field 'ivSparkPraBack'", ImageView.class);
    target.tvSparkPraName = Utils.findRequiredViewAsType(source, R.id.tvSparkPraName, "field 'tvSparkPraName'", TextView.class);
    target.ctSparkPraTime = Utils.findRequiredViewAsType(source, R.id.ctSparkPraTime, "field 'ctSparkPraTime'", Chronometer.class);
    target.tvSparkPraNumber = Utils.findRequiredViewAsType(source, R.id.tvSparkPraNumber, "field 'tvSparkPraNumber'", TextView.class);
    target.nsvpSparkPraContain = Utils.findRequiredViewAsType(source, R.id.nsvpSparkPraContain, "field 'nsvpSparkPraContain'", NoScrollViewPage.class);
    target.ivSparkPraLast = Utils.findRequiredViewAsType(source, R.id.ivSparkPraLast, "field 'ivSparkPraLast'", ImageView.class);
    target.ivSparkPraNext = Utils.findRequiredViewAsType(source, R.id.ivSparkPraNext, "field 'ivSparkPraNext'", ImageView.class);
    target.ivSparkPraResultClose = Utils.findRequiredViewAsType(source, R.id.ivSparkPraResultClose, "field 'ivSparkPraResultClose'", ImageView.class);
    target.rvSparkPraResultList = Utils.findRequiredViewAsType(source, R.id.rvSparkPraResultList, "field 'rvSparkPraResultList'", RecyclerView.class);
    target.rlSparkPraResult = Utils.findRequiredViewAsType(source, R.id.rlSparkPraResult, "field 'rlSparkPraResult'", RelativeLayout.class);
    target.tvSparkPraResultTure = Utils.findRequiredViewAsType(source, R.id.tvSparkPraResultTure, "field 'tvSparkPraResultTure'", TextView.class);
    target.tvSparkPraResultError = Utils.findRequiredViewAsType(source, R.id.tvSparkPraResultError, "field 'tvSparkPraResultError'", TextView.class);
    target.llPraResultErrorList = Utils.findRequiredViewAsType(source, R.id.llPraResultErrorList, "field 'llPraResultErrorList'", LinearLayout.class);
    target.tvPraResultClose = Utils.findRequiredViewAsType(source, R.id.tvPraResultClose, "field 'tvPraResultClose'", TextView.class);
  }

  @Override
  public void unbind() {
    SparkPraticeActivity target = this.target;
    // Rejects a second unbind instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null and must not be used.
    target.ivSparkPraBack = null;
    target.tvSparkPraName = null;
    target.ctSparkPraTime = null;
    target.tvSparkPraNumber = null;
    target.nsvpSparkPraContain = null;
    target.ivSparkPraLast = null;
    target.ivSparkPraNext = null;
    target.ivSparkPraResultClose = null;
    target.rvSparkPraResultList = null;
    target.rlSparkPraResult = null;
    target.tvSparkPraResultTure = null;
    target.tvSparkPraResultError = null;
    target.llPraResultErrorList = null;
    target.tvPraResultClose = null;
  }
}
