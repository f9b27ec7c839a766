/*
 * Connects UnlockBookFragment's two view fields to their views by id when the fragment's layout is
 * bound, and clears them to null when unbind runs.
 */
package com.belvitia.lelstudent.fragment.main_bottomFragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class UnlockBookFragment_ViewBinding implements Unbinder {
  private UnlockBookFragment target;

  public UnlockBookFragment_ViewBinding(UnlockBookFragment target, View source) {
    this.target = target;

    // Looks up the view by id and casts it. The quoted field name identifies the field if the view
    // is missing or of the wrong type.
    target.rvUnlockBoList = Utils.findRequiredViewAsType(source, R.id.rvUnlockBoList, "field 'rvUnlockBoList'", RecyclerView.class);
    target.srfBook = Utils.findRequiredViewAsType(source, R.id.srfBook, "field 'srfBook'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UnlockBookFragment target = this.target;
    // Unbinding works once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUnlockBoList = null;
    target.srfBook = null;
  }
}
