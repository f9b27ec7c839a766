/*
 * Connects QTThreeFragment's annotated fields to the views of the inflated layout. The constructor
 * looks up each view and assigns it to the target. The top image and the four option images also
 * get listeners that forward taps to onViewClicked. unbind clears the fields and listeners, and it
 * may run only once.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class QTThreeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a non-null value means the bindings are still active.
   */
  private QTThreeFragment target;

  /**
   * Each of these fields holds one clickable view, so that unbind can detach its listener
   * afterwards.
   */
  private View view2131232270;

  private View view2131232289;

  private View view2131232288;

  private View view2131232291;

  private View view2131232287;

  public QTThreeFragment_ViewBinding(final QTThreeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id, so a layout mismatch fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.ivQTTopSImageShow, "field 'ivQTTopSImageShow' and method 'onViewClicked'");
    target.ivQTTopSImageShow = Utils.castView(view, R.id.ivQTTopSImageShow, "field 'ivQTTopSImageShow'", ImageView.class);
    view2131232270 = view;
    // The debouncing listener drops a second tap that arrives before the first has been
    // re-enabled, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The question text and the two index labels are only looked up and get no click listener.
    target.tvQTTopSQuestionText = Utils.findRequiredViewAsType(source, R.id.tvQTTopSQuestionText, "field 'tvQTTopSQuestionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivQtImageA, "field 'ivQtImageA' and method 'onViewClicked'");
    target.ivQtImageA = Utils.castView(view, R.id.ivQtImageA, "field 'ivQtImageA'", ImageView.class);
    view2131232287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQtImageB, "field 'ivQtImageB' and method 'onViewClicked'");
    target.ivQtImageB = Utils.castView(view, R.id.ivQtImageB, "field 'ivQtImageB'", ImageView.class);
    view2131232288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQtImageC, "field 'ivQtImageC' and method 'onViewClicked'");
    target.ivQtImageC = Utils.castView(view, R.id.ivQtImageC, "field 'ivQtImageC'", ImageView.class);
    view2131232289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivQtImageCIndex = Utils.findRequiredViewAsType(source, R.id.ivQtImageCIndex, "field 'ivQtImageCIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivQtImageD, "field 'ivQtImageD' and method 'onViewClicked'");
    target.ivQtImageD = Utils.castView(view, R.id.ivQtImageD, "field 'ivQtImageD'", ImageView.class);
    view2131232291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivQtImageDIndex = Utils.findRequiredViewAsType(source, R.id.ivQtImageDIndex, "field 'ivQtImageDIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    QTThreeFragment target = this.target;
    // A second call to unbind throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the detached views be garbage-collected even if the fragment
    // instance lives on.
    target.ivQTTopSImageShow = null;
    target.tvQTTopSQuestionText = null;
    target.ivQtImageA = null;
    target.ivQtImageB = null;
    target.ivQtImageC = null;
    target.ivQtImageCIndex = null;
    target.ivQtImageD = null;
    target.ivQtImageDIndex = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    view2131232270.setOnClickListener(null);
    view2131232270 = null;
    view2131232287.setOnClickListener(null);
    view2131232287 = null;
    view2131232288.setOnClickListener(null);
    view2131232288 = null;
    view2131232289.setOnClickListener(null);
    view2131232289 = null;
    view2131232291.setOnClickListener(null);
    view2131232291 = null;
  }
}
