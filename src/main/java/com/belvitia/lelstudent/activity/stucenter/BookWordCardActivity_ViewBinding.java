/*
 * Binds the activity's fourteen view fields to views found by id under a root view and sets them
 * back to null on unbind. The one-argument constructor searches the window's decor view, so it
 * must run after setContentView. Each lookup throws if its view is absent or has the wrong type.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class BookWordCardActivity_ViewBinding implements Unbinder {
  private BookWordCardActivity target;

  public BookWordCardActivity_ViewBinding(BookWordCardActivity target) {
    // The decor view is the search root here; it holds the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BookWordCardActivity_ViewBinding(BookWordCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not the given class; the
    // quoted field name appears in that error message.
    target.backPage = Utils.findRequiredViewAsType(source, R.id.backPage, "field 'backPage'", ImageView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.ivSort, "field 'ivSort'", ImageView.class);
    target.ivBookBg = Utils.findRequiredViewAsType(source, R.id.ivBookBg, "field 'ivBookBg'", ImageView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent, "field 'ivContent'", ImageView.class);
    target.tvEngContent = Utils.findRequiredViewAsType(source, R.id.tvEngContent, "field 'tvEngContent'", TextView.class);
    target.tvChContent = Utils.findRequiredViewAsType(source, R.id.tvChContent, "field 'tvChContent'", TextView.class);
    // These four ids come from com.melvivik.lelstudent.R, not from the activity's own R, but must
    // still resolve to views in the same layout.
    target.ivPrevious = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivNext, "field 'ivNext'", ImageView.class);
    target.ivPlayContent = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivPlayContent, "field 'ivPlayContent'", ImageView.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RelativeLayout.class);
    target.control = Utils.findRequiredViewAsType(source, R.id.control, "field 'control'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.ivFingerMask = Utils.findRequiredViewAsType(source, R.id.ivFingerMask, "field 'ivFingerMask'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookWordCardActivity target = this.target;
    // A second unbind throws because target was already cleared; setting target to null first is
    // what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be garbage-collected while the activity object
    // lives on.
    target.backPage = null;
    target.ivSort = null;
    target.ivBookBg = null;
    target.ivContent = null;
    target.tvEngContent = null;
    target.tvChContent = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.ivPlayContent = null;
    target.ivRecord = null;
    target.head = null;
    target.control = null;
    target.rootView = null;
    target.ivFingerMask = null;
  }
}
