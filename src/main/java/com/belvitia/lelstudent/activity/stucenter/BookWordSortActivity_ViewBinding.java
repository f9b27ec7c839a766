/*
 * Fills BookWordSortActivity's two @BindView fields from a view tree and clears them again. The
 * one-argument constructor searches the window's decor view. unbind nulls both fields and the
 * target, and it throws IllegalStateException if it is called a second time.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.MyGridView;

public class BookWordSortActivity_ViewBinding implements Unbinder {
  private BookWordSortActivity target;

  public BookWordSortActivity_ViewBinding(BookWordSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookWordSortActivity_ViewBinding(BookWordSortActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted text names the field in that error.
    target.radioExit = Utils.findRequiredViewAsType(source, R.id.radio_exit, "field 'radioExit'", ImageView.class);
    target.radioImageGridview = Utils.findRequiredViewAsType(source, R.id.radio_image_gridview, "field 'radioImageGridview'", MyGridView.class);
  }

  @Override
  public void unbind() {
    BookWordSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioExit = null;
    target.radioImageGridview = null;
  }
}
