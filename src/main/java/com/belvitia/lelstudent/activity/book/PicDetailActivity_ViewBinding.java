/*
 * Binds six PicDetailActivity view fields from the decor view or a given root, failing with the
 * field name if an id is missing or has another type, and clears them in unbind, which may run
 * only once.
 */
package com.belvitia.lelstudent.activity.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.LrcView;

public class PicDetailActivity_ViewBinding implements Unbinder {
  private PicDetailActivity target;

  public PicDetailActivity_ViewBinding(PicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicDetailActivity_ViewBinding(PicDetailActivity target, View source) {
    this.target = target;

    target.ivImageRead = Utils.findRequiredViewAsType(source, R.id.ivImageRead, "field 'ivImageRead'", ImageView.class);
    target.ivUnitBack = Utils.findRequiredViewAsType(source, R.id.iv_unit_back, "field 'ivUnitBack'", ImageView.class);
    target.picBookOnOrOff = Utils.findRequiredViewAsType(source, R.id.pic_book_on_or_off, "field 'picBookOnOrOff'", ImageView.class);
    // This id comes from com.melvivik.lelstudent.R while the others use com.belvitia.lelstudent.R,
    // and the view is read as a RelativeLayout.
    target.tvLyric = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tv_lyric, "field 'tvLyric'", RelativeLayout.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'lrcView'", LrcView.class);
  }

  @Override
  public void unbind() {
    PicDetailActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageRead = null;
    target.ivUnitBack = null;
    target.picBookOnOrOff = null;
    target.tvLyric = null;
    target.rlAll = null;
    target.lrcView = null;
  }
}
