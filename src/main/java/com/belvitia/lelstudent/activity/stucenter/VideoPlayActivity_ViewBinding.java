/*
 * Assigns the activity's player view and back label from a root view and clears them again in
 * unbind; ButterKnife.bind in the activity finds this class by its name.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.video_view.ExoVideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // Throws if the id is not found or the view has another type; the quoted text names the field
    // in that error.
    target.ijkVideoView = Utils.findRequiredViewAsType(source, R.id.ijkView, "field 'ijkVideoView'", ExoVideoView.class);
    target.tvVideoBack = Utils.findRequiredViewAsType(source, R.id.tvVideoBack, "field 'tvVideoBack'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijkVideoView = null;
    target.tvVideoBack = null;
  }
}
