/*
 * Binds the fragment's view fields to views in its inflated layout using ButterKnife: the
 * constructor looks up each view and assigns it to the fragment, and unbind sets them all back to
 * null. The ids come from two different R classes. A view that is missing or of the wrong type
 * makes the lookup throw while the fragment is created.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

public class QTEva2226Fragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private QTEva2226Fragment target;

  public QTEva2226Fragment_ViewBinding(QTEva2226Fragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or not of the
    // expected type.
    target.tvQt2226Title = Utils.findRequiredViewAsType(source, R.id.tvQt2226Title, "field 'tvQt2226Title'", TextView.class);
    target.rvQt2226LeftList = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvQt2226LeftList, "field 'rvQt2226LeftList'", RecyclerView.class);
    target.rvQt2226RightList = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvQt2226RightList, "field 'rvQt2226RightList'", RecyclerView.class);
    target.llQt2226EnBg = Utils.findRequiredViewAsType(source, R.id.llQt2226EnBg, "field 'llQt2226EnBg'", LinearLayout.class);
    target.tvQt2226TextDrag = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvQt2226TextDrag, "field 'tvQt2226TextDrag'", TextView.class);
    target.rpbAudio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpbAudio'", NewRoundProgressBar.class);
    target.rlAudio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rl_audio, "field 'rlAudio'", RelativeLayout.class);
    target.ivQt2226OpenTip = Utils.findRequiredViewAsType(source, R.id.ivQt2226OpenTip, "field 'ivQt2226OpenTip'", ImageView.class);
    target.rlQt2226Bg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlQt2226Bg, "field 'rlQt2226Bg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTEva2226Fragment target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so later calls find it null even though the field resets below
    // follow.
    this.target = null;

    target.tvQt2226Title = null;
    target.rvQt2226LeftList = null;
    target.rvQt2226RightList = null;
    target.llQt2226EnBg = null;
    target.tvQt2226TextDrag = null;
    target.rpbAudio = null;
    target.rlAudio = null;
    target.ivQt2226OpenTip = null;
    target.rlQt2226Bg = null;
  }
}
