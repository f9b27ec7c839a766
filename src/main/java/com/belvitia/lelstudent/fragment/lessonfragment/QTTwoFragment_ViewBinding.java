/*
 * Connects QTTwoFragment to its inflated layout: it looks up each view by ID, casts it, and stores
 * it in the fragment's package-visible fields. The image view and the four option texts also get
 * debouncing click listeners that all forward to onViewClicked, and the class keeps its own
 * references to those five views. unbind reverses this by nulling the fragment's fields and
 * removing the listeners. It can run only once per binding.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class QTTwoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a null value means the bindings have already been cleared.
   */
  private QTTwoFragment target;

  /**
   * Holds the image view, which gets a listener, so unbind can detach it after the fragment's
   * field is nulled; the four view fields below do the same for options A to D.
   */
  private View view2131232269;

  private View view2131236040;

  private View view2131236041;

  private View view2131236042;

  private View view2131236043;

  /**
   * Runs in layout order and stops at the first missing or wrongly typed view, with an error
   * message built from the description string.
   */
  public QTTwoFragment_ViewBinding(final QTTwoFragment target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first so that the same object can be cast into the field, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow' and method 'onViewClicked'");
    target.ivQTTopLImageShow = Utils.castView(view, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow'", ImageView.class);
    view2131232269 = view;
    // Every listener forwards the tapped view, and onViewClicked uses that view's ID to tell the
    // image from the options.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The question text and the four LinearLayout rows only get fields and no listener, so they
    // are not kept for unbind.
    target.tvQTTopLQuestionText = Utils.findRequiredViewAsType(source, R.id.tvQTTopLQuestionText, "field 'tvQTTopLQuestionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvQtTextA, "field 'tvQtTextA' and method 'onViewClicked'");
    target.tvQtTextA = Utils.castView(view, R.id.tvQtTextA, "field 'tvQtTextA'", TextView.class);
    view2131236040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtTextA = Utils.findRequiredViewAsType(source, R.id.llQtTextA, "field 'llQtTextA'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvQtTextB, "field 'tvQtTextB' and method 'onViewClicked'");
    target.tvQtTextB = Utils.castView(view, R.id.tvQtTextB, "field 'tvQtTextB'", TextView.class);
    view2131236041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtTextB = Utils.findRequiredViewAsType(source, R.id.llQtTextB, "field 'llQtTextB'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvQtTextC, "field 'tvQtTextC' and method 'onViewClicked'");
    target.tvQtTextC = Utils.castView(view, R.id.tvQtTextC, "field 'tvQtTextC'", TextView.class);
    view2131236042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtTextC = Utils.findRequiredViewAsType(source, R.id.llQtTextC, "field 'llQtTextC'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvQtTextD, "field 'tvQtTextD' and method 'onViewClicked'");
    target.tvQtTextD = Utils.castView(view, R.id.tvQtTextD, "field 'tvQtTextD'", TextView.class);
    view2131236043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtTextD = Utils.findRequiredViewAsType(source, R.id.llQtTextD, "field 'llQtTextD'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QTTwoFragment target = this.target;
    // A second call fails here instead of running into null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails at the check above even if the rest of unbind throws.
    this.target = null;

    target.ivQTTopLImageShow = null;
    target.tvQTTopLQuestionText = null;
    target.tvQtTextA = null;
    target.llQtTextA = null;
    target.tvQtTextB = null;
    target.llQtTextB = null;
    target.tvQtTextC = null;
    target.llQtTextC = null;
    target.tvQtTextD = null;
    target.llQtTextD = null;

    // The listeners hold a reference to the fragment, so they are removed from the views that may
    // outlive this binding.
    view2131232269.setOnClickListener(null);
    view2131232269 = null;
    view2131236040.setOnClickListener(null);
    view2131236040 = null;
    view2131236041.setOnClickListener(null);
    view2131236041 = null;
    view2131236042.setOnClickListener(null);
    view2131236042 = null;
    view2131236043.setOnClickListener(null);
    view2131236043 = null;
  }
}
