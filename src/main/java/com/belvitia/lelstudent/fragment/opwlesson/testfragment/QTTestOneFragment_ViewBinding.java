/*
 * Binds QTTestOneFragment's views. The constructor looks up each required view in the inflated
 * root, casts it into the fragment's field and routes clicks on the progress bar and on both
 * answer images to the fragment's onClick through debouncing listeners. Those three clickable
 * views are also kept in private fields so that unbind can detach their listeners. unbind clears
 * the fragment's view fields and the listeners. It may run only once; a second call throws
 * IllegalStateException.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;
import com.melvivik.lelstudent.R;

public class QTTestOneFragment_ViewBinding implements Unbinder {
  private QTTestOneFragment target;

  /**
   * Kept only so that unbind can remove the listener set in the constructor; the same holds for
   * the two image fields below.
   */
  private View viewRpbAudio;

  private View viewIvBtnA;

  private View viewIvBtnB;

  public QTTestOneFragment_ViewBinding(final QTTestOneFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView throws IllegalStateException, and the
    // description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.rpb_audio, "field 'rpbOpwLessAudio' and method 'onClick'");
    // castView throws IllegalStateException if the found view is not a NewRoundProgressBar.
    target.rpbOpwLessAudio = Utils.castView(view, R.id.rpb_audio, "field 'rpbOpwLessAudio'", NewRoundProgressBar.class);
    viewRpbAudio = view;
    // A DebouncingOnClickListener ignores further clicks until its reset has run on the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.belvitia.lelstudent.R.id.ivOpwLessBtnA, "field 'ivOpwLessBtnA' and method 'onClick'");
    target.ivOpwLessBtnA = Utils.castView(view, com.belvitia.lelstudent.R.id.ivOpwLessBtnA, "field 'ivOpwLessBtnA'", ImageView.class);
    viewIvBtnA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.belvitia.lelstudent.R.id.ivOpwLessBtnB, "field 'ivOpwLessBtnB' and method 'onClick'");
    target.ivOpwLessBtnB = Utils.castView(view, com.belvitia.lelstudent.R.id.ivOpwLessBtnB, "field 'ivOpwLessBtnB'", ImageView.class);
    viewIvBtnB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The layout is not clickable, so it is bound by type and no view reference is kept.
    target.rlOpwLessAudio = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlOpwLessAudio, "field 'rlOpwLessAudio'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTTestOneFragment target = this.target;
    // Guards against a second unbind, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rpbOpwLessAudio = null;
    target.ivOpwLessBtnA = null;
    target.ivOpwLessBtnB = null;
    target.rlOpwLessAudio = null;

    // Dropping the listeners means the anonymous classes, which capture the fragment, are no
    // longer reachable from these views.
    viewRpbAudio.setOnClickListener(null);
    viewRpbAudio = null;
    viewIvBtnA.setOnClickListener(null);
    viewIvBtnA = null;
    viewIvBtnB.setOnClickListener(null);
    viewIvBtnB = null;
  }
}
