/*
 * Connects GameResultActivity's three view fields to views found by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view, and the other searches any
 * root it is given. findRequiredViewAsType fails, naming the field, if a view is missing or has
 * another type.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.textview.StrokeTextViewColor;

public class GameResultActivity_ViewBinding implements Unbinder {
  private GameResultActivity target;

  public GameResultActivity_ViewBinding(GameResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameResultActivity_ViewBinding(GameResultActivity target, View source) {
    this.target = target;

    target.ivGameResultBack = Utils.findRequiredViewAsType(source, R.id.ivGameResultBack, "field 'ivGameResultBack'", ImageView.class);
    target.tvGameCenter = Utils.findRequiredViewAsType(source, R.id.tvGameCenter, "field 'tvGameCenter'", StrokeTextViewColor.class);
    target.rvGrameGrade = Utils.findRequiredViewAsType(source, R.id.rvGrameGrade, "field 'rvGrameGrade'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameResultActivity target = this.target;
    // unbind nulls the stored target first, so any second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameResultBack = null;
    target.tvGameCenter = null;
    target.rvGrameGrade = null;
  }
}
