/*
 * Looks up QTSixFragment's views in its inflated layout by resource id, stores them in the
 * fragment's fields, and sends taps on the media area and the four option texts to the fragment's
 * single onViewClicked handler. The constructor does all the binding at once. unbind reverses it:
 * it nulls the fragment's fields, then detaches the listeners through references kept in this
 * class. unbind may run only once per instance.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

public class QTSixFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value here marks the binding as spent,
   * which the guard in unbind uses to reject a second call.
   */
  private QTSixFragment target;

  /**
   * These hold the views that received click listeners. They are kept apart from the target's
   * fields so unbind can still reach them after it has nulled those fields.
   */
  private View rlShowMediaLisenterView;
  private View tvQtRightTextAView;
  private View tvQtRightTextBView;
  private View tvQtRightTextCView;
  private View tvQtRightTextDView;

  public QTSixFragment_ViewBinding(final QTSixFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when source has no view with this id or
    // the view is not of the given class. The quoted text is used only in that error message.
    target.exoShowMediapro =
        Utils.findRequiredViewAsType(source, R.id.exo_ShowMediapro, "field 'exoShowMediapro'",
            XCRoundProgressBar.class);
    View view;
    // A view that also takes a click is fetched untyped first and then cast. This lets the same
    // View be assigned to the field and also stored for listener removal.
    view = Utils.findRequiredView(source, R.id.rlShowMediaLisenter, "field 'rlShowMediaLisenter' and method 'onViewClicked'");
    target.rlShowMediaLisenter = Utils.castView(view, R.id.rlShowMediaLisenter, "field 'rlShowMediaLisenter'", RelativeLayout.class);
    rlShowMediaLisenterView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has handled
    // the previous one. All five listeners call the same handler, which tells the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQtRTvQuestionTitle =
        Utils.findRequiredViewAsType(source, R.id.tvQtRTvQuestionTitle, "field 'tvQtRTvQuestionTitle'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.tvQtRightTextA, "field 'tvQtRightTextA' and method 'onViewClicked'");
    target.tvQtRightTextA = Utils.castView(view, R.id.tvQtRightTextA, "field 'tvQtRightTextA'", TextView.class);
    tvQtRightTextAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The option row containers are bound but get no listener, so only the text views inside them
    // respond to taps.
    target.llQtRightTextA =
        Utils.findRequiredViewAsType(source, R.id.llQtRightTextA, "field 'llQtRightTextA'",
            LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvQtRightTextB, "field 'tvQtRightTextB' and method 'onViewClicked'");
    target.tvQtRightTextB = Utils.castView(view, R.id.tvQtRightTextB, "field 'tvQtRightTextB'", TextView.class);
    tvQtRightTextBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtRightTextB =
        Utils.findRequiredViewAsType(source, R.id.llQtRightTextB, "field 'llQtRightTextB'",
            LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvQtRightTextC, "field 'tvQtRightTextC' and method 'onViewClicked'");
    target.tvQtRightTextC = Utils.castView(view, R.id.tvQtRightTextC, "field 'tvQtRightTextC'", TextView.class);
    tvQtRightTextCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtRightTextC =
        Utils.findRequiredViewAsType(source, R.id.llQtRightTextC, "field 'llQtRightTextC'",
            LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvQtRightTextD, "field 'tvQtRightTextD' and method 'onViewClicked'");
    target.tvQtRightTextD = Utils.castView(view, R.id.tvQtRightTextD, "field 'tvQtRightTextD'", TextView.class);
    tvQtRightTextDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtRightTextD =
        Utils.findRequiredViewAsType(source, R.id.llQtRightTextD, "field 'llQtRightTextD'",
            LinearLayout.class);
  }

  @Override
  public void unbind() {
    QTSixFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exoShowMediapro = null;
    target.rlShowMediaLisenter = null;
    target.tvQtRTvQuestionTitle = null;
    target.tvQtRightTextA = null;
    target.llQtRightTextA = null;
    target.tvQtRightTextB = null;
    target.llQtRightTextB = null;
    target.tvQtRightTextC = null;
    target.llQtRightTextC = null;
    target.tvQtRightTextD = null;
    target.llQtRightTextD = null;

    // Removing each listener drops the anonymous class's reference to the fragment, so a view that
    // outlives the binding cannot call back into it.
    rlShowMediaLisenterView.setOnClickListener(null);
    rlShowMediaLisenterView = null;
    tvQtRightTextAView.setOnClickListener(null);
    tvQtRightTextAView = null;
    tvQtRightTextBView.setOnClickListener(null);
    tvQtRightTextBView = null;
    tvQtRightTextCView.setOnClickListener(null);
    tvQtRightTextCView = null;
    tvQtRightTextDView.setOnClickListener(null);
    tvQtRightTextDView = null;
  }
}
