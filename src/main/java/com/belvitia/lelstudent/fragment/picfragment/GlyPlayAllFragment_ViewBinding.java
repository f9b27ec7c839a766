/*
 * Connects GlyPlayAllFragment's annotated fields to the views of one inflated layout and routes
 * clicks on the play/pause button to its onViewClicked. The constructor does all the lookups;
 * unbind clears the fields and the click listener.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class GlyPlayAllFragment_ViewBinding implements Unbinder {
  private GlyPlayAllFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view later.
   */
  private View view2131232213;

  public GlyPlayAllFragment_ViewBinding(final GlyPlayAllFragment target, View source) {
    this.target = target;

    View view;
    target.ivPicGlyPlayCd = Utils.findRequiredViewAsType(source, R.id.ivPicGlyPlayCd, "field 'ivPicGlyPlayCd'", ImageView.class);
    // One lookup serves both the field and the click binding; the message names both so a missing
    // view is reported for each.
    view = Utils.findRequiredView(source, R.id.ivPicGlyPlayOrPause, "field 'ivPicGlyPlayOrPause' and method 'onViewClicked'");
    target.ivPicGlyPlayOrPause = Utils.castView(view, R.id.ivPicGlyPlayOrPause, "field 'ivPicGlyPlayOrPause'", ImageView.class);
    view2131232213 = view;
    // ButterKnife's debouncing listener drops repeated clicks that come before the previous click
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPicGlyPlayLrc = Utils.findRequiredViewAsType(source, R.id.tvPicGlyPlayLrc, "field 'tvPicGlyPlayLrc'", TextView.class);
    target.ivPicGlyPlayLrcImg = Utils.findRequiredViewAsType(source, R.id.ivPicGlyPlayLrcImg, "field 'ivPicGlyPlayLrcImg'", ImageView.class);
    target.rlPicGlyPlayNodls = Utils.findRequiredViewAsType(source, R.id.rlPicGlyPlayNodls, "field 'rlPicGlyPlayNodls'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GlyPlayAllFragment target = this.target;
    // A binding can be cleared once only; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPicGlyPlayCd = null;
    target.ivPicGlyPlayOrPause = null;
    target.tvPicGlyPlayLrc = null;
    target.ivPicGlyPlayLrcImg = null;
    target.rlPicGlyPlayNodls = null;

    // Removing the listener stops the button from calling the fragment after unbind.
    view2131232213.setOnClickListener(null);
    view2131232213 = null;
  }
}
