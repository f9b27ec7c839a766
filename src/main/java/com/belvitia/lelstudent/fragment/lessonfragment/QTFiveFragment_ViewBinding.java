/*
 * Connects a choice-question fragment to its inflated layout. The constructor finds the title, the
 * four option images, the C and D index labels and the audio progress bar. Each option image gets
 * a debouncing click listener that forwards to the fragment's onViewClicked, and this class keeps
 * its own reference to each of those clickable views. unbind nulls the fragment's fields, then
 * detaches and drops those listeners, and may run only once.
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

//选择题
public class QTFiveFragment_ViewBinding implements Unbinder {
  private QTFiveFragment target;

  /**
   * These references are separate from the fragment's fields so that unbind can still remove the
   * listeners after it has set those fields to null.
   */
  private View ivQtRightImgAView;
  private View ivQtRightImgBView;
  private View ivQtRightImgCView;
  private View ivQtRightImgDView;

  public QTFiveFragment_ViewBinding(final QTFiveFragment target, View source) {
    this.target = target;

    View view;
    target.tvQtTopRQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tvQtTopRQuestionTitle, "field 'tvQtTopRQuestionTitle'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, and castView throws if the view
    // is not an ImageView; the message names the field and the click method.
    view = Utils.findRequiredView(source, R.id.ivQtRightImgA, "field 'ivQtRightImgA' and method 'onViewClicked'");
    target.ivQtRightImgA = Utils.castView(view, R.id.ivQtRightImgA, "field 'ivQtRightImgA'", ImageView.class);
    ivQtRightImgAView = view;
    // A debouncing listener ignores rapid repeat clicks, so a quick double tap forwards a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQtRightImgB, "field 'ivQtRightImgB' and method 'onViewClicked'");
    target.ivQtRightImgB = Utils.castView(view, R.id.ivQtRightImgB, "field 'ivQtRightImgB'", ImageView.class);
    ivQtRightImgBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQtRightImgC, "field 'ivQtRightImgC' and method 'onViewClicked'");
    target.ivQtRightImgC = Utils.castView(view, R.id.ivQtRightImgC, "field 'ivQtRightImgC'", ImageView.class);
    ivQtRightImgCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The C and D index labels are bound as plain fields with no click handling.
    target.ivQtRightImgCIndex = Utils.findRequiredViewAsType(source, R.id.ivQtRightImgCIndex, "field 'ivQtRightImgCIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivQtRightImgD, "field 'ivQtRightImgD' and method 'onViewClicked'");
    target.ivQtRightImgD = Utils.castView(view, R.id.ivQtRightImgD, "field 'ivQtRightImgD'", ImageView.class);
    ivQtRightImgDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivQtRightImgDIndex = Utils.findRequiredViewAsType(source, R.id.ivQtRightImgDIndex, "field 'ivQtRightImgDIndex'", TextView.class);
    target.rpb_audio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpb_audio'", NewRoundProgressBar.class);
  }

  @Override
  public void unbind() {
    QTFiveFragment target = this.target;
    // A second unbind throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQtTopRQuestionTitle = null;
    target.ivQtRightImgA = null;
    target.ivQtRightImgB = null;
    target.ivQtRightImgC = null;
    target.ivQtRightImgCIndex = null;
    target.ivQtRightImgD = null;
    target.ivQtRightImgDIndex = null;
    target.rpb_audio = null;

    // Listeners are cleared through the saved views, so those views no longer reference the
    // fragment through their anonymous click listeners.
    ivQtRightImgAView.setOnClickListener(null);
    ivQtRightImgAView = null;
    ivQtRightImgBView.setOnClickListener(null);
    ivQtRightImgBView = null;
    ivQtRightImgCView.setOnClickListener(null);
    ivQtRightImgCView = null;
    ivQtRightImgDView.setOnClickListener(null);
    ivQtRightImgDView = null;
  }
}
