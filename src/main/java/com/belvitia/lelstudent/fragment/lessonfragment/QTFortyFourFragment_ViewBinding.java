/*
 * Copies the question fragment's layout views into the target's fields and sends clicks on the
 * four option text views to target.onViewClicked. The constructor looks up each view by id in the
 * inflated source, and the lookup fails if the view is missing or has the wrong type. The four
 * clickable views are also kept in this object's own fields. unbind nulls the target's fields,
 * detaches those click listeners and can run only once per binding.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

public class QTFortyFourFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private QTFortyFourFragment target;

  /**
   * The clickable views are held here as well as in the target, so unbind can still reach them and
   * remove their listeners after it nulls the target's fields.
   */
  private View bgAClickView;

  private View bgBClickView;

  private View bgCClickView;

  private View bgDClickView;

  /**
   * Must be given the root view that contains every id used below.
   */
  public QTFortyFourFragment_ViewBinding(final QTFortyFourFragment target, View source) {
    this.target = target;

    View view;
    target.ivQTTopLImageShow = Utils.findRequiredViewAsType(source, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow'", ImageView.class);
    target.tvQTTopLQuestionText = Utils.findRequiredViewAsType(source, R.id.tvQTTopLQuestionText, "field 'tvQTTopLQuestionText'", TextView.class);
    // The description names both a field and a method because this one view fills the field and
    // also carries the click handler.
    view = Utils.findRequiredView(source, R.id.tvQtRightTextBgA, "field 'tvQtRightTextBgA' and method 'onViewClicked'");
    target.tvQtRightTextBgA = Utils.castView(view, R.id.tvQtRightTextBgA, "field 'tvQtRightTextBgA'", TextView.class);
    bgAClickView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQtRightTextBgB, "field 'tvQtRightTextBgB' and method 'onViewClicked'");
    target.tvQtRightTextBgB = Utils.castView(view, R.id.tvQtRightTextBgB, "field 'tvQtRightTextBgB'", TextView.class);
    bgBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQtRightTextBgC, "field 'tvQtRightTextBgC' and method 'onViewClicked'");
    target.tvQtRightTextBgC = Utils.castView(view, R.id.tvQtRightTextBgC, "field 'tvQtRightTextBgC'", TextView.class);
    bgCClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The index labels are bound as plain fields and get no click listener, so they need no entry
    // in unbind.
    target.tvQtRightTextBgCIndex = Utils.findRequiredViewAsType(source, R.id.tvQtRightTextBgCIndex, "field 'tvQtRightTextBgCIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvQtRightTextBgD, "field 'tvQtRightTextBgD' and method 'onViewClicked'");
    target.tvQtRightTextBgD = Utils.castView(view, R.id.tvQtRightTextBgD, "field 'tvQtRightTextBgD'", TextView.class);
    bgDClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvQtRightTextBgDIndex = Utils.findRequiredViewAsType(source, R.id.tvQtRightTextBgDIndex, "field 'tvQtRightTextBgDIndex'", TextView.class);
    target.tvQTMiddleDivier = Utils.findRequiredViewAsType(source, R.id.tvQTMiddleDivier, "field 'tvQTMiddleDivier'", TextView.class);
    target.rpb_audio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpb_audio'", NewRoundProgressBar.class);
  }

  @Override
  public void unbind() {
    QTFortyFourFragment target = this.target;
    // A second unbind call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQTTopLImageShow = null;
    target.tvQTTopLQuestionText = null;
    target.tvQtRightTextBgA = null;
    target.tvQtRightTextBgB = null;
    target.tvQtRightTextBgC = null;
    target.tvQtRightTextBgCIndex = null;
    target.tvQtRightTextBgD = null;
    target.tvQtRightTextBgDIndex = null;
    target.tvQTMiddleDivier = null;
    target.rpb_audio = null;

    // Removing each listener drops the anonymous handler, and with it the reference to the target
    // that the handler captured.
    bgAClickView.setOnClickListener(null);
    bgAClickView = null;
    bgBClickView.setOnClickListener(null);
    bgBClickView = null;
    bgCClickView.setOnClickListener(null);
    bgCClickView = null;
    bgDClickView.setOnClickListener(null);
    bgDClickView = null;
  }
}
