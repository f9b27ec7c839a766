/*
 * Binds and releases OpenPdfActivity's four view fields in the Butter Knife way. The constructor
 * finds each id under the root view and casts the view to the field's type, throwing if a view is
 * missing or of another class. unbind nulls the same fields and rejects a second call.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.belvitia.lelstudent.R;

public class OpenPdfActivity_ViewBinding implements Unbinder {
  private OpenPdfActivity target;

  public OpenPdfActivity_ViewBinding(OpenPdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenPdfActivity_ViewBinding(OpenPdfActivity target, View source) {
    this.target = target;

    target.ivOpenPDFBack = Utils.findRequiredViewAsType(source, R.id.ivOpenPDFBack, "field 'ivOpenPDFBack'", ImageView.class);
    target.tvOpenPDFTitle = Utils.findRequiredViewAsType(source, R.id.tvOpenPDFTitle, "field 'tvOpenPDFTitle'", TextView.class);
    // The PDFView id resolves through com.melvivik.lelstudent.R rather than the imported R class.
    target.pdfOpenPage = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.pdfOpenPage, "field 'pdfOpenPage'", PDFView.class);
    target.tvOpenPDFSave = Utils.findRequiredViewAsType(source, R.id.tvOpenPDFSave, "field 'tvOpenPDFSave'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenPdfActivity target = this.target;
    // Throws on a repeated unbind because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOpenPDFBack = null;
    target.tvOpenPDFTitle = null;
    target.pdfOpenPage = null;
    target.tvOpenPDFSave = null;
  }
}
