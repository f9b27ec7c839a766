/*
 * Connects OpenFileActivity's view fields to views found by id, and routes clicks on the back view
 * to onViewClicked; ButterKnife.bind(this) in that activity creates it. Every lookup fails fast on
 * a missing id or wrong type. The back view is kept so unbind can remove its listener after
 * nulling the fields.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.course.TouchImageView;

public class OpenFileActivity_ViewBinding implements Unbinder {
  private OpenFileActivity target;

  /**
   * Back view kept apart from the activity's field, which unbind clears before removing the
   * listener.
   */
  private View view7f0a02c9;

  /**
   * Decor view is the search root, so setContentView must come first, as onCreate does.
   */
  @UiThread
  public OpenFileActivity_ViewBinding(OpenFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenFileActivity_ViewBinding(final OpenFileActivity target, View source) {
    this.target = target;

    View view;
    target.rlOpenFileView = Utils.findRequiredViewAsType(source, R.id.rlOpenFileView, "field 'rlOpenFileView'", RelativeLayout.class);
    target.tvOpenFileTitle = Utils.findRequiredViewAsType(source, R.id.tvOpenFileTitle, "field 'tvOpenFileTitle'", TextView.class);
    target.Openphoto = Utils.findRequiredViewAsType(source, R.id.Openphoto, "field 'Openphoto'", TouchImageView.class);
    // Found as a plain View because it serves both the field and the click listener; castView then
    // checks ImageView.
    view = Utils.findRequiredView(source, R.id.ivOpenFileBack, "field 'ivOpenFileBack' and method 'onViewClicked'");
    target.ivOpenFileBack = Utils.castView(view, R.id.ivOpenFileBack, "field 'ivOpenFileBack'", ImageView.class);
    view7f0a02c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view on, so onViewClicked's id comparison sees the back view's id and
        // calls finish.
        target.onViewClicked(clickedView);
      }
    });
    target.rlOpenFileNotId = Utils.findRequiredViewAsType(source, R.id.rlOpenFileNotId, "field 'rlOpenFileNotId'", RelativeLayout.class);
  }

  /**
   * Nulls target first so a repeated call throws, then clears fields and the listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    OpenFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlOpenFileView = null;
    target.tvOpenFileTitle = null;
    target.Openphoto = null;
    target.ivOpenFileBack = null;
    target.rlOpenFileNotId = null;

    // After this, clicks no longer reach the captured activity, even though the listener holds the
    // constructor's target.
    view7f0a02c9.setOnClickListener(null);
    view7f0a02c9 = null;
  }
}
