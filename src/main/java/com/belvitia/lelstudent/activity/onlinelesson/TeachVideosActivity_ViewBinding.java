/*
 * Finds the player and card views of a TeachVideosActivity by id and assigns them to its fields,
 * then nulls them on unbind. The one-argument constructor searches the decor view, so the
 * activity's layout must already be inflated. Each lookup throws if its view is missing or has the
 * wrong class. unbind throws on a second call because it clears its activity reference first.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.melvivik.lelstudent.R;

public class TeachVideosActivity_ViewBinding implements Unbinder {
  private TeachVideosActivity target;

  public TeachVideosActivity_ViewBinding(TeachVideosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeachVideosActivity_ViewBinding(TeachVideosActivity target, View source) {
    this.target = target;

    target.plvTeachVedio = Utils.findRequiredViewAsType(source, R.id.plvTeachVedio, "field 'plvTeachVedio'", VideoView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    TeachVideosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plvTeachVedio = null;
    target.cardView = null;
  }
}
