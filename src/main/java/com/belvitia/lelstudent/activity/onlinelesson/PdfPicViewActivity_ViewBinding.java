/*
 * Binds PdfPicViewActivity's five view fields from its window or a given root and wires the back
 * image to the activity's onClick; unbind clears the fields and removes that listener. The back
 * view is also kept here, because the listener has to be detached from that same view during
 * unbind.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.belvitia.lelstudent.R;

public class PdfPicViewActivity_ViewBinding implements Unbinder {
  private PdfPicViewActivity target;

  /**
   * Kept only so unbind can detach the click listener, since the activity's own field has already
   * been nulled by then.
   */
  private View ivPdfViewBackView;

  @UiThread
  public PdfPicViewActivity_ViewBinding(PdfPicViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfPicViewActivity_ViewBinding(final PdfPicViewActivity target, View source) {
    this.target = target;

    View view;
    target.llFileShow = Utils.findRequiredViewAsType(source, R.id.llFileShow, "field 'llFileShow'", LinearLayout.class);
    // Found as a plain View first because this view serves both the field and the click handler;
    // the message names both if the ID is missing.
    view = Utils.findRequiredView(source, R.id.ivPdfViewBack, "field 'ivPdfViewBack' and method 'onClick'");
    target.ivPdfViewBack = Utils.castView(view, R.id.ivPdfViewBack, "field 'ivPdfViewBack'", ImageView.class);
    ivPdfViewBackView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a double tap does not press back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.pdfOpenPage = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.pdfOpenPage, "field 'pdfOpenPage'", PDFView.class);
    target.rlPdfOpenPage = Utils.findRequiredViewAsType(source, R.id.rlPdfOpenPage, "field 'rlPdfOpenPage'", RelativeLayout.class);
    target.tvFileShowTip = Utils.findRequiredViewAsType(source, R.id.tvFileShowTip, "field 'tvFileShowTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfPicViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFileShow = null;
    target.ivPdfViewBack = null;
    target.pdfOpenPage = null;
    target.rlPdfOpenPage = null;
    target.tvFileShowTip = null;

    // Removing the listener drops the view's hold on the anonymous listener and, through it, on
    // the activity it captured.
    ivPdfViewBackView.setOnClickListener(null);
    ivPdfViewBackView = null;
  }
}
