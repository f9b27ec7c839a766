/*
 * Binds WordSortActivity's exit button and template grid by id, casting each to its field type,
 * and nulls both fields in unbind().
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.MyGridView;

public class WordSortActivity_ViewBinding implements Unbinder {
  private WordSortActivity target;

  /**
   * Searches from the window's decor view, so the content view must be set first.
   */
  public WordSortActivity_ViewBinding(WordSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WordSortActivity_ViewBinding(WordSortActivity target, View source) {
    this.target = target;

    target.radioExit = Utils.findRequiredViewAsType(source, R.id.radio_exit, "field 'radioExit'", ImageView.class);
    target.radioImageGridview = Utils.findRequiredViewAsType(source, R.id.radio_image_gridview, "field 'radioImageGridview'", MyGridView.class);
  }

  @Override
  public void unbind() {
    WordSortActivity target = this.target;
    // A second unbind() throws, because the first one clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioExit = null;
    target.radioImageGridview = null;
  }
}
