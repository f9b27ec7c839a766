/*
 * Connects WatchsVideoActivity's annotated fields to views found under a root view and routes
 * clicks on seven of them to target.onClick. The constructor looks up each view, casts it to its
 * field type and assigns it to the activity. Clickable views are also stored in private fields so
 * that unbind can later remove their listeners. unbind clears the target's view fields and those
 * listeners, and may run only once per binding.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView;

public class WatchsVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private WatchsVideoActivity target;

  /**
   * Holds the clickable back view so unbind can detach its listener; the six fields below do the
   * same for the other clickable views.
   */
  private View view7f080716;

  private View view7f080717;

  private View view7f080718;

  private View view7f0817a4;

  private View view7f0817a3;

  private View view7f0817a2;

  private View view7f0807ba;

  public WatchsVideoActivity_ViewBinding(WatchsVideoActivity target) {
    // Uses the window's decor view as the root, so every bound view must already be in the
    // activity's content, which means after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public WatchsVideoActivity_ViewBinding(final WatchsVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception, using the text argument to name the field and method,
    // if the id is absent under source; castView likewise fails on a type mismatch.
    view = Utils.findRequiredView(source, R.id.ivWatchVideoBack, "field 'ivWatchVideoBack' and method 'onClick'");
    target.ivWatchVideoBack = Utils.castView(view, R.id.ivWatchVideoBack, "field 'ivWatchVideoBack'", ImageView.class);
    view7f080716 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, then passes the clicked view to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in a single step.
    target.tvWatchVideoBname = Utils.findRequiredViewAsType(source, R.id.tvWatchVideoBname, "field 'tvWatchVideoBname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivWatchVideoBooL, "field 'ivWatchVideoBooL' and method 'onClick'");
    target.ivWatchVideoBooL = Utils.castView(view, R.id.ivWatchVideoBooL, "field 'ivWatchVideoBooL'", ImageView.class);
    view7f080717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWatchVideoTitle = Utils.findRequiredViewAsType(source, R.id.tvWatchVideoTitle, "field 'tvWatchVideoTitle'", TextView.class);
    target.vvWatchVideo = Utils.findRequiredViewAsType(source, R.id.vvWatchVideo, "field 'vvWatchVideo'", LifeExoVideoView.class);
    target.sbWatchVideoPro = Utils.findRequiredViewAsType(source, R.id.sbWatchVideoPro, "field 'sbWatchVideoPro'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.ivWatchVideoScale, "field 'ivWatchVideoScale' and method 'onClick'");
    target.ivWatchVideoScale = Utils.castView(view, R.id.ivWatchVideoScale, "field 'ivWatchVideoScale'", ImageView.class);
    view7f080718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.watchCurrentTime = Utils.findRequiredViewAsType(source, R.id.watch_current_time, "field 'watchCurrentTime'", TextView.class);
    target.watchTotalTime = Utils.findRequiredViewAsType(source, R.id.watch_total_time, "field 'watchTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.watch_preview, "field 'watchPreview' and method 'onClick'");
    target.watchPreview = Utils.castView(view, R.id.watch_preview, "field 'watchPreview'", ImageView.class);
    view7f0817a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_play, "field 'watchPlay' and method 'onClick'");
    target.watchPlay = Utils.castView(view, R.id.watch_play, "field 'watchPlay'", ImageView.class);
    view7f0817a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_next, "field 'watchNext' and method 'onClick'");
    target.watchNext = Utils.castView(view, R.id.watch_next, "field 'watchNext'", ImageView.class);
    view7f0817a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.radioExit = Utils.findRequiredViewAsType(source, R.id.radio_exit, "field 'radioExit'", ImageView.class);
    // rvBookList is looked up with the id from com.melvivik.lelstudent.R, the same class the
    // activity's annotation names.
    target.rvBookList = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvBookList, "field 'rvBookList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_unlock, "field 'ivUnlock' and method 'onClick'");
    target.ivUnlock = Utils.castView(view, R.id.iv_unlock, "field 'ivUnlock'", TextView.class);
    view7f0807ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.llSongRadio = Utils.findRequiredViewAsType(source, R.id.llSongRadio, "field 'llSongRadio'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WatchsVideoActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.ivWatchVideoBack = null;
    target.tvWatchVideoBname = null;
    target.ivWatchVideoBooL = null;
    target.tvWatchVideoTitle = null;
    target.vvWatchVideo = null;
    target.sbWatchVideoPro = null;
    target.ivWatchVideoScale = null;
    target.watchCurrentTime = null;
    target.watchTotalTime = null;
    target.watchPreview = null;
    target.watchPlay = null;
    target.watchNext = null;
    target.radioExit = null;
    target.rvBookList = null;
    target.ivUnlock = null;
    target.llEmpty = null;
    target.llSongRadio = null;

    // Each stored clickable view loses its listener, which holds a reference to target, and then
    // its field is cleared.
    view7f080716.setOnClickListener(null);
    view7f080716 = null;
    view7f080717.setOnClickListener(null);
    view7f080717 = null;
    view7f080718.setOnClickListener(null);
    view7f080718 = null;
    view7f0817a4.setOnClickListener(null);
    view7f0817a4 = null;
    view7f0817a3.setOnClickListener(null);
    view7f0817a3 = null;
    view7f0817a2.setOnClickListener(null);
    view7f0817a2 = null;
    view7f0807ba.setOnClickListener(null);
    view7f0807ba = null;
  }
}
