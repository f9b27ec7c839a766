/*
 * Assigns each view field of KaraokePreviewActivity from the inflated layout and clears those
 * fields again, as the Unbinder contract behind ButterKnife.bind expects. The constructors look up
 * all twelve ids under one root view, and unbind sets the same twelve fields back to null.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.video_view.ExoVideoView;

/**
 *
 * karaoke 预览
 *
 */
public class KaraokePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings that have already been cleared.
   */
  private KaraokePreviewActivity target;

  public KaraokePreviewActivity_ViewBinding(KaraokePreviewActivity target) {
    // Searches the whole window's decor view, so setContentView must run before this constructor,
    // as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public KaraokePreviewActivity_ViewBinding(KaraokePreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted field text names the field in that error.
    target.ivKaraokePBack = Utils.findRequiredViewAsType(source, R.id.ivKaraokePBack, "field 'ivKaraokePBack'", ImageView.class);
    target.vvKaraokePVideo = Utils.findRequiredViewAsType(source, R.id.vvKaraokePVideo, "field 'vvKaraokePVideo'", ExoVideoView.class);
    target.tvKaraokePSaveBtn = Utils.findRequiredViewAsType(source, R.id.tvKaraokePSaveBtn, "field 'tvKaraokePSaveBtn'", TextView.class);
    target.tvKaraokePShowBtn = Utils.findRequiredViewAsType(source, R.id.tvKaraokePShowBtn, "field 'tvKaraokePShowBtn'", TextView.class);
    // Some ids come from com.melvivik.lelstudent.R. They must still resolve to views inside the
    // same inflated layout.
    target.ivKaraokePTitle = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivKaraokePTitle, "field 'ivKaraokePTitle'", TextView.class);
    target.ivKaraokePVideoThumb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivKaraokePVideoThumb, "field 'ivKaraokePVideoThumb'", ImageView.class);
    target.tvGameCommonShowWC = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvGameCommonShowWC, "field 'tvGameCommonShowWC'", TextView.class);
    target.rlCommonShowWechartBg = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlCommonShowWechartBg, "field 'rlCommonShowWechartBg'", RelativeLayout.class);
    target.llCommonShowshareFriend = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFriend, "field 'llCommonShowshareFriend'", LinearLayout.class);
    target.llCommonShowshareAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareAll, "field 'llCommonShowshareAll'", LinearLayout.class);
    target.llCommonShowshareFb = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowshareFb, "field 'llCommonShowshareFb'", LinearLayout.class);
    target.llCommonShowSaveAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.llCommonShowSaveAll, "field 'llCommonShowSaveAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KaraokePreviewActivity target = this.target;
    // A second unbind call throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.ivKaraokePBack = null;
    target.vvKaraokePVideo = null;
    target.tvKaraokePSaveBtn = null;
    target.tvKaraokePShowBtn = null;
    target.ivKaraokePTitle = null;
    target.ivKaraokePVideoThumb = null;
    target.tvGameCommonShowWC = null;
    target.rlCommonShowWechartBg = null;
    target.llCommonShowshareFriend = null;
    target.llCommonShowshareAll = null;
    target.llCommonShowshareFb = null;
    target.llCommonShowSaveAll = null;
  }
}
