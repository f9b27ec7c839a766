/*
 * Binds a GlyQuestionFragment to its layout: the constructor finds the required ivContent
 * ImageView and rvPicQue RecyclerView in the source view and stores them in the fragment's fields.
 * unbind() sets those fields back to null.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class GlyQuestionFragment_ViewBinding implements Unbinder {
  private GlyQuestionFragment target;

  public GlyQuestionFragment_ViewBinding(GlyQuestionFragment target, View source) {
    this.target = target;

    target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent, "field 'ivContent'", ImageView.class);
    target.rvPicQue = Utils.findRequiredViewAsType(source, R.id.rvPicQue, "field 'rvPicQue'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GlyQuestionFragment target = this.target;
    // Clearing target on the first unbind() makes any second call throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContent = null;
    target.rvPicQue = null;
  }
}
