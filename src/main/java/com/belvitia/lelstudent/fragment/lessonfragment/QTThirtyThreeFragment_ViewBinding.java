/*
 * Wires QTThirtyThreeFragment's layout to its fields and routes clicks on the four option texts,
 * the question image and the audio button to its onViewClicked method. The constructor finds each
 * view by id and casts it to the field's type. For clickable views it also keeps the view in a
 * private field, so unbind can later detach the listener and drop both the fragment's references
 * and its own.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

public class QTThirtyThreeFragment_ViewBinding implements Unbinder {
  private QTThirtyThreeFragment target;

  /**
   * Clickable views are held here rather than read back from the fragment, because unbind nulls
   * the fragment's fields before it removes the listeners.
   */
  private View viewTextA;

  private View viewTextB;

  private View viewTextC;

  private View viewTextD;

  private View viewImage;

  private View viewMedia;

  /**
   * Every lookup is required, so a missing id fails here with the quoted description naming the
   * field and method, rather than later as a null field.
   */
  public QTThirtyThreeFragment_ViewBinding(final QTThirtyThreeFragment target, View source) {
    this.target = target;

    View view;
    // The lookup is split into findRequiredView and castView so the plain View can also be stored
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.tvQTBottomImgTextA, "field 'tvQTBottomImgTextA' and method 'onViewClicked'");
    target.tvQTBottomImgTextA = Utils.castView(view, R.id.tvQTBottomImgTextA, "field 'tvQTBottomImgTextA'", TextView.class);
    viewTextA = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the main thread
    // has run the re-enable step it posts after each click, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQTBottomImgTextB, "field 'tvQTBottomImgTextB' and method 'onViewClicked'");
    target.tvQTBottomImgTextB = Utils.castView(view, R.id.tvQTBottomImgTextB, "field 'tvQTBottomImgTextB'", TextView.class);
    viewTextB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQTBottomImgTextC, "field 'tvQTBottomImgTextC' and method 'onViewClicked'");
    target.tvQTBottomImgTextC = Utils.castView(view, R.id.tvQTBottomImgTextC, "field 'tvQTBottomImgTextC'", TextView.class);
    viewTextC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQTBottomImgTextD, "field 'tvQTBottomImgTextD' and method 'onViewClicked'");
    target.tvQTBottomImgTextD = Utils.castView(view, R.id.tvQTBottomImgTextD, "field 'tvQTBottomImgTextD'", TextView.class);
    viewTextD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow' and method 'onViewClicked'");
    target.ivQTTopLImageShow = Utils.castView(view, R.id.ivQTTopLImageShow, "field 'ivQTTopLImageShow'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These two views take no clicks, so a single typed lookup is enough and no extra reference is
    // kept.
    target.tvQTTopLQuestionText = Utils.findRequiredViewAsType(source, R.id.tvQTTopLQuestionText, "field 'tvQTTopLQuestionText'", TextView.class);
    target.exoProgress = Utils.findRequiredViewAsType(source, R.id.exoProgress, "field 'exoProgress'", RoundPro.class);
    view = Utils.findRequiredView(source, R.id.ivShowMediaLisenter, "field 'ivShowMediaLisenter' and method 'onViewClicked'");
    target.ivShowMediaLisenter = Utils.castView(view, R.id.ivShowMediaLisenter, "field 'ivShowMediaLisenter'", RelativeLayout.class);
    viewMedia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    QTThirtyThreeFragment target = this.target;
    // The null check makes a second unbind throw, because target is cleared right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQTBottomImgTextA = null;
    target.tvQTBottomImgTextB = null;
    target.tvQTBottomImgTextC = null;
    target.tvQTBottomImgTextD = null;
    target.ivQTTopLImageShow = null;
    target.tvQTTopLQuestionText = null;
    target.exoProgress = null;
    target.ivShowMediaLisenter = null;

    // Detaching each listener releases its hold on the fragment, since every listener calls back
    // into target.
    viewTextA.setOnClickListener(null);
    viewTextA = null;
    viewTextB.setOnClickListener(null);
    viewTextB = null;
    viewTextC.setOnClickListener(null);
    viewTextC = null;
    viewTextD.setOnClickListener(null);
    viewTextD = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewMedia.setOnClickListener(null);
    viewMedia = null;
  }
}
