/*
 * Fills KaraokeActivity's view fields from its layout by id and clears them on unbind, using the
 * same pattern as the jigsaw binding. The decor view is the default root, and each of the thirteen
 * lookups fails if the view is missing or has the wrong type. unbind can run only once and then
 * nulls every field.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.melvivik.lelstudent.R;

public class KaraokeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private KaraokeActivity target;

  public KaraokeActivity_ViewBinding(KaraokeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookups include the custom LrcView and RoundPro views and the player library's VideoView.
   * The layout must declare those exact types at these ids, or the lookup fails.
   */
  public KaraokeActivity_ViewBinding(KaraokeActivity target, View source) {
    this.target = target;

    target.ivKaraokeBack = Utils.findRequiredViewAsType(source, R.id.ivKaraokeBack, "field 'ivKaraokeBack'", ImageView.class);
    target.ivKaraokePlayBtn = Utils.findRequiredViewAsType(source, R.id.ivKaraokePlayBtn, "field 'ivKaraokePlayBtn'", ImageView.class);
    target.ivKaraokeSongBtn = Utils.findRequiredViewAsType(source, R.id.ivKaraokeSongBtn, "field 'ivKaraokeSongBtn'", ImageView.class);
    target.lvKaraokeText = Utils.findRequiredViewAsType(source, R.id.lvKaraokeText, "field 'lvKaraokeText'", LrcView.class);
    target.vvKaraokeVideo = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.vvKaraokeVideo, "field 'vvKaraokeVideo'", VideoView.class);
    target.rpKaraokeProgress = Utils.findRequiredViewAsType(source, R.id.rpKaraokeProgress, "field 'rpKaraokeProgress'", RoundPro.class);
    target.ivKaraokeVideoThumb = Utils.findRequiredViewAsType(source, R.id.ivKaraokeVideoThumb, "field 'ivKaraokeVideoThumb'", ImageView.class);
    target.tvKaraokeTitle = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.tvKaraokeTitle, "field 'tvKaraokeTitle'", TextView.class);
    target.rlKaraokeTextBg = Utils.findRequiredViewAsType(source, com.belvitia.lelstudent.R.id.rlKaraokeTextBg, "field 'rlKaraokeTextBg'", RelativeLayout.class);
    target.downProgressBar = Utils.findRequiredViewAsType(source, R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    KaraokeActivity target = this.target;
    // Clearing the reference before nulling the fields makes any later unbind throw instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity keeps no references to the layout's views.
    target.ivKaraokeBack = null;
    target.ivKaraokePlayBtn = null;
    target.ivKaraokeSongBtn = null;
    target.lvKaraokeText = null;
    target.vvKaraokeVideo = null;
    target.rpKaraokeProgress = null;
    target.ivKaraokeVideoThumb = null;
    target.tvKaraokeTitle = null;
    target.rlKaraokeTextBg = null;
    target.downProgressBar = null;
    target.tvProgress = null;
    target.ivCloseDown = null;
    target.rlProgressAll = null;
  }
}
