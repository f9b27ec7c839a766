/*
 * Binds QTTenFragment's views from its inflated layout into the fragment's fields, and sends taps
 * on the question image and the four option texts to the fragment's onViewClicked, which picks the
 * action by view id. The fragment creates this binding through ButterKnife.bind in onCreateView.
 * unbind, called from onDestroyView, nulls every bound field, including the audio progress bar,
 * and removes the five listeners through references held here. A second call to unbind throws.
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
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

public class QTTenFragment_ViewBinding implements Unbinder {
  private QTTenFragment target;

  private View ivQTTopLImageShowView;
  private View tvQtTextAView;
  private View tvQtTextBView;
  private View tvQtTextCView;
  private View tvQtTextDView;

  public QTTenFragment_ViewBinding(final QTTenFragment target, View source) {
    this.target = target;

    View view;
    // The image is clickable too, so it is looked up untyped, cast, and kept in
    // ivQTTopLImageShowView for unbind to detach.
    view = Utils.findRequiredView(source, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow' and method 'onViewClicked'");
    target.ivQTTopLImageShow = Utils.castView(view, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow'", ImageView.class);
    ivQTTopLImageShowView = view;
    // Debouncing turns rapid repeat taps into one call. This matters because each option tap
    // rewrites the recorded answer through clickItemChoiced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQTTopLQuestionText =
        Utils.findRequiredViewAsType(source, R.id.tvQTTopLQuestionText, "field 'tvQTTopLQuestionText'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.tvQtTextA, "field 'tvQtTextA' and method 'onViewClicked'");
    target.tvQtTextA = Utils.castView(view, R.id.tvQtTextA, "field 'tvQtTextA'", TextView.class);
    tvQtTextAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtTextA = Utils.findRequiredViewAsType(source, R.id.llQtTextA, "field 'llQtTextA'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvQtTextB, "field 'tvQtTextB' and method 'onViewClicked'");
    target.tvQtTextB = Utils.castView(view, R.id.tvQtTextB, "field 'tvQtTextB'", TextView.class);
    tvQtTextBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtTextB = Utils.findRequiredViewAsType(source, R.id.llQtTextB, "field 'llQtTextB'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvQtTextC, "field 'tvQtTextC' and method 'onViewClicked'");
    target.tvQtTextC = Utils.castView(view, R.id.tvQtTextC, "field 'tvQtTextC'", TextView.class);
    tvQtTextCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtTextC = Utils.findRequiredViewAsType(source, R.id.llQtTextC, "field 'llQtTextC'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvQtTextD, "field 'tvQtTextD' and method 'onViewClicked'");
    target.tvQtTextD = Utils.castView(view, R.id.tvQtTextD, "field 'tvQtTextD'", TextView.class);
    tvQtTextDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQtTextD = Utils.findRequiredViewAsType(source, R.id.llQtTextD, "field 'llQtTextD'", LinearLayout.class);
    // rpb_audio must exist in the layout, because the fragment calls it from onCreateView until
    // onDestroyView releases it.
    target.rpb_audio =
        Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpb_audio'", NewRoundProgressBar.class);
  }

  @Override
  public void unbind() {
    QTTenFragment target = this.target;
    // this.target is cleared before anything else is nulled, so a repeated unbind fails at this
    // check rather than on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.rpb_audio = null;

    // Listener removal uses this class's own fields, because the fragment's references were nulled
    // just above.
    ivQTTopLImageShowView.setOnClickListener(null);
    ivQTTopLImageShowView = null;
    tvQtTextAView.setOnClickListener(null);
    tvQtTextAView = null;
    tvQtTextBView.setOnClickListener(null);
    tvQtTextBView = null;
    tvQtTextCView.setOnClickListener(null);
    tvQtTextCView = null;
    tvQtTextDView.setOnClickListener(null);
    tvQtTextDView = null;
  }
}
