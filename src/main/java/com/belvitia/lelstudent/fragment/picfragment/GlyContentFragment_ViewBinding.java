/*
 * Looks up GlyContentFragment's six bound views in its layout and assigns them to the fragment's
 * fields; unbind clears those fields and may be called only once. Each lookup throws if its id is
 * absent or the view is of a different type.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class GlyContentFragment_ViewBinding implements Unbinder {
  private GlyContentFragment target;

  /**
   * Called through ButterKnife.bind in onCreateView, so the fields are set before setView and init
   * use them.
   */
  public GlyContentFragment_ViewBinding(GlyContentFragment target, View source) {
    this.target = target;

    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tvWord, "field 'tvWord'", TextView.class);
    target.rlWord = Utils.findRequiredViewAsType(source, R.id.rlWord, "field 'rlWord'", RelativeLayout.class);
    target.tvSentence = Utils.findRequiredViewAsType(source, R.id.tvSentence, "field 'tvSentence'", TextView.class);
    target.rlSentence = Utils.findRequiredViewAsType(source, R.id.rlSentence, "field 'rlSentence'", RelativeLayout.class);
    target.rvWord = Utils.findRequiredViewAsType(source, R.id.rvWord, "field 'rvWord'", RecyclerView.class);
    target.rvSentence = Utils.findRequiredViewAsType(source, R.id.rvSentence, "field 'rvSentence'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GlyContentFragment target = this.target;
    // Rejects a second unbind; the fragment calls unbind in each onDestroyView and gets a fresh
    // binding in each onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWord = null;
    target.rlWord = null;
    target.tvSentence = null;
    target.rlSentence = null;
    target.rvWord = null;
    target.rvSentence = null;
  }
}
