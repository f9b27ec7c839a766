/*
 * Implements the view binding for FlipAudioViewHelper: the constructor looks up each required view
 * in the source and assigns it to the target's fields, and unbind clears those fields once.
 */
package com.belvitia.lelstudent.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

public class FlipAudioViewHelper_ViewBinding implements Unbinder {
  private FlipAudioViewHelper target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has the wrong type, naming the
   * field in its message.
   */
  public FlipAudioViewHelper_ViewBinding(FlipAudioViewHelper target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rlPlay, "field 'rlPlay'", RelativeLayout.class);
    target.roundProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'roundProgress'", RoundPro.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivImg, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FlipAudioViewHelper target = this.target;
    // Allows one unbind; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be garbage collected while the helper lives on.
    target.ivBg = null;
    target.rlPlay = null;
    target.roundProgress = null;
    target.tv = null;
    target.ivImg = null;
  }
}
