/*
 * Fills the fragment's annotated view fields from the inflated layout and clears them again on
 * unbind. The constructor looks up each id in the source view and checks that the view has the
 * expected type. unbind nulls the same fields so the fragment no longer holds the views.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

public class QTEva2212Fragment_ViewBinding implements Unbinder {
  private QTEva2212Fragment target;

  /**
   * Each lookup throws if the id is missing or the view has a different type, so a layout lacking
   * any of these six views fails at bind time.
   */
  public QTEva2212Fragment_ViewBinding(QTEva2212Fragment target, View source) {
    this.target = target;

    target.iv2212PicImg = Utils.findRequiredViewAsType(source, R.id.iv2212PicImg, "field 'iv2212PicImg'", ImageView.class);
    target.rl2212PicBg = Utils.findRequiredViewAsType(source, R.id.rl2212PicBg, "field 'rl2212PicBg'", RelativeLayout.class);
    target.rl2212PicScal = Utils.findRequiredViewAsType(source, R.id.rl2212PicScal, "field 'rl2212PicScal'", RelativeLayout.class);
    target.rv2212PicList = Utils.findRequiredViewAsType(source, R.id.rv2212PicList, "field 'rv2212PicList'", RecyclerView.class);
    target.rpb_audio = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rpb_audio, "field 'rpb_audio'", NewRoundProgressBar.class);
    target.rl2212audio = Utils.findRequiredViewAsType(source, R.id.rl2212audio, "field 'rl2212audio'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QTEva2212Fragment target = this.target;
    // Clearing target first makes unbind one-shot, and a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv2212PicImg = null;
    target.rl2212PicBg = null;
    target.rl2212PicScal = null;
    target.rv2212PicList = null;
    target.rpb_audio = null;
    target.rl2212audio = null;
  }
}
