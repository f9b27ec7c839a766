/*
 * Assigns GlyListFragment's eight bound views from its layout and clears them on unbind, which may
 * run only once. The ids come from two generated R classes: the imported one for the title and
 * page text, and the belvitia one, written out in full, for the rest.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivik.lelstudent.R;

public class GlyListFragment_ViewBinding implements Unbinder {
  private GlyListFragment target;

  /**
   * Each findRequiredViewAsType throws if the id is missing from source or the view is not of the
   * given class, so a layout lacking any of the eight fails at bind time.
   */
  public GlyListFragment_ViewBinding(GlyListFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivBookImg = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivBookImg, "field 'ivBookImg'", ImageView.class);
    target.tvKeyWord = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.tvKeyWord, "field 'tvKeyWord'", TextView.class);
    target.tvKeySentence = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.tvKeySentence, "field 'tvKeySentence'", TextView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", TextView.class);
    target.rlView = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlView, "field 'rlView'", LinearLayout.class);
    target.ivPicListCar = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.ivPicListCar, "field 'ivPicListCar'", ImageView.class);
    target.rlShow = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlShow, "field 'rlShow'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GlyListFragment target = this.target;
    // A second unbind throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBookImg = null;
    target.tvKeyWord = null;
    target.tvKeySentence = null;
    target.tvPage = null;
    target.rlView = null;
    target.ivPicListCar = null;
    target.rlShow = null;
  }
}
