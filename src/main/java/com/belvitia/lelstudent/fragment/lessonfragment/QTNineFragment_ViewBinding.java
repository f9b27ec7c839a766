/*
 * Binds views from a fragment's layout to that fragment's fields and sends clicks on five image
 * views to its onViewClicked method. The constructor looks up each view in the given source view,
 * casts it, stores it on the target, and for clickable views keeps a local reference and attaches
 * a listener. Calling unbind later nulls every bound field, detaches the listeners and marks the
 * binding as cleared, so it may run only once.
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

public class QTNineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as cleared.
   */
  private QTNineFragment target;

  /**
   * The clickable views are kept here only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View view2131558812;

  private View view2131558816;

  private View view2131558818;

  private View view2131558820;

  private View view2131558822;

  /**
   * Each required lookup throws if the id is absent from source or the view has the wrong type,
   * and the description string names the field in that error.
   */
  public QTNineFragment_ViewBinding(final QTNineFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow' and method 'onViewClicked'");
    target.ivQTTopLImageShow = Utils.castView(view, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow'", ImageView.class);
    view2131558812 = view;
    // All five listeners call the same onViewClicked, so that method must tell the views apart by
    // the id of v; the debouncing base class drops repeat clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in one call and need no stored
    // reference.
    target.tvQTTopLQuestionText = Utils.findRequiredViewAsType(source, R.id.tvQTTopLQuestionText, "field 'tvQTTopLQuestionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivQtImageA, "field 'ivQtImageA' and method 'onViewClicked'");
    target.ivQtImageA = Utils.castView(view, R.id.ivQtImageA, "field 'ivQtImageA'", ImageView.class);
    view2131558816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQtImageB, "field 'ivQtImageB' and method 'onViewClicked'");
    target.ivQtImageB = Utils.castView(view, R.id.ivQtImageB, "field 'ivQtImageB'", ImageView.class);
    view2131558818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQtImageC, "field 'ivQtImageC' and method 'onViewClicked'");
    target.ivQtImageC = Utils.castView(view, R.id.ivQtImageC, "field 'ivQtImageC'", ImageView.class);
    view2131558820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivQtImageCIndex = Utils.findRequiredViewAsType(source, R.id.ivQtImageCIndex, "field 'ivQtImageCIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivQtImageD, "field 'ivQtImageD' and method 'onViewClicked'");
    target.ivQtImageD = Utils.castView(view, R.id.ivQtImageD, "field 'ivQtImageD'", ImageView.class);
    view2131558822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivQtImageDIndex = Utils.findRequiredViewAsType(source, R.id.ivQtImageDIndex, "field 'ivQtImageDIndex'", TextView.class);
    target.rpb_audio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpb_audio'", NewRoundProgressBar.class);
  }

  @Override
  public void unbind() {
    QTNineFragment target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQTTopLImageShow = null;
    target.tvQTTopLQuestionText = null;
    target.ivQtImageA = null;
    target.ivQtImageB = null;
    target.ivQtImageC = null;
    target.ivQtImageCIndex = null;
    target.ivQtImageD = null;
    target.ivQtImageDIndex = null;
    target.rpb_audio = null;

    // Clearing the listeners drops the anonymous classes' captured target, so the views no longer
    // keep the fragment reachable.
    view2131558812.setOnClickListener(null);
    view2131558812 = null;
    view2131558816.setOnClickListener(null);
    view2131558816 = null;
    view2131558818.setOnClickListener(null);
    view2131558818 = null;
    view2131558820.setOnClickListener(null);
    view2131558820 = null;
    view2131558822.setOnClickListener(null);
    view2131558822 = null;
  }
}
