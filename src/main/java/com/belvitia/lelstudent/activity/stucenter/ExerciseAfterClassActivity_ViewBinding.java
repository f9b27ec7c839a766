/*
 * Binds the views of ExerciseAfterClassActivity to its fields, and sends clicks on the back image,
 * the class label and the class button to onViewClicked. The constructor finds each required view
 * by id and casts it to the field's type. It keeps every clickable view so that unbind can detach
 * its listener. The class button only gets a click listener, because the activity has no field for
 * it. unbind sets the four fields to null, removes the three listeners, and may run only once.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.lelstudent.R;

public class ExerciseAfterClassActivity_ViewBinding implements Unbinder {
  private ExerciseAfterClassActivity target;

  private View ivEACBackView;

  private View tvEACChoiceClassView;

  private View ivEACChoiceClassBtnView;

  public ExerciseAfterClassActivity_ViewBinding(ExerciseAfterClassActivity target) {
    // The decor view is the search root, so the whole layout is searched, and this must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseAfterClassActivity_ViewBinding(final ExerciseAfterClassActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ivEACBack, "field 'ivEACBack' and method 'onViewClicked'");
    target.ivEACBack = Utils.castView(view, R.id.ivEACBack, "field 'ivEACBack'", ImageView.class);
    ivEACBackView = view;
    // Each debounced listener ignores repeated clicks until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEACChoiceClass, "field 'tvEACChoiceClass' and method 'onViewClicked'");
    target.tvEACChoiceClass = Utils.castView(view, R.id.tvEACChoiceClass, "field 'tvEACChoiceClass'", TextView.class);
    tvEACChoiceClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvEACList = Utils.findRequiredViewAsType(source, R.id.rvEACList, "field 'rvEACList'", RecyclerView.class);
    target.tvNoEACList = Utils.findRequiredViewAsType(source, R.id.tvNoEACList, "field 'tvNoEACList'", TextView.class);
    // Only a listener is attached here and no field is assigned, so the view is stored just for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ivEACChoiceClassBtn, "method 'onViewClicked'");
    ivEACChoiceClassBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExerciseAfterClassActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEACBack = null;
    target.tvEACChoiceClass = null;
    target.rvEACList = null;
    target.tvNoEACList = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // classes.
    ivEACBackView.setOnClickListener(null);
    ivEACBackView = null;
    tvEACChoiceClassView.setOnClickListener(null);
    tvEACChoiceClassView = null;
    ivEACChoiceClassBtnView.setOnClickListener(null);
    ivEACChoiceClassBtnView = null;
  }
}
