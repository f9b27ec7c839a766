/*
 * Connects HearSongActivity's view fields to views found by id under a root view, and later breaks
 * those links again. The constructor fills each field through Utils.findRequiredViewAsType, which
 * throws as soon as an id is missing or its view has another type, so a layout mismatch shows up
 * at bind time and not at first use. The unlock view also gets a debounced click listener that
 * calls the activity's toUnLock, and it is kept in a field so unbind can detach it. Build the
 * binding only after the activity's content view is set, and call unbind at most once.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class HearSongActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind nulls it, and that null is also how a second unbind
   * is detected.
   */
  private HearSongActivity target;

  /**
   * Unlock view kept here because unbind nulls the activity's own field before it removes the
   * click listener.
   */
  private View view7f0a007a;

  /**
   * Searches the window's decor view, so ids are looked up across the whole activity window.
   * setContentView must already have run, or every required lookup throws.
   */
  @UiThread
  public HearSongActivity_ViewBinding(HearSongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view can be given, as long as every bound id lies somewhere under it.
   */
  @UiThread
  public HearSongActivity_ViewBinding(final HearSongActivity target, View source) {
    this.target = target;

    View view;
    target.iVPreviewSongs = Utils.findRequiredViewAsType(source, R.id.iVPreview_songs, "field 'iVPreviewSongs'", ImageView.class);
    target.previewSongs = Utils.findRequiredViewAsType(source, R.id.preview_songs, "field 'previewSongs'", RelativeLayout.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.ivSongsRadio = Utils.findRequiredViewAsType(source, R.id.ivSongs_radio, "field 'ivSongsRadio'", ImageView.class);
    target.songsRadio = Utils.findRequiredViewAsType(source, R.id.songs_radio, "field 'songsRadio'", RelativeLayout.class);
    target.songs_BookName = Utils.findRequiredViewAsType(source, R.id.songs_BookName, "field 'songs_BookName'", TextView.class);
    target.workImage = Utils.findRequiredViewAsType(source, R.id.work_image, "field 'workImage'", ImageView.class);
    target.rlRoundImg = Utils.findRequiredViewAsType(source, R.id.rlRoundImg, "field 'rlRoundImg'", RelativeLayout.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.songsCurrentTime = Utils.findRequiredViewAsType(source, R.id.songs_current_time, "field 'songsCurrentTime'", TextView.class);
    target.songsTotalTime = Utils.findRequiredViewAsType(source, R.id.songs_total_time, "field 'songsTotalTime'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.songPreview = Utils.findRequiredViewAsType(source, R.id.song_preview, "field 'songPreview'", ImageView.class);
    target.songPlayOrPause = Utils.findRequiredViewAsType(source, R.id.song_playOrPause, "field 'songPlayOrPause'", ImageView.class);
    target.songNext = Utils.findRequiredViewAsType(source, R.id.song_next, "field 'songNext'", ImageView.class);
    target.rlSong = Utils.findRequiredViewAsType(source, R.id.rl_song, "field 'rlSong'", RelativeLayout.class);
    target.radioExit = Utils.findRequiredViewAsType(source, R.id.radio_exit, "field 'radioExit'", ImageView.class);
    target.llSongRadio = Utils.findRequiredViewAsType(source, R.id.llSongRadio, "field 'llSongRadio'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.rvBookList = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvBookList, "field 'rvBookList'", RecyclerView.class);
    // Looked up as a plain View first because the same view backs both the field and the click
    // handler. castView then checks the TextView type separately, so each failure message names
    // its own role.
    view = Utils.findRequiredView(source, R.id.iv_unlock, "field 'ivUnlock' and method 'toUnLock'");
    target.ivUnlock = Utils.castView(view, R.id.iv_unlock, "field 'ivUnlock'", TextView.class);
    view7f0a007a = view;
    // The debouncing listener drops rapid repeat clicks until the main thread has run again, so a
    // quick double tap reaches toUnLock once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the captured constructor parameter, not this.target, so clicks would still reach
        // the activity after unbind if the listener stayed attached. Clearing it in unbind stops
        // that.
        target.toUnLock();
      }
    });
    target.songsWordChnUnit = Utils.findRequiredViewAsType(source, R.id.songs_wordChnUnit, "field 'songsWordChnUnit'", TextView.class);
    target.tvSongsName = Utils.findRequiredViewAsType(source, R.id.tvSongsName, "field 'tvSongsName'", TextView.class);
  }

  /**
   * Drops every view reference held by the activity so those views are no longer reachable through
   * it, then removes the one click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    HearSongActivity target = this.target;
    // A second call finds target already null and fails here rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iVPreviewSongs = null;
    target.previewSongs = null;
    target.templateName = null;
    target.ivSongsRadio = null;
    target.songsRadio = null;
    target.songs_BookName = null;
    target.workImage = null;
    target.rlRoundImg = null;
    target.seekbar = null;
    target.songsCurrentTime = null;
    target.songsTotalTime = null;
    target.rlTime = null;
    target.songPreview = null;
    target.songPlayOrPause = null;
    target.songNext = null;
    target.rlSong = null;
    target.radioExit = null;
    target.llSongRadio = null;
    target.llEmpty = null;
    target.rvBookList = null;
    target.ivUnlock = null;
    target.songsWordChnUnit = null;
    target.tvSongsName = null;

    // The constructor always assigns this field, so it is non-null on the first unbind; the guard
    // above prevents reaching this line again.
    view7f0a007a.setOnClickListener(null);
    view7f0a007a = null;
  }
}
