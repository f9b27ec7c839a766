/*
 * Looks up nine views of a StoryDubbingActivity by id and stores them in the activity's fields,
 * then sets those fields back to null on unbind. The one-argument constructor searches the
 * activity window's decor view; the two-argument one searches any root view it is given. Each
 * lookup throws at once if the id is absent or the view has a different class, and the error names
 * the field. unbind works once: it drops its activity reference before clearing the fields, so a
 * second call throws.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.video_view.ExoVideoView;

public class StoryDubbingActivity_ViewBinding implements Unbinder {
  private StoryDubbingActivity target;

  public StoryDubbingActivity_ViewBinding(StoryDubbingActivity target) {
    // Searching the decor view reaches every view of the activity's content layout, so
    // setContentView must already have run or the ids are not found.
    this(target, target.getWindow().getDecorView());
  }

  public StoryDubbingActivity_ViewBinding(StoryDubbingActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message raised when the view is missing or
    // has the wrong type.
    target.ivStroyDubbingBack = Utils.findRequiredViewAsType(source, R.id.ivStroyDubbingBack, "field 'ivStroyDubbingBack'", ImageView.class);
    target.rvStroyDubbing = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rvStroyDubbing, "field 'rvStroyDubbing'", RecyclerView.class);
    target.evvStroyDubbing = Utils.findRequiredViewAsType(source, R.id.evvStroyDubbing, "field 'evvStroyDubbing'", ExoVideoView.class);
    target.ivStroyDubbingList = Utils.findRequiredViewAsType(source, R.id.ivStroyDubbingList, "field 'ivStroyDubbingList'", ImageView.class);
    target.tvStoryDubbTitle = Utils.findRequiredViewAsType(source, R.id.tvStoryDubbTitle, "field 'tvStoryDubbTitle'", TextView.class);
    target.downProgressBar = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.downProgressBar, "field 'downProgressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivCloseDown = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.ivCloseDown, "field 'ivCloseDown'", ImageView.class);
    target.rlProgressAll = Utils.findRequiredViewAsType(source, com.melvivik.lelstudent.R.id.rlProgressAll, "field 'rlProgressAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StoryDubbingActivity target = this.target;
    // Because target is nulled just below, this check trips on any call after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStroyDubbingBack = null;
    target.rvStroyDubbing = null;
    target.evvStroyDubbing = null;
    target.ivStroyDubbingList = null;
    target.tvStoryDubbTitle = null;
    target.downProgressBar = null;
    target.tvProgress = null;
    target.ivCloseDown = null;
    target.rlProgressAll = null;
  }
}
