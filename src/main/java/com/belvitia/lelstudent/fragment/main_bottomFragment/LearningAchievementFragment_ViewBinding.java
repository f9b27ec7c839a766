/*
 * Binds every view field of LearningAchievementFragment from its inflated layout by resource id
 * and clears those fields again on unbind. The constructor looks each id up with
 * findRequiredViewAsType, so a view that is missing or of another type makes binding fail instead
 * of leaving a null field. unbind nulls each field and the kept target, so the fragment cannot use
 * its views afterwards and a second unbind call is rejected.
 */
package com.belvitia.lelstudent.fragment.main_bottomFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class LearningAchievementFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private LearningAchievementFragment target;

  /**
   * The error text passed with each lookup names the field, so a failed binding reports which view
   * was missing or mistyped.
   */
  public LearningAchievementFragment_ViewBinding(LearningAchievementFragment target,
      View source) {
    this.target = target;

    target.tvLAchiReport = Utils.findRequiredViewAsType(source, R.id.tvLAchiReport, "field 'tvLAchiReport'", TextView.class);
    target.tvLAchiShowReport = Utils.findRequiredViewAsType(source, R.id.tvLAchiShowReport, "field 'tvLAchiShowReport'", TextView.class);
    target.tvLAchievaluatNum = Utils.findRequiredViewAsType(source, R.id.tvLAchievaluatNum, "field 'tvLAchievaluatNum'", TextView.class);
    target.tvLAchiLearnTime = Utils.findRequiredViewAsType(source, R.id.tvLAchiLearnTime, "field 'tvLAchiLearnTime'", TextView.class);
    target.tvLAchiExise = Utils.findRequiredViewAsType(source, R.id.tvLAchiExise, "field 'tvLAchiExise'", TextView.class);
    target.tvLAchiReportSecond = Utils.findRequiredViewAsType(source, R.id.tvLAchiReportSecond, "field 'tvLAchiReportSecond'", TextView.class);
    target.tvLAchiChangeBook = Utils.findRequiredViewAsType(source, R.id.tvLAchiChangeBook, "field 'tvLAchiChangeBook'", TextView.class);
    target.tvLAchiErrorExTitle = Utils.findRequiredViewAsType(source, R.id.tvLAchiErrorExTitle, "field 'tvLAchiErrorExTitle'", TextView.class);
    target.tvLAchiErrorExContent = Utils.findRequiredViewAsType(source, R.id.tvLAchiErrorExContent, "field 'tvLAchiErrorExContent'", TextView.class);
    target.tvLAchiErrorExBtn = Utils.findRequiredViewAsType(source, R.id.tvLAchiErrorExBtn, "field 'tvLAchiErrorExBtn'", TextView.class);
    target.rvLAchiReportChar = Utils.findRequiredViewAsType(source, R.id.rvLAchiReportChar, "field 'rvLAchiReportChar'", RecyclerView.class);
    target.tvLAchiReportCharNodata = Utils.findRequiredViewAsType(source, R.id.tvLAchiReportCharNodata, "field 'tvLAchiReportCharNodata'", TextView.class);
    target.llNoTokenLogin = Utils.findRequiredViewAsType(source, R.id.llNoTokenLogin, "field 'llNoTokenLogin'", LinearLayout.class);
    target.llNoTokenLoginBg = Utils.findRequiredViewAsType(source, R.id.llNoTokenLoginBg, "field 'llNoTokenLoginBg'", LinearLayout.class);
  }

  /**
   * The target is cleared before the fields, so any later unbind finds null and throws at the
   * check below.
   */
  @Override
  public void unbind() {
    LearningAchievementFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLAchiReport = null;
    target.tvLAchiShowReport = null;
    target.tvLAchievaluatNum = null;
    target.tvLAchiLearnTime = null;
    target.tvLAchiExise = null;
    target.tvLAchiReportSecond = null;
    target.tvLAchiChangeBook = null;
    target.tvLAchiErrorExTitle = null;
    target.tvLAchiErrorExContent = null;
    target.tvLAchiErrorExBtn = null;
    target.rvLAchiReportChar = null;
    target.tvLAchiReportCharNodata = null;
    target.llNoTokenLogin = null;
    target.llNoTokenLoginBg = null;
  }
}
