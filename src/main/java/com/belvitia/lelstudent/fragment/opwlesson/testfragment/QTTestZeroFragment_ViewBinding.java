/*
 * Binds a QTTestZeroFragment's two text views and one progress bar from an inflated layout, and
 * sends clicks on both text views to the fragment's onClick through debouncing listeners. The
 * constructor does all the lookups and wiring, and unbind undoes it once by clearing the
 * fragment's fields and the listeners it set.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

public class QTTestZeroFragment_ViewBinding implements Unbinder {
  private QTTestZeroFragment target;

  /**
   * These hold their own references to the clickable views, so unbind can still remove the
   * listeners after it has nulled the fragment's fields.
   */
  private View okView;
  private View unView;

  public QTTestZeroFragment_ViewBinding(final QTTestZeroFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvOpwRecReaOk, "field 'tvOpwRecReaOk' and method 'onClick'");
    target.tvOpwRecReaOk = Utils.castView(view, R.id.tvOpwRecReaOk, "field 'tvOpwRecReaOk'", TextView.class);
    okView = view;
    // DebouncingOnClickListener suppresses clicks that repeat in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpwRecReaUn, "field 'tvOpwRecReaUn' and method 'onClick'");
    target.tvOpwRecReaUn = Utils.castView(view, R.id.tvOpwRecReaUn, "field 'tvOpwRecReaUn'", TextView.class);
    unView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rpbAudio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpbAudio'", NewRoundProgressBar.class);
  }

  @Override
  public void unbind() {
    QTTestZeroFragment target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpwRecReaOk = null;
    target.tvOpwRecReaUn = null;
    target.rpbAudio = null;

    okView.setOnClickListener(null);
    okView = null;
    unView.setOnClickListener(null);
    unView = null;
  }
}
